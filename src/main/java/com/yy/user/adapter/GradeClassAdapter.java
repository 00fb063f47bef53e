/*
 * Flat adapter that shows each ClassModel's class_name in the shared item_choose_name row. Rows
 * follow list order, and the position is the id.
 */
package com.yy.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yy.user.R;
import com.yy.user.model.ClassModel;

import java.util.List;

/**
 * 班级列表，按传入列表的顺序显示
 */
public class GradeClassAdapter extends BaseAdapter {

	private Context context;
	private List<ClassModel> classList;

	public GradeClassAdapter(Context context, List<ClassModel> classList) {
		this.context = context;
		// Keeps the caller's list by reference. Changes the caller makes to it show up after this
		// adapter is notified.
		this.classList = classList;
	}

	@Override
	public int getCount() {
		return classList.size();
	}

	@Override
	public Object getItem(int position) {
		return classList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when none is recycled; a recycled row only has its text
			// reset.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_name, null);
		}
		((TextView) convertView.findViewById(R.id.tv_choose_name)).setText(classList.get(position).getClass_name());
		return convertView;
	}
}
