/*
 * Renders rows from the three contact adapters inside the Robolectric application and reads their
 * views back by id, checking the text and visibility each row takes from its model. Every getView
 * call shares one ListView parent. The friend test hands the previous row back as the convert
 * view, so each state a reused row enters must set, and also undo, what the last state did.
 */
package com.yy.user;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.user.adapter.ContactsAdapter;
import com.yy.user.adapter.ContactsStudentAdapter;
import com.yy.user.adapter.ContactsTeacherAdapter;
import com.yy.user.model.EntityStudent;
import com.yy.user.model.EntityTeacher;
import com.yy.user.model.FriendsModel;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The contact lists' rows and the friend rows' states. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    /**
     * Shared parent handed to every getView call; the tests never add rows to it.
     */
    private final ListView parent = new ListView(RuntimeEnvironment.getApplication());

    /**
     * The found view is cast to TextView, so the id must name a TextView or a subclass of it in
     * that row, or the cast fails.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int shown(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    @Test
    public void teacherAndParentContactsShowNameLessonOrChildAndPhone() {
        EntityTeacher teacher = new EntityTeacher();
        teacher.setName("王老师");
        teacher.setLesson_name("语文");
        teacher.setMobile("13900000001");
        // The second teacher has no lesson, and its name is just its mobile number; its row must
        // show an empty phone field.
        EntityTeacher unnamed = new EntityTeacher();
        unnamed.setName("13900000002");
        unnamed.setMobile("13900000002");
        ContactsTeacherAdapter teachers = new ContactsTeacherAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(teacher, unnamed));
        View row = teachers.getView(0, null, parent);
        assertEquals("王老师", text(row, R.id.tv_contacts_name));
        // The lesson is shown wrapped in full-width brackets, as the child's name is in the parent
        // row below.
        assertEquals("（语文）", text(row, R.id.tv_contacts_lesson));
        assertEquals("13900000001", text(row, R.id.tv_contacts_tel));
        // The first row is passed back as the convert view, so the empty phone text also proves
        // the earlier number was cleared rather than left in place.
        assertEquals("", text(teachers.getView(1, row, parent), R.id.tv_contacts_tel));

        EntityStudent parentOf = new EntityStudent();
        parentOf.setName("张伟");
        parentOf.setChildName("张小明");
        parentOf.setMobile("13800000001");
        row = new ContactsStudentAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(parentOf)).getView(0, null, parent);
        assertEquals("张伟", text(row, R.id.tv_parent_name));
        assertEquals("（张小明）", text(row, R.id.tv_student_name));
        assertEquals("13800000001", text(row, R.id.tv_contacts_tel));
    }

    /**
     * isAgree and isApply are the two flags the adapter picks a friend row's state from, and
     * remark is the message text that state may show.
     */
    private static FriendsModel friend(int isAgree, int isApply, String remark) {
        FriendsModel friend = new FriendsModel();
        friend.setName("刘老师");
        friend.setIs_agree(isAgree);
        friend.setIs_apply(isApply);
        friend.setRemark(remark);
        return friend;
    }

    @Test
    public void friendRowsShowWaitingAcceptOrAddedAlsoInARecycledRow() {
        // Three states: agreed (1, 0), neither (0, 0) and an incoming request (0, 1).
        ContactsAdapter adapter = new ContactsAdapter(RuntimeEnvironment.getApplication(),
                Arrays.asList(friend(1, 0, "你好"), friend(0, 0, "你好"), friend(0, 1, "请加我为好友")));
        View row = adapter.getView(0, null, parent);
        assertEquals("已添加", text(row, R.id.tv_add_or_accept));
        assertEquals(View.GONE, shown(row, R.id.btn_add_or_accept));
        assertEquals(View.GONE, shown(row, R.id.tv_friend_message));

        // Going from the agreed state to the request state in the same view checks that the button
        // and message are made visible again.
        row = adapter.getView(2, row, parent);
        assertEquals(View.VISIBLE, shown(row, R.id.btn_add_or_accept));
        assertEquals("接受", text(row, R.id.btn_add_or_accept));
        assertEquals(View.GONE, shown(row, R.id.tv_add_or_accept));
        assertEquals("请加我为好友", text(row, R.id.tv_friend_message));

        // Back to a waiting state in the reused view: the button and message the request state
        // showed must be hidden again and the label replaced.
        row = adapter.getView(1, row, parent);
        assertEquals("等待好友通过验证", text(row, R.id.tv_add_or_accept));
        assertEquals(View.GONE, shown(row, R.id.btn_add_or_accept));
        assertEquals(View.GONE, shown(row, R.id.tv_friend_message));
    }
}
