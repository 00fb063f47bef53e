/*
 * Shows the message detail layout and nothing else; the BaseActivity hooks are left empty.
 */
package com.yy.user.activity;

import android.os.Bundle;

import com.yy.user.R;

public class MyMessageDetail extends BaseActivity {
	//消息详情
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_message);
	}

	@Override
	protected void obtainInfo() {
		
	}

	@Override
	public void retry() {
		
	}

	@Override
	public void netError() {
		
	}

}
