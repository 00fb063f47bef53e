/*
 * Shared base for the app's screens. It stores the activity in mContext once onCreate has run,
 * sets a head bar's title text, and closes the screen from the head bar's back button. It posts
 * toasts on the UI thread and owns one loading dialog, created lazily, that showProgressDialog and
 * dismissProgressDialog reuse. Subclasses supply obtainInfo and the RetryNetwork callbacks.
 */
package com.yy.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.user.R;
import com.yy.user.component.LoadingDialog;
import com.yy.user.utils.RetryNetwork;
import com.yy.user.widget.WinToast;

/**
 * 页面基类：标题栏、提示、加载框
 */
public abstract class BaseActivity extends AppCompatActivity implements RetryNetwork {

	protected Context mContext;
	private LoadingDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is set only after super.onCreate, so subclasses can read it from their own onCreate
		// onward.
		mContext = this;
	}

	protected abstract void obtainInfo();

	/**
	 * 设置标题栏文字
	 */
	public void setTitle(RelativeLayout head, String title) {
		((TextView) head.findViewById(R.id.title_title)).setText(title);
	}

	/**
	 * 标题栏返回
	 */
	public void backClick(View view) {
		finish();
	}

	public void showToast(final String text) {
		// Because of runOnUiThread, callbacks running on worker threads can call this directly.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WinToast.toast(BaseActivity.this, text);
			}
		});
	}

	public void showProgressDialog() {
		showProgressDialog(null);
	}

	public void showProgressDialog(String text) {
		// There is one dialog per activity, created on first use; later calls only change its
		// message.
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(this);
		}
		mLoadingDialog.setMessage(text);
		// The dialog is not shown while the activity is finishing. If it is already showing, only
		// the message text changes.
		if (!mLoadingDialog.isShowing() && !isFinishing()) {
			mLoadingDialog.show();
		}
	}

	public void dismissProgressDialog() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	/**
	 * 打开网页，type 1 显示分享按钮
	 */
	public void startWebActivity(String url, String id, int type) {
		Intent intent = new Intent(this, WebBrowser.class);
		intent.putExtra("url", url);
		intent.putExtra("id", id);
		intent.putExtra("type", type);
		startActivity(intent);
	}
}
