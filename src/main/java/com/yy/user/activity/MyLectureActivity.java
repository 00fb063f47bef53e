/*
 * Lists the speaking lessons published by one user, five per page, with pull-to-refresh and
 * load-more. The user is the "imUserId" extra if present, otherwise the current user.
 * getSpeakingLesson requests page currPage, appends a successful result to the adapter and
 * advances currPage. showLoading switches between the list, empty, network-error, load-failure and
 * loading views. Tapping an item opens the video or the voice detail screen for that lesson.
 */
package com.yy.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.user.R;
import com.yy.user.adapter.SpeakingLessonListAdapter;
import com.yy.user.app.YYApplication;
import com.yy.user.component.ErrorHintView;
import com.yy.user.model.SpeakingLessonModel;
import com.yy.user.model.TeacherModel;
import com.yy.user.utils.AsyncHttpUtil;
import com.yy.user.utils.Constant;
import com.yy.user.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的说课视图层
 * 
 */
public class MyLectureActivity extends BaseActivity
		implements CanRefreshLayout.OnRefreshListener, CanRefreshLayout.OnLoadMoreListener {

	private ListView lvMyLecture;
	private RelativeLayout mHead;
	private CanRefreshLayout refresh;
	private SpeakingLessonListAdapter speakingListAdapter;
	private ErrorHintView mErrorHintView;

	private String imUserId;
	private String imUserName;
	private int currPage = 1;
	private List<SpeakingLessonModel> mSpeakingList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_lecture);
		// Keeps mUserModel non-null so initData can read an id from it.
		if (YYApplication.mUserModel == null) {
			YYApplication.mUserModel = new TeacherModel();
		}
		initView();
		initData();
		currPage = 1;
		// Only starts the request; its results are appended in the response callback to the
		// adapter that setSpeakingLesson creates next.
		getSpeakingLesson();
		setSpeakingLesson();
		refresh.setOnRefreshListener(this);
		refresh.setOnLoadMoreListener(this);

	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		mHead = (RelativeLayout) findViewById(R.id.head);
		lvMyLecture = (ListView) findViewById(R.id.can_content_view);
		refresh = (CanRefreshLayout) findViewById(R.id.refresh);
		mErrorHintView = (ErrorHintView) findViewById(R.id.home_my_work_ehv);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// With the extra present the list shows another user's lessons, and their name goes into
		// the title.
		if (getIntent().hasExtra("imUserId")) {
			imUserId = getIntent().getStringExtra("imUserId");
			imUserName = getIntent().getStringExtra("imUserName");
			setTitle(mHead, imUserName + "发布的说课");
		} else {
			imUserId = YYApplication.mUserModel.getId();
			setTitle(mHead, "我发布的说课");
		}

	}

	/**
	 * 嵌套适配器
	 */
	private void setSpeakingLesson() {
		speakingListAdapter = new SpeakingLessonListAdapter(this);
		lvMyLecture.setAdapter(speakingListAdapter);
		refresh.setOnRefreshListener(this);
		refresh.setOnLoadMoreListener(this);
		// Item点击跳转
		lvMyLecture.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Re-reads the adapter's list at click time so position indexes the rows currently
				// shown.
				mSpeakingList = speakingListAdapter.getItemList();
				SpeakingLessonModel speakingLessonModel = mSpeakingList.get(position);
				Intent intent;
				// A lesson_type of 0 opens the video screen and any other value opens the voice
				// screen; both get the model as "SpeakingInfo".
				if (speakingLessonModel.getLesson_type() == 0) {
					intent = new Intent(MyLectureActivity.this, MySpeakVideoDetail.class);
				} else {
					intent = new Intent(MyLectureActivity.this, MySpeakVoiceDetail.class);
				}
				intent.putExtra("SpeakingInfo", speakingLessonModel);
				startActivity(intent);
			}
		});

	}

	/**
	 * 访问网络，获取说课列表
	 */
	private void getSpeakingLesson() {
		showLoading(Constant.VIEW_LOADING);

		RequestParams params = new RequestParams();
		params.add("im_userid", imUserId);
		// Captures the page this request asks for, so the callback can tell whether currPage has
		// moved since.
		final int page = currPage;
		params.add("page", "" + currPage);
		params.add("pageSize", "5");
		AsyncHttpUtil.get("http://api.example/SpeakingLesson/getSpeakingLesson", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
				// Each response starts from a fresh list, so a failed parse never reuses the
				// previous page's items.
				mSpeakingList = new ArrayList<>();
				try {
					int retCode = jsonObject.getInt("Code");
					if (Constant.STATUS_SUCESS == retCode) {
						mSpeakingList = JsonUtil.parseArray(jsonObject.getString("Content"),
								SpeakingLessonModel.class);
						// Only an empty first page shows the no-data view; for example, an empty
						// page 3 still shows the rows already loaded.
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
						// Appending and then incrementing moves to the next page: after page 1
						// loads, currPage is 2 and load-more asks for page 2.
						speakingListAdapter.addList(mSpeakingList);
						currPage++;
						refresh.refreshComplete();
						speakingListAdapter.notifyDataSetChanged();
					} else {
						// Any Code other than 1 shows the no-data view on the first page. A later
						// page keeps the items already loaded.
						showLoading(currPage == 1 ? Constant.VIEW_NODATA : Constant.VIEW_LIST);
					}
				} catch (JSONException e) {
					// Malformed JSON shows the load-failure view, whose retry refetches the
					// current page.
					showLoading(Constant.VIEW_LOADFAILURE);
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				Log.e("YYApplication", "加载说课失败");
				// A transport failure shows the network-error view with a retry action.
				showLoading(Constant.VIEW_WIFIFAILUER);

			}
		});
	}

	/**
	 * 页面状态改变
	 * 
	 * @param viewState
	 *            状态
	 */
	private void showLoading(int viewState) {
		// Both views are hidden first, so each state shows at most one of them; loading and
		// no-data keep the list hidden.
		mErrorHintView.setVisibility(View.GONE);
		refresh.setVisibility(View.GONE);
		switch (viewState) {
		case Constant.VIEW_LIST:
			mErrorHintView.hideLoading();
			refresh.setVisibility(View.VISIBLE);
			break;
		case Constant.VIEW_NODATA:
			mErrorHintView.noData();
			break;
		case Constant.VIEW_WIFIFAILUER:
			mErrorHintView.hideLoading();
			mErrorHintView.netError(new ErrorHintView.OperateListener() {

				@Override
				public void operate() {
					// Retry refetches currPage, which did not advance because the failed request
					// added nothing.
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
		}
	}

	@Override
	public void onRefresh() {
		lvMyLecture.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Clears the adapter's rows and resets to page 1 before refetching, after a 1000
				// ms delay.
				speakingListAdapter.mSpeakingList.clear();
				currPage = 1;
				getSpeakingLesson();
				// Called right after the request is issued, so the refresh indicator stops before
				// the response arrives.
				refresh.refreshComplete();
			}
		}, 1000);

	}

	@Override
	public void onLoadMore() {
		lvMyLecture.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Requests currPage, which the previous successful load already advanced to the
				// next unloaded page.
				getSpeakingLesson();
				refresh.loadMoreComplete();
			}
		}, 1000);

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
