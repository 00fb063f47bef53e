/*
 * Shows a menu titled "我的消息" with two rows, one opening ClassNoticeActivity and the other opening
 * SysNoticeActivity. onCreate finds the views, sets the title and then attaches the click
 * listeners. No data is loaded, and the BaseActivity hooks are empty.
 */
package com.yy.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.yy.user.R;

public class MyNoticeActivity extends BaseActivity {

	private RelativeLayout head;
	private RelativeLayout rlClassNotice;
	private RelativeLayout rlSysNotice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_notice);

		initView();
		initData();
		setListener();
	}

	private void initView() {
		head = (RelativeLayout) findViewById(R.id.head);
		rlClassNotice = (RelativeLayout) findViewById(R.id.rl_class_notice);
		rlSysNotice = (RelativeLayout) findViewById(R.id.rl_sys_notice);
	}

	private void initData() {
		setTitle(head, "我的消息");
	}

	private void setListener() {
		// Each row starts its screen with no extras, so the target activity loads its own data.
		rlClassNotice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyNoticeActivity.this, ClassNoticeActivity.class);
				startActivity(intent);
			}
		});
		
		rlSysNotice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyNoticeActivity.this, SysNoticeActivity.class);
				startActivity(intent);
			}
		});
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
