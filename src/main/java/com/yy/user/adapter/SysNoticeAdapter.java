/*
 * System notice adapter. Pages are appended through addList. Each row shows the title followed by
 * the publish date, with the content on a second line. A ViewHolder stored in the row's tag reuses
 * the two text views.
 */
package com.yy.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yy.user.R;
import com.yy.user.model.SysNoticeModel;
import com.yy.user.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息列表：标题和发布时间，下面是内容。
 */
public class SysNoticeAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	public List<SysNoticeModel> sysNoticeList = new ArrayList<SysNoticeModel>();

	public SysNoticeAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void addList(List<SysNoticeModel> list) {
		// Appends only; the caller calls notifyDataSetChanged afterwards.
		sysNoticeList.addAll(list);
	}

	@Override
	public int getCount() {
		return sysNoticeList.size();
	}

	@Override
	public Object getItem(int position) {
		return sysNoticeList.get(position);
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
			convertView = inflater.inflate(R.layout.item_sys_notice, null);
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_sys_notice_title);
			viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_sys_notice_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SysNoticeModel notice = sysNoticeList.get(position);
		// The milliseconds sit between the first "(" and the last ")". For example, "Date(1000)"
		// gives "1000" for DateUtils.getMilliToDate. Both parentheses must be present.
		String date = notice.getCreate_time();
		viewHolder.tvTitle.setText(notice.getTitle() + "  "
				+ DateUtils.getMilliToDate(date.substring(date.indexOf("(") + 1, date.lastIndexOf(")"))));
		viewHolder.tvContent.setText(notice.getContent());
		return convertView;
	}

	class ViewHolder {
		TextView tvTitle;
		TextView tvContent;
	}
}
