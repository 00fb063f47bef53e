/*
 * Base class for the app's fragments. It keeps the host activity from onAttach as both a Context
 * and an Activity, and offers helpers that set a title bar's text, show a WinToast, or open
 * WebBrowser with url, id and type extras. Every subclass must also implement retry and netError
 * from RetryNetwork.
 */
package com.yy.user.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.user.R;
import com.yy.user.activity.WebBrowser;
import com.yy.user.utils.RetryNetwork;
import com.yy.user.widget.WinToast;

/**
 * Fragment 基类
 */
public abstract class BaseFragment extends Fragment implements RetryNetwork {

	protected Context mContext;
	protected Activity mActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Both fields stay null until onAttach runs, so the helpers below only work once the
		// fragment is attached.
		mActivity = activity;
		mContext = activity;
	}

	/**
	 * 设置标题栏文字
	 */
	public void setTitle(LinearLayout head, String title) {
		((TextView) head.findViewById(R.id.title_title)).setText(title);
	}

	public void showToast(String text) {
		WinToast.toast(mContext, text);
	}

	/**
	 * 打开网页，type 1 显示分享按钮
	 */
	public void startWebActivity(String url, String id, int type) {
		Intent intent = new Intent(mActivity, WebBrowser.class);
		intent.putExtra("url", url);
		intent.putExtra("id", id);
		intent.putExtra("type", type);
		startActivity(intent);
	}
}
