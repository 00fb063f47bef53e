/*
 * Lists student contacts, one row each with avatar, name, child name in full-width brackets, and
 * mobile number. The number is left blank when it equals the displayed name. Rows are recycled
 * through a ViewHolder, and every field is set again on each bind.
 */
package com.yy.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.tarena.utils.ImageCircleView;
import com.yy.user.R;
import com.yy.user.model.EntityStudent;

import java.util.ArrayList;
import java.util.List;

public class ContactsStudentAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The constructor replaces this empty list with the caller's list.
	 */
	private List<EntityStudent> studentList = new ArrayList<>();

	public ContactsStudentAdapter(Context context, List<EntityStudent> studentList) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.studentList = studentList;
	}

	@Override
	public int getCount() {
		return studentList.size();
	}

	@Override
	public EntityStudent getItem(int position) {
		// Returns EntityStudent instead of Object, so callers need no cast.
		return studentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder ;
		if (convertView == null){
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_contacts_student,null);
			viewHolder.ivParentHead =(ImageCircleView) convertView.findViewById(R.id.iv_contacts_parent);
			viewHolder.tvParentName = (TextView)convertView.findViewById(R.id.tv_parent_name);
			viewHolder.tvStudentName = (TextView)convertView.findViewById(R.id.tv_student_name);
			viewHolder.tvTel = (TextView)convertView.findViewById(R.id.tv_contacts_tel);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tvParentName.setText(studentList.get(position).getName());
		// A null child name prints as "（null）" through string concatenation.
		viewHolder.tvStudentName.setText("（"+studentList.get(position).getChildName()+"）");
		// When the name is the mobile number itself, the number is not shown a second time.
		// getName must not be null here.
		if (!studentList.get(position).getName().equals(studentList.get(position).getMobile())) {
			viewHolder.tvTel.setText(studentList.get(position).getMobile());
		} else {
			// Cleared rather than left alone, so a recycled row does not keep the previous
			// contact's number.
			viewHolder.tvTel.setText("");
		}
		String strBitmap = studentList.get(position).getPortraitUri();
		// Non-empty URIs load through Picasso, cropped to 80 by 80 px; otherwise the default image
		// is set directly.
		if (!TextUtils.isEmpty(strBitmap)) {
			Picasso.with(context).load(strBitmap).resize(80, 80).centerCrop().placeholder(R.drawable.polaroid_2).error(R.drawable.polaroid_2).into(viewHolder.ivParentHead);
		} else {
			viewHolder.ivParentHead.setImageResource(R.drawable.polaroid_2);
		}
		return convertView;
	}

	public class ViewHolder {
		ImageCircleView ivParentHead;
		TextView tvParentName,tvStudentName,tvTel;
	}
}
