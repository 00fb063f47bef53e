/*
 * Lists friend entries with avatar, name, and a state area chosen from is_agree and is_apply. A
 * row may show a waiting text, the applicant's message with an accept button, or an added text.
 * Pressing the button sends an accept request for that entry to the server with AsyncHttpUtil. On
 * a success code it marks the same entry in YYApplication.mFriendList as agreed and redraws, so
 * the row changes only when the adapter's list holds that same object. setList swaps the whole
 * list and redraws.
 */
package com.yy.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.tarena.utils.ImageCircleView;
import com.yy.user.R;
import com.yy.user.app.YYApplication;
import com.yy.user.component.LoadingDialog;
import com.yy.user.model.FriendsModel;
import com.yy.user.utils.AsyncHttpUtil;
import com.yy.user.utils.Constant;
import com.yy.user.widget.WinToast;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactsAdapter extends BaseAdapter {

	private Context context;
	private List<FriendsModel> mFriendList;
	private LayoutInflater inflater;
	/**
	 * Dismissed when a success response arrives, if it is non-null.
	 */
	private LoadingDialog mDialog;

	public ContactsAdapter(Context context, List<FriendsModel> friendList) {
        mDialog = new LoadingDialog(context);
        this.context = context;
		mFriendList = friendList;
		inflater = LayoutInflater.from(context);
	}
	/**
	 * Replaces the list reference and redraws every visible row from it.
	 */
	public void setList(List<FriendsModel> friendList) {
		mFriendList = friendList;
		this.notifyDataSetChanged();
	}
	/**
	 * Returns the adapter's own list reference, so changes a caller makes to it show up at the
	 * next redraw.
	 */
	public List<FriendsModel> getItemList(){
		return mFriendList;
	}
	@Override
	public int getCount() {
		return mFriendList.size();
	}

	@Override
	public Object getItem(int position) {
		return mFriendList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_friend_verify, null);
			holder = new ViewHolder();
			holder.ivFriendHeadImg = (ImageCircleView) convertView.findViewById(R.id.iv_friend_head);
			holder.tvFriendName = (TextView) convertView.findViewById(R.id.tv_friend_name);
			holder.btn_Add_or_Accept = (Button) convertView.findViewById(R.id.btn_add_or_accept);
			holder.tv_Add_or_Accept = (TextView) convertView.findViewById(R.id.tv_add_or_accept);
			holder.tvFriendMessage  = (TextView) convertView.findViewById(R.id.tv_friend_message);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvFriendName.setText(mFriendList.get(position).getName());
		// 设置头像
		String strBitmap = mFriendList.get(position).getPortraitUri();
		// A null or empty URI sets the default image directly and skips Picasso; otherwise Picasso
		// crops the avatar to 80 by 80 px.
		if (!TextUtils.isEmpty(strBitmap)) {
			Picasso.with(context).load(strBitmap).resize(80, 80).centerCrop().placeholder(R.drawable.polaroid_2).error(R.drawable.polaroid_2).into(holder.ivFriendHeadImg);
		} else {
			holder.ivFriendHeadImg.setImageResource(R.drawable.polaroid_2);
		}

		/**
		 * 只需列表内，is_agree=0 和 is_agree=1 的数据的按钮事件逻辑
		 */
		holder.btn_Add_or_Accept.setVisibility(View.VISIBLE);
		// Every bind first restores the default: button shown, status text and message hidden.
		// This way a recycled row never keeps another entry's state.
		holder.tv_Add_or_Accept.setVisibility(View.GONE);
		holder.tvFriendMessage.setVisibility(View.GONE);
		// is_agree 0 with is_apply 0 shows only the waiting text. is_agree 0 with is_apply 1 shows
		// the remark and an accept button. is_agree 1 shows only the added text. Any other
		// combination keeps the visible button with whatever text it last had.
		if (mFriendList.get(position).getIs_agree() == 0){
			if (mFriendList.get(position).getIs_apply() == 0){
				/*
				自己申请的好友，等待对方通过验证
				 */
				holder.btn_Add_or_Accept.setVisibility(View.GONE);
				holder.tv_Add_or_Accept.setVisibility(View.VISIBLE);
				holder.tv_Add_or_Accept.setText("等待好友通过验证");
			} else if (mFriendList.get(position).getIs_apply() == 1){
				/*
				别人申请的好友，显示申请理由
				 */
				String message = mFriendList.get(position).getRemark();
				holder.tvFriendMessage.setVisibility(View.VISIBLE);
				holder.tvFriendMessage.setText(message);
				holder.btn_Add_or_Accept.setText("接受");

			}
		} else if (mFriendList.get(position).getIs_agree() == 1){
			holder.btn_Add_or_Accept.setVisibility(View.GONE);
			holder.tv_Add_or_Accept.setVisibility(View.VISIBLE);
			holder.tv_Add_or_Accept.setText("已添加");
		}

		// Reads the entry at click time through the captured position, so the request goes to
		// whatever the list holds there then.
		holder.btn_Add_or_Accept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				trueFriendInvite(mFriendList.get(position));
			}
		});
		return convertView;
	}


	/**
	 * Sends userid and friend as query parameters in a GET request; the callbacks run later, after
	 * getView has returned.
	 */
	private void trueFriendInvite(final FriendsModel friendsModel) {
		RequestParams params = new RequestParams();
		params.add("userid", YYApplication.mUserModel.getId());
		params.add("friend", friendsModel.getId());

		AsyncHttpUtil.get("http://api.school-portal.example/ImUser/TrueFriendInvite",params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
				if (mDialog != null) {
					mDialog.dismiss();
				}
				try {
					int retCode = jsonObject.getInt("Code");
					if (Constant.STATUS_SUCESS == retCode) {
						// indexOf relies on FriendsModel's equals and needs the entry to be in the
						// global list; an index of -1 would make get throw.
						int indCur = YYApplication.mFriendList.indexOf(friendsModel);
						YYApplication.mFriendList.get(indCur).setIs_agree(1);
						// Redraws so the row's is_agree 1 branch shows the added text instead of
						// the button.
						notifyDataSetChanged();
						WinToast.toast(context, "好友请求接受成功");
					} else {
						WinToast.toast(context, "好友请求接受失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					WinToast.toast(context, "好友请求接受异常");
				}

			}
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject jsonObject) {
				Log.e("YYApplication", "加载好友失败");
				WinToast.toast(context, "好友请求接受失败");
			}
		});

	}

	class ViewHolder {
		ImageCircleView ivFriendHeadImg;
		TextView tvFriendName,tv_Add_or_Accept,tvFriendMessage;
		Button btn_Add_or_Accept;
	}
}
