/*
 * Covers the parent's children screens against the stub backend: the list with swipe-to-delete,
 * adding a child through the school, grade and class pickers, switching the selected child, and
 * the info page for each review state. Each test registers a fresh parent, clears the cached list
 * and selection held in application statics, and seeds student rows straight into the backend
 * tables. loadChildren fetches through UserDao and waits for YYApplication.mStudentList, which the
 * screens read when built. Helpers drive the real views with touches, dialog buttons, and picker
 * results fed back into the form.
 */
package com.yy.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.yy.stub.Store;
import com.yy.user.activity.ChildAddActivity;
import com.yy.user.activity.ChildChangeActivity;
import com.yy.user.activity.ChildInfoActivity;
import com.yy.user.activity.ChooseClassActivity;
import com.yy.user.activity.ChooseGradeActivity;
import com.yy.user.activity.ChooseSchoolActivity;
import com.yy.user.activity.MyChildActivity;
import com.yy.user.app.YYApplication;
import com.yy.user.domain.UserDao;
import com.yy.user.model.PointLocation;
import com.yy.user.model.UserModel;
import com.yy.user.utils.CacheUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My children: list, swipe to delete, add through the pickers, switch, info and review states. */
@RunWith(RobolectricTestRunner.class)
public class ChildTest {
    private String parent;

    /** A parent no other test uses. */
    @Before
    public void setUp() {
        TestBackend.start();
        // nanoTime makes the id unique per test, so rows other tests leave in the shared tables
        // never match this parent.
        parent = "i4-" + System.nanoTime();
        JSONObject user = new JSONObject();
        user.put("id", parent);
        // The backend gets a user row for this parent, and the local model carries the same value
        // as both id and suid.
        Store.table("users").add(user);
        YYApplication.mUserModel = new UserModel();
        YYApplication.mUserModel.setId(parent);
        YYApplication.mUserModel.setSuid(parent);
        // Cleared so a list or selection cached in statics by an earlier test cannot leak into
        // this one.
        YYApplication.mStudentList = null;
        YYApplication.mStudentSelected = null;
    }

    /** A child on the server: is_lock_student 0 approved, 1 under review, 2 rejected. */
    private JSONObject child(String name, int lock) {
        JSONObject row = new JSONObject();
        // id and suid get separate fresh ids; assertions later compare children by suid.
        row.put("id", Store.newId());
        row.put("suid", Store.newId());
        row.put("parentid", parent);
        row.put("name", name);
        row.put("sex", 2);
        row.put("is_lock_student", lock);
        // Only a rejected child carries a remark, which the info page shows as the objection.
        row.put("sremark", lock == 2 ? "姓名与学籍不符" : "");
        Store.table("students").add(row);
        return row;
    }

    private void loadChildren() {
        UserDao.getStudentList(RuntimeEnvironment.getApplication());
        // setUp nulls the list, so a non-null value marks the fetch as done.
        TestBackend.waitFor(() -> YYApplication.mStudentList != null);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Swipes the row open with touches on the list and taps its menu's item. */
    private static void tapDelete(ListView list, int position) {
        // The list's children are only the visible rows, so the adapter position is shifted by the
        // first visible one.
        ViewGroup row = (ViewGroup) list.getChildAt(position - list.getFirstVisiblePosition());
        long t = SystemClock.uptimeMillis();
        // Starts 10 px inside the right edge, halfway down the row.
        float x = row.getWidth() - 10, y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Five moves of 40 px each drag 200 px left in 10 ms steps, and the UP lands at that same
        // 200 px offset.
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - 40 * i, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - 200, y, 0));
        // The menu is the row's last child; a fully open swipe leaves the row scrolled by exactly
        // the menu's width.
        ViewGroup menu = (ViewGroup) row.getChildAt(row.getChildCount() - 1);
        assertEquals(menu.getWidth(), row.getScrollX());
        // The menu's first item is delete, which asks for confirmation in an AlertDialog.
        menu.getChildAt(0).performClick();
    }

    private static void confirm(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
    }

    /** The CustomDialog's buttons: 0 positive, 1 negative. */
    private static Button choice(int index) {
        // The dialog's content frame holds the button stack as its first child, so index picks a
        // button inside that stack.
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        return (Button) ((ViewGroup) content.getChildAt(0)).getChildAt(index);
    }

    private static MyChildActivity myChildren() {
        return Robolectric.buildActivity(MyChildActivity.class).setup().get();
    }

    private static void delete(ListView list, int position, int count) {
        tapDelete(list, position);
        confirm(DialogInterface.BUTTON_POSITIVE);
        // Removing the last child leaves the cached list null rather than empty, so that case
        // waits on the static; otherwise it waits on the adapter's count.
        TestBackend.waitFor(() -> count == 0 ? YYApplication.mStudentList == null : list.getAdapter().getCount() == count);
    }

    @Test
    public void myChildrenListRewardsAndSwipeDeletes() {
        child("小明", 0);
        JSONObject review = child("小红", 1);
        loadChildren();
        MyChildActivity activity = myChildren();
        ListView list = activity.findViewById(R.id.lv_contactslist);
        // Both the approved child and the one under review are listed.
        assertEquals(2, list.getAdapter().getCount());
        // an approved child earns the reward of action 12
        TestBackend.waitFor(() -> CacheUtil.getUseIntegral(activity) == 10);
        assertEquals("恭喜你成功获取课券:10", toast());

        list.performItemClick(null, 1, 1);
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChildInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(1, info.getIntExtra("indexchild", -1));

        tapDelete(list, 0);
        // Cancelling the confirmation leaves both rows in place.
        confirm(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, list.getAdapter().getCount());
        // Deleting row 0 removes the approved child from the server and from the cache, leaving
        // only the one under review.
        delete(list, 0, 1);
        assertEquals("删除成功 ", toast());
        assertEquals(1, Store.where("students", "parentid", parent).size());
        assertEquals(review.getString("suid"), CacheUtil.getStudentList(activity).get(0).getSuid());
    }

    @Test
    public void selectionAfterADelete() {
        child("甲", 0);
        child("乙", 0);
        child("丙", 0);
        child("丁", 1);
        loadChildren();
        // Selects the second child before the screen opens.
        YYApplication.mStudentSelected = YYApplication.mStudentList.get(1);
        MyChildActivity activity = myChildren();
        ListView list = activity.findViewById(R.id.lv_contactslist);
        // Deleting the first child, ahead of the selection, keeps the selection unchanged.
        delete(list, 0, 3);
        assertEquals("乙", YYApplication.mStudentSelected.getName());
        // Deleting the selected child moves the selection to the next approved one and caches it.
        delete(list, 0, 2);
        assertEquals("丙", YYApplication.mStudentSelected.getName());
        assertEquals("丙", CacheUtil.getStudentSelected(activity).getName());
        // With only the child under review left, nothing is selected.
        delete(list, 0, 1);
        assertNull(YYApplication.mStudentSelected);
        // the last one: the no-child state offers to add one
        delete(list, 0, 0);
        assertNull(CacheUtil.getStudentList(activity));
        ViewGroup hint = activity.findViewById(R.id.hintView);
        assertEquals(View.VISIBLE, hint.getVisibility());
        // The hint's third child is its add button.
        hint.getChildAt(2).performClick();
        assertEquals(ChildAddActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSingleApprovedChildLeftIsSelected() {
        child("甲", 1);
        child("乙", 0);
        loadChildren();
        // Deleting the child under review leaves one approved child, which becomes selected even
        // though nothing was selected before.
        delete(myChildren().findViewById(R.id.lv_contactslist), 0, 1);
        assertEquals("乙", YYApplication.mStudentSelected.getName());
    }

    /** Runs the picker the field asks for and hands its result back. */
    private static void pick(ChildAddActivity add, int fieldId, Class<? extends Activity> picker, int listId, int row) {
        // Clicking the field must start the expected picker, and that same intent then builds the
        // picker.
        add.findViewById(fieldId).performClick();
        Intent asked = shadowOf(add).getNextStartedActivity();
        assertEquals(picker.getName(), asked.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(picker, asked).setup().get();
        ListView list = activity.findViewById(listId);
        // Waits until the picker's rows have loaded past the chosen one.
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > row);
        list.performItemClick(null, row, row);
        // The picker's own result intent is handed back as though it had finished with RESULT_OK.
        shadowOf(add).receiveResult(asked, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
    }

    @Test
    public void addAChildThroughTheSchoolGradeAndClassPickers() {
        ChildAddActivity add = Robolectric.buildActivity(ChildAddActivity.class).setup().get();
        // Caches a location with a city set before any picker runs.
        PointLocation point = new PointLocation();
        point.setCity(101);
        CacheUtil.savePointLocation(add, point);
        ((TextView) add.findViewById(R.id.et_set_child_name)).setText("新同学");
        add.findViewById(R.id.rl_gender).performClick();
        // The second button, the negative one, picks the gender shown as 女, which the server later
        // stores as 2.
        choice(1).performClick();
        assertEquals("女", text(add, R.id.tv_set_child_gender));
        pick(add, R.id.rl_school, ChooseSchoolActivity.class, R.id.can_content_view, 0);
        assertEquals("北京市第一实验小学", text(add, R.id.tv_set_child_school));
        pick(add, R.id.rl_grade, ChooseGradeActivity.class, R.id.lv_class_list, 1);
        assertEquals("一年级", text(add, R.id.tv_set_child_grade));
        pick(add, R.id.rl_class, ChooseClassActivity.class, R.id.lv_class_list, 0);
        assertEquals("1班", text(add, R.id.tv_set_child_class));

        // Submitting posts the child. The server row then holds the name, sex 2 and class id 2,
        // and the screen finishes with RESULT_OK.
        add.findViewById(R.id.btn_confirm_add).performClick();
        TestBackend.waitFor(add::isFinishing);
        assertEquals("添加成功", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        JSONObject row = Store.where("students", "parentid", parent).get(0);
        assertEquals("新同学", row.getString("name"));
        assertEquals(2, row.getIntValue("sex"));
        assertEquals("2", row.getString("class_id"));
        assertEquals("1班", CacheUtil.getStudentList(add).get(0).getClass_name());
    }

    private static void choose(ChildAddActivity add, int fieldId, String... extras) {
        add.findViewById(fieldId).performClick();
        Intent asked = shadowOf(add).getNextStartedActivity();
        Intent data = new Intent();
        // Extras come as name/value pairs; an odd count makes extras[i + 1] throw.
        for (int i = 0; i < extras.length; i += 2) {
            data.putExtra(extras[i], extras[i + 1]);
        }
        // Feeds a hand-built result instead of running the picker.
        shadowOf(add).receiveResult(asked, Activity.RESULT_OK, data);
    }

    @Test
    public void addChecksTheFormInOrderAndANewSchoolClearsGradeAndClass() {
        ChildAddActivity add = Robolectric.buildActivity(ChildAddActivity.class).setup().get();
        View confirm = add.findViewById(R.id.btn_confirm_add);
        // Validation runs in order, name then school then grade then class, and toasts the first
        // missing item.
        confirm.performClick();
        assertEquals("请输入孩子姓名", toast());
        ((TextView) add.findViewById(R.id.et_set_child_name)).setText("新同学");
        confirm.performClick();
        assertEquals("请选择学校", toast());
        // The grade and class fields refuse to open until the field each one depends on is set,
        // toasting what is missing.
        add.findViewById(R.id.rl_grade).performClick();
        assertEquals("请选择学校", toast());
        add.findViewById(R.id.rl_class).performClick();
        assertEquals("请选择年级", toast());
        // None of the refused taps started an activity.
        assertNull(shadowOf(add).getNextStartedActivity());

        choose(add, R.id.rl_school, "schoolName", "北京市第一实验小学", "extra_school_id", "1", "extra_school_type", "1");
        confirm.performClick();
        assertEquals("请选择年级", toast());
        choose(add, R.id.rl_grade, "gradeName", "一年级", "gradeId", "1");
        confirm.performClick();
        assertEquals("请选择班级", toast());
        choose(add, R.id.rl_class, "className", "1班", "classId", "2");
        assertEquals("1班", text(add, R.id.tv_set_child_class));

        // Choosing a different school clears grade and class, so the form asks for the grade
        // again.
        choose(add, R.id.rl_school, "schoolName", "北京市第八中学", "extra_school_id", "2", "extra_school_type", "2,3");
        assertEquals("", text(add, R.id.tv_set_child_grade));
        assertEquals("", text(add, R.id.tv_set_child_class));
        confirm.performClick();
        assertEquals("请选择年级", toast());
    }

    @Test
    public void changeChildSelectsOnlyAnApprovedOne() {
        child("小红", 1);
        child("小明", 0);
        loadChildren();
        ChildChangeActivity activity = Robolectric.buildActivity(ChildChangeActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_contactslist_for_change);
        // Row 0, under review, is refused. Row 1 is approved, so it becomes selected, is cached,
        // and closes the screen with RESULT_OK.
        list.performItemClick(null, 0, 0);
        assertEquals("孩子未通过审核不能切换", toast());
        list.performItemClick(null, 1, 1);
        assertEquals("当前孩子为【小明】", toast());
        assertEquals("小明", CacheUtil.getStudentSelected(activity).getName());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    private static ChildInfoActivity info(int index) {
        // The info page finds its child by index in the cached list.
        return Robolectric.buildActivity(ChildInfoActivity.class, new Intent().putExtra("indexchild", index)).setup().get();
    }

    @Test
    public void childInfoShowsTheReviewStateAndResubmitsARejectedChild() {
        child("审核中", 1);
        JSONObject rejected = child("被拒", 2);
        child("已通过", 0);
        loadChildren();
        // Under review: the button is disabled with the review label, and the name cannot be
        // edited.
        ChildInfoActivity review = info(0);
        Button submit = review.findViewById(R.id.btn_submit);
        assertEquals("审核中", submit.getText().toString());
        assertFalse(submit.isEnabled());
        assertFalse(review.findViewById(R.id.tv_child_info_name).isEnabled());
        // Approved: no submit button, and the form stays read-only.
        ChildInfoActivity accepted = info(2);
        assertEquals(View.GONE, accepted.findViewById(R.id.btn_submit).getVisibility());
        assertFalse(accepted.findViewById(R.id.tv_child_info_name).isEnabled());

        // Rejected: the server's remark is shown and the form is editable.
        ChildInfoActivity activity = info(1);
        assertEquals("姓名与学籍不符", text(activity, R.id.tv_objection));
        ((TextView) activity.findViewById(R.id.tv_child_info_name)).setText("改名");
        activity.findViewById(R.id.ll_set_child_gender).performClick();
        // The first, positive button picks the other gender, which the server stores as 1.
        choice(0).performClick();
        // Resubmitting updates the same server row and puts the cached child back under review,
        // with is_lock_student 1.
        activity.findViewById(R.id.btn_submit).performClick();
        TestBackend.waitFor(activity::isFinishing);
        assertEquals("提交成功", toast());
        assertEquals("改名", rejected.getString("name"));
        assertEquals(1, rejected.getIntValue("sex"));
        assertEquals(1, CacheUtil.getStudentList(activity).get(1).getIs_lock_student());
    }
}
