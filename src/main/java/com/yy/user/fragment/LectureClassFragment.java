/*
 * Shows a pull-to-refresh list of speaking lessons for the selected student's class, fetched from
 * the server by class_id five rows per page. The view lifecycle builds the adapter and listeners
 * first. onActivityCreated then resolves the selected student, from the application field or the
 * cache, and asks for page 1. getSpeakingLesson is the single loader: refresh, load-more and the
 * hint view's retry buttons all call it, and its callback appends rows to the adapter and advances
 * currPage. showLoading switches between the list and the hint view's loading, empty and failure
 * states.
 */
package com.yy.user.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.user.R;
import com.yy.user.activity.MySpeakVideoDetail;
import com.yy.user.activity.MySpeakVoiceDetail;
import com.yy.user.adapter.SpeakingLessonListAdapter;
import com.yy.user.app.YYApplication;
import com.yy.user.component.ErrorHintView;
import com.yy.user.model.SpeakingLessonModel;
import com.yy.user.model.UserModel;
import com.yy.user.utils.AsyncHttpUtil;
import com.yy.user.utils.CacheUtil;
import com.yy.user.utils.Constant;
import com.yy.user.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LectureClassFragment extends BaseFragment implements CanRefreshLayout.OnRefreshListener, CanRefreshLayout.OnLoadMoreListener {

    private CanRefreshLayout refresh;
    private ListView lvNewLecture;
    private View view;
    private Activity activity;
    /**
     * Next page to request, starting at 1. It advances only after a page's rows are appended, and
     * onActivityCreated and onRefresh put it back to 1.
     */
    private int currPage = 1;
    private ErrorHintView mErrorHintView;
    /**
     * Reassigned before every read: on click it holds the adapter's own list, and in the callback
     * it holds the rows just parsed.
     */
    private List<SpeakingLessonModel> mSpeakingList;
    private SpeakingLessonListAdapter speakingListAdapter;

    @Override
    public void onAttach(Activity activity) {
        // Kept so setSpeakingLesson can build the adapter with it; onAttach runs before
        // onCreateView.
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view survives view recreation, but initView and setSpeakingLesson still run
        // on every call, so each call installs a fresh, empty adapter.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_lecture_class, container, false);
        }
        if (YYApplication.mUserModel == null) {
            YYApplication.mUserModel = new UserModel();
        }
        initView(view);
        setSpeakingLesson();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If the application field is empty, it falls back to the cached selection and stores it
        // on the application field.
        if (YYApplication.mStudentSelected == null) {
            YYApplication.mStudentSelected = CacheUtil.getStudentSelected(mContext);
        }
        // Without a selected student there is no class_id to send, so the empty state is shown and
        // no request is made.
        if(YYApplication.mStudentSelected == null){
            showLoading(Constant.VIEW_NODATA);
        }else{
            currPage = 1;
            getSpeakingLesson();
        }
    }

    private void initView(View view) {
        mErrorHintView = (ErrorHintView)view.findViewById(R.id.hintView);
        lvNewLecture = (ListView) view.findViewById(R.id.can_content_view);
        refresh = (CanRefreshLayout) view.findViewById(R.id.refresh);
    }

    /**
     * Must run after initView, because it uses lvNewLecture and refresh. It also registers this
     * fragment for both pull gestures.
     */
    private void setSpeakingLesson() {
        speakingListAdapter = new SpeakingLessonListAdapter(activity);
        lvNewLecture.setAdapter(speakingListAdapter);
        refresh.setOnRefreshListener(this);
        refresh.setOnLoadMoreListener(this);
        lvNewLecture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's list is read at click time, so position indexes the rows now
                // shown, including pages appended by load-more.
                mSpeakingList = speakingListAdapter.getItemList();
                SpeakingLessonModel speakingLessonModel = mSpeakingList.get(position);
                Intent intent;
                // Lesson type 0 opens the video detail screen and any other value opens the voice
                // screen. Both receive the whole model under the "SpeakingInfo" extra.
                if (speakingLessonModel.getLesson_type() == 0) {
                    intent = new Intent(mActivity, MySpeakVideoDetail.class);
                } else{
                    intent = new Intent(mActivity,MySpeakVoiceDetail.class);
                }
                intent.putExtra("SpeakingInfo", speakingLessonModel);
                startActivity(intent);
            }
        });
    }

    /**
     * Requests page currPage of the class's lessons. It reads YYApplication.mStudentSelected
     * without a check, so callers need it non-null. Only a success advances currPage, so a retry
     * after a failure asks for the same page.
     */
    private void getSpeakingLesson() {
        RequestParams params = new RequestParams();
        params.add("class_id", YYApplication.mStudentSelected.getClass_id());
        // Captured so the callback can tell whether currPage moved while this request was in
        // flight.
        final int page = currPage;
        params.add("page", "" + currPage);
        // With five rows per page, after pages 1 and 2 load the list holds up to ten rows and
        // currPage is 3.
        params.add("pageSize", "5");
        AsyncHttpUtil.get("http://api.example/SpeakingLesson/getSpeakingLesson", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // Hides the list behind the loading hint until the response picks a state.
                showLoading(Constant.VIEW_LOADING);
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                mSpeakingList = new ArrayList<SpeakingLessonModel>();
                try {
                    // A missing or non-integer Code, or a missing Content, throws JSONException
                    // and leads to the load-failure state.
                    int retCode = response.getInt("Code");
                    if (Constant.STATUS_SUCESS == retCode) {
                        mSpeakingList = JsonUtil.parseArray(response.getString("Content"), SpeakingLessonModel.class);
                        // An empty page 1 means there are no lessons at all. An empty later page
                        // still shows the list, with nothing added.
                        if(currPage == 1 && mSpeakingList.size() == 0){
                            showLoading(Constant.VIEW_NODATA);
                        }else{
                            showLoading(Constant.VIEW_LIST);
                        }
                        // A second answer for the same page, or one that a refresh has overtaken,
                        // adds nothing.
                        if (page != currPage) {
                            return;
                        }
                        speakingListAdapter.addList(mSpeakingList);
                        // Advanced only after appending, so the next load-more asks for the page
                        // after the one just shown.
                        currPage++;
                        refresh.refreshComplete();
                        speakingListAdapter.notifyDataSetChanged();
                    } else {
                        // Any Code other than 1 shows no-data on the first page; a later page keeps
                        // the loaded rows.
                        showLoading(currPage == 1 ? Constant.VIEW_NODATA : Constant.VIEW_LIST);
                    }
                } catch (JSONException e) {
                    showLoading(Constant.VIEW_LOADFAILURE);
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {
                // Reached on HTTP errors and connection failures. It shows the network-error hint,
                // whose retry reloads the unchanged currPage.
                Log.e("YYApplication", "加载说课失败");
                showLoading(Constant.VIEW_WIFIFAILUER);
            }
        });
    }

    /**
     * Hides both the hint view and the list first, then each case brings back only what it needs.
     * A type that matches no case leaves both hidden.
     */
    private void showLoading(int type) {
        mErrorHintView.setVisibility(View.GONE);
        refresh.setVisibility(View.GONE);
        switch (type){
            case Constant.VIEW_LIST:
                mErrorHintView.hideLoading();
                // Only this case makes the list visible again; every other state keeps it hidden.
                refresh.setVisibility(View.VISIBLE);
                break;
            case Constant.VIEW_WIFIFAILUER:
                mErrorHintView.hideLoading();
                mErrorHintView.netError(new ErrorHintView.OperateListener() {
                    @Override
                    public void operate() {
                        // The retry reuses currPage, which a failed load never advanced.
                        showLoading(Constant.VIEW_LOADING);
                        getSpeakingLesson();
                    }
                });
                break;
            case Constant.VIEW_LOADFAILURE:
                mErrorHintView.hideLoading();
                mErrorHintView.loadFailure(new ErrorHintView.OperateListener() {
                    @Override
                    public void operate() {
                        showLoading(Constant.VIEW_LOADING);
                        getSpeakingLesson();
                    }
                });
                break;
            case Constant.VIEW_LOADING:
                mErrorHintView.loadingData();
                break;
            case Constant.VIEW_NODATA:
                mErrorHintView.noData();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // After a one-second delay on the list's handler, clearing the adapter's list and
        // resetting currPage make the reload start from page 1 with no old rows.
        lvNewLecture.postDelayed(new Runnable() {
            @Override
            public void run() {
                speakingListAdapter.mSpeakingList.clear();
                currPage = 1;
                getSpeakingLesson();
                // Ends the pull-down indicator as soon as the request is sent, not when its answer
                // arrives.
                refresh.refreshComplete();
            }
        }, 1000);

    }

    @Override
    public void onLoadMore() {
        // Asks for currPage, which already points past the last appended page.
        lvNewLecture.postDelayed(new Runnable() {
            @Override
            public void run() {
                getSpeakingLesson();
                // Closes the indicator before the response arrives; the new rows appear later
                // through addList.
                refresh.loadMoreComplete();
            }
        }, 1000);

    }

    @Override
    public void retry() {

    }

    @Override
    public void netError() {

    }
}
