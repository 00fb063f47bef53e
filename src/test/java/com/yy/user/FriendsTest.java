/*
 * Drives the friend features through the screens: a user logs in against the test backend, its
 * JSON answer is parsed as the app parses it, and screens built afterwards read the static state
 * in YYApplication, mainly mUserModel and mFriendList. Clicks that reach the backend finish in the
 * background, so each test waits through TestBackend.waitFor for a condition before asserting.
 * Results are then checked in three places: the views, the static lists and the backend's Store
 * records. Tests that skip login set mFriendList themselves, since the screens read it from that
 * static field.
 */
package com.yy.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.stub.Store;
import com.yy.user.activity.FriendsValidationActivity;
import com.yy.user.activity.MainActivity;
import com.yy.user.activity.MainController;
import com.yy.user.activity.MyLectureActivity;
import com.yy.user.activity.PersonalDetailActivity;
import com.yy.user.app.YYApplication;
import com.yy.user.domain.UserDao;
import com.yy.user.fragment.HomeMessageFragment;
import com.yy.user.model.FriendsModel;
import com.yy.user.model.UserModel;
import com.yy.user.utils.CacheUtil;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The messages tab, a user's details, friend requests. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    /**
     * Runs before each test, ahead of any login or screen, because both reach the backend.
     */
    @Before
    public void setUp() {
        TestBackend.start();
    }

    /** Logs in through DoLogin and parses the answer as the app does. */
    static void login(String userName, String type) throws Exception {
        // userName and type are joined straight into the query, so type must carry its own leading
        // ampersand or be empty, as in the second login of the request test.
        try (InputStream in = new URL("https://api.example/ImUser/DoLogin?pwd=123456&userName=" + userName + type).openStream()) {
            JSONObject answer = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
            // The user sits in the answer as a JSON string under Content, so it is parsed a second
            // time before UserDao builds the user; the position lookups after a login show that
            // this also fills YYApplication.mFriendList.
            YYApplication.mUserModel = UserDao.JsonToUserAndStuFri(RuntimeEnvironment.getApplication(),
                    new JSONObject(answer.getString("Content")));
        }
    }

    /** The main screen with the messages tab shown through its tab icon. */
    private static HomeMessageFragment messagesTab(MainActivity main) {
        // Idling the main looper lets the work queued by the click finish, so the fragment has its
        // view before it is read.
        main.findViewById(R.id.home_message_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Slot 1 of MainController.fragments is taken as the messages tab; the cast fails if that
        // slot holds another fragment.
        return (HomeMessageFragment) MainController.fragments[1];
    }

    /**
     * Returns the index of the first friend with this id, or throws an AssertionError rather than
     * returning -1; every entry must have a non-null id, or equals throws first.
     */
    private static int position(String friendId) {
        for (FriendsModel friend : YYApplication.mFriendList) {
            if (friend.getId().equals(friendId)) {
                return YYApplication.mFriendList.indexOf(friend);
            }
        }
        throw new AssertionError("no friend " + friendId);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static UserModel user(String id, String name, int appType) {
        UserModel user = new UserModel();
        user.setId(id);
        user.setName(name);
        user.setApp_type(appType);
        return user;
    }

    /**
     * setup takes the activity through create and resume, so the screen has already read the
     * extra; the key decides which kind of contact the screen treats the user as.
     */
    private static PersonalDetailActivity details(String key, UserModel user) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalDetailActivity.class).putExtra(key, user);
        return Robolectric.buildActivity(PersonalDetailActivity.class, intent).setup().get();
    }

    private static int shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void messagesTabAcceptsARequestAndOpensAFriend() throws Exception {
        login("13800000001", "&type=0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = messagesTab(main).getView().findViewById(R.id.lv_friends);
        // Friend 4 is located by id rather than by a fixed row, because the order comes from the
        // login answer.
        int request = position("4");
        View row = list.getAdapter().getView(request, null, list);
        assertEquals("刘老师", text(row, R.id.tv_friend_name));
        assertEquals("我是刘老师，请加我为好友", text(row, R.id.tv_friend_message));
        assertEquals("接受", text(row, R.id.btn_add_or_accept));

        row.findViewById(R.id.btn_add_or_accept).performClick();
        // The accept click finishes in the background; the toast and Store checks after it rely on
        // this entry's agree flag having turned to 1 first.
        TestBackend.waitFor(() -> YYApplication.mFriendList.get(request).getIs_agree() == 1);
        assertEquals("好友请求接受成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Store.find("friends", "userid", "4").getIntValue("is_agree"));
        // Binding the same row again through the adapter shows the new state without rebuilding
        // the list.
        row = list.getAdapter().getView(request, row, list);
        assertEquals("已添加", text(row, R.id.tv_add_or_accept));
        assertEquals(View.GONE, row.findViewById(R.id.btn_add_or_accept).getVisibility());

        // Clicking the row opens the details screen with the friend under CONTACTS_USER; app type
        // 1 is the type the other tests give teachers.
        list.performItemClick(row, request, request);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonalDetailActivity.class.getName(), open.getComponent().getClassName());
        UserModel friend = (UserModel) open.getSerializableExtra("CONTACTS_USER");
        assertEquals("刘老师", friend.getName());
        assertEquals(1, friend.getApp_type());
    }

    @Test
    public void messagesTabShowsNoDataAndReadsTheListAgainWhenShown() {
        // An empty list rather than null, so the tab shows its no-data hint.
        YYApplication.mFriendList = new ArrayList<>();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeMessageFragment tab = messagesTab(main);
        View hint = tab.getView().findViewById(R.id.hintView);
        assertEquals(View.VISIBLE, hint.getVisibility());

        FriendsModel friend = new FriendsModel();
        friend.setId("3");
        friend.setName("王老师");
        friend.setIs_agree(1);
        // A new list replaces the reference instead of adding to the one the tab already holds, so
        // a count of 1 proves the tab reads YYApplication.mFriendList again.
        YYApplication.mFriendList = new ArrayList<>();
        YYApplication.mFriendList.add(friend);
        // Switching to another tab and back is what shows the messages tab again.
        main.findViewById(R.id.home_my_iv).performClick();
        messagesTab(main);
        assertEquals(1, ((ListView) tab.getView().findViewById(R.id.lv_friends)).getAdapter().getCount());
        // hint is the view captured before the switch, so the tab reused its view.
        assertEquals(View.GONE, hint.getVisibility());
    }

    @Test
    public void friendDetailsSendAMessageAndDeleteTheFriend() throws Exception {
        login("13800000001", "&type=0");
        // Under CONTACTS_USER the user is opened as a friend: the title is the friend-details
        // title and the add button is hidden.
        PersonalDetailActivity details = details("CONTACTS_USER", user("3", "王老师", 1));
        assertEquals("好友资料", text(details.findViewById(R.id.head), R.id.title_title));
        assertEquals(View.GONE, shown(details, R.id.btn_add_friend));

        details.findViewById(R.id.btn_send_message).performClick();
        Intent chat = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("3", chat.getData().getQueryParameter("targetId"));

        // The title menu opens a confirm dialog, and its positive button confirms the delete.
        details.findViewById(R.id.title_right_menu_layout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor(details::isFinishing);
        assertEquals("删除好友成功", ShadowToast.getTextOfLatestToast());
        // The friend must be gone both from the lookup the screen uses and from the backend's
        // friends records.
        assertNull(PersonalDetailActivity.isExistUserById("3"));
        assertNull(Store.find("friends", "friend", "3"));
    }

    @Test
    public void classTeacherShowsLessonsAndGetsAFriendRequest() throws Exception {
        login("13800000002", "&type=0");
        // Under CLASS_CONTACTS_USER an app type 1 user is labelled as a teacher and has a lessons
        // row.
        PersonalDetailActivity details = details("CLASS_CONTACTS_USER", user("6", "赵老师", 1));
        assertEquals("老师", text(details.getWindow().getDecorView(), R.id.tv_is_teacher));
        // The lessons screen receives the user's id as imUserId.
        details.findViewById(R.id.rl_info_lecture).performClick();
        Intent lessons = shadowOf(details).getNextStartedActivity();
        assertEquals(MyLectureActivity.class.getName(), lessons.getComponent().getClassName());
        assertEquals("6", lessons.getStringExtra("imUserId"));

        details.findViewById(R.id.btn_add_friend).performClick();
        Intent validate = shadowOf(details).getNextStartedActivity();
        assertEquals("6", validate.getStringExtra("FRIEND_ID"));
        // The validation screen is built from the very intent the details screen started, so it
        // reads FRIEND_ID from it.
        FriendsValidationActivity validation = Robolectric.buildActivity(FriendsValidationActivity.class, validate).setup().get();
        ((EditText) validation.findViewById(R.id.et_friends_validation)).setText("赵老师好，我是李娜");
        validation.findViewById(R.id.btn_submit_validation).performClick();
        TestBackend.waitFor(validation::isFinishing);
        assertEquals("好友请求发送成功", ShadowToast.getTextOfLatestToast());
        // The sender's own new entry has both flags at 0, the waiting state the friend rows show.
        FriendsModel mine = YYApplication.mFriendList.get(position("6"));
        assertEquals(0, mine.getIs_agree());
        assertEquals(0, mine.getIs_apply());

        // Logging in as the other user with an empty type reloads the list from their side, where
        // the same request is entry 2, marked as applying and carrying the typed message.
        login("13900000004", "");
        FriendsModel theirs = YYApplication.mFriendList.get(position("2"));
        assertEquals(1, theirs.getIs_apply());
        assertEquals("赵老师好，我是李娜", theirs.getRemark());
    }

    @Test
    public void onlyFriendsAndClassTeachersMayBeSentAMessage() {
        // A friend entry with only its id set: listed, but not agreed.
        FriendsModel pending = new FriendsModel();
        pending.setId("5");
        YYApplication.mFriendList = new ArrayList<>();
        YYApplication.mFriendList.add(pending);
        // User 5 is listed but not agreed, so as a contact the screen offers adding instead of
        // messaging or the menu.
        PersonalDetailActivity request = details("CONTACTS_USER", user("5", "陈老师", 1));
        assertEquals(View.GONE, shown(request, R.id.btn_send_message));
        assertEquals(View.VISIBLE, shown(request, R.id.btn_add_friend));
        assertEquals(View.GONE, shown(request, R.id.title_right_menu_layout));

        // A class contact of app type 0 gets neither messaging nor the lessons row.
        PersonalDetailActivity parent = details("CLASS_CONTACTS_USER", user("1", "张伟", 0));
        assertEquals(View.GONE, shown(parent, R.id.btn_send_message));
        assertEquals(View.GONE, shown(parent, R.id.rl_info_lecture));

        // The same pending user 5, opened as a class teacher, may be messaged.
        PersonalDetailActivity teacher = details("CLASS_CONTACTS_USER", user("5", "陈老师", 1));
        assertEquals(View.VISIBLE, shown(teacher, R.id.btn_send_message));
    }

    @Test
    public void nonFriendClassTeachersAreCachedOnceWithTheirLatestInfo() {
        // With no friend list, no user counts as a friend.
        YYApplication.mFriendList = null;
        // Five openings: user 4 twice, user 5, a teacher under CONTACTS_USER and a type 0 class
        // contact; only the two class teachers are expected in the cache.
        details("CLASS_CONTACTS_USER", user("4", "刘老师", 1));
        details("CLASS_CONTACTS_USER", user("5", "陈老师", 1));
        details("CLASS_CONTACTS_USER", user("4", "刘明老师", 1));
        details("CONTACTS_USER", user("6", "赵老师", 1));
        details("CLASS_CONTACTS_USER", user("1", "张伟", 0));
        List<UserModel> cached = CacheUtil.getNotfriendList(RuntimeEnvironment.getApplication());
        // Two entries, with 5 first and 4 last under its later name, so opening a cached user
        // again replaces the old entry and moves it to the end.
        assertEquals(2, cached.size());
        assertEquals("陈老师", cached.get(0).getName());
        assertEquals("刘明老师", cached.get(1).getName());
    }
}
