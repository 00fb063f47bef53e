/*
 * Shows a fixed list of feedback categories and opens FeedbackActivity for the row that is tapped.
 * setFeedback must fill feList before onCreate hands it to FeedbackAdapter. The list index of a
 * tapped row selects the map whose id and title are passed on as intent extras. The screen waits
 * for a result and finishes only when the submission reports RESULT_OK.
 */
package com.yy.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.yy.user.R;
import com.yy.user.adapter.FeedbackAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackTypeActivity extends BaseActivity {
	private RelativeLayout head;
	private EditText etFeedBack;
	private Button btnSubmitFeedBack;
	private ListView lvFeedback;
	private FeedbackAdapter feedbackAdapter;
	private List<Map<String,String>> feList;
	public static final int SUBMIT_FEEDBACK = 1;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback_type);
		initView();
		setFeedback();
		setListener();
		// The adapter and the click listener share the same feList, so its order defines which row
		// maps to which id.
		feedbackAdapter = new FeedbackAdapter(this, feList);
		lvFeedback.setAdapter(feedbackAdapter);
		setTitle(head, "意见反馈");
	}
	private void initView() {
		head = (RelativeLayout) findViewById(R.id.head);
		etFeedBack = (EditText) findViewById(R.id.et_input_feedback);
		btnSubmitFeedBack = (Button) findViewById(R.id.btn_submit_feedback);
		lvFeedback = (ListView) findViewById(R.id.lv_feedback);
	}
	
	/**
	 * 设置反馈类型
	 */
	private void setFeedback() {
		String feedbackType[] = {"闪退、卡顿或界面错位",
				"说课内容不够优质","消息","视频","语音","添加孩子"};

		String feedbackInfo[] = {"","课程零散、不够系统","收不到消息、语音或图片发布出去",
				"视频不清晰、播放不了或加载很慢","没有声音、音质不好","找不到孩子学校"};

		feList = new ArrayList<Map<String,String>>();
		// The loop starts at 1, so it uses entries 1 to 5 of both six-element arrays and gives
		// them ids "1" to "5". A sixth row is then appended with id "0". Example: tapping the
		// first visible row sends feedbackId "1", with the second array string as its title.
		for (int i = 1; i < feedbackType.length; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("feedbackType", feedbackType[i]);
			map.put("feedbackInfo", feedbackInfo[i]);
			map.put("feedbackId", ""+i);
			feList.add(map);
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("feedbackType", "其他");
		map.put("feedbackInfo", "添加不了好友");
		map.put("feedbackId", "0");
		feList.add(map);
	}
	
	private void setListener() {
		lvFeedback.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes feList directly. This works because the adapter was built from
				// this same list in the same order.
				Map<String, String> map = feList.get(position);
				Intent intent = new Intent(FeedbackTypeActivity.this, FeedbackActivity.class);
				intent.putExtra("feedbackType", map.get("feedbackType"));
				intent.putExtra("feedbackId", map.get("feedbackId"));
				// SUBMIT_FEEDBACK lets onActivityResult recognise the reply from this launch.
				startActivityForResult(intent, SUBMIT_FEEDBACK);
			}
			
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful submission closes this list. Backing out of FeedbackActivity returns
		// here with the list still open.
		if(requestCode == SUBMIT_FEEDBACK && resultCode == RESULT_OK){
			finish();
		}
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
