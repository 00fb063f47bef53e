/*
 * Shows the splash screen and then decides where the user goes next. On a first launch it goes
 * straight to the guide; otherwise RunPage runs after three seconds, or at once when the skip text
 * is tapped. RunPage logs in again with the user and password held in YYApplication.mUserModel and
 * opens MainActivity on success. A missing credential, a refused login, an unreadable reply or a
 * network failure all lead to LoginActivity. Every path finishes this activity, so back never
 * returns here, and a successful login rewrites the shared YYApplication fields for the user and
 * the selected student.
 */
package com.yy.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页
 *
 */
public class SplashActivity extends AppCompatActivity {
    private TextView start_skip_real;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window changes come before setContentView, because requestWindowFeature throws once
        // content has been set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏
        // 去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {

            @Override
            public void run() {
                // The delayed run is skipped when the activity is already finishing, for example
                // when the user left during the three-second wait.
                if (!isFinishing()) {
                    RunPage();
                }
            }
        };

        start_skip_real = (TextView) findViewById(R.id.start_skip_real);
        start_skip_real.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the pending three-second run so that the skip tap alone starts RunPage.
                handler.removeCallbacks(runnable);
                RunPage();
            }
        });
        boolean isGuided = CacheUtil.getGuided(this);
        if (isGuided) {
            handler.postDelayed(runnable, 3000);
        } else {// 第一次启动引导页
            Intent intent = new Intent(this, GuidanceActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 页面跳转
     */
    private void RunPage() {
        // Only a stored user with a non-empty password triggers a login request, since without a
        // password there is nothing to log in with. The type parameter is always sent as 0.
        if (YYApplication.mUserModel != null) {
            final String userName = YYApplication.mUserModel.getUser_name();
            final String pwd = YYApplication.mUserModel.getPassword();
            if (TextUtils.isEmpty(pwd)) {
                startLoginActivity();
            } else {
                RequestParams params = new RequestParams();
                params.add("userName", userName);
                params.add("pwd", pwd);
                params.add("type", "0");
                AsyncHttpUtil.post("https://api.example/ImUser/DoLogin", params, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            int retCode = response.getInt("Code");
                            if (Constant.STATUS_SUCESS == retCode) {// 登录成功
                                // Content holds the user as JSON text, which is why it is parsed a
                                // second time. A value that is not JSON throws and lands in the
                                // catch, which opens the login page.
                                JSONObject userObj = new JSONObject(response.getString("Content"));
                                UserModel loginUser = UserDao.JsonToUserAndStuFri(SplashActivity.this, userObj);
                                ///////////////////登录融云 //////////////////
                                UserDao.ryLogin( SplashActivity.this,loginUser);
                                // The parsed user takes the password from the previous model, so
                                // the next launch still finds one here. It is set before
                                // saveUserInfo receives the model.
                                loginUser.setPassword(YYApplication.mUserModel.getPassword());
                                YYApplication.mUserModel = loginUser;
                                //保存用户信息
                                UserDao.saveUserInfo(SplashActivity.this, loginUser);
                                // The selected student is restored only when a student list is
                                // loaded. isContainsStudent returns an index, or -1 when the
                                // student is absent, and the list's own entry at that index is
                                // kept; for example, pos 2 selects mStudentList.get(2). Otherwise
                                // getAutoStudent picks one.
                                if (YYApplication.mStudentList != null && YYApplication.mStudentList.size() > 0) {
                                    StudentModel mStuSelected = CacheUtil.getStudentSelected(SplashActivity.this);
                                    int pos = UserDao.isContainsStudent(YYApplication.mStudentList, mStuSelected);
                                    if (mStuSelected != null && pos>-1) {
                                        YYApplication.mStudentSelected = YYApplication.mStudentList.get(pos);
                                    } else {
                                        YYApplication.mStudentSelected = UserDao.getAutoStudent(YYApplication.mStudentList);
                                    }
                                    //保存选择的孩子
                                    if (YYApplication.mStudentSelected!=null) {
                                        CacheUtil.saveStudentSelected(SplashActivity.this, YYApplication.mStudentSelected);
                                    }

                                }

                                SplashActivity.this.startActivity(new Intent(SplashActivity.this,MainActivity.class));
                                SplashActivity.this.finish();
                            }else {
                                startLoginActivity();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            startLoginActivity();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                        startLoginActivity();
                    }
                });

            }

        } else {
            startLoginActivity();
        }
    }

    /**
     * 登陆页
     */
    private void startLoginActivity() {
        // Finishing keeps the splash screen out of the back stack.
        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

}
