/*
 * Lets a logged-in user change the password. The update button is made visible only when
 * YYApplication.mUserModel is non-null. A click checks that both fields are filled and the new
 * password is 6 to 18 characters. updatePwd then posts the user id with the old and new passwords.
 * On success the new password is written into the global user model and the screen closes.
 */
package com.yy.user.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.user.R;
import com.yy.user.app.YYApplication;
import com.yy.user.utils.AsyncHttpUtil;
import com.yy.user.utils.Constant;
import com.yy.user.widget.ClearEditText;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 */
public class PasswordUpdateActivity extends BaseActivity {


    private RelativeLayout head;

    private ClearEditText etOldPassword;
    private ClearEditText etNewPassword;

    private Button btnPasswordUpdate;

    private String oldPwd;
    private String newPwd;
    private String newPwd2;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_change);

        initView();
        setListener();
        setTitle(head, "修改密码");
    }

    private void initView() {
        head = (RelativeLayout) findViewById(R.id.head);

        etOldPassword = (ClearEditText) findViewById(R.id.et_input_old_password);
        etNewPassword = (ClearEditText) findViewById(R.id.et_input_new_password);
        btnPasswordUpdate = (Button) findViewById(R.id.btn_update_password);

        // Visibility is only ever set to VISIBLE here. Whether the button starts hidden depends on
        // the layout.
        if (YYApplication.mUserModel != null) {
            btnPasswordUpdate.setVisibility(View.VISIBLE);
        }
    }

    private void setListener() {
        btnPasswordUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oldPwd = etOldPassword.getText().toString().trim();
                newPwd = etNewPassword.getText().toString().trim();
                // The old password is only checked for emptiness. The 6–18 length rule applies to
                // the new one alone, measured after trimming.
                if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd)) {
                    showToast("密码不能为空");
                } else if (newPwd.length() < 6 || newPwd.length() > 18) {
                    showToast("请输入6-18位字符密码");
                } else {
                    updatePwd();
                }
            }
        });
    }

    @Override
    protected void obtainInfo() {

    }

    @Override
    public void netError() {

    }

    @Override
    public void retry() {

    }

    /**
     * 提交修改密码
     */
    private void updatePwd() {
        RequestParams params = new RequestParams();
        // Reads the user id from the global user model. The edit texts are read again here rather
        // than taken from the oldPwd and newPwd fields set on click.
        params.add("userid", YYApplication.mUserModel.getId());
        params.add("oldpwd", etOldPassword.getText().toString().trim());
        params.add("newpwd", etNewPassword.getText().toString().trim());
        AsyncHttpUtil.post("https://api.service.example/ImUser/UpdatePwd", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    int retCode = response.getInt("Code");
                    if (Constant.STATUS_SUCESS == retCode) {
                        // Keeps the cached user model's password in step with the server after a
                        // successful change.
                        YYApplication.mUserModel.setPassword(etNewPassword.getText().toString().trim());
                        showToast("修改成功");
                        finish();
                    } else {
                        showToast(response.getString("Msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("LoginActivity", "修改异常:" + e.toString());
                }

                // Runs after both result branches and after a caught JSONException, so the dialog
                // started in onStart always closes.
                dismissProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject response) {
                dismissProgressDialog();
                showToast("网络异常，请稍后再试");
            }
        });
    }
}
