// Stand-in for PagerGridLayoutManager (shencoder): rows x columns pages side by side, snapping page by page.
package com.shencoder.pagergridlayoutmanager;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * This stub has no methods to read the current page or to scroll to a page, which the library
 * offers (scrollToPagerIndex, for example), so pages change here only through touch and fling.
 */
public class PagerGridLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;

    private final int mRows;
    private final int mColumns;
    private int mOffset;
    private int mPagerCount;
    private int mCurrentPagerIndex = -1;
    private boolean mHandlingSlidingConflicts;
    private PagerChangedListener mPagerChangedListener;
    private RecyclerView mRecyclerView;
    private RecyclerView.OnItemTouchListener mTouchListener;

    public interface PagerChangedListener {
        void onPagerCountChanged(int pagerCount);

        void onPagerIndexSelected(int prePagerIndex, int currentPagerIndex);
    }

    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        // Any orientation but HORIZONTAL throws here, unlike the library, which can also lay its
        // pages out vertically.
        if (orientation != HORIZONTAL) throw new IllegalArgumentException("only HORIZONTAL is supported");
        mRows = Math.max(1, rows);
        mColumns = Math.max(1, columns);
    }

    public void setPagerChangedListener(PagerChangedListener listener) {
        mPagerChangedListener = listener;
    }

    public void setHandlingSlidingConflictsEnabled(boolean enabled) {
        mHandlingSlidingConflicts = enabled;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int pageHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int width = View.MeasureSpec.getSize(widthSpec);
        int height = View.MeasureSpec.getSize(heightSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        if (heightMode != View.MeasureSpec.EXACTLY && state.getItemCount() > 0) {
            View child = recycler.getViewForPosition(0);
            Rect insets = new Rect();
            calculateItemDecorationsForChild(child, insets);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int cellWidth = (width - getPaddingLeft() - getPaddingRight()) / mColumns;
            int childWidth = cellWidth - insets.left - insets.right - lp.leftMargin - lp.rightMargin;
            child.measure(View.MeasureSpec.makeMeasureSpec(Math.max(0, childWidth), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int cellHeight = child.getMeasuredHeight() + insets.top + insets.bottom + lp.topMargin + lp.bottomMargin;
            int wanted = cellHeight * mRows + getPaddingTop() + getPaddingBottom();
            height = heightMode == View.MeasureSpec.AT_MOST ? Math.min(wanted, height) : wanted;
            recycler.recycleView(child);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.isPreLayout()) return;
        int count = state.getItemCount();
        if (count == 0) {
            removeAndRecycleAllViews(recycler);
            mOffset = 0;
            setPagerCount(0);
            setCurrentPagerIndex(-1);
            return;
        }
        int perPage = mRows * mColumns;
        setPagerCount((count + perPage - 1) / perPage);
        int pageWidth = pageWidth();
        mOffset = Math.min(mOffset, Math.max(0, (mPagerCount - 1) * pageWidth));
        fill(recycler, state);
        setCurrentPagerIndex(pageWidth > 0 ? Math.round(mOffset / (float) pageWidth) : 0);
    }

    private void fill(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int pageWidth = pageWidth();
        int count = state.getItemCount();
        if (pageWidth > 0 && count > 0) {
            int perPage = mRows * mColumns;
            int cellWidth = pageWidth / mColumns;
            int cellHeight = pageHeight() / mRows;
            int firstPage = mOffset / pageWidth;
            int lastPage = (mOffset + pageWidth - 1) / pageWidth;
            Rect insets = new Rect();
            for (int i = firstPage * perPage; i < Math.min(count, (lastPage + 1) * perPage); i++) {
                int index = i % perPage;
                int left = getPaddingLeft() + (i / perPage) * pageWidth + (index % mColumns) * cellWidth - mOffset;
                int top = getPaddingTop() + (index / mColumns) * cellHeight;
                View view = recycler.getViewForPosition(i);
                addView(view);
                calculateItemDecorationsForChild(view, insets);
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                int width = cellWidth - insets.left - insets.right - lp.leftMargin - lp.rightMargin;
                int height = cellHeight - insets.top - insets.bottom - lp.topMargin - lp.bottomMargin;
                view.measure(View.MeasureSpec.makeMeasureSpec(Math.max(0, width), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(Math.max(0, height), View.MeasureSpec.EXACTLY));
                layoutDecoratedWithMargins(view, left, top, left + cellWidth, top + cellHeight);
            }
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, (mPagerCount - 1) * pageWidth());
        int target = Math.max(0, Math.min(max, mOffset + dx));
        int consumed = target - mOffset;
        mOffset = target;
        fill(recycler, state);
        return consumed;
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return mOffset;
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return pageWidth();
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        return mPagerCount * pageWidth();
    }

    @Override
    public void onScrollStateChanged(int state) {
        int pageWidth = pageWidth();
        if (state != RecyclerView.SCROLL_STATE_IDLE || pageWidth <= 0 || mRecyclerView == null) return;
        int page = Math.round(mOffset / (float) pageWidth);
        int dx = page * pageWidth - mOffset;
        if (dx != 0) {
            mRecyclerView.smoothScrollBy(dx, 0);
        } else {
            setCurrentPagerIndex(page);
        }
    }

    private void setPagerCount(int count) {
        if (mPagerCount == count) return;
        mPagerCount = count;
        if (mPagerChangedListener != null) mPagerChangedListener.onPagerCountChanged(count);
    }

    private void setCurrentPagerIndex(int index) {
        if (mCurrentPagerIndex == index) return;
        int pre = mCurrentPagerIndex;
        mCurrentPagerIndex = index;
        if (mPagerChangedListener != null) mPagerChangedListener.onPagerIndexSelected(pre, index);
    }

    @Override
    public void onAttachedToWindow(final RecyclerView view) {
        super.onAttachedToWindow(view);
        mRecyclerView = view;
        final int minFling = ViewConfiguration.get(view.getContext()).getScaledMinimumFlingVelocity();
        // In this stub, snapping to a page comes from this fling listener plus the idle-state
        // correction in onScrollStateChanged, where the library uses its own snap helper.
        view.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                int pageWidth = pageWidth();
                if (Math.abs(velocityX) < minFling || pageWidth <= 0) return false;
                int base = (int) Math.floor(mOffset / (float) pageWidth);
                int page = Math.max(0, Math.min(mPagerCount - 1, velocityX > 0 ? base + 1 : base));
                view.smoothScrollBy(page * pageWidth - mOffset, 0);
                return true;
            }
        });
        if (mHandlingSlidingConflicts) {
            mTouchListener = new RecyclerView.SimpleOnItemTouchListener() {
                private float startX;
                private float startY;

                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    ViewParent parent = rv.getParent();
                    if (parent == null) return false;
                    if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        startX = e.getX();
                        startY = e.getY();
                        parent.requestDisallowInterceptTouchEvent(mPagerCount > 1);
                    } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
                        float dx = e.getX() - startX;
                        boolean horizontal = Math.abs(dx) > Math.abs(e.getY() - startY);
                        parent.requestDisallowInterceptTouchEvent(horizontal && rv.canScrollHorizontally(dx < 0 ? 1 : -1));
                    }
                    return false;
                }
            };
            view.addOnItemTouchListener(mTouchListener);
        }
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.setOnFlingListener(null);
        if (mTouchListener != null) view.removeOnItemTouchListener(mTouchListener);
        mTouchListener = null;
        mRecyclerView = null;
    }
}
