/*
 * Registers an account by phone number in three server calls. The timer button requests an SMS
 * code. The register button checks the form locally and asks the server to verify the code, and
 * only a successful check calls registerUser. A successful registration logs in through
 * UserDao.ryLogin, stores the model in YYApplication.mUserModel and through UserDao.saveUserInfo,
 * then replaces this screen with MainActivity. btnTime follows the activity lifecycle: onCreate
 * hands it the phone field and onDestroy releases it.
 */
package com.yy.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.user.R;
import com.yy.user.app.YYApplication;
import com.yy.user.domain.UserDao;
import com.yy.user.model.UserModel;
import com.yy.user.utils.AsyncHttpUtil;
import com.yy.user.utils.Constant;
import com.yy.user.utils.JsonUtil;
import com.yy.user.widget.ClearEditText;
import com.yy.user.widget.TimeButton;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity {
	private ClearEditText edit_phone;//手机号
	private ClearEditText edit_verify_code;// 验证码
	private ClearEditText edit_pwd;// 密码
	private Button btnRegister;//注册
	private RelativeLayout head;
	private TimeButton btnTime;//获取验证码
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initView();
		setTitle(head,"注册");
		// The timer button gets the saved state and the phone field before its click listener is
		// attached.
		btnTime.onCreate(savedInstanceState,edit_phone);
		btnTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No code request goes out while the trimmed phone is empty.
				if (TextUtils.isEmpty(edit_phone.getText().toString().trim())) {
					showToast("请填写手机号");
				} else {
					sendSms();
				}
			}
		});
		btnRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order and only the first failure is shown. The trimmed password
				// must be 6 to 18 characters inclusive, e.g. 5 is rejected, 6 and 18 pass, 19 is
				// rejected.
				if (TextUtils.isEmpty(edit_phone.getText().toString().trim())) {
					showToast("请填写手机号");
				} else if (TextUtils.isEmpty(edit_verify_code.getText()
						.toString().trim())) {
					showToast("请填写验证码");
				} else if (TextUtils.isEmpty(edit_pwd.getText().toString().trim())) {
					showToast("请输入6-18位字符密码");
				} else if (edit_pwd.getText().toString().trim().length() < 6
						|| edit_pwd.getText().toString().trim().length() > 18) {
					showToast("请输入6-18位字符密码");
				}else{
					// A valid form does not register directly; the code must pass the server check
					// first.
					CheckCode();
				}
			}
		});

	}
	/**
	 * 初始化视图
	 */
	private void initView() {
		head =(RelativeLayout) findViewById(R.id.head);
		btnTime = (TimeButton) findViewById(R.id.btn_time);
		btnRegister = (Button) findViewById(R.id.btn_register);
		edit_phone = (ClearEditText) findViewById(R.id.edit_phone);
		edit_verify_code = (ClearEditText) findViewById(R.id.edit_verify_code);
		edit_pwd = (ClearEditText) findViewById(R.id.edit_pwd);
	}



	/**
	 * 注册.
	 */
	private void registerUser() {
		RequestParams params = new RequestParams();
		params.add("phone", edit_phone.getText().toString().trim());
		params.add("pwd", edit_pwd.getText().toString().trim());
		AsyncHttpUtil.post("https://api.service.example/ImUser/UserRegister", params, new JsonHttpResponseHandler() {

			@Override
			public void onStart() {
				// The progress dialog spans the request and onFinish closes it.
				showProgressDialog();
			}

			@Override
			public void onFinish() {
				dismissProgressDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
				try {
					int retCode = jsonObject.getInt("Code");
					if (Constant.STATUS_SUCESS == retCode) {
						// Content becomes the UserModel. Login and saving happen before
						// MainActivity starts, and finish removes this screen so back does not
						// return to it.
						UserModel userModel = JsonUtil.parseObject(jsonObject.getString("Content"), UserModel.class);
						UserDao.ryLogin(RegisterActivity.this, userModel);
						YYApplication.mUserModel = userModel;
						UserDao.saveUserInfo(RegisterActivity.this, userModel);
						showToast("注册成功，竭诚为您服务~~~");
						startActivity(new Intent(RegisterActivity.this,MainActivity.class));
						finish();
					} else {
						showToast(jsonObject.getString("Msg"));
					}
					dismissProgressDialog();
				} catch (JSONException e) {
					e.printStackTrace();
					Log.e("Register", "异常:"+e.toString());
				}
				dismissProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					JSONObject jsonObject) {
				dismissProgressDialog();
				showToast("网络异常，请稍后再试");
			}
		});
	}

	/**
	 * 发送验证码.
	 */
	private void sendSms() {
		RequestParams params = new RequestParams();
		params.add("phone", edit_phone.getText().toString().trim());
		// The code request always sends app_type "0" with the phone.
		params.add("app_type", "0");
		AsyncHttpUtil.post("http://api.service.example/Sms/SendSms", params, new JsonHttpResponseHandler() {

			public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
				try {
					int retCode = jsonObject.getInt("Code");
					if (Constant.STATUS_SUCESS == retCode) {
						showToast("验证码已发送");
					} else {
						// When the server refuses, the countdown is stopped and the button reset
						// and re-enabled, so the user can ask again at once.
						btnTime.onDestroy();
						btnTime.setText("获取验证码");
						btnTime.setEnabled(true);
						showToast(jsonObject.getString("Msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Log.e("Register", "异常:"+e.toString());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					JSONObject jsonObject) {
				showToast("网络异常，请稍后再试");
			}
		});
	}

	/**
	 * 验证验证码.
	 */
	private void CheckCode() {
		RequestParams params = new RequestParams();
		// Only the entered code is sent for checking; the phone is not included.
		params.add("code", edit_verify_code.getText().toString().trim());
		AsyncHttpUtil.post("http://api.service.example/Sms/CheckCode", params, new JsonHttpResponseHandler() {

			public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
				try {
					int retCode = jsonObject.getInt("Code");
					if (Constant.STATUS_SUCESS == retCode) {
						// registerUser runs only after the server accepts the code; otherwise the
						// server's Msg is shown.
						registerUser();
					} else {
						showToast(jsonObject.getString("Msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Log.e("Register", "异常:"+e.toString());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					JSONObject jsonObject) {
				showToast("网络异常，请稍后再试");
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Releases the timer button before the activity itself is torn down.
		btnTime.onDestroy();
		super.onDestroy();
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
