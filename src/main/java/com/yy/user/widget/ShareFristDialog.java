/*
 * First-time share notice dialog. Tapping the acknowledge text, or the first Back press, saves the
 * seen flag through CacheUtil.saveShareFrist and closes it.
 */
package com.yy.user.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.yy.user.R;
import com.yy.user.utils.CacheUtil;

public class ShareFristDialog extends Dialog implements View.OnClickListener {
	private Context mContext;
	private View mView;
	private TextView mClick;
	public ShareFristDialog(Context context){
		super(context);
	}
	public ShareFristDialog(Context context,int theme) {
		super(context, theme);
		this.mContext = context;
	}
	
	private void initView() {
		// Looked up on the dialog's content, so this must run after setContentView in onCreate.
		mClick = (TextView) findViewById(R.id.display_frist_share_tv_know);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mView = View.inflate(mContext, R.layout.display_frist_share, null);
		setContentView(mView);
		initView();
		// The acknowledge text is the only registered view, so onClick handles just that one id.
		mClick.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		 case R.id.display_frist_share_tv_know:
			 CacheUtil.saveShareFrist(mContext);
			this.dismiss();
			 break;
		 }
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isDown = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0){
			CacheUtil.saveShareFrist(mContext);
			this.dismiss();
			isDown = true;
		} else{
			isDown = super.onKeyDown(keyCode, event);
		}
		return isDown;
	}
}
