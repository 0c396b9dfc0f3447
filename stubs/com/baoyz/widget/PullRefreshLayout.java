/*
 * Stand-in for com.baoyz.widget.PullRefreshLayout (baoyz PullRefreshLayout), which no registry here
 * serves. A layout that holds one list and fills itself with it. Pulling down while the list is at
 * its top drags the list along; released far enough, it shows a spinning indicator and calls
 * OnRefreshListener.onRefresh(). The caller hides the indicator with setRefreshing(false).
 */
package com.baoyz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

public class PullRefreshLayout extends ViewGroup {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final ProgressBar indicator;
    private final int touchSlop;
    private final int triggerDistance;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean dragging;
    private float downY;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = Math.round(64 * context.getResources().getDisplayMetrics().density);
        // A plain indeterminate ProgressBar stands in for the indicator, where the library draws
        // its own animated refresh drawable.
        indicator = new ProgressBar(context);
        indicator.setIndeterminate(true);
        indicator.setVisibility(GONE);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // The indicator is drawn over the list.
        if (child != indicator)
            indicator.bringToFront();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Here the indicator just appears or disappears at once; the library animates the content into
     * or out of its refreshing position.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        indicator.setVisibility(refreshing ? VISIBLE : GONE);
    }

    private View getList() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != indicator)
                return getChildAt(i);
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        View list = getList();
        if (list != null) {
            list.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY));
        }
        measureChild(indicator, widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View list = getList();
        if (list != null)
            list.layout(getPaddingLeft(), getPaddingTop(), r - l - getPaddingRight(), b - t - getPaddingBottom());
        int left = (r - l - indicator.getMeasuredWidth()) / 2;
        int top = getPaddingTop() + indicator.getMeasuredHeight() / 4;
        indicator.layout(left, top, left + indicator.getMeasuredWidth(), top + indicator.getMeasuredHeight());
    }

    private boolean listAtTop() {
        View list = getList();
        return list == null || !list.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!refreshing && ev.getY() - downY > touchSlop && listAtTop())
                    dragging = true;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View list = getList();
        float pulled = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && !refreshing && pulled > touchSlop && listAtTop())
                    dragging = true;
                if (dragging && list != null) {
                    // The list follows the finger at half its speed, up to twice the trigger distance.
                    list.setTranslationY(Math.max(0, Math.min(pulled / 2, 2 * triggerDistance)));
                    indicator.setVisibility(VISIBLE);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (list != null)
                    list.setTranslationY(0);
                boolean trigger = dragging && ev.getActionMasked() == MotionEvent.ACTION_UP && pulled / 2 >= triggerDistance;
                dragging = false;
                setRefreshing(trigger || refreshing);
                if (trigger && listener != null)
                    listener.onRefresh();
                return true;
            default:
                return true;
        }
    }
}
