/*
 * Plain settings for one swipe menu button. SwipeMenuListView reads them when it builds a row's
 * menu.
 */
package com.yy.user.component.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单中的一个按钮
 */
public class SwipeMenuItem {

	Drawable background;
	/**
	 * Button width in pixels; the row's menu width is the sum of these.
	 */
	int width;
	String title;
	/**
	 * A value of 0 or less keeps the TextView's default size.
	 */
	int titleSize;
	int titleColor;

	public SwipeMenuItem(Context context) {
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** 标题大小，单位 sp */
	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}
}
