// Stand-in for SmartRefreshLayout 1.x: a FrameLayout around one content view; pull down refreshes, pull up loads more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mRefreshing;
    private boolean mLoading;
    private final int mTouchSlop;
    private final int mTriggerDistance;
    private float mDownX;
    private float mDownY;
    private int mDragDirection;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mRefreshListener = listener;
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        // Here finishRefresh only clears the refreshing flag because this stub has no header,
        // while the real layout also animates its header closed.
        mRefreshing = false;
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        mLoading = false;
        return this;
    }

    /** Starts a refresh now and calls the refresh listener; false while a refresh or load is running. */
    @Override
    public boolean autoRefresh() {
        if (mRefreshing || mLoading) return false;
        // The listener is called at once, inside this call, while the real layout first animates
        // its header open and calls onRefresh afterwards.
        if (mRefreshListener != null) {
            mRefreshing = true;
            mRefreshListener.onRefresh(this);
        }
        return true;
    }

    /** Load more is enabled once a load-more listener is set, as in 1.1. */
    @Override
    public boolean autoLoadMore() {
        if (mRefreshing || mLoading || mLoadMoreListener == null) return false;
        mLoading = true;
        mLoadMoreListener.onLoadMore(this);
        return true;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private static boolean canScroll(View view, int direction, float x, float y) {
        if (view.getVisibility() != VISIBLE) return false;
        if (view.canScrollVertically(direction)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + group.getScrollX() - child.getLeft();
                float cy = y + group.getScrollY() - child.getTop();
                if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight() && canScroll(child, direction, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null || mRefreshing || mLoading) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (mDragDirection == 0 && Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(ev.getX() - mDownX)) {
                    float x = ev.getX() - content.getLeft();
                    float y = ev.getY() - content.getTop();
                    if (dy > 0 && mRefreshListener != null && !canScroll(content, -1, x, y)) mDragDirection = 1;
                    if (dy < 0 && mLoadMoreListener != null && !canScroll(content, 1, x, y)) mDragDirection = -1;
                }
                break;
            default:
                break;
        }
        return mDragDirection != 0;
    }

    /**
     * No header or footer is drawn here: the content only follows half the drag and snaps back on
     * release, unlike the real layout, which pulls out a header or footer.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null || mRefreshing || mLoading) return super.onTouchEvent(ev);
        if (mDragDirection == 0) {
            onInterceptTouchEvent(ev);
            return mDragDirection != 0 || ev.getActionMasked() == MotionEvent.ACTION_DOWN || super.onTouchEvent(ev);
        }
        float offset = (ev.getY() - mDownY) / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationY(mDragDirection > 0 ? Math.max(0, offset) : Math.min(0, offset));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                content.setTranslationY(0);
                int direction = mDragDirection;
                mDragDirection = 0;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && (direction > 0 ? offset : -offset) >= mTriggerDistance) {
                    if (direction > 0) autoRefresh(); else autoLoadMore();
                }
                break;
            default:
                break;
        }
        return true;
    }
}
