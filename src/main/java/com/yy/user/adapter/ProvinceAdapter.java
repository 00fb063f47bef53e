/*
 * Plain adapter over a District list that shows each name in item_choose_name. CityAdapter extends
 * it for cities.
 */
package com.yy.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yy.user.R;
import com.yy.user.model.District;

import java.util.List;

/**
 * 省份列表，显示传入的同一个列表
 */
public class ProvinceAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference. If a caller changes this list and then notifies, the rows update without
	 * a new adapter.
	 */
	private List<District> districtList;

	public ProvinceAdapter(List<District> districtList, Context context) {
		this.districtList = districtList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return districtList.size();
	}

	@Override
	public Object getItem(int position) {
		return districtList.get(position);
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
		((TextView) convertView.findViewById(R.id.tv_choose_name)).setText(districtList.get(position).getName());
		return convertView;
	}
}
