/*
 * Lists provinces, hands the chosen one to ChooseCityActivity, and relays that screen's result
 * back to its own caller. Provinces come from the app-wide YYApplication.mDistrictList. When that
 * list is missing or empty, the hint view offers a retry that calls getDistrictList, which stores
 * the fetched districts back in the shared field and copies them into this screen's list.
 * mDistrictList is the list object the adapter was built on, so updates go through clear, addAll
 * and notifyDataSetChanged rather than by assigning a new list.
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
import com.yy.user.adapter.ProvinceAdapter;
import com.yy.user.app.YYApplication;
import com.yy.user.component.ErrorHintView;
import com.yy.user.model.District;
import com.yy.user.utils.AsyncHttpUtil;
import com.yy.user.utils.Constant;
import com.yy.user.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/** 选择省
 */
public class ChooseProvinceActivity extends BaseActivity {
	private RelativeLayout head;
	private ListView lvProvince;
	private ProvinceAdapter provinceAdapter;
	private List<District> mDistrictList;
	private ErrorHintView mErrorHintView;
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_province);
		initView();
		setListener();
		// When the shared list is set, the adapter works on that same object until a fetch
		// replaces the shared field.
		mDistrictList = YYApplication.mDistrictList;
		// 地区尚未加载时使用空列表，以便重试后填充
		if (mDistrictList == null) {
			mDistrictList = new ArrayList<District>();
		}
		provinceAdapter = new ProvinceAdapter(mDistrictList, this);
		lvProvince.setAdapter(provinceAdapter);

		// An empty list means the districts were not loaded; nothing is fetched until the user
		// taps the retry shown by loadFailure.
		if (mDistrictList == null || mDistrictList.size() == 0) {
			//重试
			mErrorHintView.loadFailure(new ErrorHintView.OperateListener() {
				
				@Override
				public void operate() {
					getDistrictList();
				}
			});
		}
		setTitle(head, "切换地区");
	};
	private void initView(){
		head = (RelativeLayout) findViewById(R.id.head);
		lvProvince = (ListView) findViewById(R.id.lv_choose_province);
		mErrorHintView = (ErrorHintView) findViewById(R.id.hintView);
	}
	private void setListener(){
		lvProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes mDistrictList, the adapter's own backing list.
				int districtId = mDistrictList.get(position).getId();
				String province = mDistrictList.get(position).getName();
				Intent intent=new Intent();
				intent.setClass(ChooseProvinceActivity.this, ChooseCityActivity.class);
				intent.putExtra("extra_district_id", districtId);
				intent.putExtra("extra_province", province);
				// The request code lets onActivityResult tell the city result apart from other
				// results.
				startActivityForResult(intent, Constant.REQUEST_CITY_CODE);
			}
		});
	}
	
	@Override
	protected void obtainInfo() {
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On a cancel or any other code the screen stays open so another province can be chosen;
		// missing int extras read as -1.
		if (Constant.REQUEST_CITY_CODE == requestCode && RESULT_OK == resultCode) {
			int cityId = data.getIntExtra("extra_city_id", -1);
			String cityName = data.getStringExtra("city_name");
			String provinceName = data.getStringExtra("province_name");
			Intent intent = new Intent();
			// The province id is taken from the city screen's result, not from the districtId sent
			// with the tapped row.
			intent.putExtra("extra_province_id", data.getIntExtra("extra_province_id", -1));
			intent.putExtra("extra_city_id", cityId);
			intent.putExtra("city_name", cityName);
			intent.putExtra("province_name", provinceName);
			this.setResult(RESULT_OK, intent);
			finish();
		}
		
	}
	
	@Override
	public void retry() {
	}

	@Override
	public void netError() {
	}
	
	public void getDistrictList() {
		RequestParams params = new RequestParams();
		// The fixed parameters are sent unchanged by the first load and by every retry.
		params.add("upid", "0");
		params.add("level", "1");
		AsyncHttpUtil.get("http://api.school-service.example/Common/GetDistrictList", params, new JsonHttpResponseHandler() {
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
						// The shared field is overwritten before the check, so an empty or null
						// result clears it app-wide while this screen's list keeps its old rows.
						YYApplication.mDistrictList = JsonUtil.parseArray(obj.getString("Content"), District.class);
						if (YYApplication.mDistrictList != null && YYApplication.mDistrictList.size() > 0) {
							mDistrictList.clear();
							mDistrictList.addAll(YYApplication.mDistrictList);
							provinceAdapter.notifyDataSetChanged();
							mErrorHintView.hideLoading();
						}else{
							mErrorHintView.noData();
						}
					} else {
						// A non-success Code goes to the retry view here, where the class and
						// grade screens show noData instead.
						onFailure(statusCode, headers, null, obj);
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
						getDistrictList();
					}
				});			
			}
			
			/*
			 * 开始访问网络
			 * @see com.loopj.android.http.JsonHttpResponseHandler#onStart()
			 */
			@Override
			public void onStart() {
				// Runs before the request is sent, replacing the retry prompt with the loading
				// state.
				mErrorHintView.loadingData();
			}
		});

	}
}
