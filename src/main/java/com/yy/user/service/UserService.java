/*
 * Loads the current user's friend list from the user API and caches it in
 * YYApplication.mFriendList. The user id is read from YYApplication.mUserModel, so that model must
 * be set before the call. The request is asynchronous. The cached list changes only when the
 * response Code equals STATUS_SUCESS, and a failure is only logged.
 */
package com.yy.user.service;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.user.app.YYApplication;
import com.yy.user.model.FriendsModel;
import com.yy.user.utils.AsyncHttpUtil;
import com.yy.user.utils.Constant;
import com.yy.user.utils.JsonUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class UserService {

	private static void getFriendList() {
		RequestParams params = new RequestParams();
		params.add("userid", YYApplication.mUserModel.getId());

		AsyncHttpUtil.get(Constant.USER_URL + "GetFriendList", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					// A missing or non-numeric Code throws here, and the cached list stays as it
					// was.
					int retCode = response.getInt("Code");
					if(Constant.STATUS_SUCESS == retCode){
						YYApplication.mFriendList = JsonUtil.parseArray(response.optString("Content"), FriendsModel.class);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject jsonObject) {
				Log.e("YYApplication", "加载好友失败");
			}
		});

	}

}
