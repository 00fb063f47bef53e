/*
 * Home screen with four bottom tabs. Labels come from TabDb.getTabsTxt and taps are forwarded to
 * MainController. While the activity lives, a receiver listens for the token broadcast and asks
 * UserDao for a fresh RongCloud token for the logged-in user.
 */
package com.yy.user.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.yy.user.R;
import com.yy.user.app.YYApplication;
import com.yy.user.domain.UserDao;
import com.yy.user.domain.TabDb;
import com.yy.user.utils.Constant;

/**
 * 主页：底部四个标签（首页、消息、说课、我），由 MainController 切换
 */
public class MainActivity extends FragmentActivity {
	/**
	 * Label TextViews in tab order. TabDb.getTabsTxt must return at most four entries, because the
	 * loop in onCreate indexes this array with the same counter.
	 */
	private static final int[] TAB_TEXT_IDS = { R.id.home_main_tv, R.id.home_message_tv,
			R.id.home_class_tv, R.id.home_my_tv };
	private MainController mainController;
	// 融云token无效时（UserDao.connectRIM 广播）重新获取token，次数由 mRYGetTokenNum 限定
	private final BroadcastReceiver tokenReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// With no logged-in user there is nothing to fetch a token for, so the broadcast is
			// ignored.
			if (YYApplication.mUserModel != null) {
				UserDao.getRongCloudToken(MainActivity.this, YYApplication.mUserModel);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		String[] tabs = TabDb.getTabsTxt();
		for (int i = 0; i < tabs.length; i++) {
			((TextView) findViewById(TAB_TEXT_IDS[i])).setText(tabs[i]);
		}
		mainController = new MainController(this);
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		registerReceiver(tokenReceiver, new IntentFilter(Constant.ACTION_RYTOKEN_MESSAGE));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(tokenReceiver);
		super.onDestroy();
	}

	/**
	 * 底部标签图标的 android:onClick
	 */
	public void tabOnclick(View v) {
		mainController.tabOnclick(v);
	}

	public void setCurrentTab(int index) {
		// This reuses the tap path by passing the tab's image view, so switching in code behaves
		// like a tap. index selects from MainController.imageViews.
		mainController.tabOnclick(MainController.imageViews[index]);
	}
}
