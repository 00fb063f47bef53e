/*
 * Static helpers for the logged-in user's session. They read and clear cached user data, turn a
 * login JSON reply into a UserModel plus student and friend lists, and fetch the IM token, usable
 * points, the student list and other users' profiles over HTTP. Results are shared through
 * YYApplication's static fields and CacheUtil rather than returned, since the network methods
 * return at once and do their work in response handlers. For IM login, ryLogin either uses the
 * token already in the model or calls getRongCloudToken, and both paths end in connectRIM. The
 * counter YYApplication.mRYGetTokenNum ties these steps together to limit repeated token fetches.
 */
package com.yy.user.domain;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.internal.zzir;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.user.app.YYApplication;
import com.yy.user.model.FriendsModel;
import com.yy.user.model.StudentModel;
import com.yy.user.model.UserModel;
import com.yy.user.utils.AsyncHttpUtil;
import com.yy.user.utils.CacheUtil;
import com.yy.user.utils.Constant;
import com.yy.user.utils.JsonUtil;
import com.yy.user.utils.RongCloudEvent;
import com.yy.user.utils.SharedpreferncesUtil;
import com.yy.user.widget.WinToast;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class UserDao {
    private static String TAG = "UserDao";

    public static void saveUserInfo(Context mContext, UserModel userModel) {
        CacheUtil.saveUserInfo(mContext, userModel);
    }

    public static void AddStudentInfo(Context mContext, StudentModel user) {
        CacheUtil.saveStudentSelected(mContext, user);
    }

    /**
     * Wipes every shared-preferences value through clearAll, not only the user's keys. It then
     * drops the in-memory user, friend and student state, so checks such as getUseIntegral's null
     * test see no user, and resets mHasNewFrend to 0.
     */
    public static void logOut(Context mContext) {
        SharedpreferncesUtil.clearAll(mContext);
        YYApplication.mUserModel = null;
        YYApplication.mFriendList = null;
        YYApplication.mStudentList = null;
        YYApplication.mStudentSelected = null;
        YYApplication.mHasNewFrend = 0;
    }

    /**
     * Reads the user only from the local cache. A null result means no stored login; it is logged,
     * not thrown, so callers must check for null.
     */
    public static UserModel getCurrentUser(Context mContext) {
        UserModel userModel = CacheUtil.getUserInfo(mContext);
        if (userModel == null) {
            Log.i(TAG, "本地用户为null,请登录。");
        }
        return userModel;
    }

    public static void connectRIM(final Context context, String token, final UserModel userModel) {
        // Connects only when running in the app's main process, whose name equals the package
        // name; in any other process this call does nothing.
        if (context.getPackageName().equals(YYApplication.getCurProcessName(context.getApplicationContext()))) {
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    Log.d("LoginActivity", "--onTokenIncorrect");
                    // getRongCloudToken raises mRYGetTokenNum for each token it fetches, and
                    // onSuccess resets it to 0. After three fetched tokens have all been rejected,
                    // the broadcast asking for a new token is no longer sent.
                    if (YYApplication.mRYGetTokenNum < 3) {
                        Intent in = new Intent();
                        in.setAction(Constant.ACTION_RYTOKEN_MESSAGE);
                        context.sendBroadcast(in);

                    }
                }

                @Override
                public void onSuccess(String userid) {
                    // setOtherListener runs only if RongCloudEvent already has an instance.
                    // Resetting the counter lets a later rejected token ask for a new one again.
                    if (RongCloudEvent.getInstance() != null) {
                        RongCloudEvent.getInstance().setOtherListener();
                    }
                    YYApplication.mRYGetTokenNum = 0;

                    Log.d("LoginActivity", "--onSuccess" + userid);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Log.d("LoginActivity", "--onError" + errorCode);
                    //重置融云连接状态
                    Intent in = new Intent();
                    // The broadcast action is the message text of the DISCONNECTED status, so
                    // receivers registered for that status learn that the connection failed.
                    in.setAction(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED.getMessage());
                    context.sendBroadcast(in);
                }
            });
        }

    }

    public static void ryLogin(final Context context, final UserModel userModel) {
        // TextUtils.isEmpty treats null and empty alike. A token already in the model is cached
        // and used directly; otherwise one is fetched from the server, and that request's callback
        // does the connecting.
        if (!TextUtils.isEmpty(userModel.getRong_cloud_token())) {
            CacheUtil.setRYToken(context, userModel.getRong_cloud_token());
            connectRIM(context, userModel.getRong_cloud_token(), userModel);
        } else {
            getRongCloudToken(context, userModel);
        }
    }

    /**
     * 获得IM token
     */
    public static void getRongCloudToken(final Context context, final UserModel userModel) {
        RequestParams params = new RequestParams();
        params.add("userid", userModel.getId());
        params.add("username", userModel.getName());
        params.add("portraitUri", userModel.getPortraitUri());
        AsyncHttpUtil.post("https://api.school.example/ImUser/GetRongCloudToken", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                try {
                    int retCode = jsonObject.getInt("Code");
                    // Only a Code equal to STATUS_SUCESS counts as success. Any other code shows
                    // the server's Msg to the user, and nothing is cached or connected.
                    if (Constant.STATUS_SUCESS == retCode) {
                        // Counting each fetched token here is what lets onTokenIncorrect in
                        // connectRIM stop requesting new tokens after three.
                        YYApplication.mRYGetTokenNum++;
                        String token = jsonObject.getString("Content");
                        CacheUtil.setRYToken(context, token);
                        connectRIM(context, token, userModel);
                    } else {
                        WinToast.toast(context, jsonObject.getString("Msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("UserDao", "获得token异常:" + e.toString());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject jsonObject) {
                WinToast.toast(context, "融云服务网络异常");
            }
        });

    }

    public static UserModel JsonToUserAndStuFri(Context mContext, JSONObject jsonObject) throws JSONException {
        UserModel userModel = JsonUtil.parseObject(jsonObject.toString(), UserModel.class);
        try {
            // optString gives an empty string when the key is missing. Students are replaced in
            // memory and in the cache only when the list has at least one entry, so an empty or
            // missing list keeps the students stored earlier.
            List<StudentModel> studentModelList = JsonUtil.parseArray(jsonObject.optString("student_class_infoList"), StudentModel.class);
            if (studentModelList != null && studentModelList.size() > 0) {
                YYApplication.mStudentList = studentModelList;
                CacheUtil.saveStudentList(mContext, studentModelList);
            }
            // Usable points fall back to 0 when the key is absent.
            CacheUtil.setUseIntegral(mContext, jsonObject.optInt("useIntegral", 0));
            // Unlike the keys above, the friend list is read with getString. A missing key
            // therefore throws JSONException out of this method after the students and points have
            // already been saved.
            YYApplication.mFriendList = JsonUtil.parseArray(jsonObject.getString("friend_user_infoList"), FriendsModel.class);

        } catch (Exception ex) {
            throw ex;
        }
        // The returned model is not stored by this method; saveUserInfo is the method that caches
        // a user.
        return userModel;
    }

    //获取用户可用积分
    public static void getUseIntegral(final Context context) {
        // Without a logged-in user in YYApplication no request is sent. Network failures are
        // ignored, so the cached points keep their last value.
        if (YYApplication.mUserModel != null) {
            RequestParams params = new RequestParams();
            params.add("imuserid", YYApplication.mUserModel.getId());
            AsyncHttpUtil.get("http://api.school.example/Ticket/GetUseIntegral", params, new JsonHttpResponseHandler() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                    try {
                        int retCode = jsonObject.getInt("Code");
                        if (Constant.STATUS_SUCESS == retCode) {
                            // Content holds the points as an integer, which overwrites the cached
                            // value.
                            int integral = jsonObject.getInt("Content");
                            CacheUtil.setUseIntegral(context, integral);
                        } else {
                            Log.e("Main", jsonObject.getString("Msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject jsonObject) {

                }
            });
        }
    }

    //获取学生列表
    public static void getStudentList(final Context context) {
        // Sends the user's suid, not id, as parentid; nothing is requested when no user is logged
        // in.
        if (YYApplication.mUserModel != null) {
            RequestParams params = new RequestParams();
            params.add("parentid", YYApplication.mUserModel.getSuid());
            AsyncHttpUtil.get("http://api.school.example/Student/GetStudentList", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                    try {
                        int retCode = jsonObject.getInt("Code");
                        if (Constant.STATUS_SUCESS == retCode) {
                            List<StudentModel> studentModelList = JsonUtil.parseArray(jsonObject.optString("Content"), StudentModel.class);
                            // As in JsonToUserAndStuFri, an empty result leaves the previous list
                            // in place rather than clearing it.
                            if (studentModelList != null && studentModelList.size() > 0) {
                                YYApplication.mStudentList = studentModelList;
                                CacheUtil.saveStudentList(context, studentModelList);
                            }
                        } else {
                            Log.e("userdao", jsonObject.getString("Msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject jsonObject) {
                    Log.e("userdao", "您的网络不稳定,请检查网络！");
                }
            });
        }
    }

    /**
     * Returns the list position of the first unlocked student (is_lock_student 0) whose id equals
     * studentModel's. It returns -1 when studentModel is null or no unlocked student matches.
     * Locked entries are skipped even when the ids match: for [A locked, B unlocked], searching A
     * gives -1 and searching B gives 1.
     */
    public static int isContainsStudent(List<StudentModel> studentModelList, StudentModel studentModel) {
        int index = -1;
        if (studentModel != null) {
            for (StudentModel student : studentModelList) {
                if (student.getIs_lock_student() == 0) {
                    if (student.getId().equals(studentModel.getId())) {
                        index = studentModelList.indexOf(student);
                        break;
                    }
                }
            }
            return index;
        }
        return index;
    }

    /**
     * 自动切换学生
     * @param studentModelList
     * @return
     */
    public static StudentModel getAutoStudent(List<StudentModel> studentModelList) {
        // Picks the first student whose is_lock_student is 0. It returns null when the list is
        // empty or every student is locked, so callers must handle null.
        StudentModel studentModel = null;
        for (StudentModel student : studentModelList) {
            if (student.getIs_lock_student() == 0) {
                studentModel = student;
                break;
            }
        }
        return studentModel;
    }


    /**
     * 获取用户信息
     *
     * @param userId userId
     */
    public static void getUserInfoByUserIdAsync(final Context context, final String  userId) {
        zzir.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The whole request, including building its parameters, runs inside the Runnable
                // given to zzir.runOnUiThread.
                RequestParams params = new RequestParams();
                params.add("userid", userId);
                AsyncHttpUtil.get("http://api.school.example/ImUser/GetUserInfoByUserId", params, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                        try {
                            int retCode = jsonObject.getInt("Code");
                            if (Constant.STATUS_SUCESS == retCode) {
                                UserModel userModel = JsonUtil.parseObject(jsonObject.getString("Content"), UserModel.class);
                                // For the three fixed ids onedu, onedu_sys and onedu_class, the
                                // parsed id is overwritten with the requested one. The cached
                                // entry and the id matching below then use the id that was asked
                                // for.
                                if (userId.equals("onedu") ||userId.equals("onedu_sys") || userId.equals("onedu_class")) {
                                    userModel.setId(userId);
                                }
                                // An empty portrait gives a null Uri instead of parsing an empty
                                // string.
                                Uri uri = TextUtils.isEmpty(userModel.getPortraitUri()) ? null : Uri.parse(userModel.getPortraitUri());
                                UserInfo userInfo = new UserInfo(userId, userModel.getName(), uri);
                                // Refreshing the RongIM user cache lets IM views show the name and
                                // portrait fetched here.
                                RongIM.getInstance().refreshUserInfoCache(userInfo);
                                // Updates the cached list of non-friend users: a missing list
                                // starts empty, an entry with the same id is removed, and the
                                // fresh model is appended. An updated user therefore moves to the
                                // end; for example, [X, Y] refreshed for X becomes [Y, X].
                                List<UserModel> userModelList =CacheUtil.getNotfriendList(context);
                                if(userModelList == null) userModelList = new ArrayList<>();
                                for (UserModel user : userModelList) {
                                    if (user != null && userId.equals(user.getId())) {
                                        // The break right after the removal ends the loop before
                                        // the changed list is walked again, and it means only the
                                        // first entry with this id is removed.
                                        userModelList.remove(user);
                                        break;
                                    }
                                }
                                userModelList.add(userModel);
                                CacheUtil.saveNotfriendList(context,userModelList);
                            }
                        } catch (Exception e) {
                            // Any exception is only printed, so the non-friend cache stays as it
                            // was.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject jsonObject) {
                        Log.e("getUserInfoByUserId", " 获得指定用户异常");
                    }
                });
            }
        });

    }

}
