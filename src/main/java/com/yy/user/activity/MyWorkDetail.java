/*
 * Shows the detail of one class homework or class notice: a title prefixed with grade, class and
 * lesson, the creation date and weekday, HTML content and a list of album photos. onCreate binds
 * the views and then reads the intent. If the "click" extra is 1, the whole record comes in the
 * intent and is rendered at once. Otherwise it is fetched by id from the homework or notice
 * endpoint, parsed into the shared mHomeWork and rendered by setData. The type field read from the
 * intent drives the screen title, the endpoint, the album id key and the delete type code, so
 * getIntentData must run before any of them.
 */
package com.yy.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.user.R;
import com.yy.user.adapter.DetailPhotosAdapter;
import com.yy.user.app.YYApplication;
import com.yy.user.model.HomeWork;
import com.yy.user.model.Homework_album;
import com.yy.user.utils.AsyncHttpUtil;
import com.yy.user.utils.Constant;
import com.yy.user.utils.DateUtils;
import com.yy.user.widget.WinToast;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 班级作业
 */
public class MyWorkDetail extends BaseActivity {
	private RelativeLayout head;// 界面标题

	private TextView tvTitle;// 课程名称+ 作业名称
	private TextView tvCreateTime;// 创建作业时间
	private TextView tvCreateWeek;// 星期几
	private TextView tvContent;// 作业内容

	private RecyclerView mRecyclerView;
	/**
	 * Defaults to 1 and is overwritten with the intent's "type" extra, which also defaults to 1,
	 * so a missing extra is treated as homework.
	 */
	private int type=1;//type 1 班级作业，2通知
	/**
	 * Read only when type is not 1: value 1 gives the 通知详情 title and any other value gives 班级通知.
	 * The intent default is 1.
	 */
	private int jump;
	/**
	 * Created eagerly so that either the intent extras or the network callback can fill it in
	 * place. setData reads only from this object.
	 */
	private HomeWork mHomeWork = new HomeWork();
	/**
	 * Sent as the "id" parameter to both the detail request and delete.
	 */
	private String id;
	
	/**
	 * Rebuilt by setData on every call. grade and classes stay empty when no student is selected,
	 * giving a prefix such as "[] ".
	 */
	private String lesson = "";
	private String grade = "";
	private String classes = "";
	private String title = "";

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_homework);
		mContext = this;
		// initView must come before getIntentData, because getIntentData can call setData
		// synchronously, and setData writes into these views.
		initView();
		getIntentData();
		
		if(type==1){
			setTitle(head, "作业详情");
		}else{
			if(jump==1){
				setTitle(head, "通知详情");
			}else{
				setTitle(head, "班级通知");
			}
		}

	}

	private void setData() {

		// Grade and class come from the globally selected student, not from mHomeWork's grade_name
		// and class_name, and stay empty if no student is selected.
		if(YYApplication.mStudentSelected!=null){
			grade = YYApplication.mStudentSelected.getGrade_name();
			classes = YYApplication.mStudentSelected.getClass_name();
		}
		
		// With grade "G3", class "C2" and lesson "Math", the title prefix is "[G3C2，Math] ". With
		// no lesson name it is "[G3C2] ".
		if (!TextUtils.isEmpty(mHomeWork.getLesson_name())) {
			lesson = "[" + grade  + classes +"，"
					+ mHomeWork.getLesson_name() + "] ";
		} else {
			lesson = "[" + grade + classes + "] ";
		}
		
		tvTitle.setText(lesson + mHomeWork.getTitle());

		// 取出日期字符串括号内的毫秒数
		String millisText = mHomeWork.getCreate_datetime().substring(
				mHomeWork.getCreate_datetime().indexOf("(") + 1,
				mHomeWork.getCreate_datetime().lastIndexOf(")"));

		// create_datetime must contain "(" before ")". For example "x(123)y" yields "123". Without
		// a ")", lastIndexOf returns -1 and substring throws.
		tvCreateTime.setText(DateUtils.getMilliToDate(millisText));

		// getWeek receives the whole raw date string, not the extracted number.
		tvCreateWeek.setText(DateUtils.getWeek(mHomeWork.getCreate_datetime()));

		// Content counts as absent both when it is null and when it is the literal text "null",
		// which is what JSONObject.getString returns for a JSON null. In either case the view is
		// hidden.
		if (mHomeWork.getContent() != null
				&& !mHomeWork.getContent().equals("null")) {
			tvContent.setVisibility(View.VISIBLE);
			// Html.fromHtml turns the HTML markup into styled text instead of showing the tags.
			tvContent.setText(Html.fromHtml(mHomeWork.getContent()));
		} else {
			tvContent.setVisibility(View.GONE);
		}

		// A new layout manager and a new adapter are set on every setData call, so a later call
		// replaces the earlier photo list.
		LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
		mRecyclerView.setLayoutManager(layoutManager);

		ArrayList<Homework_album> datas =mHomeWork.getList_album();
		
		DetailPhotosAdapter adapter = new DetailPhotosAdapter(
				mContext, datas);
		mRecyclerView.setAdapter(adapter);
	}

	private void initView() {
		head = (RelativeLayout) findViewById(R.id.head);
		tvTitle = (TextView) findViewById(R.id.tv_work_detail_title);
		tvCreateTime = (TextView) findViewById(R.id.tv_work_detail_create_time);
		tvCreateWeek = (TextView) findViewById(R.id.tv_work_detail_week);
		tvContent = (TextView) findViewById(R.id.tv_work_detail_content);
		mRecyclerView = (RecyclerView) findViewById(R.id.rlv_work_detail_photos);
		
		// Gives the header focus when the screen opens, so initial focus does not land on another
		// focusable view.
		head.setFocusable(true);
		head.setFocusableInTouchMode(true);
		head.requestFocus();
	}

	private void getIntentData() {
		Intent intent = this.getIntent();
		
		type = intent.getIntExtra("type",1);
		jump = intent.getIntExtra("jump", 1);
		id = intent.getStringExtra("id");
		
		// When click is 1, every field comes from extras and setData runs inside onCreate. Any
		// other value starts an asynchronous fetch, and the views stay empty until it succeeds.
		int click = intent.getIntExtra("click", 0);
		if(click == 1 ){
			mHomeWork.setLesson_name(intent.getStringExtra("lesson_name"));
			mHomeWork.setGrade_name(intent.getStringExtra("grade_name"));
			mHomeWork.setClass_name(intent.getStringExtra("class_name"));
			mHomeWork.setTitle(intent.getStringExtra("title"));
			mHomeWork.setContent(intent.getStringExtra("content"));
			mHomeWork.setCreate_datetime(intent.getStringExtra("create_datetime"));
			mHomeWork.setId(intent.getStringExtra("id"));
			// Album entries arrive as Parcelables, the same Homework_album type that the network
			// parser builds.
			ArrayList<Homework_album> homework_album = intent.getParcelableArrayListExtra("list_album");
			mHomeWork.setList_album(homework_album);
			
			setData();
		}else{
			getWorkDetailData();
		}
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
	 * 获取班级作业详情
	 */
	private void getWorkDetailData() {
		
		String address = "";
		// Type 1 selects the homework detail endpoint. Any other value selects the notice detail
		// endpoint.
		if(type==1){
			address = "http://api.service.example/HomeWork/getHomeWorkDetail";
		}else{
			address = "http://api.service.example/Notice/getNoticeDetail";
		}
		
		RequestParams params = new RequestParams();
		params.add("id", id);
		
		AsyncHttpUtil.get(address, params, new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				// The dialog shown here is dismissed in onFinish, which runs after either
				// onSuccess or onFailure.
				showProgressDialog();
			}
			
			@Override
			public void onFinish() {
				dismissProgressDialog();
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					// Only a Code equal to Constant.STATUS_SUCESS is treated as success. Any other
					// value shows the server's Msg text.
					int retCode = response.getInt("Code");
					if (Constant.STATUS_SUCESS == retCode) {

						// "Content" holds JSON as a string, so it is read with getString and
						// parsed again. "List_album" below is handled the same way.
						JSONObject classLessonObject = new JSONObject(
								response.getString("Content"));

						JSONArray jsonImgArray = new JSONArray(
								classLessonObject.getString("List_album"));
						ArrayList<Homework_album> homeworkAlbumList = new ArrayList<Homework_album>();
						// An empty album array yields an empty list, and the page still renders
						// with no photos.
						for (int x = 0; x < jsonImgArray.length(); x++) {
							JSONObject jsonImg = (JSONObject) jsonImgArray.opt(x);
							Homework_album homework_album = new Homework_album();
							homework_album.setThumb_path(jsonImg.getString("thumb_path"));
							// Notice photos carry their parent id under "notice_id", but it is
							// stored in the same homework_id field.
							if(type == 1){
								homework_album.setHomework_id(jsonImg.getString("homework_id"));
							}else{
								homework_album.setHomework_id(jsonImg.getString("notice_id"));
							}
							homework_album.setOriginal_path(jsonImg.getString("original_path"));
							homeworkAlbumList.add(homework_album);
						}

						// Notices do not read lesson_name. It stays as it was (unset by default),
						// so setData builds the title without a lesson part.
						if(type==1){
							mHomeWork.setLesson_name(classLessonObject.getString("lesson_name"));
						}
						// Every key read here is required: a missing key throws JSONException.
						// That exception skips setData and shows the 数据异常 toast, leaving the
						// screen unrendered.
						mHomeWork.setId(classLessonObject.getString("id"));
						mHomeWork.setTitle(classLessonObject.getString("title"));
						mHomeWork.setContent(classLessonObject.getString("content"));
						mHomeWork.setLesson_id(classLessonObject.getString("lesson_id"));
						mHomeWork.setTeacher_id(classLessonObject.getString("teacher_id"));
						mHomeWork.setGrade_id(classLessonObject.getString("grade_id"));
						mHomeWork.setGrade_name(classLessonObject.getString("gradeName"));
						mHomeWork.setClass_id(classLessonObject.getString("class_id"));
						mHomeWork.setClass_name(classLessonObject.getString("className"));
						mHomeWork.setIs_lock(classLessonObject.getInt("is_lock"));
						mHomeWork.setCreate_datetime(classLessonObject.getString("create_datetime"));
						mHomeWork.setList_album(homeworkAlbumList);
						
						setData();

					} else {
						String msg = response.getString("Msg");
						showToast("错误信息:"+ msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("数据异常");
				}
			}

			
			@Override
			public void onFailure(
					int statusCode, Header[] headers, Throwable error,
					JSONObject response) {
				// A transport or HTTP failure shows only a toast, and the views stay as they were.
				showToast("网络异常，请检查网络");
			}
			
		});
	}
	
	/**
	 * 删除作业详情或通知详情
	 */
	private void delete(){
		RequestParams params = new RequestParams();
		params.add("id", id);
		// Type 1 sends type "2" and any other type sends "3", following the inline 作业/通知 comments.
		if(type == 1){//作业
			params.add("type", "2");
		}else{//通知
			params.add("type", "3");
		}
		AsyncHttpUtil.post("http://api.service.example/SpeakingLesson/DeleteData", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
				try {
					int retCode = jsonObject.getInt("Code");
					if (Constant.STATUS_SUCESS == retCode) {
						// On success a toast is shown and the activity closes, returning to the
						// previous screen.
						WinToast.toastWithCat(MyWorkDetail.this, "删除成功", 1);
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					WinToast.toastWithCat(MyWorkDetail.this, "删除失败,服务器异常", 2);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject jsonObject) {
				Log.e("YYApplication", "删除说课失败");
				WinToast.toastWithCat(MyWorkDetail.this, "网络异常，请检查网络", 2);
			}
		});
	}

}
