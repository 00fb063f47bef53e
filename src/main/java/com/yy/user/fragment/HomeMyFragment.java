/*
 * Builds the personal page: portrait, name, and menu items that open the child, notice, check-in,
 * nickname, password, feedback and about screens, plus a logout button. User data comes from the
 * shared YYApplication.mUserModel. A nickname edit goes out to MyInfoSetActivity under
 * REQUEST_NAME and comes back in onActivityResult, which updates the shared model, saves it with
 * UserDao and redraws. The check-in item's coupon count is refreshed from CacheUtil on every
 * onResume.
 */
package com.yy.user.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.tarena.utils.ImageCircleView;
import com.yy.user.R;
import com.yy.user.activity.AboutYYActivity;
import com.yy.user.activity.CheckinActivity;
import com.yy.user.activity.FeedbackTypeActivity;
import com.yy.user.activity.LoginActivity;
import com.yy.user.activity.MyChildActivity;
import com.yy.user.activity.MyInfoSetActivity;
import com.yy.user.activity.MyNoticeActivity;
import com.yy.user.activity.PasswordUpdateActivity;
import com.yy.user.app.YYApplication;
import com.yy.user.domain.UserDao;
import com.yy.user.utils.CacheUtil;
import com.yy.user.widget.ChildFristDialog;
import com.yy.user.widget.HomeMyItem;

/**
 * 我的fragment
 */
public class HomeMyFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Request code for the nickname edit. onActivityResult only applies results that carry it.
	 */
	private static final int REQUEST_NAME = 1;
	private ImageCircleView ivPortrait;
	private TextView tvName;
	/**
	 * Kept as fields because their text changes after creation; the other items are labelled once
	 * in onCreateView.
	 */
	private HomeMyItem itemCheckin, itemName;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home_my, container, false);
		ivPortrait = (ImageCircleView) view.findViewById(R.id.my_iv_portrait);
		tvName = (TextView) view.findViewById(R.id.my_tv_name);
		itemCheckin = (HomeMyItem) view.findViewById(R.id.my_item_checkin);
		itemName = (HomeMyItem) view.findViewById(R.id.my_item_name);
		((HomeMyItem) view.findViewById(R.id.my_item_child)).setTextAndImage("我的孩子", android.R.drawable.ic_menu_myplaces);
		((HomeMyItem) view.findViewById(R.id.my_item_notice)).setTextAndImage("我的通知", android.R.drawable.ic_dialog_email);
		((HomeMyItem) view.findViewById(R.id.my_item_password)).setTextAndImage("修改密码", android.R.drawable.ic_lock_lock);
		((HomeMyItem) view.findViewById(R.id.my_item_feedback)).setTextAndImage("意见反馈", android.R.drawable.ic_menu_send);
		((HomeMyItem) view.findViewById(R.id.my_item_about)).setTextAndImage("关于壹壹", android.R.drawable.ic_menu_info_details);
		// One listener serves every item and the logout button, and onClick tells them apart by
		// view id.
		int[] ids = { R.id.my_item_child, R.id.my_item_notice, R.id.my_item_checkin, R.id.my_item_name,
				R.id.my_item_password, R.id.my_item_feedback, R.id.my_item_about, R.id.my_btn_logout };
		for (int id : ids) {
			view.findViewById(id).setOnClickListener(this);
		}
		// Drawn once here. Afterwards, only a successful nickname edit redraws it.
		showUser();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshed on each resume so that a balance changed while another screen was in front is
		// shown on return.
		itemCheckin.setTextAndImage("每日签到", android.R.drawable.ic_menu_my_calendar,
				CacheUtil.getUseIntegral(mContext) + "课券");
	}

	// 切到"我"时提示一次孩子入口
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// The dialog shows on every un-hide for as long as CacheUtil.getChildFrist(mContext) stays
		// false.
		if (!hidden && !CacheUtil.getChildFrist(mContext)) {
			new ChildFristDialog(mActivity, R.style.Dialog_Fullscreen).show();
		}
	}

	private void showUser() {
		// With no user model the name falls back to an empty string, and the portrait is left as
		// the layout set it.
		String name = YYApplication.mUserModel == null ? "" : YYApplication.mUserModel.getName();
		tvName.setText(name);
		itemName.setTextAndImage("昵称", name, android.R.drawable.ic_menu_edit);
		if (YYApplication.mUserModel != null && !TextUtils.isEmpty(YYApplication.mUserModel.getPortraitUri())) {
			// Picasso resizes the image to 60 by 60 and crops the centre; polaroid_2 shows while
			// loading and if loading fails.
			Picasso.with(mContext).load(YYApplication.mUserModel.getPortraitUri()).resize(60, 60).centerCrop()
					.placeholder(R.drawable.polaroid_2).error(R.drawable.polaroid_2).into(ivPortrait);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_item_child:
			startActivity(new Intent(mActivity, MyChildActivity.class));
			break;
		case R.id.my_item_notice:
			startActivity(new Intent(mActivity, MyNoticeActivity.class));
			break;
		case R.id.my_item_checkin:
			startActivity(new Intent(mActivity, CheckinActivity.class));
			break;
		case R.id.my_item_name:
			Intent intent = new Intent(mActivity, MyInfoSetActivity.class);
			intent.putExtra("type", 1);
			// The current name is taken from the TextView, so it matches what showUser last drew.
			intent.putExtra("name", tvName.getText().toString());
			startActivityForResult(intent, REQUEST_NAME);
			break;
		case R.id.my_item_password:
			startActivity(new Intent(mActivity, PasswordUpdateActivity.class));
			break;
		case R.id.my_item_feedback:
			startActivity(new Intent(mActivity, FeedbackTypeActivity.class));
			break;
		case R.id.my_item_about:
			startActivity(new Intent(mActivity, AboutYYActivity.class));
			break;
		case R.id.my_btn_logout:
			// Logs out before opening LoginActivity, then finishes the host activity so Back does
			// not return to this page.
			UserDao.logOut(mContext);
			startActivity(new Intent(mActivity, LoginActivity.class));
			mActivity.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results and other request codes are ignored. A null user model also skips the
		// update, so nothing is saved.
		if (requestCode == REQUEST_NAME && resultCode == Activity.RESULT_OK && YYApplication.mUserModel != null) {
			// The new name arrives in the INFO extra. It is written to the shared model,
			// persisted, then drawn.
			YYApplication.mUserModel.setName(data.getStringExtra("INFO"));
			UserDao.saveUserInfo(mContext, YYApplication.mUserModel);
			showUser();
		}
	}

	@Override
	public void retry() {
	}

	@Override
	public void netError() {
	}
}
