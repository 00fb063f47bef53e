/*
 * City list adapter that reuses ProvinceAdapter unchanged, so each row shows a District name.
 */
package com.yy.user.adapter;

import android.content.Context;

import com.yy.user.model.District;

import java.util.List;

/**
 * 城市列表，行与省份列表相同
 */
public class CityAdapter extends ProvinceAdapter {

	public CityAdapter(List<District> cityList, Context context) {
		super(cityList, context);
	}
}
