/*
 * Adapter over School entries. It shows school_name in the shared single-text row and uses
 * positions as ids.
 */
package com.yy.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yy.user.R;
import com.yy.user.model.School;

import java.util.List;

/**
 * 学校列表
 */
public class SchoolAdapter extends BaseAdapter {

	private Context context;
	private List<School> schoolList;

	public SchoolAdapter(List<School> schoolList, Context context) {
		this.schoolList = schoolList;
		this.context = context;
	}

	public void setList(List<School> schoolList) {
		// Only the reference is replaced and no change notification is sent here. The list view
		// redraws after notifyDataSetChanged is called.
		this.schoolList = schoolList;
	}

	@Override
	public int getCount() {
		return schoolList.size();
	}

	@Override
	public Object getItem(int position) {
		return schoolList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when none is recycled; a recycled row just gets new text.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_name, null);
		}
		((TextView) convertView.findViewById(R.id.tv_choose_name)).setText(schoolList.get(position).getSchool_name());
		return convertView;
	}
}
