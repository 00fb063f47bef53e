/*
 * Status overlay that builds its own spinner, message and button in code and switches between
 * states through one private show method. Each state sets the button's listener. The button
 * appears only when a listener is passed, and clicking it calls operate on that listener.
 */
package com.yy.user.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中、暂无数据、网络异常、加载失败、没有孩子的提示；后三种带一个按钮，点击时调用 operate()。
 */
public class ErrorHintView extends LinearLayout {
	private ProgressBar mProgress;
	private TextView mText;
	private Button mButton;
	private OperateListener mListener;

	/**
	 * Adds no methods of its own; operate comes from IStrategy.
	 */
	public interface OperateListener extends IStrategy {
	}

	public ErrorHintView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		mProgress = new ProgressBar(context);
		mText = new TextView(context);
		mButton = new Button(context);
		addView(mProgress);
		addView(mText);
		addView(mButton);
		mButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.operate();
				}
			}
		});
	}

	/**
	 * Every state stores l. A later state without a listener therefore clears the earlier one and
	 * hides the button. The whole view is made visible each time.
	 */
	private void show(boolean loading, String text, String action, OperateListener l) {
		mListener = l;
		mProgress.setVisibility(loading ? VISIBLE : GONE);
		mText.setText(text);
		mButton.setText(action);
		mButton.setVisibility(l != null ? VISIBLE : GONE);
		setVisibility(VISIBLE);
	}

	public void loadingData() {
		show(true, "正在加载...", null, null);
	}

	public void noData() {
		show(false, "暂无数据", null, null);
	}

	public void netError(OperateListener l) {
		show(false, "网络异常，请检查网络", "重新加载", l);
	}

	public void loadFailure(OperateListener l) {
		show(false, "加载失败", "重新加载", l);
	}

	public void noClass(OperateListener l) {
		show(false, "您还没有添加孩子", "添加孩子", l);
	}

	/**
	 * Hides the whole view, not just the spinner.
	 */
	public void hideLoading() {
		setVisibility(GONE);
	}
}
