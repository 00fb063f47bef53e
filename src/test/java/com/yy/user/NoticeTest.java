/*
 * Tests the notice screens: the two rows of the notice menu, the class notice list held by
 * WorkFragment, the system message list and the homework or notice detail. setUp logs in a
 * hand-built user "notice-test" and a hand-built student whose class id selects the rows the
 * backend returns. The lists fill asynchronously. onLoadMore and onRefresh are called directly,
 * and their work runs on a delayed task, so afterDelay first advances the main looper one second
 * and then polls the list count.
 */
package com.yy.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.user.activity.ClassNoticeActivity;
import com.yy.user.activity.MyNoticeActivity;
import com.yy.user.activity.MyWorkDetail;
import com.yy.user.activity.SysNoticeActivity;
import com.yy.user.app.YYApplication;
import com.yy.user.fragment.WorkFragment;
import com.yy.user.model.HomeWork;
import com.yy.user.model.StudentModel;
import com.yy.user.model.UserModel;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** My notices: class homework and notices, their detail, system messages. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    @Before
    public void setUp() {
        TestBackend.start();
        // The user is built by hand rather than read from Store, and only its id is set.
        YYApplication.mUserModel = new UserModel();
        YYApplication.mUserModel.setId("notice-test");
        YYApplication.mStudentSelected = student("1");
    }

    /**
     * Only the class id, grade name and class name are set. The detail title is built from the
     * last two, as in "[一年级1班，语文]".
     */
    private static StudentModel student(String classId) {
        StudentModel student = new StudentModel();
        student.setClass_id(classId);
        student.setGrade_name("一年级");
        student.setClass_name("1班");
        return student;
    }

    private static String text(Activity activity, int id) {
        // The text is trimmed, so surrounding whitespace in a label does not affect the
        // comparisons.
        return ((TextView) activity.findViewById(id)).getText().toString().trim();
    }

    /**
     * Clicks the row and takes the next started activity out of the queue. Returns null if the
     * click started nothing.
     */
    private static Intent opened(Activity from, int rowId) {
        from.findViewById(rowId).performClick();
        return shadowOf(from).getNextStartedActivity();
    }

    /** Runs a listener's delayed task, then waits for the list to hold the count. */
    private static void afterDelay(ListView list, int count) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestBackend.waitFor(() -> list.getAdapter().getCount() == count);
    }

    /**
     * The detail activity is always built from an intent, because it reads its id and type from
     * the intent's extras.
     */
    private static MyWorkDetail detail(Intent intent) {
        return Robolectric.buildActivity(MyWorkDetail.class, intent).setup().get();
    }

    /**
     * Counts the photos through the adapter of the RecyclerView.
     */
    private static int photos(MyWorkDetail detail) {
        RecyclerView photos = detail.findViewById(R.id.rlv_work_detail_photos);
        return photos.getAdapter().getItemCount();
    }

    @Test
    public void classNoticesListTheClassHomeworkAndOpenItsDetail() {
        MyNoticeActivity notices = Robolectric.buildActivity(MyNoticeActivity.class).setup().get();
        assertEquals("我的消息", text(notices, R.id.title_title));
        Intent open = opened(notices, R.id.rl_class_notice);
        assertEquals(ClassNoticeActivity.class.getName(), open.getComponent().getClassName());

        ClassNoticeActivity classes = Robolectric.buildActivity(ClassNoticeActivity.class, open).setup().get();
        assertEquals("班级通知", text(classes, R.id.title_title));
        ListView list = classes.findViewById(R.id.can_content_view);
        // Class "1" has 5 rows on its first page, with the newest first.
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 5);
        HomeWork newest = (HomeWork) list.getAdapter().getItem(0);
        assertEquals("预习下一课生字", newest.getTitle());
        // performItemClick needs a row view, so getView builds one for position 0, with id 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        MyWorkDetail detail = detail(shadowOf(classes).getNextStartedActivity());
        assertEquals("通知详情", text(detail, R.id.title_title));
        // The title combines the grade name, class name and subject in brackets before the
        // homework title.
        assertEquals("[一年级1班，语文] 预习下一课生字", text(detail, R.id.tv_work_detail_title));
        assertEquals("预习下一课生字，明天上课前交。", text(detail, R.id.tv_work_detail_content));
        assertEquals(1, photos(detail));
    }

    @Test
    public void classListPagesAndRefreshes() {
        ClassNoticeActivity classes = Robolectric.buildActivity(ClassNoticeActivity.class).setup().get();
        // WorkFragment holds the list and handles its paging callbacks.
        WorkFragment fragment = (WorkFragment) classes.getSupportFragmentManager().findFragmentById(R.id.fragment_work);
        ListView list = classes.findViewById(R.id.can_content_view);
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 5);
        fragment.onLoadMore();
        // Page 2 adds 2 rows, giving 7, and the row at index 6 is the last of them.
        afterDelay(list, 7);
        assertEquals("背诵古诗两首", ((HomeWork) list.getAdapter().getItem(6)).getTitle());
        // A one-element array is used so the observer, an anonymous class, can record the
        // callback.
        boolean[] answered = {false};
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                answered[0] = true;
            }
        });
        // No page 3 exists. The observer fires when the answer has been handled, but the count
        // stays at 7 and the refresh view stays visible.
        fragment.onLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestBackend.waitFor(() -> answered[0]);
        assertEquals(View.VISIBLE, classes.findViewById(R.id.refresh).getVisibility());
        assertEquals(7, list.getAdapter().getCount());
        // A refresh reloads from the first page, so the list goes back to 5 rows, with the newest
        // first.
        fragment.onRefresh();
        afterDelay(list, 5);
        assertEquals("预习下一课生字", ((HomeWork) list.getAdapter().getItem(0)).getTitle());
    }

    @Test
    public void emptyListsShowTheHint() {
        // Class "99" has no rows, so the hint shows "暂无数据" in its second child and the refresh
        // view is hidden.
        YYApplication.mStudentSelected = student("99");
        ClassNoticeActivity classes = Robolectric.buildActivity(ClassNoticeActivity.class).setup().get();
        ViewGroup hint = classes.findViewById(R.id.hintView);
        TextView hintText = (TextView) hint.getChildAt(1);
        TestBackend.waitFor(() -> hint.getVisibility() == View.VISIBLE && "暂无数据".contentEquals(hintText.getText()));
        assertEquals(View.GONE, classes.findViewById(R.id.refresh).getVisibility());

        // With no logged-in user, the system list shows its empty view and hides the refresh view
        // as soon as setup returns.
        YYApplication.mUserModel = null;
        SysNoticeActivity sys = Robolectric.buildActivity(SysNoticeActivity.class).setup().get();
        assertEquals(View.VISIBLE, sys.findViewById(R.id.home_my_notice_ehv).getVisibility());
        assertEquals(View.GONE, sys.findViewById(R.id.refresh).getVisibility());
    }

    @Test
    public void systemMessagesPageAndRefresh() {
        MyNoticeActivity notices = Robolectric.buildActivity(MyNoticeActivity.class).setup().get();
        Intent open = opened(notices, R.id.rl_sys_notice);
        SysNoticeActivity sys = Robolectric.buildActivity(SysNoticeActivity.class, open).setup().get();
        assertEquals("系统消息", text(sys, R.id.title_title));
        ListView list = sys.findViewById(R.id.can_content_view);
        // The system list shows 10 messages per page. The first one is "第12条", so the list is
        // newest first and holds 12 messages in all. Load-more then adds 2 to reach 12, and a
        // refresh goes back to 10.
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 10);
        TextView first = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_sys_notice_content);
        assertEquals("欢迎使用，第12条系统消息。", first.getText().toString());
        sys.onLoadMore();
        afterDelay(list, 12);
        sys.onRefresh();
        afterDelay(list, 10);
    }

    @Test
    public void workDetailFetchesHomeworkWhenOpenedWithoutItsFields() {
        // Only an id and type 1 are passed, so the detail has to fetch homework "1" itself. For
        // type 1 the title is "作业详情".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyWorkDetail.class)
                .putExtra("id", "1").putExtra("type", 1);
        MyWorkDetail detail = detail(intent);
        assertEquals("作业详情", text(detail, R.id.title_title));
        TestBackend.waitFor(() -> text(detail, R.id.tv_work_detail_title).equals("[一年级1班，语文] 背诵古诗两首"));
        assertEquals("背诵古诗两首，明天上课前交。", text(detail, R.id.tv_work_detail_content));
        // The week label is derived from the homework's date and starts with "星期".
        assertTrue(text(detail, R.id.tv_work_detail_week).startsWith("星期"));
        assertEquals(1, photos(detail));
    }

    @Test
    public void noticeDetailTitleFollowsJumpAndReportsErrors() {
        // Type 2 with jump 0 selects the title "班级通知", and the id selects notice "1".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyWorkDetail.class)
                .putExtra("id", "1").putExtra("type", 2).putExtra("jump", 0);
        MyWorkDetail detail = detail(intent);
        assertEquals("班级通知", text(detail, R.id.title_title));
        TestBackend.waitFor(() -> text(detail, R.id.tv_work_detail_title).equals("[一年级1班] 家长会通知"));
        assertEquals(1, photos(detail));

        // putExtra changes the same intent, so this detail uses type 2 and jump 0 again with id
        // "404". The backend's error appears as a toast, and the title stays empty.
        MyWorkDetail missing = detail(intent.putExtra("id", "404"));
        TestBackend.waitFor(() -> "错误信息:数据不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(missing, R.id.tv_work_detail_title));
    }
}
