/*
 * Dialog for the child-section first-time notice. The acknowledge image and the first Back press
 * both store the seen flag with CacheUtil.saveChildFrist and close the dialog.
 */
package com.yy.user.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.yy.user.R;
import com.yy.user.utils.CacheUtil;

public class ChildFristDialog extends Dialog implements View.OnClickListener {
	private Context mContext;
	private View mView;
	private View mKnow;
	public ChildFristDialog(Context context){
		super(context);
	}
	/**
	 * onCreate inflates with the stored mContext, which only this constructor assigns.
	 */
	public  ChildFristDialog(Context context,int theme) {
		super(context, theme);
		this.mContext = context;
	}
	/**
	 * Runs after setContentView in onCreate, when mView holds the inflated layout.
	 */
	private void initView() {
		mKnow = mView.findViewById(R.id.display_frist_child_iv_know);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mView = View.inflate(mContext, R.layout.display_frist_child, null);
		setContentView(mView);
		initView();
		initListener();
	}
	private void initListener() {
		mKnow.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.display_frist_child_iv_know:
			CacheUtil.saveChildFrist(mContext);
			this.dismiss();
			break;

		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// true tells the system that Back was handled here; for other keys or repeated Back events
		// the default result is returned.
		boolean isDown = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0){
			CacheUtil.saveChildFrist(mContext);
			this.dismiss();
			isDown = true;
		} else{
			isDown = super.onKeyDown(keyCode, event);
		}
		return isDown;
	}
}
