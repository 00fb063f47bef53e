/*
 * Turns a button into a 60-second resend countdown driven by a Runnable on the main looper. It
 * keeps the outer click listener separately, runs that listener first, and then starts counting
 * unless a phone field is attached and blank. The button stays disabled until the count ends.
 */
package com.yy.user.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * 获取验证码按钮：点击后（手机号不为空时）倒计时 60 秒，期间不可点击，结束后恢复原文字。
 */
public class TimeButton extends Button implements View.OnClickListener {
	private static final int SECONDS = 60;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private OnClickListener mListener;
	private EditText mPhone;
	private CharSequence mText;
	private int mLeft;
	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			// Decrements before checking. Starting at 61, the first pass shows 60, and the pass
			// that reaches 0 restores the saved label and re-enables the button.
			if (--mLeft > 0) {
				setText(mLeft + "秒后重新获取");
				mHandler.postDelayed(this, 1000);
			} else {
				setText(mText);
				setEnabled(true);
			}
		}
	};

	public TimeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Calls the superclass directly because the override below only stores the listener.
		super.setOnClickListener(this);
	}

	/** phone: the field whose number the code is sent to; empty, no countdown starts. */
	public void onCreate(Bundle savedInstanceState, EditText phone) {
		mPhone = phone;
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		mListener = l;
	}

	@Override
	public void onClick(View v) {
		if (mListener != null) {
			mListener.onClick(v);
		}
		// With no phone field attached, the countdown always starts.
		if (mPhone != null && mPhone.getText().toString().trim().length() == 0) {
			return;
		}
		mText = getText();
		mLeft = SECONDS + 1;
		setEnabled(false);
		mTick.run();
	}

	/** Stops the countdown. */
	public void onDestroy() {
		// Call when the host goes away, so no pending tick touches the button afterwards.
		mHandler.removeCallbacks(mTick);
	}
}
