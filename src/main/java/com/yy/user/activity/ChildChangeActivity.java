/*
 * Lets the user pick which child is current from the cached student list, or add a child when
 * there are none. onCreate fills YYApplication's shared mStudentList and mStudentSelected from
 * CacheUtil when they are empty. It then either shows the no-child hint or binds the list through
 * ChildAdapter. Tapping a child with lock status 0 stores it as selected, both in the shared field
 * and in the cache, and returns RESULT_OK. Coming back from ChildAddActivity with RESULT_OK
 * reloads the cached list and rebinds it, and initData sends a one-off reward request when any
 * child has status 0.
 */
package com.yy.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.user.R;
import com.yy.user.adapter.ChildAdapter;
import com.yy.user.app.YYApplication;
import com.yy.user.component.ErrorHintView;
import com.yy.user.model.StudentModel;
import com.yy.user.utils.AsyncHttpUtil;
import com.yy.user.utils.CacheUtil;
import com.yy.user.utils.Constant;
import com.yy.user.widget.WinToast;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 切换孩子
 */
public class ChildChangeActivity extends BaseActivity {

    private ListView contactsList;
    private RelativeLayout head;
    private Button btnChildAdd;
    private LinearLayout llChildAdd;
    private TextView tvAddIcon;
    /**
     * Rebuilt on every list reload, so it always wraps the list that was current at that moment.
     */
    private ChildAdapter childAdapter;
    private ErrorHintView mErrorHintView;
    private ImageView ivAddChild;

    @Override
    protected void obtainInfo() {
    }

    /**
     * The order matters: initView must run first, because setListener, setTitle and the visibility
     * calls below all use the views it looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_change);
        initView();
        setListener();

        setTitle(head, "切换孩子");
        // Memory is checked before the cache: the shared list is reread from CacheUtil only when
        // it is null or empty, so a list already loaded elsewhere in the process is kept.
        if (YYApplication.mStudentList == null || YYApplication.mStudentList.isEmpty()) {
            YYApplication.mStudentList = CacheUtil.getStudentList(this);
        }
        if (YYApplication.mStudentSelected == null) {
            YYApplication.mStudentSelected = CacheUtil.getStudentSelected(this);
        }
        // Checked again after the cache read because the cache may hold no children either; then
        // the list and the header add icon are hidden and the hint view offers to add a child.
        if (YYApplication.mStudentList == null || YYApplication.mStudentList.size() == 0) {
            contactsList.setVisibility(View.GONE);
            ivAddChild.setVisibility(View.GONE);
            showLoading(Constant.VIEW_NOCHILD);
        } else {
            // Runs before the adapter is set; it only sends a network request and does not touch
            // the list view.
            initData();
            childAdapter = new ChildAdapter(this, YYApplication.mStudentList);
            contactsList.setAdapter(childAdapter);
        }
    }

    private void initView() {
        contactsList = (ListView) findViewById(R.id.lv_contactslist_for_change);
        head = (RelativeLayout) findViewById(R.id.head);
        btnChildAdd = (Button) findViewById(R.id.btn_child_add);
        llChildAdd = (LinearLayout) findViewById(R.id.title_right_menu_layout);
        tvAddIcon = (TextView) findViewById(R.id.title_right_menu);
        // The text-style title menu gets an icon but is then hidden, and the image title icon is
        // shown instead; clicks are handled on the surrounding llChildAdd layout.
        tvAddIcon.setBackgroundResource(R.drawable.mine_ico_add);
        tvAddIcon.setVisibility(View.GONE);
        ivAddChild = (ImageView) findViewById(R.id.title_right_icon);
        ivAddChild.setVisibility(View.VISIBLE);
        mErrorHintView = (ErrorHintView) findViewById(R.id.hintView);
    }

    private void initData() {
        // Sends postTask once for the first child with lock status 0 and then stops; for example,
        // statuses [1, 0, 0] send one request, found at index 1, while [1, 2] send none.
        if (YYApplication.mStudentList != null && YYApplication.mStudentList.size() > 0) {
            for (int i = 0; i < YYApplication.mStudentList.size(); i++) {
                StudentModel student = YYApplication.mStudentList.get(i);
                if (student.getIs_lock_student() == 0) {
                    postTask();
                    break;
                }
            }
        }
    }

    private void setListener() {
        llChildAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started for a result with ADD_STUDENT_CODE so that onActivityResult can refresh
                // the list after a child is added.
                Intent intent = new Intent();
                intent.setClass(ChildChangeActivity.this, ChildAddActivity.class);
                startActivityForResult(intent, Constant.ADD_STUDENT_CODE);
            }
        });

        contactsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The list is reread from the cache before the tapped position is looked up, so
                // the status checked is the cached one, not the copy in memory.
                YYApplication.mStudentList = CacheUtil.getStudentList(ChildChangeActivity.this);
                int lockStatus = YYApplication.mStudentList.get(position).getIs_lock_student();
                // Only lock status 0 can be chosen; any other value shows a toast and keeps this
                // screen open.
                if (lockStatus == 0) {
                    YYApplication.mStudentSelected = YYApplication.mStudentList.get(position);
                    // Saved to the cache as well as to the shared field, so the choice outlives
                    // the process; onCreate reads it back whenever mStudentSelected is null.
                    CacheUtil.saveStudentSelected(ChildChangeActivity.this, YYApplication.mStudentSelected);
                    showToast("当前孩子为【" + YYApplication.mStudentSelected.getName() + "】");
                    // RESULT_OK tells the caller that a new current child was set.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showToast("孩子未通过审核不能切换");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or a cancelled add, leaves the screen as it is.
        if (requestCode == Constant.ADD_STUDENT_CODE && resultCode == RESULT_OK) {
            YYApplication.mStudentList = CacheUtil.getStudentList(ChildChangeActivity.this);
            // Only when the reloaded list has entries is the hint view swapped for the list; an
            // empty result keeps the no-child hint showing.
            if (YYApplication.mStudentList != null && YYApplication.mStudentList.size() > 0) {
                mErrorHintView.setVisibility(View.GONE);
                ivAddChild.setVisibility(View.VISIBLE);
                contactsList.setVisibility(View.VISIBLE);
                ivAddChild.setVisibility(View.VISIBLE);
                childAdapter = new ChildAdapter(ChildChangeActivity.this, YYApplication.mStudentList);
                contactsList.setAdapter(childAdapter);
            }
        }
    }

    @Override
    public void retry() {
    }

    @Override
    public void netError() {
    }

    /**
     * 请求领取积分任务
     */
    private void postTask() {
        RequestParams params = new RequestParams();
        // Sends the current user's id and a fixed action id; YYApplication.mUserModel must already
        // be set, because its id is read here.
        params.add("im_userid", YYApplication.mUserModel.getId());
        params.add("action_id", "12");
        AsyncHttpUtil.post("http://api.service.example/Task/disposable", params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        showToast("网络异常，请检查网络");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        try {
                            // The response's Content field is itself a JSON string, so it is
                            // parsed a second time to read getScore.
                            JSONObject jsonObject = new JSONObject(response.getString("Content"));
                            int score = jsonObject.getInt("getScore");
                            WinToast.toastWithCat(ChildChangeActivity.this, "恭喜你成功获取课券:" + score, 1);
                            // The awarded score is added to the cached integral total; for
                            // example, a cached 30 with getScore 5 stores 35.
                            int useIntegral = CacheUtil.getUseIntegral(ChildChangeActivity.this);
                            useIntegral += score;
                            CacheUtil.setUseIntegral(ChildChangeActivity.this, useIntegral);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    /**
     * The hint view and the list are both hidden first, so each case only has to show what it
     * needs.
     */
    private void showLoading(int viewState) {
        mErrorHintView.setVisibility(View.GONE);
        contactsList.setVisibility(View.GONE);

        switch (viewState) {
            case Constant.VIEW_LIST:
                //展示加载成功
                mErrorHintView.hideLoading();
                contactsList.setVisibility(View.VISIBLE);
                break;

            case Constant.VIEW_WIFIFAILUER:
                //展示网络错误
                mErrorHintView.hideLoading();
                // This retry callback, like the one for load failure, switches the hint view to
                // its loading state.
                mErrorHintView.netError(new ErrorHintView.OperateListener() {

                    @Override
                    public void operate() {

                        showLoading(Constant.VIEW_LOADING);
                    }
                });
                break;
            case Constant.VIEW_LOADFAILURE:
                //展示加载失败
                mErrorHintView.hideLoading();
                mErrorHintView.loadFailure(new ErrorHintView.OperateListener() {

                    @Override
                    public void operate() {

                        showLoading(Constant.VIEW_LOADING);
                    }
                });
                break;
            case Constant.VIEW_LOADING:
                //展示正在加载
                mErrorHintView.loadingData();
                break;
            case Constant.VIEW_NOCHILD:
                //展示无孩子数据
                mErrorHintView.noClass(new ErrorHintView.OperateListener() {

                    @Override
                    public void operate() {
                        Intent intent = new Intent(ChildChangeActivity.this, ChildAddActivity.class);
                        startActivityForResult(intent, Constant.ADD_STUDENT_CODE);
                    }
                });
                break;
            case Constant.VIEW_NODATA:
                //展示无数据
                mErrorHintView.noData();
                break;

            default:
                break;
        }
    }
}
