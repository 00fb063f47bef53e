/*
 * Tests the Me tab's own screens: feedback types and submission, about, message detail, password
 * change, and the nickname and WeChat editor. Each test adds a fresh user row with a new id to
 * Store's users table, logs in with a JSON copy of it, and removes the row in tearDown. Because
 * user is the same object the backend holds, the tests can read the backend's writes (such as a
 * new "pwd") straight from it. Backend answers arrive asynchronously and are awaited with
 * TestBackend.waitFor on a toast or on finishing.
 */
package com.yy.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yy.stub.Store;
import com.yy.user.activity.AboutYYActivity;
import com.yy.user.activity.FeedbackActivity;
import com.yy.user.activity.FeedbackTypeActivity;
import com.yy.user.activity.MyInfoSetActivity;
import com.yy.user.activity.MyMessageDetail;
import com.yy.user.activity.PasswordUpdateActivity;
import com.yy.user.app.YYApplication;
import com.yy.user.model.UserModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Me tab screens: profile field, password change, feedback, about, message detail. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * This is the live row object stored in the users table, not a copy. tearDown removes it by
     * reference.
     */
    private JSONObject user;

    @Before
    public void setUp() {
        TestBackend.start();
        user = new JSONObject();
        // A new id per test keeps this row apart from the seeded users and from the rows other
        // tests have added.
        user.put("id", Store.newId());
        user.put("name", "测试家长");
        user.put("mobile", "13800000001");
        user.put("pwd", "123456");
        synchronized (Store.class) {
            Store.table("users").add(user);
        }
        // The app gets its own copy through JSON, so a password change has to update both this
        // model and the stored row.
        YYApplication.mUserModel = JSON.parseObject(user.toJSONString(), UserModel.class);
    }

    @After
    public void tearDown() {
        synchronized (Store.class) {
            Store.table("users").remove(user);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void feedbackTypeOpensFeedbackWhichIsStored() {
        FeedbackTypeActivity types = Robolectric.buildActivity(FeedbackTypeActivity.class).setup().get();
        assertEquals("意见反馈", text(types, R.id.title_title));
        ListView list = types.findViewById(R.id.lv_feedback);
        // The type list has 6 entries, and the one at position 1 sends "消息".
        assertEquals(6, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        ShadowActivity.IntentForResult open = shadowOf(types).getNextStartedActivityForResult();
        assertEquals("消息", open.intent.getStringExtra("feedbackType"));

        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, open.intent).setup().get();
        Button submit = feedback.findViewById(R.id.btn_submit_feedback);
        // With empty input, the click only shows a toast and sends nothing.
        submit.performClick();
        assertEquals("请输入您的意见", ShadowToast.getTextOfLatestToast());
        // The user id is added to the content so that Store.find by content returns this test's
        // row only.
        String content = "收不到消息 " + user.getString("id");
        ((EditText) feedback.findViewById(R.id.et_input_feedback)).setText(content);
        submit.performClick();
        TestBackend.waitFor(feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JSONObject row = Store.find("feedback", "content", content);
        // The stored row gets scene_type "2", and its im_userid, contact_name and tel are taken
        // from the logged-in user.
        assertEquals("2", row.getString("scene_type"));
        assertEquals(user.getString("id"), row.getString("im_userid"));
        assertEquals("测试家长", row.getString("contact_name"));
        assertEquals("13800000001", row.getString("tel"));

        // When FeedbackActivity returns RESULT_OK, the type list finishes too.
        shadowOf(types).receiveResult(open.intent, Activity.RESULT_OK, null);
        assertTrue(types.isFinishing());
    }

    @Test
    public void aboutShowsItsTitle() {
        AboutYYActivity about = Robolectric.buildActivity(AboutYYActivity.class).setup().get();
        assertEquals("关于壹壹", text(about, R.id.title_title));
    }

    @Test
    public void messageDetailShowsItsLayout() {
        MyMessageDetail detail = Robolectric.buildActivity(MyMessageDetail.class).setup().get();
        // The content view holds exactly one child, the inflated layout, and the activity stays
        // open.
        assertEquals(1, ((ViewGroup) detail.findViewById(android.R.id.content)).getChildCount());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void passwordChangeChecksTheOldPassword() {
        PasswordUpdateActivity activity = Robolectric.buildActivity(PasswordUpdateActivity.class).setup().get();
        assertEquals("修改密码", text(activity, R.id.title_title));
        Button update = activity.findViewById(R.id.btn_update_password);
        assertEquals(View.VISIBLE, update.getVisibility());
        EditText old = activity.findViewById(R.id.et_input_old_password);
        EditText fresh = activity.findViewById(R.id.et_input_new_password);
        old.setText("654321");
        fresh.setText("abcdef");
        // The backend rejects the wrong old password with a toast, and the stored "pwd" stays
        // "123456".
        update.performClick();
        TestBackend.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals("123456", user.getString("pwd"));

        old.setText("123456");
        // With the correct old password, the activity finishes. Both the stored row and mUserModel
        // then hold "abcdef".
        update.performClick();
        TestBackend.waitFor(activity::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("abcdef", user.getString("pwd"));
        assertEquals("abcdef", YYApplication.mUserModel.getPassword());
    }

    @Test
    public void passwordRulesStopTheRequest() {
        PasswordUpdateActivity activity = Robolectric.buildActivity(PasswordUpdateActivity.class).setup().get();
        Button update = activity.findViewById(R.id.btn_update_password);
        EditText old = activity.findViewById(R.id.et_input_old_password);
        EditText fresh = activity.findViewById(R.id.et_input_new_password);
        // An empty old password is rejected before any length check on the new one.
        fresh.setText("abcdef");
        update.performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        old.setText("123456");
        // Lengths 5 and 19 fall outside the allowed 6 to 18 and are rejected the same way.
        for (String bad : new String[] {"12345", "1234567890123456789"}) {
            fresh.setText(bad);
            update.performClick();
            assertEquals("请输入6-18位字符密码", ShadowToast.getTextOfLatestToast());
        }
        // Runs any work still queued on the main looper, to prove that no request finished the
        // activity afterwards.
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        assertEquals("123456", user.getString("pwd"));
    }

    @Test
    public void infoSetReturnsTheTrimmedText() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyInfoSetActivity.class)
                .putExtra("type", 1).putExtra("name", "小明");
        MyInfoSetActivity activity = Robolectric.buildActivity(MyInfoSetActivity.class, intent).setup().get();
        assertEquals("设置昵称", text(activity, R.id.title_title));
        assertEquals("小明", text(activity, R.id.et_input_info));
        Button submit = activity.findViewById(R.id.btn_submit);
        assertTrue(submit.isEnabled());
        ((EditText) activity.findViewById(R.id.et_input_info)).setText("  大明 ");
        submit.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("大明", shadowOf(activity).getResultIntent().getStringExtra("INFO"));
    }

    @Test
    public void infoSetButtonFollowsTheText() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyInfoSetActivity.class)
                .putExtra("type", 2).putExtra("wechat", "未设置");
        MyInfoSetActivity activity = Robolectric.buildActivity(MyInfoSetActivity.class, intent).setup().get();
        assertEquals("设置微信号", text(activity, R.id.title_title));
        EditText input = activity.findViewById(R.id.et_input_info);
        Button submit = activity.findViewById(R.id.btn_submit);
        assertEquals("", input.getText().toString());
        assertEquals("请填写您的微信号", input.getHint().toString());
        // The button is enabled only while the field has text, and clicking it with empty text
        // leaves the activity open.
        assertFalse(submit.isEnabled());
        input.setText("wx1");
        assertTrue(submit.isEnabled());
        input.setText("");
        assertFalse(submit.isEnabled());
        submit.performClick();
        assertFalse(activity.isFinishing());
    }
}
