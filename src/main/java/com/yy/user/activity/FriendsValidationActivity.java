/*
 * Sends a friend request with an optional greeting to the user whose id arrives in the "FRIEND_ID"
 * intent extra. Tapping submit calls sendFriendInvite, which builds the request from the text box
 * and the global YYApplication.mUserModel. It then issues an asynchronous GET whose handler shows
 * and dismisses a progress dialog. On a Code of 1, the friend object parsed from Content is
 * appended to the shared YYApplication.mFriendList. This screen requires mUserModel to be
 * non-null, because its id and name are read without a check.
 */
package com.yy.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.user.R;
import com.yy.user.app.YYApplication;
import com.yy.user.model.FriendsModel;
import com.yy.user.utils.AsyncHttpUtil;
import com.yy.user.utils.JsonUtil;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendsValidationActivity extends BaseActivity {
	private RelativeLayout head;
	private EditText etInputValidation;
	private Button btnSubmit;
	private String validation;
	private String seledUserId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friends_validation);
		initView();
		initData();
		setListener();
	}
	private void initView() {
		head = (RelativeLayout) findViewById(R.id.head);
		etInputValidation = (EditText) findViewById(R.id.et_friends_validation);
		btnSubmit = (Button) findViewById(R.id.btn_submit_validation);
	}
	private void initData() {
		setTitle(head, "好友验证");
		// This id is sent as the friend parameter. It is null if the extra is absent.
		seledUserId = getIntent().getStringExtra("FRIEND_ID");
	}
	private void setListener() {
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sendFriendInvite();
			}
		});
	}
	/**
	 * 发送好友请求
	 */
	private void sendFriendInvite(){
		// The greeting is compared without trim, so a message of only spaces is sent as typed.
		// Only a truly empty box falls back to a greeting built from the current user's name.
		if(!etInputValidation.getText().toString().equals("")){
			validation = etInputValidation.getText().toString();	
		} else {
			validation =  "你好，我是"+YYApplication.mUserModel.getName();	
		}
		RequestParams params = new RequestParams();
		params.add("userid", YYApplication.mUserModel.getId());
		params.add("friend", seledUserId);
		params.add("message", validation);
		AsyncHttpUtil.get("http://api.example/ImUser/sendFriendInvite", params, new JsonHttpResponseHandler(){
			@Override
			public void onStart() {
				// The dialog appears when the request starts, and both outcome callbacks below
				// dismiss it first.
				showProgressDialog();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				dismissProgressDialog();
				try {
					int ret = response.getInt("Code");
					if(1 == ret){
						FriendsModel friendsModel = JsonUtil.parseObject(response.getString("Content"), FriendsModel.class);
						// The shared friend list is created on first use. The parsed Content
						// object is then appended, so other screens reading mFriendList see the
						// new entry.
						if(YYApplication.mFriendList == null){
							YYApplication.mFriendList = new ArrayList<FriendsModel>();
						}
						YYApplication.mFriendList.add(friendsModel);//向集合中插入数据
						showToast("好友请求发送成功");
						finish();
					} else {
						// A non-1 Code still closes the screen after the server's Msg is shown.
						// Only a JSON parse error keeps it open for another attempt.
						showToast(response.getString("Msg"));
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("好友请求发送异常");
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				dismissProgressDialog();
				showToast("您的网络不稳定,请检查网络！");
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
