/*
 * Class notice screen. The list lives in the layout's fragment, so this activity only titles the
 * head bar, and obtainInfo, retry and netError have empty bodies.
 */
package com.yy.user.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.yy.user.R;

/**
 * 班级通知：标题栏加 WorkFragment（布局里的 fragment），列表由 WorkFragment 自己加载。
 */
public class ClassNoticeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_notice);
		setTitle((RelativeLayout) findViewById(R.id.head), "班级通知");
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
