/*
 * Forgot-password flow. The user enters a phone number, requests an SMS code through the countdown
 * button, then submits the code with a new password. The submit button validates locally, then
 * CheckCode posts the code. Only when that succeeds does updatePwdByForget post the phone and new
 * password. On success it returns the phone to the caller as the "PHONE" extra with RESULT_OK and
 * closes. The input fields are read again at each step, so edits made between the two requests
 * change what is sent.
 */
package com.yy.user.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.user.R;
import com.yy.user.utils.AsyncHttpUtil;
import com.yy.user.utils.Constant;
import com.yy.user.widget.ClearEditText;
import com.yy.user.widget.TimeButton;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码
 */
public class PasswordActivity extends BaseActivity {

	private RelativeLayout head;
	
	private ClearEditText edit_phone;//手机号码
	private ClearEditText edit_verify_code;//验证码
	private ClearEditText edit_pwd;//密码
	
	private TimeButton btnTime;// 获取验证码
	private Button btnSubmit;// 提交
	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password);
		
		initView();
		setTitle(head, "忘记密码");
		
		// btnTime gets the activity's lifecycle calls: onCreate here, together with the phone
		// field, and onDestroy in this activity's onDestroy before super.
		btnTime.onCreate(savedInstanceState, edit_phone);
		btnTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the phone being non-empty after trimming is checked before the SMS request.
				if (TextUtils.isEmpty(edit_phone.getText().toString().trim())) {
					showToast("请填写手机号");
				}else {
					sendSms();
				}
			}
		});
		
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order and only the first failure is shown. Password length is
				// measured after trimming, so "abc12" (5 characters) is rejected and any value of
				// 6 to 18 characters passes.
				if (TextUtils.isEmpty(edit_phone.getText().toString().trim())){
					showToast("请填写手机号");
				}else if (TextUtils.isEmpty(edit_verify_code.getText().toString().trim())){
					showToast("请填写验证码");
				}else if (TextUtils.isEmpty(edit_pwd.getText().toString().trim())){
					showToast("请输入6-18位字符密码");
				}else if(edit_pwd.getText().toString().trim().length() < 6 || edit_pwd.getText().toString().trim().length() > 18){
					showToast("请输入6-18位字符密码");
				}else{
					// The password is not sent here. CheckCode verifies the code first and calls
					// updatePwdByForget from its success branch.
					CheckCode();
				}
			}
		});
	}

	private void initView() {
		head = (RelativeLayout) findViewById(R.id.head);
		btnTime = (TimeButton) findViewById(R.id.btn_time);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		
		edit_phone = (ClearEditText) findViewById(R.id.edit_phone);
		edit_verify_code = (ClearEditText) findViewById(R.id.edit_verify_code);
		edit_pwd = (ClearEditText) findViewById(R.id.edit_pwd);
	}

	@Override
	protected void obtainInfo() {
		
	}
	
	@Override
	protected void onDestroy() {
		btnTime.onDestroy();
		super.onDestroy();
	}

	@Override
	public void netError() {
		
	}

	@Override
	public void retry() {
		
	}
	
	/**
	 * 提交修改密码
	 * 
	 */
	private void updatePwdByForget() {

		// Phone and password are sent trimmed, the same values that were validated on click.
		String uPwd = edit_pwd.getText().toString().trim();
		RequestParams params = new RequestParams();
		params.add("phone", edit_phone.getText().toString().trim());
		params.add("pwd", uPwd);
		params.add("app_type", "0");

		AsyncHttpUtil.post("https://api.service.example/ImUser/updatePwdByForget", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							int retCode = response.getInt("Code");
							if (Constant.STATUS_SUCESS == retCode) {
								
								Intent intent = new Intent();
								// The caller receives the phone number, so it can prefill its own
								// field after the reset.
								intent.putExtra("PHONE", edit_phone.getText().toString().trim());
								setResult(RESULT_OK, intent);
								
								showToast("修改成功");
								finish();
								
							} else {
								showToast(response.getString("Msg"));
							}
							// The dialog is dismissed on both result branches, and again after the
							// try block, which also covers a JSONException.
							dismissProgressDialog();
						} catch (JSONException e) {
							e.printStackTrace();
							Log.e("Register", "异常:" + e.toString());
						}
						dismissProgressDialog();
					}

					@Override
					public void onFailure(
							int statusCode, Header[] headers, Throwable error,
							JSONObject response) {
						dismissProgressDialog();
						showToast("网络异常，请稍后再试");
					}
				});
	}
	
	/**
	 * 点击发送验证码后，向服务器端发送验证码请求
	 * 
	 */
	private void sendSms() {

		RequestParams params = new RequestParams();
		params.add("phone", edit_phone.getText().toString().trim());
		// These parameter values are fixed. Only the phone comes from user input.
		params.add("app_type", "1");
		params.add("isRegister", "2");
		
		AsyncHttpUtil.post("http://api.service.example/Sms/SendSms", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							int retCode = response.getInt("Code");
							if (Constant.STATUS_SUCESS == retCode) {
								showToast("验证码已发送");
							} else {
								// On a server-side refusal, btnTime gets its onDestroy call and is
								// then reset to the 获取验证码 label and re-enabled, so the user can
								// request a code again.
								btnTime.onDestroy();
								btnTime.setText("获取验证码");
								btnTime.setEnabled(true);
								showToast(response.getString("Msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Log.e("Register", "异常:" + e.toString());
						}
					}

					@Override
					public void onFailure(
							int statusCode, Header[] headers, Throwable error,
							JSONObject response) {
						showToast("网络异常，请稍后再试");
					}
				});
	}
	
	/**
	 * 提交验证码
	 * 
	 */
	private void CheckCode() {

		RequestParams params = new RequestParams();
		// Only the code is posted. A non-success Code shows the server's Msg, and the password
		// update never starts.
		params.add("code", edit_verify_code.getText().toString().trim());
		
		AsyncHttpUtil.post("http://api.service.example/Sms/CheckCode", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							int retCode = response.getInt("Code");
							if (Constant.STATUS_SUCESS == retCode) {
								updatePwdByForget();
							} else {
								showToast(response.getString("Msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Log.e("Register", "异常:" + e.toString());
						}
					}

					@Override
					public void onFailure(
							int statusCode, Header[] headers, Throwable error,
							JSONObject response) {
						showToast("网络异常，请稍后再试");
					}
				});
	}
}
