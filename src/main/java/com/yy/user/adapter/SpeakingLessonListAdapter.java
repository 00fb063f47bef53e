/*
 * Paged lesson list. addList appends each page to the public mSpeakingList, which callers can read
 * through getItemList. Each row shows the cover, the title, "lesson  grade", "teacher  school" and
 * a video or voice tag. A ViewHolder in the row's tag avoids repeating the view lookups.
 */
package com.yy.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.yy.user.R;
import com.yy.user.model.SpeakingLessonModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 说课列表：每页追加到 mSpeakingList，刷新时由调用方清空
 */
public class SpeakingLessonListAdapter extends BaseAdapter {

	public List<SpeakingLessonModel> mSpeakingList = new ArrayList<SpeakingLessonModel>();
	private Context context;

	public SpeakingLessonListAdapter(Context context) {
		this.context = context;
	}

	public void addList(List<SpeakingLessonModel> list) {
		// No notifyDataSetChanged here; the caller notifies after appending.
		mSpeakingList.addAll(list);
	}

	public List<SpeakingLessonModel> getItemList() {
		// Returns the live list, not a copy, so the caller's edits change what the adapter shows.
		return mSpeakingList;
	}

	@Override
	public int getCount() {
		return mSpeakingList.size();
	}

	@Override
	public Object getItem(int position) {
		return mSpeakingList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// Inflating with the parent but without attaching keeps the row layout's own size
			// parameters.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_speaking_lesson, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.ivCover = (ImageView) convertView.findViewById(R.id.item_speaking_iv_cover);
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.item_speaking_tv_title);
			viewHolder.tvLesson = (TextView) convertView.findViewById(R.id.item_speaking_tv_lesson);
			viewHolder.tvTeacher = (TextView) convertView.findViewById(R.id.item_speaking_tv_teacher);
			viewHolder.tvType = (TextView) convertView.findViewById(R.id.item_speaking_tv_type);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SpeakingLessonModel lesson = mSpeakingList.get(position);
		viewHolder.tvTitle.setText(lesson.getTitle());
		// Two spaces separate the fields, for example "Math  Grade 3".
		viewHolder.tvLesson.setText(lesson.getLesson_name() + "  " + lesson.getGrade_name());
		viewHolder.tvTeacher.setText(lesson.getTeacherName() + "  " + lesson.getSchool_name());
		// lesson_type 0 视频，其它语音
		viewHolder.tvType.setText(lesson.getLesson_type() == 0 ? "视频" : "语音");
		// With no cover path, the default icon is set directly. Otherwise Picasso shows the same
		// icon while loading and if loading fails.
		if (TextUtils.isEmpty(lesson.getCover_path())) {
			viewHolder.ivCover.setImageResource(R.drawable.ico_default_m);
		} else {
			Picasso.with(context).load(lesson.getCover_path()).placeholder(R.drawable.ico_default_m)
					.error(R.drawable.ico_default_m).into(viewHolder.ivCover);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView ivCover;
		TextView tvTitle;
		TextView tvLesson;
		TextView tvTeacher;
		TextView tvType;
	}
}
