/*
 * Two-level adapter for an expandable list. Each group is a SchoolTypeModel that shows its name,
 * and its children are that type's grades, which show grade_name. setList replaces the whole list
 * and notifies the view, and positions serve as ids.
 */
package com.yy.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.yy.user.R;
import com.yy.user.model.SchoolTypeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 年级列表：组为学校类型，组内为该类型的年级
 */
public class GradeAdapter extends BaseExpandableListAdapter {

	private Context context;
	/**
	 * Starts empty, so both counts are zero until setList is called.
	 */
	private List<SchoolTypeModel> typeList = new ArrayList<SchoolTypeModel>();

	public GradeAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<SchoolTypeModel> typeList) {
		this.typeList = typeList;
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return typeList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group's getGradeList is read directly, so every type passed to setList needs a
		// non-null grade list.
		return typeList.get(groupPosition).getGradeList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return typeList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return typeList.get(groupPosition).getGradeList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, and positions change when the list is replaced, so ids are reported
		// as unstable.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_grade_group, null);
		}
		((TextView) convertView.findViewById(R.id.tv_grade_group)).setText(typeList.get(groupPosition).getName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when none is recycled; a recycled row just gets new text.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_name, null);
		}
		((TextView) convertView.findViewById(R.id.tv_choose_name)).setText(typeList.get(groupPosition).getGradeList().get(childPosition).getGrade_name());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children must be selectable, otherwise the expandable list does not deliver child
		// clicks.
		return true;
	}
}
