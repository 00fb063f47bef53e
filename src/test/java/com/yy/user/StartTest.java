/*
 * Walks the launch, login, registration and password-reset screens against the stub backend,
 * checking toasts, started activities, cached user data and the static YYApplication fields. setUp
 * redirects System.out into a buffer because the stub backend prints SMS codes there; codeFor
 * reads the newest code for a phone so registration and reset can submit it. started takes the
 * class name of the next started activity from the Robolectric shadow, and waitFor idles the main
 * looper until a screen finishes. tearDown restores the original stream.
 */
package com.yy.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.yy.stub.Store;
import com.yy.user.activity.GuidanceActivity;
import com.yy.user.activity.LoginActivity;
import com.yy.user.activity.MainActivity;
import com.yy.user.activity.PasswordActivity;
import com.yy.user.activity.RegisterActivity;
import com.yy.user.activity.SplashActivity;
import com.yy.user.app.YYApplication;
import com.yy.user.model.UserModel;
import com.yy.user.utils.CacheUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Launch, login, register, forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Collects everything printed during a test; codeFor searches it for stub SMS lines.
     */
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private PrintStream out;

    @Before
    public void setUp() {
        TestBackend.start();
        out = System.out;
        // Autoflush makes each printed line reach the buffer at once, where codeFor can see it.
        System.setOut(new PrintStream(log, true));
    }

    @After
    public void tearDown() {
        System.setOut(out);
    }

    /**
     * Builds a user with only a login name and password, as the splash screen finds it in
     * YYApplication.mUserModel.
     */
    static UserModel cachedUser(String userName, String pwd) {
        UserModel user = new UserModel();
        user.setUser_name(userName);
        user.setPassword(pwd);
        return user;
    }

    /**
     * Each call uses up one queued start; null means nothing was started.
     */
    static String started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The last SMS code the stub backend printed for the phone. */
    private String codeFor(String phone) {
        // Waits until at least one code for this phone has been printed.
        TestBackend.waitFor(() -> log.toString().contains("[stub sms] " + phone));
        Matcher m = Pattern.compile("\\[stub sms\\] " + phone + " 验证码 (\\d+)").matcher(log.toString());
        // The loop keeps the last match, so after repeated requests the code from the latest one
        // is used.
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    @Test
    public void firstLaunchShowsTheGuideWhoseButtonLeadsToLogin() {
        // With no guided flag set, the splash opens the guide and finishes.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(GuidanceActivity.class.getName(), started(splash));
        assertTrue(splash.isFinishing());

        Activity guide = Robolectric.buildActivity(GuidanceActivity.class).setup().get();
        click(guide, R.id.guidance_btn_start);
        assertTrue(CacheUtil.getGuided(guide));
        assertEquals(LoginActivity.class.getName(), started(guide));
    }

    @Test
    public void laterLaunchesLogInAgainWithTheCachedUserAfterThreeSeconds() {
        // Marking the guide as seen and seeding a cached user sends the splash down the auto-login
        // path.
        CacheUtil.setGuided(RuntimeEnvironment.getApplication());
        YYApplication.mUserModel = cachedUser("13800000001", "123456");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // After 2900 ms nothing has started yet; another 200 ms passes the three-second mark and
        // starts the login request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(null, started(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        TestBackend.waitFor(splash::isFinishing);
        assertEquals(MainActivity.class.getName(), started(splash));
        assertEquals("张伟", YYApplication.mUserModel.getName());
        assertEquals("123456", CacheUtil.getUserInfo(splash).getPassword());
        // the child under review (202) is skipped
        assertEquals("201", YYApplication.mStudentSelected.getId());
    }

    @Test
    public void laterLaunchesOpenLoginWithoutAUsableCachedUser() {
        CacheUtil.setGuided(RuntimeEnvironment.getApplication());
        // A null user, an empty password and a wrong password each fail auto login and end on the
        // login screen.
        for (UserModel cached : new UserModel[] {null, cachedUser("13800000001", ""), cachedUser("13800000001", "bad")}) {
            YYApplication.mUserModel = cached;
            final Activity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // The skip button avoids the three-second wait.
            click(s, R.id.start_skip_real);
            TestBackend.waitFor(s::isFinishing);
            assertEquals(LoginActivity.class.getName(), started(s));
        }
    }

    @Test
    public void loginChecksItsFieldsAndThePassword() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With both fields empty, a toast appears and no request is made.
        click(login, R.id.app_sign_in_bt);
        assertEquals("账号或密码不能为空！", ShadowToast.getTextOfLatestToast());

        type(login, R.id.app_username_et, "13800000001");
        type(login, R.id.app_password_et, "654321");
        click(login, R.id.app_sign_in_bt);
        // A wrong password brings the backend's error toast, and the screen stays open.
        TestBackend.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        type(login, R.id.app_password_et, "123456");
        click(login, R.id.app_sign_in_bt);
        TestBackend.waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), started(login));
        assertEquals("张伟", YYApplication.mUserModel.getName());
        // The stub user has 2 children; the selected one is 201, and 20 points and the password
        // are cached.
        assertEquals(2, YYApplication.mStudentList.size());
        assertEquals("201", CacheUtil.getStudentSelected(login).getId());
        assertEquals("123456", CacheUtil.getUserInfo(login).getPassword());
        assertEquals(20, CacheUtil.getUseIntegral(login));
    }

    @Test
    public void registerChecksInOrderThenRegistersWithTheSentCode() {
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // (int)(Math.random() * 9000) gives 0 to 8999, so the number ends in 1000 to 9999, and
        // repeated runs rarely reuse a phone the stub store has already registered.
        String phone = "1370000" + (1000 + (int) (Math.random() * 9000));
        // Each row gives phone, code, password and the toast expected; the checks run in that
        // order, and passwords of 5 and 19 characters fall outside 6 to 18.
        String[][] steps = {
                {"", "", "", "请填写手机号"},
                {phone, "", "", "请填写验证码"},
                {phone, "000000", "", "请输入6-18位字符密码"},
                {phone, "000000", "12345", "请输入6-18位字符密码"},
                {phone, "000000", "1234567890123456789", "请输入6-18位字符密码"}};
        for (String[] step : steps) {
            type(register, R.id.edit_phone, step[0]);
            type(register, R.id.edit_verify_code, step[1]);
            type(register, R.id.edit_pwd, step[2]);
            click(register, R.id.btn_register);
            assertEquals(step[3], ShadowToast.getTextOfLatestToast());
        }
        TextView time = register.findViewById(R.id.btn_time);
        // Requesting a code disables the button and starts a countdown from 60 that ticks once a
        // second on the main looper.
        click(register, R.id.btn_time);
        assertFalse(time.isEnabled());
        assertEquals("60秒后重新获取", time.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒后重新获取", time.getText().toString());

        // With the code the stub printed for this phone, registration succeeds, the new user is
        // cached and the main screen opens.
        type(register, R.id.edit_verify_code, codeFor(phone));
        type(register, R.id.edit_pwd, "abcdef");
        click(register, R.id.btn_register);
        TestBackend.waitFor(register::isFinishing);
        assertEquals("注册成功，竭诚为您服务~~~", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), started(register));
        assertEquals(phone, CacheUtil.getUserInfo(register).getUser_name());
    }

    @Test
    public void forgottenPasswordIsResetAndThePhoneGoesBackToLogin() {
        JSONObject user = new JSONObject();
        // The user is added straight to the stub store's users table, so the reset has a known
        // account; the Store class lock is held for the add and for the later removal.
        user.put("id", Store.newId());
        user.put("user_name", "13600000009");
        user.put("pwd", "123456");
        user.put("app_type", 0);
        synchronized (Store.class) {
            Store.table("users").add(user);
        }
        try {
            Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            click(login, R.id.tv_set_password);
            // The link opens the reset screen for a result with request code 23.
            assertEquals(23, shadowOf(login).getNextStartedActivityForResult().requestCode);

            Activity forgot = Robolectric.buildActivity(PasswordActivity.class).setup().get();
            type(forgot, R.id.edit_phone, "13600000009");
            click(forgot, R.id.btn_time);
            type(forgot, R.id.edit_verify_code, codeFor("13600000009"));
            type(forgot, R.id.edit_pwd, "newpass1");
            click(forgot, R.id.btn_submit);
            TestBackend.waitFor(forgot::isFinishing);
            // The stub changed the same JSONObject that sits in the table, so reading it here
            // shows the new password was stored.
            assertEquals("newpass1", user.getString("pwd"));
            Intent result = shadowOf(forgot).getResultIntent();

            // Delivering the reset screen's result back to login fills the phone number into the
            // username field.
            shadowOf(login).receiveResult(new Intent(login, PasswordActivity.class), Activity.RESULT_OK, result);
            assertEquals("13600000009", ((TextView) login.findViewById(R.id.app_username_et)).getText().toString());
        } finally {
            // Removing the user leaves the store as the other tests expect it.
            synchronized (Store.class) {
                Store.table("users").remove(user);
            }
        }
    }
}
