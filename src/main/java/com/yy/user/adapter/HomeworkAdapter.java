/*
 * Homework list adapter that grows as pages are appended through addList. Each row shows the
 * title, prefixed with the lesson name in brackets when there is one. Below it are the teacher
 * name and the publish date. The list field is public, so callers can read or clear it directly.
 */
package com.yy.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yy.user.R;
import com.yy.user.model.HomeWork;
import com.yy.user.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级作业列表：每行 "[课程] 标题"，下面是老师和发布时间。
 */
public class HomeworkAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	public List<HomeWork> homeworkList = new ArrayList<HomeWork>();

	public HomeworkAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void addList(List<HomeWork> list) {
		// Appends without notifying; the caller calls notifyDataSetChanged afterwards.
		homeworkList.addAll(list);
	}

	@Override
	public int getCount() {
		return homeworkList.size();
	}

	@Override
	public HomeWork getItem(int position) {
		return homeworkList.get(position);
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
			convertView = inflater.inflate(R.layout.item_homework, null);
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_homework_title);
			viewHolder.tvInfo = (TextView) convertView.findViewById(R.id.tv_homework_info);
			// Storing the holder in the tag saves the findViewById lookups when the row is
			// recycled.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		HomeWork homeWork = homeworkList.get(position);
		String title = homeWork.getTitle();
		// For example, lesson "Math" with title "Unit 1" becomes "[Math] Unit 1". An empty or null
		// lesson name leaves the title unchanged.
		if (!TextUtils.isEmpty(homeWork.getLesson_name())) {
			title = "[" + homeWork.getLesson_name() + "] " + title;
		}
		viewHolder.tvTitle.setText(title);
		// The milliseconds sit between "(" and the last ")". For example, "Date(1000)" gives
		// "1000" for DateUtils.getMilliToDate. The result is joined to the name with two spaces.
		String date = homeWork.getCreate_datetime();
		viewHolder.tvInfo.setText(homeWork.getName() + "  "
				+ DateUtils.getMilliToDate(date.substring(date.indexOf("(") + 1, date.lastIndexOf(")"))));
		return convertView;
	}

	class ViewHolder {
		TextView tvTitle;
		TextView tvInfo;
	}
}
