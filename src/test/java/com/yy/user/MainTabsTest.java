/*
 * Robolectric tests that drive the main activity's four tabs, the home tab's lessons, tours and
 * exam, paging in the lecture list, class notices, the Me tab's rows and logout, and the
 * notification service, all against the test backend. setUp puts shared state in place before any
 * activity is built. That state is the guided flag, 20 integral, user "1" and student "201" copied
 * from Store into YYApplication's static fields, and the tests read it later (for example "20课券"
 * and "201"). The four tab fragments are reached through the static MainController.fragments
 * array. Answers arrive asynchronously, so the tests either idle the main looper or poll a
 * condition with TestBackend.waitFor.
 */
package com.yy.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yy.stub.LessonApi;
import com.yy.stub.Store;
import com.yy.user.activity.AboutYYActivity;
import com.yy.user.activity.CheckinActivity;
import com.yy.user.activity.ClassNoticeActivity;
import com.yy.user.activity.FeedbackTypeActivity;
import com.yy.user.activity.LoginActivity;
import com.yy.user.activity.MainActivity;
import com.yy.user.activity.MainController;
import com.yy.user.activity.MyChildActivity;
import com.yy.user.activity.MyInfoSetActivity;
import com.yy.user.activity.MyNoticeActivity;
import com.yy.user.activity.MyWorkDetail;
import com.yy.user.activity.PasswordUpdateActivity;
import com.yy.user.activity.WebBrowser;
import com.yy.user.app.YYApplication;
import com.yy.user.domain.TabDb;
import com.yy.user.fragment.LectureNewFragment;
import com.yy.user.model.SpeakingLessonModel;
import com.yy.user.model.StudentModel;
import com.yy.user.model.UserModel;
import com.yy.user.service.NotificationService;
import com.yy.user.utils.CacheUtil;
import com.yy.user.utils.NotificationUtil;
import com.yy.user.widget.CacheFristDialog;
import com.yy.user.widget.ChildFristDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The main tabs, the home and Me tabs, log out, the notification. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @Before
    public void setUp() {
        // The backend must be running before any activity is built, because the activities request
        // their data as soon as they are set up.
        TestBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        // The logout test later asserts that this flag is still set after logging out.
        CacheUtil.setGuided(app);
        // This value later shows on the Me tab's check-in row as "20课券".
        CacheUtil.setUseIntegral(app, 20);
        // The JSON round trip gives the app its own UserModel, built from the fields of Store's
        // user row "1".
        YYApplication.mUserModel = JSON.parseObject(Store.find("users", "id", "1").toJSONString(), UserModel.class);
        // classNoticesReadTheSavedChildWhenNoneIsInMemory expects this id, "201", to come back
        // from the cache.
        YYApplication.mStudentSelected = student("201");
        YYApplication.mFriendList = new ArrayList<>();
    }

    /**
     * Converts a Store row into a StudentModel by serializing it and parsing it back.
     */
    private static StudentModel student(String id) {
        return JSON.parseObject(Store.find("students", "id", id).toJSONString(), StudentModel.class);
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Runs the tasks already queued on the main looper, such as fragment transactions posted by a
     * click, without advancing the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * All four fragments must stay attached under main_content, and only the one at index tab may
     * be visible. This means tabs are switched by showing and hiding fragments, not by replacing
     * them.
     */
    private static void assertShown(MainActivity main, int tab) {
        for (int i = 0; i < 4; i++) {
            assertEquals(main.findViewById(R.id.main_content), MainController.fragments[i].getView().getParent());
            assertEquals("tab " + i, i == tab, MainController.fragments[i].isVisible());
        }
    }

    @Test
    public void tabIconsAndSetCurrentTabShowOneFragmentAtATime() {
        // setup() takes the activity through create, start, resume and visible, so the tab bar and
        // the first fragment exist on return.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The label ids are listed in the same order as TabDb.getTabsTxt(), so label i is compared
        // with text i.
        int[] labels = {R.id.home_main_tv, R.id.home_message_tv, R.id.home_class_tv, R.id.home_my_tv};
        for (int i = 0; i < 4; i++) {
            assertEquals(TabDb.getTabsTxt()[i], text(main.getWindow().getDecorView(), labels[i]));
        }
        assertShown(main, 0);
        // The Me icon is clicked twice to check that clicking the current tab keeps tab 3. The
        // clicks then switch to 1, 2 and 0, as listed in shown.
        int[] icons = {R.id.home_my_iv, R.id.home_my_iv, R.id.home_message_iv, R.id.home_class_iv, R.id.home_main_iv};
        int[] shown = {3, 3, 1, 2, 0};
        for (int i = 0; i < icons.length; i++) {
            main.findViewById(icons[i]).performClick();
            idle();
            assertShown(main, shown[i]);
        }
        // Checks the programmatic path into the same switching code the icons use.
        main.setCurrentTab(2);
        idle();
        assertShown(main, 2);
    }

    @Test
    public void homeTabShowsBannerLessonsTourAndExam() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = MainController.fragments[0].getView();
        GridView newGrid = home.findViewById(R.id.gd_new_class);
        GridView hotGrid = home.findViewById(R.id.gd_hot_class);
        // The grids, the tour text and the grade report are filled by separate answers, so the
        // test waits until all of them have arrived before asserting.
        TestBackend.waitFor(() -> newGrid.getCount() == 4 && hotGrid.getCount() == 4
                && text(home, R.id.txt_travel_little).length() > 0 && home.findViewById(R.id.layout_grade_report).isShown());
        assertEquals("示例学堂", text(home, R.id.title_title));
        assertEquals(LessonApi.byType(LessonApi.NEW).get(0).getString("title"),
                ((SpeakingLessonModel) newGrid.getItemAtPosition(0)).getTitle());
        assertEquals(LessonApi.byType(LessonApi.HOT).get(0).getString("title"),
                ((SpeakingLessonModel) hotGrid.getItemAtPosition(0)).getTitle());
        assertFalse(home.findViewById(R.id.no_new_class).isShown());
        assertEquals("故宫博物院一日研学", text(home, R.id.txt_travel));
        assertEquals("科技馆亲子探索", text(home, R.id.txt_travel_little));
        assertEquals("2015-2016学年第二学期期末考试", text(home, R.id.tv_exam));
        // Loading the home tab leaves a CacheFristDialog as the most recent dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CacheFristDialog);

        // a banner tap opens the slide's link_url; the third slide has none
        View banner = home.findViewById(R.id.fragment_cycle_fly);
        // The slides arrive asynchronously and a tap does nothing until they exist, so the test
        // keeps tapping until an activity start is recorded. peek leaves that start in the queue.
        TestBackend.waitFor(() -> {
            banner.performClick();
            return shadowOf(main).peekNextStartedActivity() != null;
        });
        // Reading the start removes it from the queue, so the later checks see only starts made by
        // later taps.
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebBrowser.class.getName(), web.getComponent().getClassName());
        assertEquals(Store.find("slides", "id", "1").getString("link_url"), web.getStringExtra("url"));
        boolean silent = false;
        // Each pass advances the clock 3 seconds so that the banner moves to the next slide, then
        // taps it. At most three advances are made before the test gives up, and the loop stops
        // once a tap starts nothing.
        for (int i = 0; i < 3 && !silent; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            banner.performClick();
            silent = StartTest.started(main) == null;
        }
        assertTrue(silent);

        // The hot-lesson header switches to the class tab, index 2.
        home.findViewById(R.id.layout_hot_class_title).performClick();
        idle();
        assertShown(main, 2);
    }

    @Test
    public void homeGridsAndReportShowTheirEmptyStates() {
        // Store.table returns the live list the backend reads, so clearing it empties the lessons
        // for every request. The copy is taken so the rows can be put back afterwards.
        List<JSONObject> lessons = Store.table("lessons");
        List<JSONObject> saved = new ArrayList<>(lessons);
        // Student 202 is used here because the grade report is expected to stay hidden for this
        // student.
        YYApplication.mStudentSelected = student("202");
        // The list is changed under the Store.class lock that the other tests also take whenever
        // they edit a table.
        synchronized (Store.class) {
            lessons.clear();
        }
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            View home = MainController.fragments[0].getView();
            TestBackend.waitFor(() -> home.findViewById(R.id.no_new_class).isShown() && home.findViewById(R.id.no_hot_class).isShown());
            assertFalse(home.findViewById(R.id.gd_new_class).isShown());
            assertFalse(home.findViewById(R.id.gd_hot_class).isShown());
            assertFalse(home.findViewById(R.id.layout_grade_report).isShown());
        } finally {
            // The rows are restored in finally so that later tests see the lessons again even if
            // an assertion fails.
            synchronized (Store.class) {
                lessons.addAll(saved);
            }
        }
    }

    @Test
    public void aSecondLoadMoreBeforeTheAnswerAddsTheNextPageOnce() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tapping the lesson header opens tab 2, whose child fragment manager holds the
        // LectureNewFragment.
        main.findViewById(R.id.layout_class_title).performClick();
        idle();
        LectureNewFragment news = (LectureNewFragment) MainController.fragments[2].getChildFragmentManager()
                .findFragmentById(R.id.lecture_container);
        ListView list = news.getView().findViewById(R.id.can_content_view);
        // The first page holds 5 items.
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 5);
        // Two load-more calls are made before either answer arrives.
        news.onLoadMore();
        news.onLoadMore();
        // Advancing the clock one second runs the listener's delayed work, which sends the
        // requests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Page 2 adds 2 items, so the count becomes 5 + 2 = 7.
        TestBackend.waitFor(() -> list.getAdapter().getCount() >= 7);
        // the second answer for page 2 follows within moments and adds nothing
        long end = System.currentTimeMillis() + 1000;
        // Waits for one second of wall-clock time, so that the duplicate answer has had time to
        // arrive. The count must still be 7, which shows page 2 was added only once.
        TestBackend.waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(7, list.getAdapter().getCount());
    }

    @Test
    public void classNoticesReadTheSavedChildWhenNoneIsInMemory() {
        // The child is saved to the cache and then cleared from memory, so the activity has to
        // restore it from the cache.
        CacheUtil.saveStudentSelected(RuntimeEnvironment.getApplication(), YYApplication.mStudentSelected);
        YYApplication.mStudentSelected = null;
        ListView list = Robolectric.buildActivity(ClassNoticeActivity.class).setup().get().findViewById(R.id.can_content_view);
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 5);
        assertEquals("201", YYApplication.mStudentSelected.getId());
    }

    @Test
    public void meTabOpensItsRowsRenamesAndLogsOut() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first visit to the Me tab shows ChildFristDialog. Tapping its "know" button sets the
        // flag that getChildFrist reads.
        main.setCurrentTab(3);
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ChildFristDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.display_frist_child_iv_know).performClick();
        assertTrue(CacheUtil.getChildFrist(main));

        View me = MainController.fragments[3].getView();
        assertEquals("张伟", text(me, R.id.my_tv_name));
        assertEquals("20课券", text(me.findViewById(R.id.my_item_checkin), R.id.txt_or_icon));
        // Each row is paired with the activity class at the same index in opens. StartTest.started
        // is compared with that class's name on every click.
        int[] rows = {R.id.my_item_child, R.id.my_item_notice, R.id.my_item_checkin, R.id.my_item_password,
                R.id.my_item_feedback, R.id.my_item_about};
        Class<?>[] opens = {MyChildActivity.class, MyNoticeActivity.class, CheckinActivity.class,
                PasswordUpdateActivity.class, FeedbackTypeActivity.class, AboutYYActivity.class};
        for (int i = 0; i < rows.length; i++) {
            me.findViewById(rows[i]).performClick();
            assertEquals(opens[i].getName(), StartTest.started(main));
        }

        // The name row starts MyInfoSetActivity for a result, passing type 1 and the current name.
        me.findViewById(R.id.my_item_name).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MyInfoSetActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(1, request.intent.getIntExtra("type", 0));
        assertEquals("张伟", request.intent.getStringExtra("name"));
        // Delivers a RESULT_OK with INFO set. The new name must then appear on the Me tab and also
        // in the cached user info.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("INFO", "张大伟"));
        assertEquals("张大伟", text(me, R.id.my_tv_name));
        assertEquals("张大伟", CacheUtil.getUserInfo(main).getName());

        // Switching away and back does not show the dialog again now that the flag is set. The
        // latest dialog is still the old, dismissed one.
        main.setCurrentTab(0);
        main.setCurrentTab(3);
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Logging out clears the in-memory user and the cached user info, but keeps the guided
        // flag. It then starts LoginActivity and finishes the main activity.
        me.findViewById(R.id.my_btn_logout).performClick();
        assertNull(YYApplication.mUserModel);
        assertNull(CacheUtil.getUserInfo(main));
        assertTrue(CacheUtil.getGuided(main));
        assertEquals(LoginActivity.class.getName(), StartTest.started(main));
        assertTrue(main.isFinishing());
    }

    @Test
    public void informServicePostsANotificationThatOpensTheGivenClass() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent inform = new Intent().putExtra("class", MyWorkDetail.class).putExtra("type", 1).putExtra("WorkId", "7")
                .putExtra("contentTitle", "作业").putExtra("contentText", "新的作业").putExtra("contentTicker", "新作业");
        // When the flag is true, the inform call starts a service with this action. The package
        // manager resolves that action to NotificationService.
        NotificationUtil.informService(app, inform, true);
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("ONEDU.WORK.MY_SERVICE", sent.getAction());
        assertEquals(NotificationService.class.getName(),
                app.getPackageManager().resolveService(sent, 0).serviceInfo.name);

        // not restarted by the system with a null intent
        assertEquals(Service.START_NOT_STICKY,
                Robolectric.buildService(NotificationService.class, sent).create().get().onStartCommand(sent, 0, 1));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted asynchronously after onStartCommand, so the test polls until
        // the manager holds one notification.
        TestBackend.waitFor(() -> shadowOf(manager).size() == 1);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("作业", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("新的作业", notification.extras.getString(Notification.EXTRA_TEXT));
        // The content intent opens the class passed in the "class" extra. The "WorkId" extra "7"
        // becomes the "id" extra, and "type" 1 is passed through unchanged.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MyWorkDetail.class.getName(), open.getComponent().getClassName());
        assertEquals("7", open.getStringExtra("id"));
        assertEquals(1, open.getIntExtra("type", 0));
    }
}
