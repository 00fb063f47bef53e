/*
 * Shows the classes of one school grade and returns the tapped class to the caller. onCreate reads
 * the school and grade ids from the launching intent, then getClassList fetches the classes over
 * HTTP. The response handler fills classList, sorts it by class code and binds it to the ListView,
 * while ErrorHintView switches between loading, empty and error-with-retry states. A tap reads
 * classList at the tapped position and returns name, id and code with RESULT_OK.
 */
package com.yy.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.user.R;
import com.yy.user.adapter.GradeClassAdapter;
import com.yy.user.component.ErrorHintView;
import com.yy.user.model.ClassModel;
import com.yy.user.utils.AsyncHttpUtil;
import com.yy.user.utils.Constant;
import com.yy.user.utils.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择班级
 */
public class ChooseClassActivity extends BaseActivity{
	private RelativeLayout head;
	private ListView lvClass;
	private List<ClassModel> classList;
	private GradeClassAdapter classAdapter;
	private String schoolId;
	private String gradeId;
	private ErrorHintView mErrorHintView;
	
	@Override  
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_class);
		initView();
		setListener();
		setTitle(head, "选择班级");
		// The ids are read before getClassList runs, because it sends them as query parameters; an
		// extra the caller did not set comes back as null.
		Intent intent =getIntent();
		schoolId = intent.getStringExtra("extra_school_id");
		gradeId = intent.getStringExtra("gradeId");
		getClassList();
	};
	
	private void initView(){
		head = (RelativeLayout) findViewById(R.id.head);
		lvClass = (ListView) findViewById(R.id.lv_class_list);
		mErrorHintView = (ErrorHintView) findViewById(R.id.hintView);
	}
	
	private void setListener(){
		lvClass.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes classList directly, which lines up with the rows because
				// the adapter was built on this same sorted list object.
				ClassModel classModel = classList.get(position);
				String className = classModel.getClass_name();
				String classId = classModel.getId();
				String classCode = classModel.getCode();
				Intent intent = new Intent();
				intent.putExtra("className", className);
				intent.putExtra("classId", classId);
				intent.putExtra("classCode", classCode);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		
	}
	/*
	 * 根据学校ID和年级ID获取班级列表
	 */
	private void getClassList() {
		RequestParams params = new RequestParams();
		params.add("schoolid", schoolId);
		params.add("gradeid", gradeId);
		AsyncHttpUtil.get("http://api.school-service.example/Common/GetClassListByGrade", params, new JsonHttpResponseHandler() {
			/*
			 * 请求成功
			 * @see com.loopj.android.http.AsyncHttpResponseHandler#onSuccess(int,
			 * org.apache.http.Header[], org.json.JSONObject)
			 */
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject obj) {
				// Resetting first means a non-success Code leaves an empty list, so the size check
				// below shows noData instead of rows from an earlier load.
				classList = new ArrayList<ClassModel>();
				try {
					
					int retCode = obj.getInt("Code");
					if (Constant.STATUS_SUCESS == retCode) {
						// Only a success Code parses Content; any other Code falls through to the
						// empty-list branch and shows noData, not the retry view.
						classList = JsonUtil.parseArray(obj.getString("Content"), ClassModel.class);
					}
					
					if (classList.size() > 0) {
						//按班级编码排序
						Collections.sort(classList, new Comparator<ClassModel>() {
							
							@Override
							public int compare(ClassModel lhs, ClassModel rhs) {
								String class1 = lhs.getCode();
								String class2 = rhs.getCode();
								// String compareTo is lexicographic, so codes "10" and "9" sort as
								// "10" before "9".
								return class1.compareTo(class2);
							}
						});
						classAdapter = new GradeClassAdapter(ChooseClassActivity.this, classList);
						lvClass.setAdapter(classAdapter);
						mErrorHintView.hideLoading();
					} else {
						mErrorHintView.noData();
					}
				} catch (JSONException e) {
					// A missing Code or Content ends like a failed request, with a retry.
					e.printStackTrace();
					onFailure(statusCode, headers, e, obj);
				}
			}

			/**
			 * 请求失败
			 */
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject obj) {
				mErrorHintView.netError(new ErrorHintView.OperateListener() {
					
					@Override
					public void operate() {
						// Retry reissues the request with the same ids; onStart then switches the
						// hint view back to loading.
						getClassList();
					}
				});
			}
			
			/*
			 * 开始访问网络
			 * @see com.loopj.android.http.JsonHttpResponseHandler#onStart()
			 */
			@Override
			public void onStart() {
				mErrorHintView.loadingData();
			}
		});

	}

	/**
	 * These overrides are empty; loading and retry for this screen run through getClassList and
	 * the ErrorHintView listeners instead.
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
}
