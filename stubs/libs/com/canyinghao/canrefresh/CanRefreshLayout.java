/* Stand-in for the CanRefresh library's CanRefreshLayout: pull down at the top refreshes, pull up at the end loads more. */
package com.canyinghao.canrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.yy.user.R;

/** Holds the child with id can_content_view; a drag past its top or its end calls the listener. */
public class CanRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private View content;
    private final int touchSlop;
    private final int trigger;
    private float downY;
    private boolean busy;

    public CanRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the content child is looked up here, so a pull just moves the content by half the
        // drag, while the real layout also takes header and footer children and shows them as they
        // are pulled.
        content = findViewById(R.id.can_content_view);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void refreshComplete() {
        finish();
    }

    public void loadMoreComplete() {
        finish();
    }

    private void finish() {
        busy = false;
        content.setTranslationY(0);
    }

    /** Down (dy > 0) pulls at the top, up (dy < 0) at the end. */
    private boolean canPull(float dy) {
        if (busy) {
            return false;
        }
        if (dy > touchSlop) {
            return refreshListener != null && !content.canScrollVertically(-1);
        }
        return dy < -touchSlop && loadMoreListener != null && !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && canPull(ev.getY() - downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (canPull(dy)) {
                    content.setTranslationY(dy / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
                boolean pulled = canPull(dy) && Math.abs(dy) / 2 >= trigger;
                content.setTranslationY(0);
                if (pulled) {
                    busy = true;
                    if (dy > 0) {
                        refreshListener.onRefresh();
                    } else {
                        loadMoreListener.onLoadMore();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                content.setTranslationY(0);
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
