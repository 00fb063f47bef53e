/*
 * Shows the current user's system notices as a paged list that grows by ten items per request.
 * getSysMsg fetches page currPage and appends it to SysNoticeAdapter, advancing currPage only
 * after a page has been added. Pull-to-refresh empties the adapter and restarts at page 1, while
 * load-more simply requests the next page. showLoading switches between the list, a spinner, an
 * empty state and two retry screens, and both retry screens call getSysMsg again for the same
 * page. No request is made without a logged-in user.
 */
package com.yy.user.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.user.R;
import com.yy.user.adapter.SysNoticeAdapter;
import com.yy.user.app.YYApplication;
import com.yy.user.component.ErrorHintView;
import com.yy.user.model.SysNoticeModel;
import com.yy.user.utils.AsyncHttpUtil;
import com.yy.user.utils.Constant;
import com.yy.user.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SysNoticeActivity extends BaseActivity implements CanRefreshLayout.OnRefreshListener,
        CanRefreshLayout.OnLoadMoreListener{
    private RelativeLayout head;
    private ListView lvSysNotice;
    private SysNoticeAdapter sysNoticeAdapter;
    private ErrorHintView mErrorHintView;
    /**
     * The next page to request, counted from 1. A refresh resets it, and each appended page raises
     * it by one.
     */
    private int currPage = 1;
    private CanRefreshLayout refresh;
    private List<SysNoticeModel> noticeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sys_notice);
        initView();
        initData();
        refresh.setOnRefreshListener(this);
        refresh.setOnLoadMoreListener(this);
    }

    private void initView() {
        head = (RelativeLayout) findViewById(R.id.head);
        lvSysNotice = (ListView) findViewById(R.id.can_content_view); // listview;
        mErrorHintView = (ErrorHintView) findViewById(R.id.home_my_notice_ehv);
        refresh = (CanRefreshLayout) findViewById(R.id.refresh);
    }

    private void initData() {
        setTitle(head, "系统消息");
        sysNoticeAdapter= new SysNoticeAdapter(this);
        lvSysNotice.setAdapter(sysNoticeAdapter);
        // getSysMsg reads the user's id, so without a user only the empty state is shown.
        if (YYApplication.mUserModel!=null) {
            getSysMsg(); //获取系统消息
        }else {
            showLoading( Constant.VIEW_NODATA);
        }
    }

    /******************** 网络请求 *********************************/


    /**
     * 获取系统消息
     */
    public void getSysMsg() {
        // For example, with currPage 2 the request sends page=2 and pageSize=10, and a successful
        // answer appends its items and leaves currPage at 3.
        RequestParams params = new RequestParams();
        params.add("im_userid", YYApplication.mUserModel.getId());
        // The page number is fixed here so that the reply can be checked against currPage when it
        // arrives.
        final int page = currPage;
        params.add("page",currPage+"");
        params.add("pageSize", "10");
        AsyncHttpUtil.get("http://api.example/Notice/getSysMsg", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                showLoading( Constant.VIEW_LOADING);
            }


            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                noticeList = new ArrayList<SysNoticeModel>();
                try {
                    final int retCode = response.getInt("Code");
                    if (Constant.STATUS_SUCESS == retCode) {//加载成功
                        // Content is itself JSON array text. An empty first page shows the empty
                        // state, while an empty later page still shows the list, so the earlier
                        // items stay visible.
                        noticeList = JsonUtil.parseArray(response.getString("Content"), SysNoticeModel.class);
                        if (currPage==1&&noticeList.size()==0) {
                            showLoading( Constant.VIEW_NODATA);
                        }else {
                            showLoading( Constant.VIEW_LIST);
                        }
                        // A second answer for the same page, or one that a refresh has overtaken,
                        // adds nothing.
                        if (page != currPage) {
                            return;
                        }
                        sysNoticeAdapter.addList(noticeList);
                        currPage++;
                        sysNoticeAdapter.notifyDataSetChanged();
                    } else {
                        // A refused request on page 1 means there is nothing to show; on later
                        // pages the items already loaded stay on screen.
                        showLoading(currPage == 1 ? Constant.VIEW_NODATA : Constant.VIEW_LIST);
                    }
                } catch (JSONException e) {
                    // An unreadable reply offers a retry, which asks for the same currPage again.
                    showLoading( Constant.VIEW_LOADFAILURE);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                Log.e("YYApplication", "加载消息失败");
                // Network failures get their own screen, with the same retry.
                showLoading( Constant.VIEW_WIFIFAILUER);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Left empty, like retry and netError below; retries in this screen go through the
     * ErrorHintView listeners set in showLoading.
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

    private void showLoading(int state) {
        // Both views are hidden first so that each state shows exactly one of them. Only VIEW_LIST
        // brings back the refresh layout that holds the list.
        mErrorHintView.setVisibility(View.GONE);
        refresh.setVisibility(View.GONE);
        switch (state) {
            case Constant.VIEW_LIST:
                mErrorHintView.hideLoading();
                refresh.setVisibility(View.VISIBLE);
                break;
            case Constant.VIEW_LOADING:
                mErrorHintView.loadingData();
                break;
            case Constant.VIEW_NODATA:
                mErrorHintView.noData();
                break;
            case Constant.VIEW_LOADFAILURE:
                mErrorHintView.hideLoading();
                mErrorHintView.loadFailure(new ErrorHintView.OperateListener() {
                    @Override
                    public void operate() {
                        // The failed request did not advance currPage, so this reloads the page
                        // that failed.
                        showLoading( Constant.VIEW_LOADING);
                        getSysMsg();
                    }
                });
                break;
            case Constant.VIEW_WIFIFAILUER:
                mErrorHintView.hideLoading();
                mErrorHintView.netError(new ErrorHintView.OperateListener() {
                    @Override
                    public void operate() {
                        showLoading( Constant.VIEW_LOADING);
                        getSysMsg();
                    }
                });
                break;


        }
    }

    @Override
    public void onRefresh() {
        // After a one-second delay the adapter's list is emptied and paging restarts at 1.
        // refreshComplete runs as soon as the request is sent, not when its reply arrives.
        lvSysNotice.postDelayed(new Runnable() {
            @Override
            public void run() {
                sysNoticeAdapter.sysNoticeList.clear();
                currPage=1;
                getSysMsg();
                refresh.refreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        // Requests currPage, which already points past the last appended page. loadMoreComplete
        // likewise runs right after the request is sent.
        lvSysNotice.postDelayed(new Runnable() {
            @Override
            public void run() {
                getSysMsg();
                refresh.loadMoreComplete();
            }
        }, 1000);
    }
}
