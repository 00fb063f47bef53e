/*
 * Exercises the check-in screen against the stub backend's in-memory tables. Each test seeds a
 * user row, and optionally a sign row with that user's last sign day and streak. It then makes
 * that user the logged-in one and opens the screen, waiting until the streak label shows the
 * expected count. The assertions read the seven-slot strip, the points total, the sign toast, the
 * task list and the web pages the screen opens.
 */
package com.yy.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.yy.stub.Store;
import com.yy.user.activity.CheckinActivity;
import com.yy.user.activity.WebBrowser;
import com.yy.user.app.YYApplication;
import com.yy.user.model.TaskModel;
import com.yy.user.model.UserModel;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Daily check-in (Task/OperateSign), its seven-day strip and task list, and the pages it opens in WebBrowser. */
@RunWith(RobolectricTestRunner.class)
public class CheckinTest {
    /**
     * Today in epoch days, the unit the sign rows' day field uses, so TODAY - 1 is a streak that
     * ended yesterday.
     */
    private static final long TODAY = LocalDate.now().toEpochDay();

    @Before
    public void setUp() {
        TestBackend.start();
        // A static on the application, so it is reset by hand before every test and again before
        // the second opening in the first test.
        YYApplication.mUseDay = 0;
    }

    /** Logs in a user of the stub backend who last signed on day lastDay with a streak of days (0: never). */
    private static void user(String id, long lastDay, int days) {
        // Both inserts run under one lock on Store.class, so the user and its sign row are added
        // together.
        synchronized (Store.class) {
            JSONObject user = new JSONObject();
            user.put("id", id);
            user.put("name", "签到家长");
            user.put("useIntegral", 0);
            Store.table("users").add(user);
            // days 0 writes no sign row, which models a user who has never signed.
            if (days > 0) {
                JSONObject sign = new JSONObject();
                sign.put("im_userid", id);
                sign.put("day", lastDay);
                sign.put("days", days);
                Store.table("signs").add(sign);
            }
        }
        // Only the id is set locally; the name and points live in the server row.
        YYApplication.mUserModel = new UserModel();
        YYApplication.mUserModel.setId(id);
    }

    private static CheckinActivity openCheckin(String days) {
        CheckinActivity checkin = Robolectric.buildActivity(CheckinActivity.class).setup().get();
        // Waiting on the streak label ensures the sign-in call has returned before any assertion
        // reads the screen.
        TestBackend.waitFor(() -> days.equals(text(checkin, R.id.include_checkin_tv_day)));
        return checkin;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static TextView slotView(Activity activity, String name, int slot) {
        // Slot views are found by name plus number, such as item_day_tv_day3, through resource
        // identifiers.
        return activity.findViewById(activity.getResources().getIdentifier(name + slot, "id", activity.getPackageName()));
    }

    /** Slot 1 to 7 of the strip: its day, its points and whether it is drawn signed. */
    private static void assertSlot(Activity activity, int slot, String day, String ticket, boolean signed) {
        TextView dayView = slotView(activity, "item_day_tv_day", slot);
        assertEquals(day, dayView.getText().toString());
        assertEquals(ticket, slotView(activity, "item_day_tv_ticket", slot).getText().toString());
        // Signed slots are drawn in main_title_backgroud and unsigned ones in release_inform; the
        // text colour is the only signal compared.
        int colour = activity.getResources().getColor(signed ? R.color.main_title_backgroud : R.color.release_inform);
        assertEquals("slot " + slot + " signed", colour, dayView.getCurrentTextColor());
    }

    private static ListView tasks(Activity checkin) {
        ListView tasks = checkin.findViewById(R.id.checkin_listview);
        // The adapter appears only once the task list has loaded.
        TestBackend.waitFor(() -> tasks.getAdapter() != null);
        return tasks;
    }

    @Test
    public void openingSignsInOnceADayAndListsTheTasks() {
        // A first-time user: opening the screen signs day 1 for 5 points, toasts the streak and
        // marks slot 1 signed.
        user("checkin-first", 0, 0);
        CheckinActivity checkin = openCheckin("1");
        assertEquals("5", text(checkin, R.id.include_checkin_tv_ticket));
        assertEquals("你已连续签到 1 ,已领取 5 课券.", ShadowToast.getTextOfLatestToast());
        assertSlot(checkin, 1, "1", "+5", true);
        assertSlot(checkin, 2, "2", "+10", false);
        ListView tasks = tasks(checkin);
        assertEquals(1, tasks.getAdapter().getCount());
        assertEquals("邀请好友注册", ((TaskModel) tasks.getAdapter().getItem(0)).getAction_name());

        // Clearing toasts and reopening on the same day keeps the total at 5 and shows no toast,
        // so a second opening never signs again.
        ShadowToast.reset();
        YYApplication.mUseDay = 0;
        CheckinActivity again = openCheckin("1");
        assertEquals("5", text(again, R.id.include_checkin_tv_ticket));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void stripCountsFromDayOneBelowDayFourAndSlidesFromDayFour() {
        // A 1-day streak ending yesterday becomes 2 today. The strip still starts at day 1, with 5
        // points per day, so slot 2 is signed at +10 and slot 7 offers +35.
        user("checkin-two", TODAY - 1, 1);
        CheckinActivity two = openCheckin("2");
        assertSlot(two, 2, "2", "+10", true);
        assertSlot(two, 3, "3", "+15", false);
        assertSlot(two, 7, "7", "+35", false);

        // A 9-day streak becomes 10. From day four on the strip slides to keep today in slot 4, so
        // slot 1 is day 7 and slot 7 is day 13. Points stop rising at 35 from day 7.
        user("checkin-long", TODAY - 1, 9);
        CheckinActivity long10 = openCheckin("10");
        assertSlot(long10, 1, "7", "+35", true);
        assertSlot(long10, 4, "10", "+35", true);
        assertSlot(long10, 5, "11", "+35", false);
        assertSlot(long10, 7, "13", "+35", false);
    }

    @Test
    public void introAndInviteOpenInTheBrowserWhichSharesOnlyTheInvite() {
        user("checkin-web", 0, 0);
        CheckinActivity checkin = openCheckin("1");
        // The title's right menu opens the points intro with the user id in its query, and that
        // page hides its own share menu.
        checkin.findViewById(R.id.title_right_menu).performClick();
        WebBrowser intro = Robolectric.buildActivity(WebBrowser.class, shadowOf(checkin).getNextStartedActivity()).setup().get();
        WebView web = intro.findViewById(R.id.yy_webview);
        assertEquals("http://pages.example/Intro/Integral?im_userid=checkin-web", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, intro.findViewById(R.id.title_right_menu).getVisibility());
        ((WebBrowser.JsInteration) shadowOf(web).getJavascriptInterface("onedu")).onSetTitle("课券说明");
        assertEquals("课券说明", text(intro, R.id.title_title));

        ListView tasks = tasks(checkin);
        // Builds the first task row's view directly and clicks its button, which starts the invite
        // page.
        tasks.getAdapter().getView(0, null, tasks).findViewById(R.id.item_checkin_task_btn_click).performClick();
        WebBrowser invite = Robolectric.buildActivity(WebBrowser.class, shadowOf(checkin).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, invite.findViewById(R.id.title_right_menu).getVisibility());
        // The invite page shows its menu and shares through a chooser whose text contains the
        // invite link with the user id.
        invite.findViewById(R.id.title_right_menu_layout).performClick();
        Intent chooser = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://web.school-portal.example/Invite/index?im_userid=checkin-web"));
    }
}
