/*
 * Lets the user submit a free-text feedback message for one category and reports whether the
 * server accepted it. The category id arrives as the "feedbackId" intent extra from
 * FeedbackTypeActivity. onCreate first makes sure the shared YYApplication.mUserModel exists, then
 * wires the views and the submit button. addFeedback builds form parameters from the text box and
 * the global user model and posts them asynchronously. A response Code of 1 sets RESULT_OK and
 * closes the screen, which also closes the category list that started it.
 */
package com.yy.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.user.R;
import com.yy.user.app.YYApplication;
import com.yy.user.model.UserModel;
import com.yy.user.utils.AsyncHttpUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity{
	private RelativeLayout head;
	private EditText etFeedBack;
	private EditText etName;
	private EditText etTel;
	private Button btnSubmitFeedBack;
	private RelativeLayout rlFeedbackName;
	private RelativeLayout rlFeedbackPhone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		// Makes sure the global user model is non-null before any later step reads it, so the
		// getId, getName and getMobile calls in addFeedback do not throw.
		if(YYApplication.mUserModel == null){
			YYApplication.mUserModel = new UserModel();
		}
		initView();
		initData();
		setListener();
		setTitle(head, "意见反馈");
	}

	private void initView() {
		head = (RelativeLayout) findViewById(R.id.head);
		etFeedBack = (EditText) findViewById(R.id.et_input_feedback);
		etName = (EditText) findViewById(R.id.et_my_feedback_name);
		etTel = (EditText) findViewById(R.id.et_my_feedback_tel);
		btnSubmitFeedBack = (Button) findViewById(R.id.btn_submit_feedback);
		rlFeedbackName = (RelativeLayout) findViewById(R.id.rl_Feedback_name);
		rlFeedbackPhone = (RelativeLayout) findViewById(R.id.rl_Feedback_phone);
	}

	private void initData() {
		// The name and phone rows start hidden. Contact details for the request are read from the
		// global user model instead.
		rlFeedbackName.setVisibility(View.GONE);
		rlFeedbackPhone.setVisibility(View.GONE);
		
	}

	private void setListener() {
		btnSubmitFeedBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// trim makes whitespace-only input count as empty, so in that case no request is
				// sent and the progress dialog is never shown.
				if(TextUtils.isEmpty(etFeedBack.getText().toString().trim())){
					showToast("请输入您的意见");
				} else {
					addFeedback();
				}
			}
		});
	}

	private void addFeedback(){
		showProgressDialog();
		Intent intent = getIntent();
		// This is the category id chosen in FeedbackTypeActivity, for example "3" for the third
		// list row, or "0" for the last row. It is sent as scene_type.
		String sceneType = intent.getStringExtra("feedbackId");
		String content = etFeedBack.getText().toString().trim();
		String imUserId = "";
		String contactName = "";
		String tel = "";
		if(YYApplication.mUserModel!=null){
			imUserId = YYApplication.mUserModel.getId();
		}
		if(YYApplication.mUserModel!=null){
			contactName = YYApplication.mUserModel.getName();
		} else {
			contactName = etName.getText().toString().trim();
		}
		if(YYApplication.mUserModel!=null){
			tel = YYApplication.mUserModel.getMobile();
		} else {
			tel = etTel.getText().toString().trim();
		}
		
		RequestParams params = new RequestParams();
		params.add("scene_type", sceneType);
		params.add("content", content);
		params.add("im_userid", imUserId);
		params.add("contact_name",contactName);
		params.add("tel", tel);
		
		AsyncHttpUtil.post("http://api.example/Common/AddFeedback", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					int ret = response.getInt("Code");
					if(1 == ret){
						showToast("提交成功");
						// RESULT_OK is what makes FeedbackTypeActivity finish itself as well, so
						// both screens close after a successful submission.
						setResult(RESULT_OK);
						finish();
					} else {
						showToast("提交失败,"+response.getString("Msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Log.e("LoginActivity", "提交异常:"+e.toString());
				}
				// This runs after the try/catch, so the dialog closes after a non-1 Code and after
				// a JSON parse error alike. In both of those cases the screen stays open and the
				// text can be resubmitted.
				dismissProgressDialog();
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				dismissProgressDialog();
				showToast("网络异常，请稍后再试");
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
