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
import com.yy.user.model.EntityTeacher;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists teacher contacts, one row each with avatar, name, lesson name in full-width brackets, and
 * mobile number. The number is hidden when it equals the name. Rows reuse a ViewHolder, and every
 * field is rewritten on each bind.
 */
public class ContactsTeacherAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The constructor replaces this empty list with the caller's list.
	 */
	private List<EntityTeacher> teacherList = new ArrayList<>();

	public ContactsTeacherAdapter(Context context, List<EntityTeacher> teacherList) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.teacherList = teacherList;
	}

	@Override
	public int getCount() {
		return teacherList.size();
	}

	@Override
	public EntityTeacher getItem(int position) {
		// Returns EntityTeacher directly, so callers need no cast.
		return teacherList.get(position);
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
			convertView = inflater.inflate(R.layout.item_contacts_teacher,null);
			viewHolder.ivTeacherHead =(ImageCircleView) convertView.findViewById(R.id.iv_contacts_teacher);
			viewHolder.tvTeacherName = (TextView)convertView.findViewById(R.id.tv_contacts_name);
			viewHolder.tvLesson = (TextView)convertView.findViewById(R.id.tv_contacts_lesson);
			viewHolder.tvTel = (TextView)convertView.findViewById(R.id.tv_contacts_tel);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tvTeacherName.setText(teacherList.get(position).getName());
		// Concatenation turns a null lesson name into "（null）".
		viewHolder.tvLesson.setText("（"+teacherList.get(position).getLesson_name()+"）");
		// A name equal to the mobile number leaves the number blank; a null name would throw here.
		if(!teacherList.get(position).getName().equals(teacherList.get(position).getMobile())){
			viewHolder.tvTel.setText(teacherList.get(position).getMobile());
		} else {
			// Set to empty explicitly so a recycled row drops the previous teacher's number.
			viewHolder.tvTel.setText("");
		}
		String strBitmap = teacherList.get(position).getPortraitUri();
		if (!TextUtils.isEmpty(strBitmap)) {
			// Unlike the other contact lists, the avatar is loaded without resize or crop, so
			// ImageCircleView gets the full decoded image.
			Picasso.with(context).load(strBitmap).placeholder(R.drawable.polaroid_2).error(R.drawable.polaroid_2).into(viewHolder.ivTeacherHead);
		} else {
			viewHolder.ivTeacherHead.setImageResource(R.drawable.polaroid_2);
		}
		return convertView;
	}

	public class ViewHolder {
		ImageCircleView ivTeacherHead;
		TextView tvTeacherName,tvLesson,tvTel;
	}
}
