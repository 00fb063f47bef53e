package com.yy.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
    private static int seq;
    private String parent;

    /** A logged-in parent of its own (a user row and a parent id no other test uses). */
    @Before
    public void setUp() {
        TestBackend.start();
        parent = "i4-" + (++seq) + "-" + System.nanoTime();
        JSONObject user = new JSONObject();
        user.put("id", parent);
        user.put("useIntegral", 0);
        Store.table("users").add(user);
        YYApplication.mUserModel = new UserModel();
        YYApplication.mUserModel.setId(parent);
        YYApplication.mUserModel.setSuid(parent);
        YYApplication.mStudentList = null;
        YYApplication.mStudentSelected = null;
    }

    /** A child of the parent on the server: is_lock_student 0 approved, 1 under review, 2 rejected. */
    private JSONObject child(String name, int lock) {
        JSONObject row = new JSONObject();
        row.put("id", Store.newId());
        row.put("suid", Store.newId());
        row.put("parentid", parent);
        row.put("name", name);
        row.put("sex", 2);
        row.put("is_lock_student", lock);
        row.put("school_name", "北京市第一实验小学");
        row.put("grade_name", "一年级");
        row.put("class_name", "一年级(1)班");
        row.put("class_id", "2");
        row.put("sremark", lock == 2 ? "姓名与学籍不符" : "");
        Store.table("students").add(row);
        return row;
    }

    /** The children as the app loads them: Student/GetStudentList into memory and the cache. */
    private void loadChildren() {
        UserDao.getStudentList(RuntimeEnvironment.getApplication());
        TestBackend.waitFor(() -> YYApplication.mStudentList != null);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void swipeLeft(View list, View row, int dx) {
        long t = SystemClock.uptimeMillis();
        float x = row.getWidth() - 10, y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - dx * i / 5f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - dx, y, 0));
    }

    /** Swipes the row open and taps its menu item (the last child of the row). */
    private static void tapDelete(ListView list, int position) {
        ViewGroup row = (ViewGroup) list.getChildAt(position - list.getFirstVisiblePosition());
        swipeLeft(list, row, 200);
        ViewGroup menu = (ViewGroup) row.getChildAt(row.getChildCount() - 1);
        assertEquals(menu.getWidth(), row.getScrollX());
        menu.getChildAt(0).performClick();
    }

    /** Lets answers that change nothing visible arrive. */
    private static void settle() {
        for (int i = 0; i < 25; i++) {
            TestBackend.waitFor(() -> true);
            SystemClock.sleep(20);
        }
    }

    /** The CustomDialog's buttons: 0 positive, 1 negative. */
    private static Button choice(int index) {
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        return (Button) ((ViewGroup) content.getChildAt(0)).getChildAt(index);
    }

    private static void confirm(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
    }

    private static Button buttonIn(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof Button) {
                return (Button) group.getChildAt(i);
            }
        }
        throw new AssertionError("no button");
    }

    @Test
    public void myChildrenListRewardsOnceAndSwipeDeletes() {
        child("小明", 0);
        JSONObject review = child("小红", 1);
        loadChildren();
        MyChildActivity activity = Robolectric.buildActivity(MyChildActivity.class).setup().get();
        assertEquals("我的孩子", text(activity, R.id.title_title));
        ListView list = activity.findViewById(R.id.lv_contactslist);
        assertEquals(2, list.getAdapter().getCount());
        // an approved child earns the one-time reward of action 12
        TestBackend.waitFor(() -> CacheUtil.getUseIntegral(activity) == 10);
        assertEquals("恭喜你成功获取课券:10", toast());
        assertEquals(10, Store.find("users", "id", parent).getIntValue("useIntegral"));
        // the reward is given once per user and action
        Robolectric.buildActivity(MyChildActivity.class).setup();
        settle();
        assertEquals(10, CacheUtil.getUseIntegral(activity));
        assertEquals(10, Store.find("users", "id", parent).getIntValue("useIntegral"));

        // a row opens the child's info
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChildInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(1, info.getIntExtra("indexchild", -1));

        // cancel keeps the child, confirm deletes it on the server and in the list
        tapDelete(list, 0);
        confirm(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, list.getAdapter().getCount());
        tapDelete(list, 0);
        confirm(DialogInterface.BUTTON_POSITIVE);
        TestBackend.waitFor(() -> "删除成功 ".equals(toast()));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, Store.where("students", "parentid", parent).size());
        assertEquals(review.getString("suid"), CacheUtil.getStudentList(activity).get(0).getSuid());
    }

    @Test
    public void selectionAfterADelete() {
        JSONObject a = child("甲", 0);
        child("乙", 0);
        child("丙", 0);
        child("丁", 1);
        loadChildren();
        YYApplication.mStudentSelected = YYApplication.mStudentList.get(1);
        MyChildActivity activity = Robolectric.buildActivity(MyChildActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_contactslist);
        // an unselected child deleted: the selection stays
        tapDelete(list, 0);
        confirm(DialogInterface.BUTTON_POSITIVE);
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("乙", YYApplication.mStudentSelected.getName());
        assertNull(Store.find("students", "suid", a.getString("suid")));
        // the selected child deleted: the first approved one left is selected
        tapDelete(list, 0);
        confirm(DialogInterface.BUTTON_POSITIVE);
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("丙", YYApplication.mStudentSelected.getName());
        assertEquals("丙", CacheUtil.getStudentSelected(activity).getName());
        tapDelete(list, 1);
        confirm(DialogInterface.BUTTON_POSITIVE);
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 1);
        // the last one: nothing selected, nothing cached, the no-child state offers to add
        tapDelete(list, 0);
        confirm(DialogInterface.BUTTON_POSITIVE);
        TestBackend.waitFor(() -> YYApplication.mStudentList == null);
        assertNull(YYApplication.mStudentSelected);
        assertNull(CacheUtil.getStudentList(activity));
        assertNull(CacheUtil.getStudentSelected(activity));
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.title_right_icon).getVisibility());
        ViewGroup hint = activity.findViewById(R.id.hintView);
        assertEquals(View.VISIBLE, hint.getVisibility());
        buttonIn(hint).performClick();
        assertEquals(ChildAddActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSingleApprovedChildLeftIsSelected() {
        child("甲", 1);
        child("乙", 0);
        loadChildren();
        MyChildActivity activity = Robolectric.buildActivity(MyChildActivity.class).setup().get();
        tapDelete(activity.findViewById(R.id.lv_contactslist), 0);
        confirm(DialogInterface.BUTTON_POSITIVE);
        TestBackend.waitFor(() -> YYApplication.mStudentSelected != null);
        assertEquals("乙", YYApplication.mStudentSelected.getName());
    }

    /** Starts the picker the add screen asked for, taps its row, and hands the result back. */
    private static <T extends Activity> T pick(ChildAddActivity add, Class<T> picker, int rowId, int row) {
        Intent asked = shadowOf(add).getNextStartedActivity();
        assertEquals(picker.getName(), asked.getComponent().getClassName());
        T activity = Robolectric.buildActivity(picker, asked).setup().get();
        ListView list = activity.findViewById(rowId);
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > row);
        list.performItemClick(null, row, row);
        shadowOf(add).receiveResult(asked, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        return activity;
    }

    private static void cachedPlace(Activity activity) {
        PointLocation point = new PointLocation();
        point.setProvince(1);
        point.setCity(101);
        point.setProvince_name("北京市");
        point.setCity_name("北京市");
        CacheUtil.savePointLocation(activity, point);
    }

    @Test
    public void addAChildThroughTheSchoolGradeAndClassPickers() {
        ChildAddActivity add = Robolectric.buildActivity(ChildAddActivity.class).setup().get();
        cachedPlace(add);
        ((TextView) add.findViewById(R.id.et_set_child_name)).setText("新同学");
        add.findViewById(R.id.rl_gender).performClick();
        choice(1).performClick();
        assertEquals("女", text(add, R.id.tv_set_child_gender));

        add.findViewById(R.id.rl_school).performClick();
        pick(add, ChooseSchoolActivity.class, R.id.can_content_view, 0);
        assertEquals("北京市第一实验小学", text(add, R.id.tv_set_child_school));
        add.findViewById(R.id.rl_grade).performClick();
        pick(add, ChooseGradeActivity.class, R.id.lv_class_list, 1);
        assertEquals("一年级", text(add, R.id.tv_set_child_grade));
        add.findViewById(R.id.rl_class).performClick();
        pick(add, ChooseClassActivity.class, R.id.lv_class_list, 0);
        assertEquals("一年级(1)班", text(add, R.id.tv_set_child_class));

        add.findViewById(R.id.btn_confirm_add).performClick();
        TestBackend.waitFor(add::isFinishing);
        assertEquals("添加成功", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        JSONObject row = Store.where("students", "parentid", parent).get(0);
        assertEquals("新同学", row.getString("name"));
        assertEquals(2, row.getIntValue("sex"));
        assertEquals("2", row.getString("class_id"));
        assertEquals(1, row.getIntValue("is_lock_student"));
        assertEquals("新同学", CacheUtil.getStudentList(add).get(0).getName());
        assertEquals(1, YYApplication.mStudentList.get(0).getIs_lock_student());
    }

    private static Intent result(String... extras) {
        Intent data = new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            data.putExtra(extras[i], extras[i + 1]);
        }
        return data;
    }

    @Test
    public void addChecksTheFormInOrderAndANewSchoolClearsGradeAndClass() {
        ChildAddActivity add = Robolectric.buildActivity(ChildAddActivity.class).setup().get();
        View confirm = add.findViewById(R.id.btn_confirm_add);
        confirm.performClick();
        assertEquals("请输入孩子姓名", toast());
        ((TextView) add.findViewById(R.id.et_set_child_name)).setText("新同学");
        confirm.performClick();
        assertEquals("请选择学校", toast());
        add.findViewById(R.id.rl_grade).performClick();
        assertEquals("请选择学校", toast());
        add.findViewById(R.id.rl_class).performClick();
        assertEquals("请选择年级", toast());
        assertNull(shadowOf(add).getNextStartedActivity());

        add.findViewById(R.id.rl_school).performClick();
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
                result("schoolName", "北京市第一实验小学", "extra_school_id", "1", "extra_school_type", "1"));
        confirm.performClick();
        assertEquals("请选择年级", toast());
        add.findViewById(R.id.rl_grade).performClick();
        Intent grade = shadowOf(add).getNextStartedActivity();
        assertEquals("1", grade.getStringExtra("extra_school_id"));
        assertEquals("1", grade.getStringExtra("extra_school_type"));
        shadowOf(add).receiveResult(grade, Activity.RESULT_OK, result("gradeName", "一年级", "gradeId", "1"));
        confirm.performClick();
        assertEquals("请选择班级", toast());
        add.findViewById(R.id.rl_class).performClick();
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
                result("className", "一年级(1)班", "classId", "2"));
        assertEquals("一年级(1)班", text(add, R.id.tv_set_child_class));

        // another school: grade and class must be chosen again
        add.findViewById(R.id.rl_school).performClick();
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
                result("schoolName", "北京市第八中学", "extra_school_id", "2", "extra_school_type", "2,3"));
        assertEquals("", text(add, R.id.tv_set_child_grade));
        assertEquals("", text(add, R.id.tv_set_child_class));
        confirm.performClick();
        assertEquals("请选择年级", toast());
        add.findViewById(R.id.rl_class).performClick();
        assertEquals("请选择年级", toast());
        assertTrue(Store.where("students", "parentid", parent).isEmpty());
    }

    @Test
    public void changeChildSelectsOnlyAnApprovedOne() {
        child("小红", 1);
        child("小明", 0);
        loadChildren();
        ChildChangeActivity activity = Robolectric.buildActivity(ChildChangeActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_contactslist_for_change);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertEquals("孩子未通过审核不能切换", toast());
        assertFalse(activity.isFinishing());
        list.performItemClick(null, 1, 1);
        assertEquals("当前孩子为【小明】", toast());
        assertEquals("小明", CacheUtil.getStudentSelected(activity).getName());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    private ChildInfoActivity info(int index) {
        return Robolectric.buildActivity(ChildInfoActivity.class,
                new Intent().putExtra("indexchild", index)).setup().get();
    }

    @Test
    public void childInfoShowsTheReviewStateAndResubmitsARejectedChild() {
        child("审核中", 1);
        JSONObject rejected = child("被拒", 2);
        child("已通过", 0);
        loadChildren();

        ChildInfoActivity review = info(0);
        Button submit = review.findViewById(R.id.btn_submit);
        assertEquals(View.VISIBLE, submit.getVisibility());
        assertEquals("审核中", submit.getText().toString());
        assertFalse(submit.isEnabled());
        assertFalse(review.findViewById(R.id.tv_child_info_name).isEnabled());

        ChildInfoActivity accepted = info(2);
        assertEquals(View.GONE, accepted.findViewById(R.id.btn_submit).getVisibility());
        assertFalse(accepted.findViewById(R.id.tv_child_info_name).isEnabled());
        assertEquals(View.GONE, accepted.findViewById(R.id.tv_objection).getVisibility());

        ChildInfoActivity activity = info(1);
        assertEquals("姓名与学籍不符", text(activity, R.id.tv_objection));
        assertEquals("女", text(activity, R.id.tv_child_info_gender));
        ((TextView) activity.findViewById(R.id.tv_child_info_name)).setText("改名");
        activity.findViewById(R.id.ll_set_child_gender).performClick();
        choice(0).performClick();
        activity.findViewById(R.id.btn_submit).performClick();
        TestBackend.waitFor(activity::isFinishing);
        assertEquals("提交成功", toast());
        assertEquals("改名", rejected.getString("name"));
        assertEquals(1, rejected.getIntValue("sex"));
        assertEquals(1, rejected.getIntValue("is_lock_student"));
        assertNotNull(CacheUtil.getStudentList(activity));
        assertEquals(1, CacheUtil.getStudentList(activity).get(2).getIs_lock_student());
    }
}
