/*
 * Collects a new child's name, gender, school, grade and class, then registers the child on the
 * server. School, grade and class are picked in that order through chooser activities started for
 * a result; onActivityResult stores each returned id and clears the choices that depend on it. The
 * add button checks every required field, then posts the form. On success the returned student is
 * appended to the shared student list, the list is saved to cache, and the screen finishes with
 * RESULT_OK.
 */
package com.yy.user.activity;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tarena.utils.ImageCircleView;
import com.yy.user.R;
import com.yy.user.app.YYApplication;
import com.yy.user.model.StudentModel;
import com.yy.user.utils.AsyncHttpUtil;
import com.yy.user.utils.CacheUtil;
import com.yy.user.utils.Constant;
import com.yy.user.utils.JsonUtil;
import com.yy.user.widget.CustomDialog;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加孩子界面
 * 
 */
public class ChildAddActivity extends BaseActivity {

	/* 请求识别码 */
	private static final int PHOTO_GRAPH = 1;// 拍照

	private static final int PHOTO_ZOOM = 2; // 缩放

	private static final int PHOTO_RESOULT = 3;// 结果

	private static final String IMAGE_UNSPECIFIED = "image/*";

	private RelativeLayout head, setChildHead, setGender, setSchool, setGrade,
			setClass;
	private LinearLayout setName;
	private EditText etName;
	private ImageCircleView ivChildHead;
	private ContentResolver resolver;
	private Bitmap bitmap;
	private CustomDialog.Builder cBuilder;
	private TextView tvGender, tvSchool, tvGrade, tvClass;
	private String schoolName, gradeName, className;
	private String schoolId, gradeId, classId, schoolType;
	private Button btnAdd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_child_add);

		// 初始化视图
		initView();

		// 设置监听
		setListener();

		// 设置头布局
		setTitle(head, "添加孩子");
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		head = (RelativeLayout) findViewById(R.id.head);
		btnAdd = (Button) findViewById(R.id.btn_confirm_add);
		// 1.姓名
		setName = (LinearLayout) findViewById(R.id.ll_set_name);
		etName = (EditText) findViewById(R.id.et_set_child_name);
		// 2.性别
		setGender = (RelativeLayout) findViewById(R.id.rl_gender);
		tvGender = (TextView) findViewById(R.id.tv_set_child_gender);
		// 3.学校
		setSchool = (RelativeLayout) findViewById(R.id.rl_school);
		tvSchool = (TextView) findViewById(R.id.tv_set_child_school);
		// 4.年级
		setGrade = (RelativeLayout) findViewById(R.id.rl_grade);
		tvGrade = (TextView) findViewById(R.id.tv_set_child_grade);
		// 5.班级
		setClass = (RelativeLayout) findViewById(R.id.rl_class);
		tvClass = (TextView) findViewById(R.id.tv_set_child_class);
		// 6.  头像
		setChildHead = (RelativeLayout) findViewById(R.id.rl_select_headimg);
		ivChildHead = (ImageCircleView) findViewById(R.id.iv_child_headimg);
		// 选择弹窗
		cBuilder = new CustomDialog.Builder(this);
		// 默认设置性别 为 男
		tvGender.setText("男");
	}

	/**
	 * 设置监听
	 */
	private void setListener() {
		// 设置头像
		setChildHead.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 选择头像，两个按钮都只关闭弹窗
				cBuilder.setPositiveButton("相册",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				cBuilder.setNegativeButton("拍照",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				cBuilder.create().show();
			}
		});

		setGender.setOnClickListener(new View.OnClickListener() {

			// The builder is shared with the head-image dialog, so both buttons are set again on
			// every click before create; the chosen text is what AddStudentInfo later turns into
			// the sex code.
			@Override
			public void onClick(View v) {
				cBuilder.setPositiveButton("男",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								tvGender.setText("男");
								dialog.dismiss();
							}
						});
				cBuilder.setNegativeButton("女",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								tvGender.setText("女");
								dialog.dismiss();
							}
						});
				cBuilder.create().show();
			}
		});

		setSchool.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 选择学校
				Intent intent = new Intent();
				intent.setClass(ChildAddActivity.this, ChooseSchoolActivity.class);
				// The chosen school comes back in onActivityResult under REQUEST_CODE_SCHOOL.
				startActivityForResult(intent, Constant.REQUEST_CODE_SCHOOL);

			}
		});

		setGrade.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 选择年级
				if (TextUtils.isEmpty(schoolId)) {

					showToast("请选择学校");
				} else {

					// The grade chooser gets the school id and type stored by the school result;
					// it cannot open until schoolId is non-empty.
					Intent intent = new Intent();
					intent.setClass(ChildAddActivity.this, ChooseGradeActivity.class);
					intent.putExtra("extra_school_id", schoolId);
					intent.putExtra("extra_school_type", schoolType);
					startActivityForResult(intent, Constant.REQUEST_CODE_GRADE);
				}
			}
		});

		setClass.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 选择班级
				if (TextUtils.isEmpty(gradeId)) {
					showToast("请选择年级");
				} else {
					// The class chooser needs both the school id and the grade id, so a grade must
					// have been chosen first.
					Intent intent = new Intent();
					intent.setClass(ChildAddActivity.this, ChooseClassActivity.class);
					intent.putExtra("extra_school_id", schoolId);
					intent.putExtra("gradeId", gradeId);
					startActivityForResult(intent, Constant.REQUEST_CODE_CLASS);

				}

			}
		});
		// 添加按钮
		btnAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in form order and stop at the first missing value; the empty strings
				// written by onActivityResult count as missing, so a cleared grade or class blocks
				// submission.
				if (TextUtils.isEmpty(etName.getText().toString())) {

					showToast("请输入孩子姓名");
				} else if (TextUtils.isEmpty(schoolId)) {

					showToast("请选择学校");
				} else if (TextUtils.isEmpty(gradeId)) {

					showToast("请选择年级");
				} else if (TextUtils.isEmpty(classId)) {

					showToast("请选择班级");
				} else {

					AddStudentInfo();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every branch requires RESULT_OK, so a cancelled chooser leaves the earlier choices
		// unchanged.
		if (requestCode == Constant.REQUEST_CODE_SCHOOL && resultCode == RESULT_OK) {
			// 选择学校回调
			schoolName = data.getStringExtra("schoolName");
			schoolId = data.getStringExtra("extra_school_id");
			schoolType = data.getStringExtra("extra_school_type");
			tvSchool.setText(schoolName);

			// A new school invalidates the old grade and class, so both are cleared in the fields
			// and on screen; e.g. picking another school after choosing a class forces grade and
			// class to be chosen again.
			gradeName = "";
			gradeId = "";
			className = "";
			classId = "";
			tvGrade.setText(gradeName);
			tvClass.setText(className);

		} else if (requestCode == Constant.REQUEST_CODE_GRADE && resultCode == RESULT_OK) {
			// 选择年级回调
			gradeName = data.getStringExtra("gradeName");
			gradeId = data.getStringExtra("gradeId");
			tvGrade.setText(gradeName);
			// A new grade clears only the class; the school choice stays.
			className = "";
			classId = "";
			tvClass.setText(className);

		} else if (requestCode == Constant.REQUEST_CODE_CLASS && resultCode == RESULT_OK) {
			// 选择班级回调
			className = data.getStringExtra("className");
			classId = data.getStringExtra("classId");
			tvClass.setText(className);

		}

	}

	/**
	 * 添加学生信息
	 */
	private void AddStudentInfo() {
		// The progress dialog is dismissed in onFailure and at the end of onSuccess after the try
		// block, so it closes on every reply, including a parse error.
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.add("name", etName.getText().toString().trim());
		// The sex code comes from the displayed text: 男 sends 1 and any other text sends 2, so the
		// default 男 sends 1 unless the user changes it.
		params.add("sex",
				"男".equals(tvGender.getText().toString().trim()) ? 1 + "" : 2 + "");
		// classid, school_id and class_grade carry the ids returned by the choosers, not the names
		// shown on screen.
		params.add("classid", classId);
		params.add("parentid", YYApplication.mUserModel.getSuid());
		params.add("im_userid", YYApplication.mUserModel.getId());
		params.add("school_id", schoolId);
		params.add("class_grade", gradeId);
		AsyncHttpUtil.post("http://service.example/Student/AddStudentInfo", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject object) {
						try {
							int retCode = object.getInt("Code");
							if (Constant.STATUS_SUCESS == retCode) {
								// Content is parsed into one StudentModel and appended to the
								// shared list, which is created first if still null; the whole
								// list is then passed to saveStudentList.
								StudentModel studentModel = JsonUtil.parseObject(object.getString("Content"), StudentModel.class);
								if (null == YYApplication.mStudentList) {
									YYApplication.mStudentList = new ArrayList<StudentModel>();
								}
								YYApplication.mStudentList.add(studentModel);
								CacheUtil.saveStudentList(mContext, YYApplication.mStudentList);
								showToast("添加成功");
								// RESULT_OK tells the activity that started this screen that a
								// child was added, before this one finishes.
								setResult(RESULT_OK);
								finish();
							} else {
								// Any non-success Code gets the same failure toast, and the form
								// keeps its values for another try.
								showToast("添加失败");
							}

						} catch (JSONException e) {
							e.printStackTrace();
							Log.e("LoginActivity", "修改异常:" + e.toString());
						}
						dismissProgressDialog();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject jsonObject) {
						dismissProgressDialog();
						showToast("网络异常，请稍后再试");
					}
				});

	}

	/**
	 * The back key is sent to the base class's backClick and consumed, the menu key is consumed
	 * with no action, and every other key goes to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			backClick(null);
			break;
		case KeyEvent.KEYCODE_MENU:
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}

	/**
	 * Base-class callbacks left empty on this screen.
	 */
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
