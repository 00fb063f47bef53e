/*
 * Shows the requested amount inside a fixed message. The close icon and the OK button both dismiss
 * the dialog and also finish the activity passed to setActivity.
 */
package com.yy.user.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.user.R;

/**
 *提现金额申请成功后的弹框；
 */
public class IntegralDialog extends Dialog implements View.OnClickListener {
	private Context mContext;
	private View mView;
	private ImageView mBack;
	private Button mOK;
	/**
	 * The activity closed by onClick; setActivity must be called before any click.
	 */
	private Activity mActivity;
	private TextView mExplain;
	private String money;
	public IntegralDialog(Context context) {
		super(context);
	}

	public IntegralDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mView = View.inflate(mContext, R.layout.dialog_integral, null);
		setContentView(mView);
		initView();
		initListener();
	}

	private void initView() {
		mBack = (ImageView) mView.findViewById(R.id.iv_ico_close);
		mOK = (Button) mView.findViewById(R.id.btn_ok);
		mExplain = (TextView) mView.findViewById(R.id.tv_withdraw_success);
	}
	
	private void initData() {
		// The amount is inserted as given, with no formatting, between the fixed prefix and
		// suffix.
		mExplain.setText("提现"+money+"元申请成功");
	}
	/**
	 * The views are looked up in onCreate, so call this after the dialog has been shown.
	 */
	public void setText(String money){
		this.money = money;
		initData();
	}
	private void initListener() {
		mBack.setOnClickListener(this);
		mOK.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both registered views take this path, so there is no id check.
		this.dismiss();
		mActivity.finish();
	}
	public void setActivity(Activity activity){
		this.mActivity = activity;
	}
}
