/*
 * Login screen. It checks the account and password, posts them asynchronously and, on success,
 * sets up the app-wide user state before opening MainActivity. The handler parses the Content
 * object through UserDao, attaches the typed password, and calls ryLogin. It then publishes the
 * user as YYApplication.mUserModel, saves it, and chooses the selected child from the global
 * student list. Separate listeners open registration and password reset, and the password screen's
 * result refills the account field. Back presses are intercepted so that two presses within
 * INTERVAL go to the home screen instead of closing the activity.
 */
package com.yy.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.user.R;
import com.yy.user.app.YYApplication;
import com.yy.user.domain.UserDao;
import com.yy.user.model.StudentModel;
import com.yy.user.model.UserModel;
import com.yy.user.utils.AsyncHttpUtil;
import com.yy.user.utils.CacheUtil;
import com.yy.user.utils.Constant;
import com.yy.user.utils.NetWorkUtils;
import com.yy.user.widget.ClearEditText;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
	private ClearEditText userID ;
	private ClearEditText userPwd ;
	private Button btnLogin;
	private TextView tvRegister;
	private TextView tvSetPassword;
	private RelativeLayout rlEtFocus;//EditText及Button父布局 （用于获取焦点）
	private String uID;
	private String uPwd;
	/**
	 * Holds the time of the last back press that showed the exit prompt. Starting at 0 makes the
	 * first press always prompt.
	 */
	private long exitTime = 0;
	private static final int INTERVAL = 2000;//按键时间间隔
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		userID = (ClearEditText) findViewById(R.id.app_username_et);
		userPwd = (ClearEditText) findViewById(R.id.app_password_et);
		btnLogin = (Button) findViewById(R.id.app_sign_in_bt);
		tvRegister = (TextView) findViewById(R.id.tv_register);
		tvSetPassword = (TextView) findViewById(R.id.tv_set_password);
		// 父布局（用于获取焦点）
		rlEtFocus = (RelativeLayout) findViewById(R.id.rl_login);
		// Prefills from the global model, whose password comes from the text typed at the last
		// successful login.
		if(YYApplication.mUserModel != null){
			userID.setText(YYApplication.mUserModel.getUser_name());
			userPwd.setText(YYApplication.mUserModel.getPassword());
		} 
		initListener();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == Constant.REQUEST_CODE_PASSWORD && resultCode == RESULT_OK){
			// The password screen returns the phone number under "PHONE". It replaces the account
			// text but leaves the password field unchanged.
			uID = data.getStringExtra("PHONE");
			userID.setText(uID);
		}
	}
	
	private void initListener(){
		tvRegister.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
			}
		});
		
		tvSetPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,PasswordActivity.class);
				startActivityForResult(intent, Constant.REQUEST_CODE_PASSWORD);
			}
		});
		
		btnLogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				uID = userID.getText().toString().trim();
				uPwd = userPwd.getText().toString().trim();
				if (!TextUtils.isEmpty(uID) && !TextUtils.isEmpty(uPwd)) {//输入框不为空
					// No request is sent while offline, so the progress dialog only appears for
					// requests that actually go out.
					if (!NetWorkUtils.isNetworkConnected(LoginActivity.this)) { 
						showToast("您的网络不稳定,请检查网络！");
					} else { 
						RequestParams params = new RequestParams();
						params.add("userName",uID);
						params.add("pwd",uPwd);
						params.add("type","0");
						AsyncHttpUtil.post("https://api.example/ImUser/DoLogin",params,new JsonHttpResponseHandler() {
							@Override
							public void onStart() {
								showProgressDialog();//联网，显示进度条
							}
							@Override
							public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
								try {
									int ret = response.getInt("Code");
									if (1 == ret) { // 判断是否登录成功
										JSONObject content = new JSONObject(response.getString("Content"));
										//解析用户对象以及好友列表和孩子列表
										UserModel user = UserDao.JsonToUserAndStuFri(LoginActivity.this,content);
										// The password typed in is attached before the user is
										// logged in through ryLogin, published globally and saved.
										// This is why a later visit to this screen can prefill it.
										user.setPassword(uPwd);
										UserDao.ryLogin(LoginActivity.this,user);
										//将user赋值给应用的全局对象，供别的页面读取和使用
										YYApplication.mUserModel = user;
										//保存用户信息
										UserDao.saveUserInfo(LoginActivity.this,user);
										//选定当前孩子
										if(YYApplication.mStudentList !=null && YYApplication.mStudentList.size() > 0){//若有孩子信息则
											// The cached child is reused only if isContainsStudent
											// finds it in the freshly loaded list (index above
											// -1). Otherwise getAutoStudent picks one. A non-null
											// choice is cached again for the next login.
											StudentModel studentCache = CacheUtil.getStudentSelected(LoginActivity.this);
											int index = UserDao.isContainsStudent(YYApplication.mStudentList, studentCache);
											if(studentCache!=null && index>-1){
												YYApplication.mStudentSelected = YYApplication.mStudentList.get(index);
											} else {
												YYApplication.mStudentSelected = UserDao.getAutoStudent(YYApplication.mStudentList);
											}
											if(YYApplication.mStudentSelected!=null){
												CacheUtil.saveStudentSelected(LoginActivity.this, YYApplication.mStudentSelected);
											}
										}
										// MainActivity starts and this screen finishes before the
										// dialog is dismissed, so the dialog stays up until
										// navigation has begun.
										startActivity(new Intent(LoginActivity.this,MainActivity.class));
										finish();
										dismissProgressDialog();//进度条消失
									} else { // 返回码不为1则登录失败
										dismissProgressDialog();//进度条消失
										showToast(response.getString("Msg"));
									}
								} catch (JSONException e) { //解析时出现异常
									dismissProgressDialog();//进度条消失
									e.printStackTrace();
									showToast("登录出现异常！");
								}
							}
							@Override
							public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
								dismissProgressDialog();//进度条消失
								showToast("您的网络不稳定,请检查网络！");
							}
						});
					}

				} else {//账号或密码为空
					showToast("账号或密码不能为空！");
				}
			}
		});
		
		//当点击除了EditText及Button的区域，让它们失去焦点
		rlEtFocus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 初始化键盘控制  
		        InputMethodManager imm = (InputMethodManager) getSystemService(
		        		Context.INPUT_METHOD_SERVICE);
		        // 从窗口中隐藏软键盘 
		        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		        // 父布局获取焦点
			        rlEtFocus.setFocusable(true);
			        // Focus in touch mode is needed so that requestFocus can take focus away from
			        // the text fields during touch input.
			        rlEtFocus.setFocusableInTouchMode(true);  
			        rlEtFocus.requestFocus();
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
	@Override  
    /** 
     * 连按两次返回键回到桌面
     */   
	 public boolean onKeyDown(int keyCode, KeyEvent event) {  
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			// Example: a first press at time t shows the prompt and records t. A second press at
			// t+1500 goes home. A press at t+2500 instead prompts again and resets the timer.
			if (System.currentTimeMillis() - exitTime > INTERVAL) {
				showToast("再按一次退出");
				exitTime = System.currentTimeMillis();
			} else {
				// ACTION_MAIN with CATEGORY_HOME brings up the launcher, leaving this activity in
				// its task rather than finishing it.
				Intent intent = new Intent(Intent.ACTION_MAIN);  
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
				intent.addCategory(Intent.CATEGORY_HOME);  
				startActivity(intent); 
			}
		}else if(keyCode == KeyEvent.KEYCODE_MENU){
			
		}else {   
			return super.onKeyDown(keyCode, event);   
		}   
		// Back and menu presses are both consumed here, so the default back handling never runs
		// and the menu key does nothing.
		return true; 
	}

}
