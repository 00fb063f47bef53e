/*
 * Lists a user's students with name, gender, school, grade plus class, and a state icon. It ticks
 * the row whose student id equals the application-wide selected student. The constructor loads
 * that selection from CacheUtil only when the global is still null, so later rows compare against
 * one shared value. Students with lock state 2 are drawn in the hint colour. Every other row gets
 * the name colour again on each bind.
 */
package com.yy.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tarena.utils.ImageCircleView;
import com.yy.user.R;
import com.yy.user.app.YYApplication;
import com.yy.user.model.StudentModel;
import com.yy.user.utils.CacheUtil;

import java.util.List;

public class ChildAdapter extends BaseAdapter {

	private Context context;
	private List<StudentModel> child;
	private int selectedPosition = -1;

	public ChildAdapter(Context context, List<StudentModel> child) {
		this.context = context;
		this.child = child;
		// Filled from the cache once, and only if nothing else has set the shared selection yet.
		if (YYApplication.mStudentSelected == null) {
			YYApplication.mStudentSelected = CacheUtil.getStudentSelected(context);
		}
	}

	@Override
	public int getCount() {
		return child.size();
	}

	@Override
	public Object getItem(int position) {
		return child.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		StudentModel student = child.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_child, null);
			viewHolder = new ViewHolder();
			viewHolder.childName = (TextView) convertView.findViewById(R.id.tv_child_name);
			viewHolder.childGender = (TextView) convertView.findViewById(R.id.tv_child_gender);
			viewHolder.childState = (ImageView) convertView.findViewById(R.id.iv_child_state);
			viewHolder.childSchool = (TextView) convertView.findViewById(R.id.tv_child_school);
			viewHolder.childClass = (TextView) convertView.findViewById(R.id.tv_child_class);
			viewHolder.ivSelected = (ImageView) convertView.findViewById(R.id.iv_item_checked);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The match is made by id, not by position, so the tick follows the student when the list
		// is reordered. A null id on a list entry would throw here.
		if (YYApplication.mStudentSelected != null && student.getId().equals(YYApplication.mStudentSelected.getId())) {
			viewHolder.ivSelected.setVisibility(View.VISIBLE);
		} else {
			viewHolder.ivSelected.setVisibility(View.GONE);
		}
		// The layout's text colour, also in a row recycled from a not-passed student.
		int textColor = context.getResources().getColor(R.color.name_text_color);
		viewHolder.childName.setTextColor(textColor);
		viewHolder.childGender.setTextColor(textColor);
		viewHolder.childSchool.setTextColor(textColor);
		viewHolder.childClass.setTextColor(textColor);
		// is_lock_student 1 shows the review icon. 2 shows the not-passed icon and greys the text.
		// Any other value, for example 0, shows the white review icon with the normal text colour.
		if (student.getIs_lock_student() == 1) {
			viewHolder.childState.setImageResource(R.drawable.img_review);
		} else if (student.getIs_lock_student() == 2) {
			viewHolder.childState.setImageResource(R.drawable.img_not_pass);
			// Overrides the colour set just above, only for this state.
			int color = context.getResources().getColor(R.color.hint_text_color);
			viewHolder.childName.setTextColor(color);
			viewHolder.childGender.setTextColor(color);
			viewHolder.childSchool.setTextColor(color);
			viewHolder.childClass.setTextColor(color);
		} else {
			viewHolder.childState.setImageResource(R.drawable.img_review_white);
		}
		viewHolder.childName.setText(student.getName());
		// Only 1 maps to 男; every other value, including 0, maps to 女.
		viewHolder.childGender.setText(student.getSex()==1?"男":"女");
		viewHolder.childSchool.setText(student.getSchool_name());
		String strGradeName = "";
		// A grade name that is null or the literal text "null" is treated as absent. For example,
		// grade "G2" with class "C1" shows "G2C1" with no separator, while a "null" grade shows
		// just "C1".
		if (student.getGrade_name() != null && !student.getGrade_name().equals("null")) {
			strGradeName = student.getGrade_name();
		}
		viewHolder.childClass.setText(strGradeName + student.getClass_name());

		return convertView;
	}

	/**
	 * Caches the row's views so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		ImageCircleView childHead;
		TextView childName, childGender, childSchool, childClass;
		ImageView childState;
		ImageView ivSelected;
	}

}
