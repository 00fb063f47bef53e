/*
 * Banner image that rotates on its own. setImagesUrl shows the first URL and, when there are at
 * least two, schedules mNext to advance every three seconds, wrapping back to the start. mPosition
 * tracks the image on screen so a click can report it, and detaching from the window stops the
 * rotation.
 */
package com.yy.user.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.yy.user.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：依次显示各图片，点击时回报当前图片的位置
 */
public class FlyBanner extends ImageView {
	private static final int INTERVAL = 3000;
	private List<String> mUrls = new ArrayList<String>();
	private int mPosition;
	private final Runnable mNext = new Runnable() {
		@Override
		public void run() {
			// The modulo wraps the index. For example, with 3 URLs at position 2, the next
			// position is 0.
			show((mPosition + 1) % mUrls.size());
			postDelayed(this, INTERVAL);
		}
	};

	public interface OnItemClickListener {
		void onItemClick(int position);
	}

	public FlyBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.CENTER_CROP);
	}

	public void setImagesUrl(List<String> urls) {
		// Cancels any pending advance first, so repeated calls never leave two rotation chains
		// running.
		removeCallbacks(mNext);
		mUrls = urls;
		if (urls.size() > 0) {
			show(0);
		}
		if (urls.size() > 1) {
			postDelayed(mNext, INTERVAL);
		}
	}

	public void setOnItemClickListener(final OnItemClickListener listener) {
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no URLs, a click reports nothing.
				if (mUrls.size() > 0) {
					listener.onItemClick(mPosition);
				}
			}
		});
	}

	private void show(int position) {
		mPosition = position;
		Picasso.with(getContext()).load(mUrls.get(position)).placeholder(R.drawable.ico_default_m)
				.error(R.drawable.ico_default_m).into(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mNext);
		super.onDetachedFromWindow();
	}
}
