/*
 * Dialog whose contents come from setData: it shows the consecutive-day count and the reward in a
 * message and as a "+" amount, and picks a day image for the first three days. Both the close icon
 * and OK only dismiss it.
 */
package com.yy.user.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.user.R;

/**
 * 首页签到后的提示弹框；
 */
public class MainDayDialog extends Dialog implements View.OnClickListener {
	private Context mContext;
	private View mView;
	private ImageView mBack;
	private TextView mContent,mTicket;
	private RelativeLayout mDayLayout;
	private Button mOK;
	/**
	 * Both stay 0 until setData supplies real values.
	 */
	private int mDay = 0,mIntegral = 0;
	private ImageView mIVDays;
	public MainDayDialog(Context context) {
		super(context);
	}

	public MainDayDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mView = View.inflate(mContext, R.layout.display_main_sign, null);
		setContentView(mView);
		initView();
		initListener();
	}

	private void initListener() {
		mBack.setOnClickListener(this);
		mOK.setOnClickListener(this);
	}

	private void initData() {
		mContent.setText("你已连续签到 "+mDay+" 天,已领取 "+mIntegral+" 课券,");
		mTicket.setText("+"+mIntegral);
		// Only 1, 2 and 3 have images; any other count leaves the image the layout already has.
		// For setData(2, 5), the ticket shows +5 and the second-day image is used.
		if(mDay == 1){
			mIVDays.setImageResource(R.drawable.img_sign_day1);
		}else if(mDay == 2){
			mIVDays.setImageResource(R.drawable.img_sign_day2);
		}else if(mDay == 3){
			mIVDays.setImageResource(R.drawable.img_sign_day3);
		}
	}

	private void initView() {
		mBack = (ImageView) mView.findViewById(R.id.display_main_sign_iv_cancel);
		mOK = (Button) mView.findViewById(R.id.display_main_sign_btn_ok);
		mContent = (TextView) mView.findViewById(R.id.display_main_sign_tv_content);
		mTicket = (TextView) mView.findViewById(R.id.display_main_sign_tv_ticket);
		// Looked up on the dialog instead of mView, which works because setContentView has already
		// run.
		mIVDays = (ImageView) findViewById(R.id.display_main_sign_iv_days);
	}
	//连续签到的天数，已领取的课券数量
	public void setData(int mDay,int mIntegral){
		this.mDay = mDay;
		this.mIntegral = mIntegral;
		initData();
	}

	@Override
	public void onClick(View v) {
		this.dismiss();
	}
}
