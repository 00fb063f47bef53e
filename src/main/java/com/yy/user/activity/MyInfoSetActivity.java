/*
 * Lets the user edit one profile value (nickname, WeChat ID or QQ number) and returns the trimmed
 * text to the caller under "INFO" with RESULT_OK. The "type" extra picks which field is edited.
 * onCreate runs four steps in order: initView finds the views, getIntentData picks the title, hint
 * and current value, initData fills the field and sets the button, and setListener wires submit
 * and touch handling. A TextWatcher enables and styles the submit button only while the field
 * holds text. Touching the surrounding layout hides the soft keyboard.
 */
package com.yy.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yy.user.R;
import com.yy.user.widget.ClearEditText;

public class MyInfoSetActivity extends BaseActivity{

	private RelativeLayout head;
	private LinearLayout llSetInfo;
	private ClearEditText etInputInfo;
	private Button btnSubmit;
	
	/**
	 * Defaults to 1; in getIntentData any value other than 1 or 2 falls through to the QQ branch,
	 * so type 5 edits the QQ number.
	 */
	private int type = 1;//标签  1,名字   2,微信  3,QQ
	private String info;
	private String hint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_info_set);
		
		initView();
		// Must follow initView because setTitle uses head, and precede initData, which reads hint
		// and info.
		getIntentData();
		initData();
		setListener();
	}

	private void initView(){
		head=(RelativeLayout)findViewById(R.id.head);
		llSetInfo = (LinearLayout) findViewById(R.id.llSetInfo);
		etInputInfo = (ClearEditText) findViewById(R.id.et_input_info);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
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
	
	private void getIntentData() {
		Intent intent = getIntent();
		// A missing extra yields 1, so the screen edits the nickname.
		type = intent.getIntExtra("type", 1);
		if (type == 1) {
			setTitle(head, "设置昵称");
			hint = "请填写您的昵称";
			info = intent.getStringExtra("name");
		} else if (type == 2) {
			setTitle(head, "设置微信号");
			hint = "请填写您的微信号";
			info = intent.getStringExtra("wechat");
		} else {
			setTitle(head, "设置QQ号");
			hint = "请填写您的QQ号";
			info = intent.getStringExtra("qq");
		}
	}
	
	private void initData() {
		
		// A null, empty or "未设置" value counts as unset, so the field shows only the hint and the
		// button is not touched here.
		if (TextUtils.isEmpty(info) || info.equals("未设置")) {
			etInputInfo.setHint(hint);
		} else {
			// The button is enabled directly because the watcher is not attached yet and will not
			// react to this setText.
			etInputInfo.setText(info);
			btnSubmit.setEnabled(true);
			btnSubmit.setBackgroundResource(R.drawable.btn_shape);
		}
		// Attached after the initial setText, so only the user's later edits drive the button
		// state.
		etInputInfo.addTextChangedListener(textWatcher);
		// Places the cursor at the end of any prefilled text.
		Selection.setSelection(etInputInfo.getText(), etInputInfo.length());
	}
	
	private void setListener() {
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tests the raw text, so whitespace-only input passes here and is returned as an
				// empty string after trim.
				if (!TextUtils.isEmpty(etInputInfo.getText())) {
					String info = etInputInfo.getText().toString().trim();
					
					Intent intent = new Intent();
					// The result carries only the text, not the type, so the caller has to map it
					// to the field it requested.
					intent.putExtra("INFO", info);
					setResult(RESULT_OK, intent);
					finish();	
				}
			}
		});
		
		// 设置点击屏幕隐藏软键盘
		llSetInfo.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the layout closes the keyboard and moves focus onto the layout,
				// taking it away from the edit text.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				llSetInfo.setFocusable(true); // 获得焦点
				llSetInfo.setFocusableInTouchMode(true);
				llSetInfo.requestFocus();
				// Returning false leaves the touch unconsumed, so normal touch handling still
				// runs.
				return false;
			}
		});
	}
	
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Switches between the enabled btn_shape and the disabled btn_shape_void on every
			// change; clearing the field sets the hint again.
			if (!TextUtils.isEmpty(etInputInfo.getText())) {
				btnSubmit.setEnabled(true);
				btnSubmit.setBackgroundResource(R.drawable.btn_shape);
			} else {
				etInputInfo.setHint(hint);
				btnSubmit.setEnabled(false);
				btnSubmit.setBackgroundResource(R.drawable.btn_shape_void);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable edt) {
		}
	};
}
