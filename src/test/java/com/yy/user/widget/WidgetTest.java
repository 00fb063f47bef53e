/*
 * Robolectric tests for the app's first-run dialogs, its sign-in and withdraw dialogs, and the
 * countdown button that gets an SMS code, all hosted in one activity. Each test drives a widget as
 * a user would, by clicking views looked up by id, sending a back key or typing a phone number. It
 * then checks the visible text, the enabled and showing state, and the flags saved through
 * CacheUtil. The countdown test moves Robolectric's paused main looper forward by exact amounts of
 * time, so its timing is fixed.
 */
package com.yy.user.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.user.R;
import com.yy.user.utils.CacheUtil;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
	/**
	 * JUnit 4 makes a new instance for each test method, so every test gets its own activity,
	 * brought up to the resumed state by setup().
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void firstRunDialogsRecordThatTheyWereShown() {
		Dialog cache = new CacheFristDialog(activity, R.style.Dialog_Fullscreen);
		cache.show();
		cache.findViewById(R.id.display_frist_cache_tv_know).performClick();
		Dialog share = new ShareFristDialog(activity, R.style.Dialog_Fullscreen);
		share.show();
		share.findViewById(R.id.display_frist_share_tv_know).performClick();
		Dialog child = new ChildFristDialog(activity, R.style.Dialog_Fullscreen);
		child.show();
		// onKeyDown is called directly instead of dispatching the event, so only the dialog's own
		// back-key handling runs.
		child.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(CacheUtil.getCacheFrist(activity) && CacheUtil.getSharedFrist(activity) && CacheUtil.getChildFrist(activity));
		assertFalse(cache.isShowing() || share.isShowing() || child.isShowing());
	}

	@Test
	public void signAndWithdrawDialogsShowTheirData() {
		MainDayDialog day = new MainDayDialog(activity, 0);
		day.show();
		// With 2 days and 5 tickets, the test expects both numbers in the text, "+5" in the ticket
		// field, and the day-2 image.
		day.setData(2, 5);
		assertEquals("你已连续签到 2 天,已领取 5 课券,", ((TextView) day.findViewById(R.id.display_main_sign_tv_content)).getText().toString());
		assertEquals("+5", ((TextView) day.findViewById(R.id.display_main_sign_tv_ticket)).getText().toString());
		ImageView days = day.findViewById(R.id.display_main_sign_iv_days);
		// The shadow reports which resource id the drawable was loaded from, because two drawables
		// cannot be compared directly.
		assertEquals(R.drawable.img_sign_day2, shadowOf(days.getDrawable()).getCreatedFromResId());
		day.findViewById(R.id.display_main_sign_btn_ok).performClick();
		assertFalse(day.isShowing());

		IntegralDialog integral = new IntegralDialog(activity, 0);
		// Closing this dialog is expected to finish the activity given here, which is checked
		// through isFinishing below.
		integral.setActivity(activity);
		integral.show();
		integral.setText("100");
		assertEquals("提现100元申请成功", ((TextView) integral.findViewById(R.id.tv_withdraw_success)).getText().toString());
		integral.findViewById(R.id.iv_ico_close).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void timeButtonCountsDownOnlyWithAPhoneAndComesBack() {
		// A one-element array lets the lambda count clicks, since a lambda can only capture
		// effectively final locals.
		final int[] clicks = {0};
		ClearEditText phone = new ClearEditText(activity, null);
		TimeButton button = new TimeButton(activity, null);
		button.setText("获取验证码");
		button.onCreate(null, phone);
		button.setOnClickListener(v -> clicks[0]++);
		// With the phone field empty, the listener still runs but no countdown starts.
		button.performClick();
		assertEquals(1, clicks[0]);
		assertTrue(button.isEnabled());

		phone.setText("13800000000");
		button.performClick();
		assertEquals(2, clicks[0]);
		assertFalse(button.isEnabled());
		assertEquals("60秒后重新获取", button.getText().toString());
		// There is one step a second: 60 − 59 leaves "1秒".
		ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
		assertEquals("1秒后重新获取", button.getText().toString());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("获取验证码", button.getText().toString());
		assertTrue(button.isEnabled());

		button.performClick();
		// After onDestroy the label stays frozen at 60 even after 60 seconds pass, so the
		// countdown has stopped without restoring the text.
		button.onDestroy();
		ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
		assertEquals("60秒后重新获取", button.getText().toString());
	}
}
