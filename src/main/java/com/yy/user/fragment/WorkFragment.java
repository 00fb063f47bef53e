/*
 * Shows the homework of the selected student's class as a paged list, asking the server for five
 * items per page, with pull-to-refresh and load-more. onCreateView inflates the layout once and
 * wires a fresh adapter and the refresh listeners; onActivityCreated then resets to page 1 and
 * calls getHomeWorkList. Each successful answer is parsed into HomeWork objects with their image
 * lists and appended to the adapter, and currPage then moves forward. showLoading swaps between
 * the list and a hint view for the loading, empty and error states. Refresh clears the adapter and
 * restarts at page 1, load-more asks for currPage, and tapping an item opens MyWorkDetail with its
 * fields and images as extras.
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
import com.yy.user.activity.MyWorkDetail;
import com.yy.user.adapter.HomeworkAdapter;
import com.yy.user.app.YYApplication;
import com.yy.user.component.ErrorHintView;
import com.yy.user.model.HomeWork;
import com.yy.user.model.Homework_album;
import com.yy.user.utils.AsyncHttpUtil;
import com.yy.user.utils.CacheUtil;
import com.yy.user.utils.Constant;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the refresh and the load-more listener of its own CanRefreshLayout.
 */
public class WorkFragment extends BaseFragment implements CanRefreshLayout.OnRefreshListener,CanRefreshLayout.OnLoadMoreListener {

	/**
	 * Next page to request. It is reset to 1 by onActivityCreated and onRefresh, and raised only
	 * after a page has been appended.
	 */
	private int currPage = 1;
	/**
	 * Saved in onAttach and used as the adapter's context.
	 */
	private Activity activity;
	/**
	 * Inflated only while null, so a fragment whose view is created again reuses the same view
	 * tree.
	 */
	private View view;
	private ErrorHintView mErrorHintView;
	private ListView lvHomeWork;
	private CanRefreshLayout refresh;
	private HomeworkAdapter workAdapter;
	/**
	 * Overwritten both while parsing each item and when an item is tapped, so it holds whichever
	 * album list was set last.
	 */
	private ArrayList<Homework_album> list_album;


	/**
	 * Empty: this screen shows network errors through showLoading and its OperateListener
	 * callbacks instead.
	 */
	@Override
	public void netError() {

	}

	/**
	 * Also empty; retrying happens in the OperateListener set in showLoading, which calls
	 * getHomeWorkList again.
	 */
	@Override
	public void retry() {

	}

	@Override
	public void onAttach(Activity activity) {
		// Stored before super so the adapter built later in onCreateView has a context.
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(view==null){
			view = inflater.inflate(R.layout.fragment_work, container, false);
		}

		// With no selection in memory, the cached one is read; onActivityCreated shows no-data if
		// there is none, since getHomeWorkList reads class_id from it.
		if(YYApplication.mStudentSelected == null){
			YYApplication.mStudentSelected = CacheUtil.getStudentSelected(mContext);
		}

		// These lookups must run before setHomeWork, which sets the adapter on lvHomeWork.
		mErrorHintView = (ErrorHintView) view.findViewById(R.id.hintView);
		lvHomeWork = (ListView) view.findViewById(R.id.can_content_view);
		refresh = (CanRefreshLayout) view.findViewById(R.id.refresh);
		// Runs on every onCreateView, so a reused view still gets a new, empty adapter.
		setHomeWork();

		refresh.setOnRefreshListener(this);
		refresh.setOnLoadMoreListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(YYApplication.mStudentSelected == null){
			YYApplication.mStudentSelected = CacheUtil.getStudentSelected(mContext);
		}

		if(YYApplication.mStudentSelected==null){
			showLoading(Constant.VIEW_NODATA);
		}else {
			// Back to page 1 so the first page is fetched into the new adapter.
			currPage = 1;
			getHomeWorkList();
		}
	}

	private void setHomeWork(){
		// The adapter is created anew on each call, so any items loaded earlier are dropped.
		workAdapter = new HomeworkAdapter(activity);
		lvHomeWork.setAdapter(workAdapter);

		lvHomeWork.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped item's text fields travel as String extras, and its images go in a
				// Bundle below.
				HomeWork homeWork = workAdapter.getItem(position);
				String lesson_name = homeWork.getLesson_name();
				String grade_name = homeWork.getGrade_name();
				String class_name = homeWork.getClass_name();
				String title = homeWork.getTitle();
				String createDatetime = homeWork.getCreate_datetime();
				String content = homeWork.getContent();
				Intent intent = new Intent();
				intent.setClass(getActivity(), MyWorkDetail.class);
				intent.putExtra("lesson_name", lesson_name);
				intent.putExtra("grade_name", grade_name);
				intent.putExtra("class_name", class_name);
				intent.putExtra("title", title);
				intent.putExtra("create_datetime", createDatetime);
				intent.putExtra("content", content);
				intent.putExtra("type", 2);
				intent.putExtra("click", 1);
				intent.putExtra("id", homeWork.getId());
				intent.putExtra("jump", 1);
				// Homework_album is Parcelable, which putParcelableArrayList requires for an
				// ArrayList of it.
				list_album = homeWork.getList_album();
				Bundle mBundle = new Bundle();
				mBundle.putParcelableArrayList("list_album", list_album);
				intent.putExtras(mBundle);
				startActivity(intent);
			}
		});
	}

	private void getHomeWorkList(){
		RequestParams params = new RequestParams();
		params.add("class_id", YYApplication.mStudentSelected.getClass_id());
		// Taken at send time, so the answer can be compared with currPage when it arrives.
		final int page = currPage;
		params.add("page",currPage+"");
		params.add("pageSize","5");
		AsyncHttpUtil.get("http://www.soa.school-service.example/HomeWork/getHomeWorkList", params,new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				// The hint view shows its loading state and the list is hidden until the answer is
				// handled.
				showLoading(Constant.VIEW_LOADING);
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject jsonObject) {

				List<HomeWork> mHomeWorkList = new ArrayList<HomeWork>();
				try {
					int retCode = jsonObject.getInt("Code");
					// Only the success code leads to parsing; any other code goes to the else
					// branch.
					if (Constant.STATUS_SUCESS == retCode) {
						// Content is read as text and parsed again into an array. A missing key in
						// any item throws JSONException, which sends the whole page to the
						// load-failure view.
						JSONArray homeworkArray = new JSONArray(jsonObject.getString("Content"));
						for (int i = 0; i < homeworkArray.length(); i++) {
							JSONObject homeworkObject = (JSONObject) homeworkArray.opt(i);
							HomeWork homeWork = new HomeWork();
							homeWork.setId(homeworkObject.getString("id"));
							homeWork.setLesson_id(homeworkObject.getString("lesson_id"));
							homeWork.setLesson_name(homeworkObject.getString("lesson_name"));
							homeWork.setTitle(homeworkObject.getString("title"));
							homeWork.setContent(homeworkObject.getString("content"));
							homeWork.setTeacher_id(homeworkObject.getString("teacher_id"));
							homeWork.setHead_img(homeworkObject.getString("head_img"));
							homeWork.setName(homeworkObject.getString("name"));
							homeWork.setGrade_id(homeworkObject.getString("grade_id"));
							homeWork.setClass_id(homeworkObject.getString("class_id"));
							homeWork.setCreate_datetime(homeworkObject.getString("create_datetime"));
							homeWork.setRemark(homeworkObject.getString("remark"));

							// Each item gets its own new list, so items never share one album
							// list.
							list_album = new ArrayList<Homework_album>();
							JSONArray homework_album_Array = homeworkObject.getJSONArray("List_album");
							for (int j = 0; j < homework_album_Array.length(); j++) {
								Homework_album homework_album = new Homework_album();
								JSONObject homework_album_Object = (JSONObject) homework_album_Array.opt(j);
								homework_album.setId(homework_album_Object.getString("id"));
								homework_album.setHomework_id(homework_album_Object.getString("homework_id"));
								homework_album.setOriginal_path(homework_album_Object.getString("original_path"));
								homework_album.setThumb_path(homework_album_Object.getString("thumb_path"));
								list_album.add(homework_album);
							}

							homeWork.setList_album(list_album);
							mHomeWorkList.add(homeWork);

						}


						// An empty first page shows the no-data hint. An empty later page, such as
						// page 3 after two full pages, keeps the list visible, appends nothing and
						// still raises currPage from 3 to 4.
						if(currPage==1&&mHomeWorkList.size()==0){
							showLoading(Constant.VIEW_NODATA);
						}else {
							showLoading(Constant.VIEW_LIST);
						}

						// A second answer for the same page, or one that a refresh has overtaken,
						// adds nothing.
						if (page != currPage) {
							return;
						}
						//将数据传给adapter
						workAdapter.addList(mHomeWorkList);
						// Example: page 1 comes back with five items; they are appended, currPage
						// becomes 2, and the next load-more asks for page 2.
						currPage++;
						refresh.refreshComplete();
						workAdapter.notifyDataSetChanged();

					} else {
						// currPage is not raised here, so the next load-more asks for the same
						// page again.
						showLoading(currPage == 1 ? Constant.VIEW_NODATA : Constant.VIEW_LIST);
					}
				} catch (JSONException e) {
					// The load-failure hint offers a retry, which requests the unchanged currPage.
					showLoading(Constant.VIEW_LOADFAILURE);
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  Throwable throwable, JSONObject jsonObject) {

				Log.e("YYApplication", "加载作业失败");
				// Shows the network-error hint, whose retry calls getHomeWorkList for the same
				// currPage.
				showLoading(Constant.VIEW_WIFIFAILUER);
			}
		});
	}


	/**
	 * 切换列表与提示视图的显示状态
	 * @param state
	 */
	private void showLoading(int state){
		// Both views are hidden first, so each state starts from nothing; only VIEW_LIST makes the
		// refresh layout, and with it the list, visible again.
		mErrorHintView.setVisibility(View.GONE);
		refresh.setVisibility(View.GONE);
		switch (state) {
			case Constant.VIEW_LIST: // 列表
				mErrorHintView.hideLoading();
				refresh.setVisibility(View.VISIBLE);
				break;
			case Constant.VIEW_NODATA: // 无数据
				mErrorHintView.noData();
				break;
			case Constant.VIEW_WIFIFAILUER: // 网络错误
				mErrorHintView.hideLoading();
				mErrorHintView.netError(new ErrorHintView.OperateListener() {
					@Override
					public void operate() {
						// The loading state is shown at once, before the request's own onStart
						// fires.
						showLoading(Constant.VIEW_LOADING);
						getHomeWorkList();
					}
				});
				break;
			case Constant.VIEW_LOADFAILURE: // 加载失败
				mErrorHintView.hideLoading();
				mErrorHintView.loadFailure(new ErrorHintView.OperateListener() {
					@Override
					public void operate() {
						showLoading(Constant.VIEW_LOADING);
						getHomeWorkList();
					}
				});
				break;
			case Constant.VIEW_LOADING: // 加载中
				mErrorHintView.loadingData();
				break;

			// An unknown state leaves both views hidden.
			default:
				break;
		}
	}

	@Override
	public void onRefresh() {
		// Runs after a 1000 ms delay. The refresh indicator is ended as soon as the request is
		// sent, not when its answer arrives.
		lvHomeWork.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The adapter's list is emptied directly, and the ListView is told of the change
				// only when the new page's notifyDataSetChanged runs.
				workAdapter.homeworkList.clear();
				currPage = 1;
				getHomeWorkList();
				refresh.refreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		lvHomeWork.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Requests currPage, which a successful earlier answer has already raised past the
				// last page loaded.
				getHomeWorkList();
				refresh.loadMoreComplete();
			}
		}, 1000);
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Nothing is saved, so a recreated fragment starts again from page 1 through
		// onActivityCreated.
		super.onSaveInstanceState(outState);
	}


}
