/*
 * Shows one cached child's details and lets the user change the name and gender while the child
 * has lock status 2. The caller passes the child's list index as the "indexchild" extra, and
 * initView loads that StudentModel from the cached list. It then sets which fields are editable
 * and how the submit button looks for status 1 (under review), 2, or any other value (approved).
 * Submitting posts the name and gender; on a success code it updates the model, marks it under
 * review, writes the whole list back to the cache and finishes with RESULT_OK.
 */
package com.yy.user.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.user.R;
import com.yy.user.app.YYApplication;
import com.yy.user.model.StudentModel;
import com.yy.user.utils.AsyncHttpUtil;
import com.yy.user.utils.CacheUtil;
import com.yy.user.utils.Constant;
import com.yy.user.widget.CustomDialog;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 孩子资料页面
 */
public class ChildInfoActivity extends BaseActivity {

    private RelativeLayout head;
    private EditText tvName;
    private TextView tvGender, tvSave, tvSchool, tvGrade, tvClass,
            tvObjection;
    /**
     * One builder serves every gender choice; the gender click listener sets its two buttons again
     * each time before creating the dialog.
     */
    CustomDialog.Builder cBuilder;
    private LinearLayout llGender, llUpdateChild;
    private Button btnSubmit;
    private StudentModel studentModel;
    /**
     * Stays -1 when no index extra is given; then studentModel stays null and the fields stay
     * empty.
     */
    private int indexchild = -1;
    private ImageView ivJump;

    @Override
    protected void obtainInfo() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_info);

        initView();
        setListener();
        setTitle(head, "孩子资料");


    }


    private void initView() {
        head = (RelativeLayout) findViewById(R.id.head);
        tvObjection = (TextView) findViewById(R.id.tv_objection);

        tvName = (EditText) findViewById(R.id.tv_child_info_name);
        tvGender = (TextView) findViewById(R.id.tv_child_info_gender);
        tvSchool = (TextView) findViewById(R.id.tv_child_info_school);
        tvGrade = (TextView) findViewById(R.id.tv_child_info_grade);
        tvClass = (TextView) findViewById(R.id.tv_child_info_class);
        cBuilder = new CustomDialog.Builder(this);
        llGender = (LinearLayout) findViewById(R.id.ll_set_child_gender);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        ivJump = (ImageView) findViewById(R.id.iv_jump);

        // The shared list is always reloaded from the cache here, so indexchild counts positions
        // in the cached order.
        YYApplication.mStudentList = CacheUtil.getStudentList(this);
        if (null != YYApplication.mStudentList) {
            indexchild = getIntent().getIntExtra("indexchild", -1);
            if (indexchild != -1) {
                studentModel = YYApplication.mStudentList.get(indexchild);
                tvName.setText(studentModel.getName());
                tvGender.setText(studentModel.getSex() == 1 ? "男" : "女");
                tvSchool.setText(studentModel.getSchool_name());
                tvGrade.setText(studentModel.getGrade_name());
                tvClass.setText(studentModel.getClass_name());
                // Status 1 locks name and gender, hides the jump arrow, and shows the submit
                // button disabled and red, labelled as under review.
                if (studentModel.getIs_lock_student() == 1) {
                    tvName.setEnabled(false);
                    llGender.setEnabled(false);
                    ivJump.setVisibility(View.GONE);
                    btnSubmit.setVisibility(View.VISIBLE);
                    btnSubmit.setEnabled(false);
                    // 待审核状态，提交按钮变更
                    btnSubmit.setBackgroundResource(R.drawable.btn_shape_red);
                    btnSubmit.setTextColor(getResources().getColor(
                            R.color.btn_red_text_color));
                    btnSubmit.setText("审核中");
                } else if (studentModel.getIs_lock_student() == 2) {
                    // 审核异常
                    if (studentModel.getSremark() == null || studentModel.getSremark().equals("null")) {
                        tvObjection.setVisibility(View.GONE);
                    } else {
                        tvObjection.setVisibility(View.VISIBLE);
                        tvObjection.setText(studentModel.getSremark());
                    }
                    btnSubmit.setVisibility(View.VISIBLE);

                } else {
                    // 审核通过
                    tvName.setEnabled(false);
                    llGender.setEnabled(false);
                    ivJump.setVisibility(View.GONE);
                }
            }
        }

    }

    private void setListener() {
        llGender.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                cBuilder.setPositiveButton("男", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog only changes the text on screen; the chosen gender reaches
                        // the server when the form is submitted, read back from this text.
                        tvGender.setText("男");
                        dialog.dismiss();
                    }
                });
                cBuilder.setNegativeButton("女", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tvGender.setText("女");
                        dialog.dismiss();
                    }
                });

                cBuilder.create().show();

            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UpdateStudentInfo();
            }
        });
    }


    @Override
    public void retry() {

    }

    @Override
    public void netError() {

    }

    public void doClick(View view) {

    }

    // 更新孩子信息
    private void UpdateStudentInfo() {
        // The progress dialog is dismissed on both the success path and the failure path of the
        // request.
        showProgressDialog();
        RequestParams params = new RequestParams();

        params.add("userid", studentModel.getId());
        params.add("name", tvName.getText().toString().trim());
        // Gender is sent as "1" for 男 and "2" for anything else, matching initView, where sex 1
        // shows 男 and any other value shows 女.
        params.add("sex", "男".equals(tvGender.getText().toString().trim()) ? "1" : "2");
        AsyncHttpUtil.post("http://api.service.example/Student/UpdateStudentInfo", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    int retCode = response.getInt("Code");
                    // Only the success code changes local data; any other code shows a failure
                    // toast and keeps the form open.
                    if (Constant.STATUS_SUCESS == retCode) {
                        //成功
                        studentModel.setName(tvName.getText().toString().trim());
                        studentModel.setSex("男".equals(tvGender.getText().toString().trim()) ? 1 : 2);
                        // After a successful submit the child gets status 1, so reopening this
                        // screen shows it locked as under review.
                        studentModel.setIs_lock_student(1);

                        // Writes the model back at the index it was read from and saves the whole
                        // list, so other screens that read the cache see the edit.
                        YYApplication.mStudentList.set(indexchild, studentModel);
                        CacheUtil.saveStudentList(mContext, YYApplication.mStudentList);

                        showToast("提交成功");
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        //失败
                        showToast("提交失败");
                    }
                } catch (JSONException e) {
                    // A response without an integer Code is logged, and the progress dialog is
                    // still dismissed by the line after the catch.
                    e.printStackTrace();
                    Log.e("LoginActivity", "提交异常:" + e.toString());
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dismissProgressDialog();
                showToast("网络异常，请稍后再试");
            }
        });
    }

}
