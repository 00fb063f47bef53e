/*
 * Shows the about screen: onCreate inflates the layout, finds the header view in initView and
 * passes it with the title text to the base class's setTitle; the remaining callbacks are left
 * empty.
 */
package com.yy.user.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.yy.user.R;

public class AboutYYActivity extends BaseActivity{
	private RelativeLayout head;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_yy);
		
		// 初始化视图
		initView();
		
		// 设置头布局
		setTitle(head, "关于壹壹");
	}
	
	/**
	 * 初始化视图
	 */
	private void initView() {
		head = (RelativeLayout) findViewById(R.id.head);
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
