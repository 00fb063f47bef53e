/*
 * Lists the user's friends and friend requests from the shared YYApplication.mFriendList, and
 * opens PersonalDetailActivity with the tapped FriendsModel. The list is read again on every
 * onResume and every time the fragment is un-hidden, so changes made elsewhere to the shared list
 * appear here without a network call. An ErrorHintView shows a no-data state when the list is
 * empty and is hidden otherwise.
 */
package com.yy.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.yy.user.R;
import com.yy.user.activity.PersonalDetailActivity;
import com.yy.user.adapter.ContactsAdapter;
import com.yy.user.app.YYApplication;
import com.yy.user.component.ErrorHintView;
import com.yy.user.model.FriendsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息：好友与好友请求（YYApplication.mFriendList），每次显示时重新读取
 */
public class HomeMessageFragment extends BaseFragment {

    private ListView lvFriends;
    private ErrorHintView mErrorHintView;
    /**
     * Created on the first showFriends call and reused afterwards through setList, so the ListView
     * keeps one adapter.
     */
    private ContactsAdapter contactsAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_message, container, false);
        lvFriends = (ListView) view.findViewById(R.id.lv_friends);
        mErrorHintView = (ErrorHintView) view.findViewById(R.id.hintView);
        lvFriends.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mActivity, PersonalDetailActivity.class);
                // The adapter's item at the tapped position is sent under the CONTACTS_USER key,
                // and the cast assumes the adapter holds FriendsModel items.
                intent.putExtra("CONTACTS_USER", (FriendsModel) contactsAdapter.getItem(position));
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showFriends();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showFriends();
        }
    }

    private void showFriends() {
        // A null shared list is treated as empty, so the no-data hint shows instead of the adapter
        // receiving null.
        List<FriendsModel> friendList = YYApplication.mFriendList != null ? YYApplication.mFriendList : new ArrayList<FriendsModel>();
        if (contactsAdapter == null) {
            contactsAdapter = new ContactsAdapter(mActivity, friendList);
            lvFriends.setAdapter(contactsAdapter);
        } else {
            contactsAdapter.setList(friendList);
        }
        // Runs after the adapter update so the hint always matches the list just shown.
        if (friendList.isEmpty()) {
            mErrorHintView.noData();
        } else {
            mErrorHintView.hideLoading();
        }
    }

    @Override
    public void retry() {

    }

    @Override
    public void netError() {

    }
}
