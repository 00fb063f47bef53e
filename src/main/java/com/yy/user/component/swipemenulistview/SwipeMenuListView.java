/*
 * ListView whose rows slide left to reveal a menu of buttons. setAdapter wraps the caller's
 * adapter in MenuAdapter, which places each row inside a MenuRow holding the content, with the
 * menu laid out to its right. Both the intercept and the touch handlers pass events through swipe.
 * swipe takes over a mostly horizontal drag, scrolls the row within [0, menu width], and on
 * release snaps it open or closed. At most one row stays open, tracked in mOpenRow.
 */
package com.yy.user.component.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 可侧滑的列表：一行向左划开，露出 SwipeMenuCreator 创建的菜单；点菜单按钮回调 OnMenuItemClickListener
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private OnSwipeListener mOnSwipeListener;
	/**
	 * Minimum drag distance before a move counts as a swipe.
	 */
	private final int mTouchSlop;
	/**
	 * Position of the down event; dx and dy are measured from here.
	 */
	private float mDownX, mDownY;
	/**
	 * The row's scroll offset at the down event, so dragging an open row continues from its open
	 * offset.
	 */
	private int mStartScroll;
	private boolean mSwiping;
	// 正在划动的行、已划开的行
	private MenuRow mTouchRow, mOpenRow;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator creator) {
		mMenuCreator = creator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	public void setOnSwipeListener(OnSwipeListener listener) {
		mOnSwipeListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Old rows belong to the previous adapter, so the open row is forgotten.
		mOpenRow = null;
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When swipe returns true here, the list takes the gesture from the row's children, and
		// later events arrive in onTouchEvent.
		return swipe(ev) || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return swipe(ev) || super.onTouchEvent(ev);
	}

	/** 处理横向划动，返回 true 表示事件已被侧滑消费 */
	private boolean swipe(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A down event during a swipe leaves the current row and start point unchanged.
			if (!mSwiping) {
				mDownX = ev.getX();
				mDownY = ev.getY();
				int position = pointToPosition((int) mDownX, (int) mDownY);
				// pointToPosition returns an adapter position; subtracting the first visible
				// position gives the child index. For example, position 12 with first visible 10
				// is child 2.
				View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
				mTouchRow = child instanceof MenuRow ? (MenuRow) child : null;
				// 点到别的行时收起已划开的行
				if (mOpenRow != null && mOpenRow != mTouchRow) {
					mOpenRow.scrollTo(0, 0);
					mOpenRow = null;
				}
				// The start offset is 0 for a closed row and the menu width for an open one.
				mStartScroll = mTouchRow == null ? 0 : mTouchRow.getScrollX();
			}
			// Down is never consumed, so the list still handles presses and clicks.
			return false;
		case MotionEvent.ACTION_MOVE:
			float dx = mDownX - ev.getX();
			// A swipe needs a row with a menu, a move beyond the slop, and more horizontal than
			// vertical movement. For example, with a slop of 16: dx 20 and dy 5 starts a swipe,
			// while dx 20 and dy 30 is left to list scrolling.
			if (!mSwiping && mTouchRow != null && mTouchRow.mMenuWidth > 0 && Math.abs(dx) > mTouchSlop
					&& Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
				mSwiping = true;
				// 取消列表自己的按下和点击
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				if (mOnSwipeListener != null) {
					mOnSwipeListener.onSwipeStart(mTouchRow.mPosition);
				}
			}
			if (mSwiping) {
				// dx is positive for a drag to the left, and the result is clamped. For example,
				// with a menu of 300: start 0 and dx 120 gives 120; start 300 and dx 50 gives 350,
				// clamped to 300; dx -400 gives 0.
				mTouchRow.scrollTo(Math.max(0, Math.min(mTouchRow.mMenuWidth, mStartScroll + (int) dx)), 0);
				return true;
			}
			return false;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mSwiping) {
				mSwiping = false;
				// 划过菜单一半则打开，否则收回
				boolean open = mTouchRow.getScrollX() * 2 > mTouchRow.mMenuWidth;
				mTouchRow.scrollTo(open ? mTouchRow.mMenuWidth : 0, 0);
				mOpenRow = open ? mTouchRow : null;
				if (mOnSwipeListener != null) {
					mOnSwipeListener.onSwipeEnd(mTouchRow.mPosition);
				}
				// Consumes the up event, so the list does not treat the end of a swipe as a click.
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	/** 把原适配器的每一行包进带菜单的行 */
	private class MenuAdapter extends BaseAdapter {
		private final ListAdapter mAdapter;

		MenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
			// Forwarding the wrapped adapter's change and invalidation events keeps the list in
			// sync when the caller notifies its own adapter.
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuRow row = (MenuRow) convertView;
			// Passes the recycled row's content (child 0) back to the wrapped adapter, so that
			// adapter's own recycling, such as ViewHolder tags, still works.
			View content = mAdapter.getView(position, row == null ? null : row.getChildAt(0), parent);
			if (row == null) {
				row = new MenuRow(content);
			} else if (row.getChildAt(0) != content) {
				row.removeViewAt(0);
				row.addView(content, 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			// Rows are recycled, so the position is updated on every bind; menu clicks and swipe
			// callbacks report it.
			row.mPosition = position;
			// A recycled row now shows another item, so it is closed and no longer counts as the
			// open row.
			if (row == mOpenRow) {
				mOpenRow = null;
			}
			row.scrollTo(0, 0);
			return row;
		}
	}

	/** 一行：内容占满宽度，菜单排在内容右边，划动时整体左移 */
	private class MenuRow extends FrameLayout {
		private final SwipeMenu mMenu = new SwipeMenu();
		private final LinearLayout mMenuView;
		private int mMenuWidth;
		private int mPosition;

		MenuRow(View content) {
			super(SwipeMenuListView.this.getContext());
			addView(content, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			mMenuView = new LinearLayout(getContext());
			// Each row object gets its own SwipeMenu, built once. Without a creator the menu is
			// empty, mMenuWidth stays 0, and swipe never starts on this row.
			if (mMenuCreator != null) {
				mMenuCreator.create(mMenu);
			}
			for (int i = 0; i < mMenu.mItems.size(); i++) {
				SwipeMenuItem item = mMenu.mItems.get(i);
				TextView button = new TextView(getContext());
				button.setBackground(item.background);
				button.setText(item.title);
				if (item.titleSize > 0) {
					button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
				}
				button.setTextColor(item.titleColor);
				button.setGravity(Gravity.CENTER);
				final int index = i;
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The row closes and is no longer counted as open before the listener
						// receives the position and button index.
						scrollTo(0, 0);
						mOpenRow = null;
						if (mOnMenuItemClickListener != null) {
							mOnMenuItemClickListener.onMenuItemClick(mPosition, mMenu, index);
						}
					}
				});
				mMenuView.addView(button, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
				mMenuWidth += item.width;
			}
			// The menu container is sized to the sum of the button widths.
			addView(mMenuView, new FrameLayout.LayoutParams(mMenuWidth, LayoutParams.MATCH_PARENT));
		}

		@Override
		protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
			super.onLayout(changed, left, top, right, bottom);
			// FrameLayout would place the menu over the content at the left edge. Laying it out
			// from getWidth puts it just past the right edge, so scrolling the row left by up to
			// mMenuWidth brings it into view.
			mMenuView.layout(getWidth(), 0, getWidth() + mMenuWidth, getHeight());
		}
	}
}
