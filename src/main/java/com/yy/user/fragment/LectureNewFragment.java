/*
 * Shows a pull-to-refresh list of speaking lessons fetched with the current user's id and a type
 * parameter fixed at 2, five rows per page. onCreateView wires the adapter and the pull listeners,
 * and onActivityCreated then loads page 1 without checking anything first. Refresh, load-more and
 * the hint view's retry buttons all go through getSpeakingLesson. Its response callback appends
 * rows and advances currPage. showLoading decides whether the list or one of the hint view's
 * loading, empty or failure states is shown.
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
import com.yy.user.utils.Constant;
import com.yy.user.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LectureNewFragment extends BaseFragment implements CanRefreshLayout.OnRefreshListener,CanRefreshLayout.OnLoadMoreListener {

    private CanRefreshLayout refresh;
    private ListView lvNewLecture;
    private View view;
    private Activity activity;
    private SpeakingLessonListAdapter speakingListAdapter;
    private ErrorHintView mErrorHintView;
    /**
     * Reassigned before every use: the parsed rows in the callback, or the adapter's list on
     * click.
     */
    private List<SpeakingLessonModel> mSpeakingList;


    /**
     * Next page to request. Only a successful, matching response moves it forward;
     * onActivityCreated and onRefresh put it back to 1.
     */
    private int currPage = 1;

    @Override
    public void onAttach(Activity activity) {
        // Saved so setSpeakingLesson, which runs later in onCreateView, can construct the adapter.
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached. Every call still rebinds the widgets and sets a new, empty
        // adapter on the list.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_lecture_new, container, false);
        }
        // Makes sure getSpeakingLesson's getId call has a model to read, since onActivityCreated
        // runs after this.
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
        // Each activity creation reloads from page 1.
        currPage = 1;
        getSpeakingLesson();
    }

    private void initView(View view) {
        mErrorHintView = (ErrorHintView) view.findViewById(R.id.hintView);
        lvNewLecture = (ListView) view.findViewById(R.id.can_content_view);
        refresh = (CanRefreshLayout) view.findViewById(R.id.refresh);
    }

    /**
     * Needs the widgets found by initView. It also registers this fragment as both refresh and
     * load-more listener.
     */
    private void setSpeakingLesson() {
        speakingListAdapter = new SpeakingLessonListAdapter(activity);
        lvNewLecture.setAdapter(speakingListAdapter);
        refresh.setOnRefreshListener(this);
        refresh.setOnLoadMoreListener(this);
        lvNewLecture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Read at click time, so the position matches the rows the adapter holds after any
                // load-more.
                mSpeakingList = speakingListAdapter.getItemList();
                SpeakingLessonModel speakingLessonModel = mSpeakingList.get(position);
                Intent intent;
                // Lesson type 0 opens the video detail screen and every other value opens the
                // voice one. The model is passed as the "SpeakingInfo" extra.
                if (speakingLessonModel.getLesson_type() == 0) {
                    intent = new Intent(mActivity, MySpeakVideoDetail.class);
                } else {
                    intent = new Intent(mActivity, MySpeakVoiceDetail.class);
                }
                intent.putExtra("SpeakingInfo", speakingLessonModel);
                startActivity(intent);
            }
        });
    }

    /**
     * Shows loading, then requests page currPage. Only a success advances currPage, so a retry
     * after a failure repeats the same page.
     */
    private void getSpeakingLesson() {
        showLoading(Constant.VIEW_LOADING);
        RequestParams params = new RequestParams();
        params.add("im_userid", YYApplication.mUserModel.getId());
        params.add("type", "2");
        // Remembers which page this request asked for, so the callback can tell if currPage
        // changed meanwhile.
        final int page = currPage;
        params.add("page", "" + currPage);
        // Five rows per page: after two successful loads, currPage is 3 and up to ten rows are
        // listed.
        params.add("pageSize", "5");
        AsyncHttpUtil.get("http://api.example/SpeakingLesson/getSpeakingLesson", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                mSpeakingList = new ArrayList<SpeakingLessonModel>();
                try {
                    // A missing or non-integer Code, or a missing Content, throws JSONException
                    // and leads to the load-failure state.
                    int retCode = response.getInt("Code");
                    if (Constant.STATUS_SUCESS == retCode) {
                        mSpeakingList = JsonUtil.parseArray(response.getString("Content"), SpeakingLessonModel.class);
                        // An empty first page shows the no-data hint. An empty later page leaves
                        // the list on screen.
                        if (currPage == 1 && mSpeakingList.size() == 0) {
                            showLoading(Constant.VIEW_NODATA);
                        } else {
                            showLoading(Constant.VIEW_LIST);
                        }
                        // A second answer for the same page, or one that a refresh has overtaken,
                        // adds nothing.
                        if (page != currPage) {
                            return;
                        }
                        speakingListAdapter.addList(mSpeakingList);
                        // Moves forward only after appending, so load-more fetches the page after
                        // the one just shown.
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
                // Reached on HTTP errors and connection failures. It shows the network-error hint
                // with a retry for the same page.
                Log.e("YYApplication", "加载说课失败");
                showLoading(Constant.VIEW_WIFIFAILUER);
            }
        });
    }

    /**
     * Hides both views first and then lets each case restore its own. A type with no case leaves
     * the screen blank.
     */
    private void showLoading(int type) {
        mErrorHintView.setVisibility(View.GONE);
        refresh.setVisibility(View.GONE);
        switch (type) {
            case Constant.VIEW_LIST:
                mErrorHintView.hideLoading();
                // Only the list state makes the refresh layout visible.
                refresh.setVisibility(View.VISIBLE);
                break;
            case Constant.VIEW_WIFIFAILUER:
                mErrorHintView.hideLoading();
                mErrorHintView.netError(new ErrorHintView.OperateListener() {
                    @Override
                    public void operate() {
                        // The retry reuses the unchanged currPage.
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
        // After one second, it clears the adapter's list and sets currPage to 1, so the reload
        // shows only fresh rows.
        lvNewLecture.postDelayed(new Runnable() {
            @Override
            public void run() {
                speakingListAdapter.mSpeakingList.clear();
                currPage = 1;
                getSpeakingLesson();
                // Ends the indicator as soon as the request is sent, not when its answer comes
                // back.
                refresh.refreshComplete();
            }
        }, 1000);

    }

    @Override
    public void onLoadMore() {
        lvNewLecture.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Requests currPage, which already points past the last page appended.
                getSpeakingLesson();
                // Closed before the response arrives; rows are added afterwards by addList.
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
