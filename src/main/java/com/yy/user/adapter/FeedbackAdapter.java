package com.yy.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.user.R;

import java.util.List;
import java.util.Map;

/**
 * Lists feedback entries, each a map of strings. Each row's two text views show the values under
 * "feedbackType" and "feedbackInfo". A key missing from a map yields null, which the TextView
 * shows as empty.
 */
public class FeedbackAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference, so the caller's later changes show up at the next redraw.
	 */
	private List<Map<String, String>> feList;
	private LayoutInflater inflater = null;

	public FeedbackAdapter(Context context, List<Map<String, String>> feList) {
		this.context = context;
		this.feList = feList;
		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return feList.size();
	}

	@Override
	public Object getItem(int position) {
		return feList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_feedback, null);
			viewHolder.tvSceneType = (TextView) convertView.findViewById(R.id.tv_feedback_type);
			viewHolder.tvFeedbackInfo = (TextView) convertView.findViewById(R.id.tv_feedback_detail);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The map is read fresh on every bind, so recycled rows show the current entry.
		Map<String, String> map = feList.get(position);
		viewHolder.tvSceneType.setText(map.get("feedbackType"));
		viewHolder.tvFeedbackInfo.setText(map.get("feedbackInfo"));
        return convertView;
	}

	public class ViewHolder {
		TextView tvSceneType;
		ImageView ivSelected;
		TextView tvFeedbackInfo;
	}
}
