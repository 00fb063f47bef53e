/*
 * Shows the cities under one province and returns the one the user picks. The caller supplies the
 * province's district id and name as extras. onCreate asks the district service for level-2
 * entries whose parent is that id, fills mCityList with District models and binds them through
 * CityAdapter. Tapping a row returns the province id, the city id and both names with RESULT_OK.
 * Loading, empty and network-error states appear in ErrorHintView, whose retry action reruns the
 * request.
 */
package com.yy.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.user.R;
import com.yy.user.adapter.CityAdapter;
import com.yy.user.component.ErrorHintView;
import com.yy.user.model.District;
import com.yy.user.utils.AsyncHttpUtil;
import com.yy.user.utils.Constant;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseCityActivity extends BaseActivity {

    private ListView lvCity;
    private List<District> mCityList;
    private CityAdapter cityAdapter;
    private ErrorHintView mErrorHintView;
    /**
     * Province id read from "extra_district_id"; it is -1 when the extra is missing, and -1 is
     * then still sent as the upid.
     */
    private int districtId;
    private String provinceName;
    private TextView tvNoData;
    private RelativeLayout head;

    @Override
    protected void obtainInfo() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_city);
        initView();
        setListener();
        setTitle(head, "切换地区");

        // The extras are read before getCityList runs, because the request sends districtId as its
        // parent id.
        Intent intent = getIntent();
        districtId = intent.getIntExtra("extra_district_id", -1);
        provinceName = intent.getStringExtra("extra_province");
        getCityList();
    }

    private void initView() {
        head = (RelativeLayout) findViewById(R.id.head);
        lvCity = (ListView) findViewById(R.id.lv_choose_city);
        mErrorHintView = (ErrorHintView) findViewById(R.id.hintView);
        tvNoData = (TextView) findViewById(R.id.tv_no_data);

    }

    private void setListener() {
        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // mCityList is filled only when a response arrives, and rows appear only once the
                // adapter is built from that same list, so positions line up with it.
                int cityId = mCityList.get(position).getId();
                String cityName = mCityList.get(position).getName();
                Intent intent = new Intent();
                // The province id goes back under a different key from the one it arrived under;
                // callers read extra_province_id and extra_city_id.
                intent.putExtra("extra_province_id", districtId);
                intent.putExtra("extra_city_id", cityId);
                intent.putExtra("city_name", cityName);
                intent.putExtra("province_name", provinceName);

                setResult(RESULT_OK, intent);

                finish();

            }
        });

    }

    private void getCityList() {
        RequestParams params = new RequestParams();
        // upid carries the parent district id; level is fixed at "2" for every request made here.
        params.add("upid", String.valueOf(districtId));
        params.add("level", "2");
        AsyncHttpUtil.get("http://api.service.example/Common/GetDistrictList", params,
                new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        // A new list is created on every response, so a retry replaces the earlier
                        // results instead of adding to them.
                        mCityList = new ArrayList<District>();
                        District mCity;
                        try {
                            int retCode = response.getInt("Code");
                            if (Constant.STATUS_SUCESS == retCode) {
                                JSONArray array = new JSONArray(
                                        response.getString("Content"));
                                //解析地区列表
                                for (int i = 0; i < array.length(); i++) {
                                    // A missing upid, id or level defaults to 0, but a missing
                                    // name throws and sends the whole response to onFailure.
                                    JSONObject object = (JSONObject) array.opt(i);
                                    mCity = new District();
                                    mCity.setUpid(object.optInt("upid", 0));
                                    mCity.setId(object.optInt("id", 0));
                                    mCity.setLevel(object.optInt("level", 0));
                                    mCity.setName(object.getString("name"));
                                    mCityList.add(mCity);
                                }

                            }

                            // A non-success Code leaves the list empty, so the screen ends in the
                            // no-data state rather than the error state.
                            if (mCityList.size() > 0) {
                                cityAdapter = new CityAdapter(mCityList,
                                        ChooseCityActivity.this);
                                lvCity.setAdapter(cityAdapter);
                                mErrorHintView.hideLoading();
                            } else {
                                mErrorHintView.noData();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A parse error is handled like a network failure, which shows a toast
                            // and the retry prompt.
                            onFailure(statusCode, headers, e, response);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        Log.e("YYApplication", "加载地区失败");
                        showToast("暂时无法获取该城市学校信息，请稍后再试");
                        // The retry action calls getCityList again, which passes through onStart
                        // and shows the loading state first.
                        mErrorHintView.netError(new ErrorHintView.OperateListener() {
                            @Override
                            public void operate() {
                                getCityList();
                            }
                        });

                    }

                    @Override
                    public void onStart() {
                        // Shows the loading state before every request, retries included.
                        mErrorHintView.loadingData();
                    }


                });

    }

    @Override
    public void retry() {

    }

    @Override
    public void netError() {

    }

}
