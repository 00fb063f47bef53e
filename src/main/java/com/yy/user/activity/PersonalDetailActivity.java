/*
 * Shows another user's profile from a UserModel passed in the Intent and decides which actions to
 * offer by looking that user up in the shared friend list YYApplication.mFriendList. onCreate runs
 * initView, then initData, then setListener, because initData sets text and visibility on the
 * views that initView finds. A user with an agreed entry in the friend list gets chat and delete;
 * anyone else gets add-friend. A teacher opened from class contacts also gets chat and is recorded
 * in a cached non-friend list. Deleting asks the server first; on success it drops the cached
 * FriendsModel from the shared list and closes the screen.
 */
package com.yy.user.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.tarena.utils.ImageCircleView;
import com.yy.user.R;
import com.yy.user.app.YYApplication;
import com.yy.user.model.FriendsModel;
import com.yy.user.model.UserModel;
import com.yy.user.utils.AsyncHttpUtil;
import com.yy.user.utils.CacheUtil;
import com.yy.user.utils.Constant;
import com.yy.user.utils.JsonUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ContactNotificationMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalDetailActivity extends BaseActivity {

    private ImageCircleView mPersonalImg;
    private TextView mPersonalName, mPersonalGender;
    private Button mSendMessage, mAddFriend;
    /**
     * Set from the shown user's id in initData; stays null when no extra carried a user, and the
     * add-friend click then does nothing.
     */
    private String seledUserId;// 选中的用户ID
    private RelativeLayout head ;
    private RelativeLayout rlLecture;
    private TextView tvTitleRight;
    private ImageView ivDeleteIcon;
    private LinearLayout llTitleRight;
    /**
     * Profile being shown; null when the Intent carries none of the four extras initData checks.
     */
    private UserModel userInfoSel;
    /**
     * Friend-list entry found for seledUserId in initData; delFriend removes this same object from
     * the shared list.
     */
    private FriendsModel model;
    /**
     * Id and display name handed to MyLectureActivity when the lecture row is tapped.
     */
    private String imUserId;
    private String imUserName;
    /**
     * True only when the profile came through the CLASS_CONTACTS_USER extra; lets a non-friend
     * teacher be messaged.
     */
    private boolean isClassContacts = false;
    private boolean isDisplay = true;
    private TextView tvIsTeacher;  //显示用户身份
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_detail);
        initView();
        initData();
        setTitle(head,"好友资料");
        setListener();

    }

    private void initView() {
        head =(RelativeLayout) findViewById(R.id.head);
        llTitleRight = (LinearLayout) findViewById(R.id.title_right_menu_layout);
        tvTitleRight = (TextView) findViewById(R.id.title_right_menu);
        // The right title slot shows a delete icon instead of text; initData makes the slot
        // visible only for agreed friends.
        tvTitleRight.setVisibility(View.GONE);
        ivDeleteIcon = (ImageView) findViewById(R.id.title_right_icon);
        ivDeleteIcon.setVisibility(View.VISIBLE);
        ivDeleteIcon.setImageResource(R.drawable.picture_ico_delete);

        mPersonalImg = (ImageCircleView) findViewById(R.id.personal_portrait);

        mPersonalName = (TextView) findViewById(R.id.personal_name);

        rlLecture = (RelativeLayout) findViewById(R.id.rl_info_lecture);

        mSendMessage = (Button) findViewById(R.id.btn_send_message);
        mAddFriend = (Button) findViewById(R.id.btn_add_friend);

		mPersonalGender = (TextView) findViewById(R.id.personal_gender);
        tvIsTeacher = (TextView) findViewById(R.id.tv_is_teacher);
    }

    private void setListener() {
        // Deletion needs a second step: only the dialog's confirm button calls delFriend, and
        // cancel just closes the dialog.
        llTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PersonalDetailActivity.this);
                builder.setMessage("确认删除好友吗？");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delFriend();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
        mSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a private chat keyed by seledUserId, titled with the user's name field;
                // nothing happens when no user was loaded.
                if(userInfoSel != null){
					RongIM.getInstance().startPrivateChat(PersonalDetailActivity.this, seledUserId, userInfoSel.getName());
                }
            }
        });
        mAddFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (seledUserId != null) {
                    // The validation screen gets the target id as FRIEND_ID.
                    Intent intent = new Intent(PersonalDetailActivity.this, FriendsValidationActivity.class);
                    intent.putExtra("FRIEND_ID", seledUserId);
                    startActivity(intent);
                }
            }
        });
        rlLecture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lecture row becomes visible only for teachers (app_type 1 in initData).
                Intent intent = new Intent(PersonalDetailActivity.this,MyLectureActivity.class);
                intent.putExtra("imUserId", imUserId);
                intent.putExtra("imUserName",imUserName);
                startActivity(intent);
            }
        });
    }

    /**
     * obtainInfo, retry and netError have empty bodies, so this screen takes no action for them.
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

    protected void initData() {
        // Starts at -1 so that when no user is loaded the switch below falls to the default label.
        int isTeacher = -1;
        // Extras are checked in this fixed order and the first one present wins.
        if (getIntent().hasExtra("USER")) {
            userInfoSel = (UserModel) getIntent().getSerializableExtra("USER");
        } else if (getIntent().hasExtra("CONTACTS_USER")) {
            userInfoSel = (UserModel) getIntent().getSerializableExtra("CONTACTS_USER");
        } else if (getIntent().hasExtra("USER_SEARCH")) {
            userInfoSel = (UserModel) getIntent().getSerializableExtra("USER_SEARCH");
        } else if (getIntent().hasExtra("CLASS_CONTACTS_USER")) {

            isClassContacts = true;
            userInfoSel = (UserModel) getIntent().getSerializableExtra("CLASS_CONTACTS_USER");
        }
        if (userInfoSel != null) {
            imUserId = userInfoSel.getId();
            // Display name falls back to user_name when name is empty, e.g. name "" and user_name
            // "li" shows "li".
            if(TextUtils.isEmpty(userInfoSel.getName()))
                imUserName = userInfoSel.getUser_name();
            else
                imUserName = userInfoSel.getName();
            isTeacher = userInfoSel.getApp_type();
            String strBitmap = userInfoSel.getPortraitUri();
            seledUserId = userInfoSel.getId();
            model = isExistUserById(seledUserId);
            // Only an entry with is_agree equal to 1 counts as a friend: chat and delete show,
            // add-friend hides. A missing entry or any other is_agree value takes the else branch.
            if(model != null && model.getIs_agree()==1 ){
                mAddFriend.setVisibility(View.GONE);
                mSendMessage.setVisibility(View.VISIBLE);
                llTitleRight.setVisibility(View.VISIBLE);
            }else{
                // A teacher reached from class contacts can be messaged without being a friend,
                // and is remembered in the cached non-friend list.
                if(isClassContacts && isTeacher == 1){
                    mSendMessage.setVisibility(View.VISIBLE);
                    // 将该非好友老师记入缓存列表（替换旧记录）
                    List<UserModel> userModelList = CacheUtil.getNotfriendList(this);
                    if(userModelList == null) userModelList = new ArrayList<UserModel>();

                    // Drops any earlier record with the same id so the cache keeps one entry per
                    // user holding the latest data; the break right after remove stops the
                    // for-each before it steps over the changed list.
                    for (UserModel user : userModelList){
                        if (null != user && user.getId().equals(seledUserId)){
                            userModelList.remove(user);
                            break;
                        }
                    }

                    // The fresh record is appended at the end, e.g. cache [A, T(old)] becomes [A,
                    // T(new)] after opening T.
                    userModelList.add(userInfoSel);
                    CacheUtil.saveNotfriendList(this, userModelList);
                }else{
                    mSendMessage.setVisibility(View.GONE);
                }
                // Add-friend shows for every non-agreed user, including a teacher who can already
                // be messaged.
                mAddFriend.setVisibility(View.VISIBLE);
                llTitleRight.setVisibility(View.GONE);
            }
            mPersonalName.setText(imUserName);
			// A sex value of 1 shows male; any other value shows female.
			mPersonalGender.setText(userInfoSel.getSex()==1?"男":"女");
            // The portrait loads only for a non-empty URI and is cropped to 100x100. The same
            // placeholder shows while loading and on error.
            if (!TextUtils.isEmpty(strBitmap)) {
                Picasso.with(this).load(strBitmap)
                        .resize(100, 100)
                        .centerCrop()
                        .placeholder(R.drawable.polaroid_2)
                        .error(R.drawable.polaroid_2)
                        .into(mPersonalImg);
            }
        }
        // Maps app_type to a role label: 0 parent, 1 teacher (also reveals the lecture row), 2
        // student, anything else, including -1, visitor.
        switch (isTeacher){
            case 0:
                tvIsTeacher.setText("家长");
                break;
            case 1:
                tvIsTeacher.setText("老师");
                rlLecture.setVisibility(View.VISIBLE);
                break;
            case 2:
                tvIsTeacher.setText("学生");
                break;
            default:
                tvIsTeacher.setText("游客");
                break;
        }
    }



    /**
     * 发送给对方添加为好友的请求.
     */
    private void sendFriendInvite() {
        RequestParams params = new RequestParams();
        params.add("userid", YYApplication.mUserModel.getId());
        params.add("friend", seledUserId);
        params.add("message", "请添加我为好友");
        AsyncHttpUtil.get("http://api.service.example/ImUser/sendFriendInvite", params, new JsonHttpResponseHandler(){

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject jsonObject) {
                try {
                    int retCode = jsonObject.getInt("Code");
                    if (Constant.STATUS_SUCESS == retCode) {
                        FriendsModel friend = JsonUtil.parseObject(
                                jsonObject.optString("Content"), FriendsModel.class);
                        if (YYApplication.mFriendList == null) {
                            YYApplication.mFriendList = new ArrayList<FriendsModel>();
                        }
                        if (isExistUserById(friend.getId()) == null) {
                            YYApplication.mFriendList.add(friend);
                        }
                        showToast("好友请求发送成功");

                    } else {
                        showToast(jsonObject.getString("Msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("好友请求发送异常");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                  JSONObject jsonObject) {
                showToast("您的网络不稳定,请检查网络！");
            }
        });
    }

    /**
     * 通过融云向对方发送一条加好友的请求消息.
     */
    private void sendAddMessage(String id) {
        Intent in = new Intent();
        in.setAction("action_demo_receive_message");
        in.putExtra("has_message", true);
        sendBroadcast(in);
        if (YYApplication.mUserModel != null) {
            String userid = YYApplication.mUserModel.getId();
            String username = YYApplication.mUserModel.getName();
            Uri uri = TextUtils.isEmpty(YYApplication.mUserModel.getPortraitUri()) ? null : Uri.parse(YYApplication.mUserModel.getPortraitUri());

            UserInfo userInfo = new UserInfo(userid, username, uri);
            final ContactNotificationMessage message = ContactNotificationMessage.obtain("ContactOperationRequest", userid, id, "我是" + username + "，能加一下好友吗？");
            message.setUserInfo(userInfo);
            if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null)
                RongIM.getInstance().getRongIMClient().sendMessage(Conversation.ConversationType.PRIVATE, id, message, null, null,
                        new RongIMClient.SendMessageCallback() {
                            @Override
                            public void onError(Integer messageId, RongIMClient.ErrorCode e) {

                                Log.e("Personal", "------DeAgreedFriendRequestMessage----onError--");
                            }

                            @Override
                            public void onSuccess(Integer integer) {
                                Log.e("Personal", "------DeAgreedFriendRequestMessage----onSuccess--" + message.getMessage());

                            }


                        });
        }
    }


    /**
     * 判断好友ID是否已存在本地数据源
     */
    public static FriendsModel isExistUserById(String userid) {
        // Linear scan by id equality that returns the first match. It returns null when the shared
        // list is absent or nothing matches, and it never changes the list.
        FriendsModel result = null;
        if (YYApplication.mFriendList == null) {
            return result;
        }
        for (FriendsModel friend : YYApplication.mFriendList) {
            if (friend.getId().equals(userid)) {
                result = friend;
                break;
            }
        }
        return result;
    }

    /**
     * 删除好友.
     */
    private void delFriend() {
        // Sends the signed-in user's id and the shown user's id; the server decides the result.
        RequestParams params = new RequestParams();
        params.add("userid", YYApplication.mUserModel.getId());
        params.add("friend", seledUserId);
        AsyncHttpUtil.get("http://api.service.example/ImUser/DelFriend", params, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject jsonObject) {
                try {
                    int retCode = jsonObject.getInt("Code");
                    if (Constant.STATUS_SUCESS == retCode) {
                        // 移除本地好友
                        if (YYApplication.mFriendList != null){
                            // Removes the FriendsModel found in initData so other screens reading
                            // the shared list stop showing this friend. The screen then finishes,
                            // because its actions no longer apply.
                            YYApplication.mFriendList.remove(model);
                        }
                        showToast("删除好友成功");
                        finish();
                    } else {
                        // On a refusal the server's Msg is shown and the screen and friend list
                        // stay as they were.
                        showToast(jsonObject.getString("Msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("删除好友异常");
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                  JSONObject jsonObject) {
				// On network failure only a toast appears; the friend list is left untouched.
				Log.e("YYApplication", "加载好友失败");
                showToast("网络异常，请稍后再试");
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
