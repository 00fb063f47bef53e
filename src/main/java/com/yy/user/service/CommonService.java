/*
 * Fetches the top-level district list from the common API and stores it in the shared static field
 * YYApplication.mDistrictList. The request is asynchronous, so the method returns at once and the
 * field changes only later, when the success callback runs. Code that reads the list right after
 * calling must allow for it being unset or still holding an earlier result.
 */
package com.yy.user.service;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.user.app.YYApplication;
import com.yy.user.model.District;
import com.yy.user.utils.AsyncHttpUtil;
import com.yy.user.utils.Constant;
import com.yy.user.utils.JsonUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonService {


	public static void getDistrictList(){
		RequestParams params = new RequestParams();
		// Both parameters are fixed, so every call asks the server for the same list.
		params.add("upid", "0");
		params.add("level", "1");
		AsyncHttpUtil.get(Constant.COMMON_URL + "GetDistrictList", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					// getInt throws JSONException when Code is missing or not numeric, which goes
					// to the catch and leaves the earlier list in place.
					int retCode = response.getInt("Code");
					if(Constant.STATUS_SUCESS == retCode){
						// Any Code other than STATUS_SUCESS also leaves the earlier list
						// untouched.
						YYApplication.mDistrictList = JsonUtil.parseArray(response.optString("Content"), District.class);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject jsonObject) {
				Log.e("YYApplication","加载地区失败");

			}
		});
	}

}
