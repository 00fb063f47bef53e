/*
 * Grid adapter for lesson tiles. Each cell shows a cover, the title and the teacher name, with a
 * ViewHolder cached in the cell's tag. setList replaces the data without notifying. Covers load
 * through Picasso, with the default icon as both placeholder and error image.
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

import java.util.List;

/**
 * 首页最新、最热说课的宫格
 */
public class SpeakListAdapter extends BaseAdapter {

	private Context context;
	private List<SpeakingLessonModel> mList;

	public SpeakListAdapter(Context context, List<SpeakingLessonModel> list) {
		this.context = context;
		this.mList = list;
	}

	public void setList(List<SpeakingLessonModel> list) {
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// Inflating with the parent but without attaching keeps the cell layout's own size
			// parameters inside the grid.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_speak_grid, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.ivCover = (ImageView) convertView.findViewById(R.id.item_speak_grid_iv_cover);
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.item_speak_grid_tv_title);
			viewHolder.tvTeacher = (TextView) convertView.findViewById(R.id.item_speak_grid_tv_teacher);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SpeakingLessonModel lesson = mList.get(position);
		viewHolder.tvTitle.setText(lesson.getTitle());
		viewHolder.tvTeacher.setText(lesson.getTeacherName());
		// With no cover path, the default icon is set directly. This also replaces an image left
		// in a recycled cell by another lesson.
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
		TextView tvTeacher;
	}
}
