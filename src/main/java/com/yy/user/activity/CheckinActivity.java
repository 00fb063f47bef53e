/*
 * Shows the daily check-in screen: a seven-slot streak strip, the streak length, the cached coupon
 * total and a task list from the server. onCreate copies the shared streak count into today, finds
 * the views, paints the strip from cached values, then starts two independent requests. One loads
 * the task list into the ListView. The other performs the sign-in, adds the earned score to the
 * cached total, updates the shared streak and repaints the strip through setDayData.
 */
package com.yy.user.activity;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.user.R;
import com.yy.user.adapter.CheckinAdatper;
import com.yy.user.app.YYApplication;
import com.yy.user.model.TaskModel;
import com.yy.user.utils.AsyncHttpUtil;
import com.yy.user.utils.CacheUtil;
import com.yy.user.utils.Constant;
import com.yy.user.utils.JsonUtil;
import com.yy.user.widget.WinToast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到
 */
public class CheckinActivity extends BaseActivity implements View.OnClickListener {
	
	///////////////////////////////////////
	//***View object***//


	// Head布局
	private RelativeLayout mHead;
	
	// 右侧按钮
	private TextView mHeadRight;
	
	// 总天数
	private TextView mDayNumber;
	
	// 总课券
	private TextView mTicket;

	// 签到日布局
	private LinearLayout mLayout;
	
	// 每日对应课券
	private List<TextView> mDayTickets;
	
	// 每日布局
	private List<TextView> mDays;
	
	// 连线布局
	private List<ImageView> mLine;
	
	// 列表
	private ListView mListView;
	
	// 任务列表数据源  
	private List<TaskModel> mData;
	
	// 签到适配器
	private CheckinAdatper mAdatper;
	
	///////////////////////////////////////
	
	// 连续签到天数 
	private int today;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checkin);
		
		// today must be set before initData, because setDayData reads it to label and color the
		// strip; the sign-in response overwrites it later.
		today = YYApplication.mUseDay;
		
		initView();
		initData();
		initListener();
	}

	/**
	 * 设置监听器
	 */
	private void initListener() {
		
		
		mHeadRight.setOnClickListener(this);
		
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		
		// 设置总课券
		mTicket.setText(""  + CacheUtil.getUseIntegral(this));
		// 设置当前签到天数
		mDayNumber.setText(""  + today);
		
		// 设置Head布局
		setTitle(mHead, "签到");
		mHeadRight.setText("课券说明");
		
		// 设置7天签到数据
		setDayData();
		
		// 获取任务列表
		getServiceData();
		
		// 显示签到
		showSign();
	}

	/**
	 * 显示签到
	 */
	private void showSign() {
		// Sends the sign-in request for the current user; on a success Code, Content holds a JSON
		// string that is parsed again to read the new streak length (days) and the coupons earned
		// (getScore).
		RequestParams params = new RequestParams();
		params.add("im_userid", YYApplication.mUserModel.getId());
		AsyncHttpUtil.post("http://service.example/Task/OperateSign", params, new JsonHttpResponseHandler (){
			@Override
			public void onStart() {
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject jsonObject) {
				try {
					int retCode = jsonObject.getInt("Code");
					if (Constant.STATUS_SUCESS == retCode) {
						JSONObject userObject = new JSONObject(jsonObject.getString("Content"));
						
						int days = userObject.getInt("days");
						int score = userObject.getInt("getScore");
						
						// The earned score is added to the cached total rather than replacing it,
						// e.g. cached 40 plus getScore 10 stores 50, which setDayData then shows.
						CacheUtil.setUseIntegral(CheckinActivity.this, CacheUtil.getUseIntegral(CheckinActivity.this) + score );
						
						// Both the shared application field and this activity's copy are updated,
						// so later reads of mUseDay see the new streak.
						YYApplication.mUseDay = days;
						today = YYApplication.mUseDay;
						
						// The toast appears only when coupons were earned; with score 0 the strip
						// is still repainted without a message.
						if (score != 0) {
							// 显示连续多少天签到
							WinToast.toastWithCat(CheckinActivity.this, "你已连续签到 " + days + " ,已领取 " + score + " 课券.");
						}
						
						setDayData();
						
						
					} else {
						// A non-success Code shows the server's Msg text instead.
						showToast(jsonObject.getString("Msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("登录出现异常！");
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject jsonObject) {
				// On a transport failure the strip keeps the cached values painted by initData.
				showToast("您的网络不稳定,请检查网络！");
			}
		});
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		mDayNumber = (TextView) findViewById(R.id.include_checkin_tv_day);
		mTicket = (TextView) findViewById(R.id.include_checkin_tv_ticket);
		mLayout = (LinearLayout) findViewById(R.id.checkin_ll_days);
		mHead = (RelativeLayout) findViewById(R.id.head);
		// The right menu text view is looked up inside the header layout, not in the whole content
		// view.
		mHeadRight = (TextView) mHead.findViewById(R.id.title_right_menu);
		
		// The three lists are filled in the same slot order, so index i means the same day in
		// each; setDayData loops over mDays and indexes mLine and mDayTickets with the same i, so
		// all three must hold the same number of entries.
		mLine = new ArrayList<ImageView>();
		mLine.add((ImageView) mLayout.findViewById(R.id.item_day_iv_line1)); // 第1条线
		mLine.add((ImageView) mLayout.findViewById(R.id.item_day_iv_line2)); // 第2条线
		mLine.add((ImageView) mLayout.findViewById(R.id.item_day_iv_line3)); // 第3条线
		mLine.add((ImageView) mLayout.findViewById(R.id.item_day_iv_line4)); // 第4条线
		mLine.add((ImageView) mLayout.findViewById(R.id.item_day_iv_line5)); // 第5条线
		mLine.add((ImageView) mLayout.findViewById(R.id.item_day_iv_line6)); // 第6条线
		mLine.add((ImageView) mLayout.findViewById(R.id.item_day_iv_line7)); // 第7条线
		
		mDays = new ArrayList<TextView>();
		mDays.add((TextView) mLayout.findViewById(R.id.item_day_tv_day1));
		mDays.add((TextView) mLayout.findViewById(R.id.item_day_tv_day2));
		mDays.add((TextView) mLayout.findViewById(R.id.item_day_tv_day3));
		mDays.add((TextView) mLayout.findViewById(R.id.item_day_tv_day4));
		mDays.add((TextView) mLayout.findViewById(R.id.item_day_tv_day5));
		mDays.add((TextView) mLayout.findViewById(R.id.item_day_tv_day6));
		mDays.add((TextView) mLayout.findViewById(R.id.item_day_tv_day7));
		
		mDayTickets = new ArrayList<TextView>();
		mDayTickets.add((TextView) mLayout.findViewById(R.id.item_day_tv_ticket1));
		mDayTickets.add((TextView) mLayout.findViewById(R.id.item_day_tv_ticket2));
		mDayTickets.add((TextView) mLayout.findViewById(R.id.item_day_tv_ticket3));
		mDayTickets.add((TextView) mLayout.findViewById(R.id.item_day_tv_ticket4));
		mDayTickets.add((TextView) mLayout.findViewById(R.id.item_day_tv_ticket5));
		mDayTickets.add((TextView) mLayout.findViewById(R.id.item_day_tv_ticket6));
		mDayTickets.add((TextView) mLayout.findViewById(R.id.item_day_tv_ticket7));
		
		mListView = (ListView) findViewById(R.id.checkin_listview);
		
		
	}
	
	/**
	 * 设置签到信息
	 */
	private void setDayData() {
		
		// Refreshes both totals, then gives each slot one of two styles: signed (release_inform
		// line, "before" background) or unsigned (main_title_backgroud line, "after" background),
		// with the two text colors swapped between them.
		mDayNumber.setText(today + "");
		mTicket.setText("" + CacheUtil.getUseIntegral(this));
		
		Resources resource = getBaseContext().getResources(); 
		ColorStateList afterCls = resource.getColorStateList(R.color.release_inform);
		ColorStateList beforCls = resource.getColorStateList(R.color.main_title_backgroud);
		
		for (int i = 0; i < mDays.size(); i++) {
			
			// With a streak under 4 the strip shows days 1 to 7 at 5 coupons per day, so slot i
			// reads day i+1 and +5(i+1), e.g. slot 6 reads 7 and +35.
			if (today < 4) {
				// 如果打卡天数少于4天，直接显示天数
				mDays.get(i).setText("" + (i+1));
				mDayTickets.get(i).setText("+" + (i+1) * 5);
				
				// The condition reduces to today < i+1, so slots up to today are signed and later
				// ones unsigned; e.g. today 2 marks days 1 and 2 as signed and days 3 to 7 as
				// unsigned, and today 0 leaves every slot unsigned.
				if (today <= i+1 && today != i+1) { // 默认状态
					// 设置默认线的颜色
					mLine.get(i).setImageResource(R.color.main_title_backgroud);
					// 设置默认背景色
					mDays.get(i).setBackgroundResource(R.drawable.imager_sign_shape_after);
					// 设置默认日期文字颜色
					mDays.get(i).setTextColor(afterCls);
					// 设置默认积分文字颜色
					mDayTickets.get(i).setTextColor(beforCls);
				}  else { // 签到状态
					mLine.get(i).setImageResource(R.color.release_inform);
					mDays.get(i).setBackgroundResource(R.drawable.imager_sign_shape_before);
					mDays.get(i).setTextColor(beforCls);
					mDayTickets.get(i).setTextColor(afterCls);
				}
				
			} else { // 否则  过去连续3天与未来连续3天 与 当前
				// From a streak of 4 on, the strip is a window around today: slot i shows day
				// today-3+i, e.g. today 6 gives days 3 to 9.
				mDays.get(i).setText(""+(today - 3 + i));
				
				// The reward is 5 per day, capped at +35 past day 7; with today 6, day 7 shows +35
				// from 7*5, and days 8 and 9 show +35 from the cap.
				if ((today - 3 + i) > 7) {
					mDayTickets.get(i).setText("+35");
				} else {
					mDayTickets.get(i).setText("+" + (today - 3 + i) * 5);
				}
				// 前4天（过去3天与当天）为一个颜色，未来3天为另一个颜色
				if (i <4) {
					// In the window, styling ignores the day number: the first four slots are
					// signed and the last three unsigned.
					mLine.get(i).setImageResource(R.color.release_inform);
					// 设置签到背景色
					mDays.get(i).setBackgroundResource(R.drawable.imager_sign_shape_before);
					// 设置签到日期文字颜色
					mDays.get(i).setTextColor(beforCls);
					// 设置签到积分文字颜色
					mDayTickets.get(i).setTextColor(afterCls);
				} else {
					mLine.get(i).setImageResource(R.color.main_title_backgroud);
					mDays.get(i).setBackgroundResource(R.drawable.imager_sign_shape_after);
					mDays.get(i).setTextColor(afterCls);
					mDayTickets.get(i).setTextColor(beforCls);
				}
			}
		}
	}

	/**
	 * 获取任务列表
	 */
	private void getServiceData() {
		// Fetches the current user's tasks; on a success Code the Content array becomes TaskModel
		// items and a new adapter replaces any earlier one. Parse errors are only printed and
		// failures are ignored, so the list stays empty.
		RequestParams params = new RequestParams();
		params.add("im_userid", YYApplication.mUserModel.getId());
		AsyncHttpUtil.get("http://service.example/Task/GetAllTaskList", params, new JsonHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject jsonObject) {
				try {
					int retCode = jsonObject.getInt("Code");
					if (Constant.STATUS_SUCESS == retCode) {
						mData = JsonUtil.parseArray(jsonObject.getString("Content"), TaskModel.class);
						mAdatper = new CheckinAdatper(CheckinActivity.this, mData, CheckinActivity.this);
						mListView.setAdapter(mAdatper);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject jsonObject) {}
			@Override
			public void onStart() {}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the coupon explanation page, with the user id appended as a query parameter.
		case R.id.title_right_menu:
			// 课券说明
			startWebActivity("http://pages.example/Intro/Integral" + "?im_userid=" + YYApplication.mUserModel.getId(), "0",0);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Base-class callbacks left empty on this screen.
	 */
	@Override
	protected void obtainInfo() {}
	
	@Override
	public void retry() {}

	@Override
	public void netError() {}
}
