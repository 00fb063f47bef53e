/*
 * Lets the user pick a grade, grouped by school stage, and returns it to the caller. onCreate
 * reads a comma-separated school-type string, and initGradeType builds one group per listed type.
 * getAllGradeList then fetches the grades for those types and places each grade into the group
 * whose id equals its school_type. The expandable list is bound with every group expanded, and a
 * child tap reads schoolTypeList by group and child position and returns the grade name and id
 * with RESULT_OK. The groups must exist before the response arrives, which is why initGradeType
 * runs first in onCreate.
 */
package com.yy.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.user.R;
import com.yy.user.adapter.GradeAdapter;
import com.yy.user.component.ErrorHintView;
import com.yy.user.model.GradeModel;
import com.yy.user.model.SchoolTypeModel;
import com.yy.user.utils.AsyncHttpUtil;
import com.yy.user.utils.Constant;
import com.yy.user.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择年级
 */
public class ChooseGradeActivity extends BaseActivity{
	
	private RelativeLayout head;
	private ExpandableListView lvClass;
	private String schoolId;
	private List<GradeModel> gradeModelList;
	private List<SchoolTypeModel> schoolTypeList;
	private GradeAdapter gradeAdapter;
	private String schoolType;
	
	private ErrorHintView mErrorHintView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_grade);
		initView();
		setTitle(head, "选择年级");
		setListener();
		Intent intent = getIntent();
		schoolId = intent.getStringExtra("extra_school_id");
		schoolType = intent.getStringExtra("extra_school_type");
		initGradeType();
		getAllGradeList();
	};

	private void initView() {
		head = (RelativeLayout) findViewById(R.id.head);
		lvClass = (ExpandableListView) findViewById(R.id.lv_class_list);
		// A null indicator hides the default expand arrow; groups are expanded in code once data
		// arrives.
		lvClass.setGroupIndicator(null);
		mErrorHintView = (ErrorHintView) findViewById(R.id.hintView);
	}
	
	private void setListener(){
		lvClass.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Both positions index schoolTypeList directly, which matches the rows because the
				// adapter is given that same list.
				String gradeName = schoolTypeList.get(groupPosition).getGradeList().get(childPosition).getGrade_name();
				String gradeId = schoolTypeList.get(groupPosition).getGradeList().get(childPosition).getId();
				Intent intent = new Intent();
				intent.putExtra("gradeName", gradeName);
				intent.putExtra("gradeId", gradeId);
				setResult(RESULT_OK, intent);
				finish();
				return true;
			}
		});
		
	}
	
	// 初始化年级信息
	private void initGradeType() {
		// Groups are added in the fixed order 1, 2, 3, 5 whatever order the string uses; a null or
		// empty string leaves no groups.
		schoolTypeList =new ArrayList<SchoolTypeModel>();
		if(!TextUtils.isEmpty(schoolType))
		{
			// Appending "," lets the last entry match too: "1,3" becomes "1,3," and matches both
			// "1," and "3,".
			if((schoolType+",").contains("1,")){
				schoolTypeList.add(new SchoolTypeModel(1, "小学"));
			}
			if((schoolType+",").contains("2,")){
				schoolTypeList.add(new SchoolTypeModel(2, "初中"));
			}
			if((schoolType+",").contains("3,")){
				schoolTypeList.add(new SchoolTypeModel(3, "高中"));
			} 
			if((schoolType+",").contains("5,")){
				schoolTypeList.add(new SchoolTypeModel(5, "其它"));
			}
		}
	}
	
	/*
	 * 从网络获取所有年级信息
	 */
	private void getAllGradeList() {
		RequestParams params = new RequestParams();
		// With no type given, the parameter is omitted, and with no groups built, no fetched grade
		// is placed anywhere.
		if(!TextUtils.isEmpty(schoolType)){
			params.add("schooltypelist", schoolType);
		}
		AsyncHttpUtil.get("http://api.school-service.example/Common/GetGradeListBySchoolType", params, new JsonHttpResponseHandler() {
			/*
			 * 请求成功
			 * @see com.loopj.android.http.AsyncHttpResponseHandler#onSuccess(int,
			 * org.apache.http.Header[], org.json.JSONObject)
			 */
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject obj) {
				try {
					int retCode = obj.getInt("Code");
					if (Constant.STATUS_SUCESS == retCode) {
						gradeModelList = JsonUtil.parseArray(obj.getString("Content"), GradeModel.class);
					}
					// gradeModelList is still null when a first response has a non-success Code;
					// an empty list keeps the loop and size check below from failing.
					if (gradeModelList == null)
					{
						gradeModelList = new ArrayList<GradeModel>();
					}
					for (SchoolTypeModel schoolTypeModel : schoolTypeList)
					{
						List<GradeModel> typeGradeList = new ArrayList<GradeModel>();
						// Each grade is checked against each group; a grade whose school_type
						// matches no group is not shown, and setGradeList replaces the list from
						// any earlier response.
						for (GradeModel gradeModel : gradeModelList)
						{
							int gradeType = gradeModel.getSchool_type();
							if (schoolTypeModel.getId()==gradeType)
							{
								typeGradeList.add(gradeModel);
							}
						}
						schoolTypeModel.setGradeList(typeGradeList);
					}

					// Emptiness is judged on all fetched grades, not on the grouped ones, so
					// fetched grades that fit no group still bind an adapter with empty groups.
					if (gradeModelList.size() > 0) {
						gradeAdapter = new GradeAdapter(ChooseGradeActivity.this);
						lvClass.setAdapter(gradeAdapter);
						gradeAdapter.setList(schoolTypeList);
						// The group count is read after setList so the loop expands every group
						// just handed to the adapter.
						int groupCount = gradeAdapter.getGroupCount();
						for (int i = 0; i < groupCount; i++) {
							lvClass.expandGroup(i);
						}
						mErrorHintView.hideLoading();
					}else{
						mErrorHintView.noData();
					}
				} catch (JSONException e) {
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
						// Retry resends the same request; the groups are refilled when the new
						// response arrives.
						getAllGradeList();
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
