/*
 * Lets the user pick a school and returns its name, id and type to the calling screen through
 * setResult. If a province and city were cached from an earlier location fix, they are used at
 * once. Otherwise Baidu location runs until two fixes in a row have the same coordinates. The
 * province and city names are then turned into ids by a server call, cached, and used to load
 * schools. Schools arrive in pages from a by-city or a by-name endpoint, chosen by searchtype.
 * Both append to mSchoolList and share the page, isRefresh and search fields, so only one query is
 * current at a time.
 */
package com.yy.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.canyinghao.canrefresh.CanRefreshLayout;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.user.R;
import com.yy.user.adapter.SchoolAdapter;
import com.yy.user.component.ErrorHintView;
import com.yy.user.model.PointLocation;
import com.yy.user.model.School;
import com.yy.user.utils.AsyncHttpUtil;
import com.yy.user.utils.CacheUtil;
import com.yy.user.utils.Constant;
import com.yy.user.utils.JsonUtil;
import com.yy.user.widget.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseSchoolActivity extends BaseActivity implements CanRefreshLayout.OnLoadMoreListener {
    private List<School> mSchoolList;
    private SchoolAdapter schoolAdapter;
    private RelativeLayout head;
    private ListView lvSchool;
    private ClearEditText etSearch;
    private TextView tvChangeArea;
    private TextView tvCity;
    private TextView tvProvince;
    private ErrorHintView mErrorHintView;
    private CanRefreshLayout refresh;

    /**
     * Both stay -1 until they are filled from the cache, the province picker or the id lookup. The
     * picker result falls back to -1 when an extra is absent. Only cityId is sent in the school
     * requests.
     */
    private int cityId = -1, province = -1;// 市的id,省的id
    /**
     * Holds the next page to request. It rises only after a successful non-empty page and is reset
     * to 1 by every new search. For example, after two pages have loaded it is 3, so load-more
     * asks for page 3.
     */
    private int page = 1;// 页码
    private String addr, school_name;
    private String city_name, province_name;// 定位的 市 省
    /**
     * onLoadMore reads this to decide which endpoint to call again.
     */
    private int searchtype = 0;// 搜索方式 0 按地区，1按照名字搜索

    /**
     * Set only by onLoadMore and cleared wherever loadMoreComplete is called, so the load-more
     * footer is closed by the request that the gesture started.
     */
    private boolean isRefresh = false;// 是否刷新
    /**
     * Generation counter: each page-1 request increments it and captures the new value, and later
     * pages capture the current value. Example: a city search leaves it at 3, a name search then
     * sends page 1 tagged 4, and a late city page-2 reply tagged 3 is ignored.
     */
    private int search = 0;// 当前搜索的序号，页码为1时开始新的搜索

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_school);
        initView();
        setTitle(head, "选择学校");
        setListener();

        mSchoolList = new ArrayList<School>();
        // The adapter is given the same list object that the handlers mutate, so item positions in
        // the ListView index mSchoolList directly.
        schoolAdapter = new SchoolAdapter(mSchoolList, this);
        lvSchool.setAdapter(schoolAdapter);

        // A cached point means an earlier run already resolved the province and city ids, so
        // location is skipped entirely.
        PointLocation point = CacheUtil.getPointLocation(this);
        if (point != null) {
            // 从缓存中拿上次定位的信息
            province = point.getProvince();
            cityId = point.getCity();
            city_name = point.getCity_name();
            province_name = point.getProvince_name();
            tvCity.setText(city_name);
            tvProvince.setText(province_name);

            getSchoolList();
        } else {
            // Without a cache the list stays empty until the location and id lookup finish.
            initBaiduLocClient();
        }
    }

    private void initView() {
        head = (RelativeLayout) findViewById(R.id.head);
        lvSchool = (ListView) findViewById(R.id.can_content_view);

        etSearch = (ClearEditText) findViewById(R.id.et_search_school);
        tvChangeArea = (TextView) findViewById(R.id.tv_area_change);
        tvCity = (TextView) findViewById(R.id.tv_school_city);
        tvProvince = (TextView) findViewById(R.id.tv_school_province);

        mErrorHintView = (ErrorHintView) findViewById(R.id.hintView);
        // Starts in the no-data state; each request's onStart switches the view to loading.
        mErrorHintView.noData();// 初始显示无数据

        refresh = (CanRefreshLayout) findViewById(R.id.refreshSchool);
        refresh.setOnLoadMoreListener(this);
    }

    private void setListener() {
        lvSchool.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // 点击选择的学校
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position is used on mSchoolList itself, which works because the adapter is bound
                // to that same list.
                String schoolName = mSchoolList.get(position).getSchool_name().toString();
                String schoolId = mSchoolList.get(position).getId();// 学校对应的id
                String schoolType = mSchoolList.get(position).getSchool_type();// 学校类型
                Intent intent = new Intent();
                intent.putExtra("schoolName", schoolName);
                intent.putExtra("extra_school_id", schoolId);
                intent.putExtra("extra_school_type", schoolType);
                // RESULT_OK carries all three extras, while the back path in doClick sends only a
                // placeholder name with RESULT_CANCELED.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Triggers on the IME send action or on an Enter key. For IME actions event can be
                // null, hence the null checks.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // 输入法动作可能不带按键事件
                    switch (event != null ? event.getAction() : KeyEvent.ACTION_UP) {
                        case KeyEvent.ACTION_UP:
                            handled = true;
                            // Empty text falls back to area search and non-empty text switches to
                            // name search. Both reset page to 1 so the request starts a new search
                            // generation.
                            if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                                searchtype = 0;
                                page = 1;
                                mSchoolList.clear();
                                getSchoolList();// 查询学校列表
                            } else {
                                searchtype = 1;
                                page = 1;
                                mSchoolList.clear();
                                getSchoolListByName();
                            }
                            break;
                        default:
                            handled = true;
                            break;
                    }
                }
                return handled;
            }
        });

        // 更换地区
        tvChangeArea.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ChooseSchoolActivity.this, ChooseProvinceActivity.class);
                // The chosen area comes back in onActivityResult under this request code.
                startActivityForResult(intent, Constant.REQUEST_PROVINCE_CODE);
            }
        });
    }

    /**
     * Only the title back button is handled here. The result is set before onBackPressed so it is
     * the one the caller receives when the activity finishes.
     */
    public void doClick(View v) {
        String schoolName;
        Intent intent;
        switch (v.getId()) {
            case R.id.title_back:
                // 返回，没有选择学校
                schoolName = "请选择学校";
                intent = new Intent();
                intent.putExtra("schoolName", schoolName);
                setResult(Activity.RESULT_CANCELED, intent);
                onBackPressed();
                break;

            default:
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // Set before the request so whichever handler runs, including the empty-name early return,
        // can close the footer.
        isRefresh = true;
        // 加载更多
        if (searchtype == 1) {
            // 按名字搜索
            getSchoolListByName();
        } else {
            // 正常查询更多
            getSchoolList();
        }
    }

    /**
     * 查询学校信息
     */
    private void getSchoolList() {
        RequestParams params = new RequestParams();
        params.add("city", String.valueOf(cityId));
        params.add("page", String.valueOf(page));
        // For page 1 the pre-increment makes this request the newest generation. Later pages reuse
        // the current value so they are kept only while no new search has started.
        final int thisSearch = page == 1 ? ++search : search;
        AsyncHttpUtil.get("http://api.school-service.example/Common/GetSchoolListByCity", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // Runs for every page, including load-more, so the hint view shows loading each
                // time.
                mErrorHintView.loadingData();// 显示正在加载
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // 旧搜索迟到的结果不再追加
                if (thisSearch != search) {
                    return;
                }
                try {
                    // Code must equal STATUS_SUCESS. Content holds a JSON array string parsed into
                    // School objects.
                    int retCode = response.getInt("Code");
                    if (Constant.STATUS_SUCESS == retCode) {
                        // 查询成功，处理json
                        List<School> schoolList = JsonUtil.parseArray(response.getString("Content"), School.class);
                        if (schoolList.size() > 0) {

                            // Results are appended, not replaced, because the list is cleared by
                            // whoever starts a new search.
                            mSchoolList.addAll(schoolList);
                            schoolAdapter.setList(mSchoolList);
                            schoolAdapter.notifyDataSetChanged();

                            mErrorHintView.hideLoading();// 隐藏提示框
                            // Empty or failed pages leave page unchanged, so the next load-more
                            // asks for the same page again.
                            page++;// 成功获取，页码增加

                        } else {
                            // 没有更多结果
                            if (page == 1) {
                                // 首次进入返回空列表
                                mErrorHintView.noData();
                            } else {
                                mErrorHintView.hideLoading();// 隐藏提示框
                            }
                        }
                    } else {
                        // 没有查到结果，
                        // 第一次获取就返回空
                        if (page == 1) {
                            // 首次进入返回空列表
                            mErrorHintView.noData();
                        } else {
                            mErrorHintView.hideLoading();// 隐藏提示框
                        }
                    }

                    // Closes the footer for both successful and empty replies.
                    if (isRefresh) {
                        refresh.loadMoreComplete();
                        isRefresh = false;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed body is handled like a network failure, showing the error view
                    // with a retry.
                    onFailure(statusCode, headers, e, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (thisSearch != search) {
                    return;
                }
                // 刷新加载
                if (isRefresh) {
                    refresh.loadMoreComplete();
                    isRefresh = false;
                }
                // The retry resends the current page. If page is still 1 this starts a new
                // generation.
                mErrorHintView.netError(new ErrorHintView.OperateListener() {

                    @Override
                    public void operate() {
                        getSchoolList();
                    }
                });
            }

        });
    }

    /**
     * 根据学校名查询学校信息
     */
    public void getSchoolListByName() {
        String name = etSearch.getText().toString().trim();
        // An empty name sends no request, so a load-more in name mode with a cleared field just
        // stops.
        if (TextUtils.isEmpty(name)) {
            // With an empty name no request is sent, and a pending load-more ends here.
            if (isRefresh) {
                refresh.loadMoreComplete();
                isRefresh = false;
            }
            return;
        }
        RequestParams params = new RequestParams();
        params.add("sname", name.trim());
        // The name search is scoped to the current city as well.
        params.add("city", String.valueOf(cityId));
        params.add("page", String.valueOf(page));
        // Tagged like the city search, so a name query and a city query cannot both append to the
        // list.
        final int thisSearch = page == 1 ? ++search : search;
        AsyncHttpUtil.get("http://api.school-service.example/Common/GetSchoolListByName", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                mErrorHintView.loadingData();// 显示正在加载
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // 旧搜索迟到的结果不再追加
                if (thisSearch != search) {
                    return;
                }
                try {
                    int retCode = response.getInt("Code");
                    if (Constant.STATUS_SUCESS == retCode) {

                        // 查询成功，处理json
                        List<School> schoolList = JsonUtil.parseArray(response.getString("Content"), School.class);
                        if (schoolList.size() > 0) {

                            mSchoolList.addAll(schoolList);
                            schoolAdapter.setList(mSchoolList);
                            schoolAdapter.notifyDataSetChanged();

                            mErrorHintView.hideLoading();// 隐藏提示框
                            page++;// 成功获取，页码增加

                        } else {
                            // 没有更多结果
                            if (page == 1) {
                                // 首次进入返回空列表
                                mErrorHintView.noData();
                            } else {
                                mErrorHintView.hideLoading();// 隐藏提示框
                            }
                        }
                    } else {
                        // 没有查到结果，
                        // 第一次获取就返回空
                        if (page == 1) {
                            // 首次进入返回空列表
                            mErrorHintView.noData();
                        } else {
                            mErrorHintView.hideLoading();// 隐藏提示框
                        }
                    }
                    if (isRefresh) {
                        refresh.loadMoreComplete();
                        isRefresh = false;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(statusCode, headers, e, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (thisSearch != search) {
                    return;
                }
                if (isRefresh) {
                    refresh.loadMoreComplete();
                    isRefresh = false;
                }
                mErrorHintView.netError(new ErrorHintView.OperateListener() {

                    @Override
                    public void operate() {
                        // The retry re-reads the text field, so it searches whatever is typed when
                        // the retry is pressed.
                        getSchoolListByName();
                    }
                });

            }

        });
    }

    /**
     * 选择对应的省份城市后，按地区重新查询学校
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker leaves the area, list and page unchanged.
        if (requestCode == Constant.REQUEST_PROVINCE_CODE && resultCode == Activity.RESULT_OK) {
            province = data.getIntExtra("extra_province_id", -1);
            cityId = data.getIntExtra("extra_city_id", -1);
            city_name = data.getStringExtra("city_name");
            province_name = data.getStringExtra("province_name");
            tvCity.setText(city_name);
            tvProvince.setText(province_name);
            searchtype = 0;
            page = 1;
            // Clearing and resetting page makes the next call a fresh page-1 search that outdates
            // any pending reply.
            mSchoolList.clear();

            getSchoolList();//按照地区搜索学校
        }
    }

    // 定位相关
    public MyLocationListener mMyLocationListener;
    /**
     * Kept in a field so onDestroy can stop it if the fix never stabilises.
     */
    public LocationClient mLocationClient;
    // 记录你最后一次百度定位的x，y
    public PointLocation lastPoint = null;

    /**
     *百度定位初始化
     */
    private void initBaiduLocClient() {
        try {
            showProgressDialog("正在定位中");
            mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
            mMyLocationListener = new MyLocationListener();
            mLocationClient.registerLocationListener(mMyLocationListener); // 注册监听函数

            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true); // 打开gps
            option.setAddrType("all");// 地址信息可返回全，包括城市名 市，
            option.setNeedDeviceDirect(true);
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
            option.setCoorType("bd09ll"); // 设置百度地图坐标
            // A repeating 5000 ms scan is what produces the second fix that the listener needs to
            // confirm stability.
            option.setScanSpan(5000); // 设置发起定位请求的间隔时间为5000ms
            option.setIsNeedAddress(true);
            mLocationClient.setLocOption(option);

            mLocationClient.start();// 调用此方法开始定位
            // Asks for a fix right away instead of waiting for the first scan interval.
            mLocationClient.requestLocation();
        } catch (Exception e) {
            Log.e("YYAPP异常", String.valueOf(e));
            dismissProgressDialog();
            showToast("无法定位，请手动切换");
        }

    }

    /**
     * 根据省市名称获取对应的省id和city_id
     *
     * @param provinceName
     * @param cityName
     */
    private void getProvinceCityId(final String provinceName, final String cityName) {

        RequestParams params = new RequestParams();
        params.add("province", provinceName);
        params.add("city", cityName);
        AsyncHttpUtil.get("http://api.school-service.example/Common/GetProvinceCityId", params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // The dialog is dismissed first on every outcome, so no branch below leaves it
                // open.
                dismissProgressDialog();
                try {
                    int retCode = response.getInt("Code");
                    if (Constant.STATUS_SUCESS == retCode) {
                        // 将得到的id对应的城市定位缓存
                        JSONObject mJsonObject = new JSONObject(response.getString("Content"));
                        // optInt defaults to 0, and both fields are overwritten before the check,
                        // so a 0 reply replaces earlier ids. A city of 0 loads nothing and shows
                        // no toast.
                        province = mJsonObject.optInt("province", 0);
                        cityId = mJsonObject.optInt("city", 0);
                        if (cityId != 0) {
                            // lastPoint is set because this call only follows a confirmed fix in
                            // the listener. Saving it lets the next onCreate skip location.
                            lastPoint.setProvince(province);
                            lastPoint.setCity(cityId);
                            CacheUtil.savePointLocation(ChooseSchoolActivity.this, lastPoint);
                            city_name = cityName;
                            province_name = provinceName;
                            tvCity.setText(city_name);
                            tvProvince.setText(province_name);
                            // page is still 1 and the list empty on this path, since location only
                            // runs when no cached area was found.
                            getSchoolList();
                        }
                    } else {
                        showToast("服务器定位失败，请手动切换");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("定位异常，请手动切换");
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // A network failure only informs the user; the area stays unset until chosen
                // manually.
                dismissProgressDialog();
                Log.e("chooseschool", "网络异常");
                showToast("您的网络不稳定,定位失败，请手动切换");
                
            }

        });
    }

    @Override
    protected void onDestroy() {
        // 离开页面时关闭定位
        if (mLocationClient != null) {
            // Stops scanning if the activity closes before two matching fixes arrive.
            mLocationClient.stop();
        }
        super.onDestroy();
    }

    @Override
    public void netError() {
    }

    @Override
    public void retry() {
    }

    @Override
    protected void obtainInfo() {
    }

    /**
     * 百度定位
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            Log.e("YYAPP", "---------location address=" + location.getAddrStr());
            Log.e("YYAPP", "---------location City=" + location.getCity());
            // 连续获取了两遍，说明location以及保持稳定

            if (lastPoint != null && lastPoint.getLatitude() == location.getLatitude() && lastPoint.getLongitude() == location.getLongitude()) {
                Log.e("YYAPP", "两次获取坐标相同");
                // 保存地址信息至lastPoint
                lastPoint.setProvince_name(location.getProvince());
                lastPoint.setCity_name(location.getCity());
                lastPoint.setDistrict_name(location.getDistrict());
                lastPoint.setAddrstr(location.getAddrStr());
                // 定位完成就关闭定位
                mLocationClient.stop();

                // Without a city name there is nothing to resolve, so the dialog is closed and
                // manual choice is suggested.
                if (!TextUtils.isEmpty(location.getCity())) {
                    // 如果城市信息不为空

                    getProvinceCityId(location.getProvince(), location.getCity());
                } else {
                    dismissProgressDialog();

                    showToast("您的网络不稳定,定位失败，请手动切换");
                }
            } else {
                // A new object is made for each differing fix, so only the latest coordinates are
                // compared next time.
                lastPoint = new PointLocation();
                lastPoint.setLatitude(location.getLatitude());
                lastPoint.setLongitude(location.getLongitude());

            }
        }

    }
}
