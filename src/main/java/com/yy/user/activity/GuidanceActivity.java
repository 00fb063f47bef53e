/*
 * First-run guide screen with a single start button.
 */
package com.yy.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.yy.user.R;
import com.yy.user.utils.CacheUtil;

/**
 * 引导页（第一次启动）
 */
public class GuidanceActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guidance);
		findViewById(R.id.guidance_btn_start).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The guide is marked as seen before going to login. finish then removes the guide
				// from the back stack, so Back from login does not return here.
				CacheUtil.setGuided(GuidanceActivity.this);
				startActivity(new Intent(GuidanceActivity.this, LoginActivity.class));
				finish();
			}
		});
	}
}
