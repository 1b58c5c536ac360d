package com.torrelix.common.pullrefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import java.util.ArrayDeque;

/**
 * Description: 下拉刷新、上拉加载更多的布局
 *
 * <p>Holds a refresh header and a load-more footer, both made in code, and the content given as
 * child views (in XML, normally one child such as a {@link PullRecyclerView},
 * {@link PullNestedScrollView} or {@link PullLinearLayout}). The content decides through
 * {@link Pullable} whether a pull may start: the first child implementing Pullable is asked (or,
 * when no child does, the first Pullable view further down, and failing that the first content
 * child's canScrollVertically).
 *
 * <p>Dragging down while the content can pull down moves the content down and shows the header.
 * Released past the header's height, the layout shows "正在刷新..." and calls
 * {@link OnPullListener#onRefresh}; it stays open until {@link #finishRefresh()} or
 * {@link #refreshFinish()} is called. Pulling up works the same way with the footer,
 * {@link OnPullListener#onLoadMore} and {@link #finishLoadMore()}. Both directions are enabled
 * until switched off with {@link #setPullDownEnable} / {@link #setPullUpEnable}.
 **/
public class PullToRefreshLayout extends ViewGroup {

    /**
     * Told when a pull is released past the threshold. Both methods have defaults that end the
     * state at once, so a listener only overrides the direction it handles.
     */
    public interface OnPullListener {
        /**
         * 下拉刷新. The layout shows the refreshing header until finishRefresh() or
         * refreshFinish() is called; it may be called from here.
         */
        default void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            pullToRefreshLayout.finishRefresh();
        }

        /**
         * 上拉加载更多. The layout shows the loading footer until finishLoadMore() is called; it
         * may be called from here.
         */
        default void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            pullToRefreshLayout.finishLoadMore();
        }
    }

    private static final int STATE_IDLE = 0;
    private static final int STATE_DRAGGING = 1;
    private static final int STATE_REFRESHING = 2;
    private static final int STATE_LOADING = 3;
    /** Animating back to rest, after a short pull or after a finish call. */
    private static final int STATE_RETURNING = 4;

    private static final int DIRECTION_DOWN = 1;
    private static final int DIRECTION_UP = -1;

    /** Content moves this fraction of the finger's movement. */
    private static final float DRAG_RATE = 0.5f;
    private static final int ANIMATION_MILLIS = 250;
    /** How long "刷新完成" / "加载完成" stays before the header or footer closes. */
    private static final int FINISH_DELAY_MILLIS = 300;
    private static final int INVALID_POINTER = -1;

    private static final String TEXT_PULL_TO_REFRESH = "下拉刷新";
    private static final String TEXT_RELEASE_TO_REFRESH = "释放立即刷新";
    private static final String TEXT_REFRESHING = "正在刷新...";
    private static final String TEXT_REFRESH_DONE = "刷新完成";
    private static final String TEXT_PULL_TO_LOAD = "上拉加载更多";
    private static final String TEXT_RELEASE_TO_LOAD = "释放立即加载";
    private static final String TEXT_LOADING = "正在加载...";
    private static final String TEXT_LOAD_DONE = "加载完成";

    private final TextView headerView;
    private final TextView footerView;
    private final int touchSlop;

    private OnPullListener onPullListener;
    private boolean pullDownEnable = true;
    private boolean pullUpEnable = true;

    private int state = STATE_IDLE;
    private int dragDirection;
    /** Current vertical shift of the content: &gt; 0 shows the header, &lt; 0 the footer. */
    private float offset;

    private int activePointerId = INVALID_POINTER;
    private float initialDownX;
    private float initialDownY;
    private float dragStartY;

    private ValueAnimator animator;

    private final Runnable closeRunnable = new Runnable() {
        @Override
        public void run() {
            animateOffsetTo(0, true);
        }
    };

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = createIndicator(context, TEXT_PULL_TO_REFRESH);
        footerView = createIndicator(context, TEXT_PULL_TO_LOAD);
        addView(headerView);
        addView(footerView);
    }

    private TextView createIndicator(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setTextColor(0xFF999999);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                context.getResources().getDisplayMetrics());
        view.setLayoutParams(new MarginLayoutParams(LayoutParams.MATCH_PARENT, height));
        return view;
    }

    // ---------------------------------------------------------------- public API

    public void setOnPullListener(OnPullListener listener) {
        this.onPullListener = listener;
    }

    /**
     * 是否可以下拉刷新. Does not close a refresh that is already showing.
     */
    public void setPullDownEnable(boolean enable) {
        this.pullDownEnable = enable;
    }

    /**
     * 是否可以上拉加载更多. Does not close a load that is already showing.
     */
    public void setPullUpEnable(boolean enable) {
        this.pullUpEnable = enable;
    }

    /**
     * 结束刷新: shows "刷新完成" briefly, then closes the header. Does nothing unless a refresh is
     * showing.
     */
    public void finishRefresh() {
        if (state != STATE_REFRESHING) {
            return;
        }
        state = STATE_RETURNING;
        headerView.setText(TEXT_REFRESH_DONE);
        removeCallbacks(closeRunnable);
        postDelayed(closeRunnable, FINISH_DELAY_MILLIS);
    }

    /**
     * Same as {@link #finishRefresh()}.
     */
    public void refreshFinish() {
        finishRefresh();
    }

    /**
     * 老版本的写法，result 不影响显示
     */
    public void refreshFinish(int result) {
        finishRefresh();
    }

    public void loadmoreFinish(int result) {
        finishLoadMore();
    }

    /**
     * 结束加载更多: shows "加载完成" briefly, then closes the footer. Does nothing unless a load is
     * showing.
     */
    public void finishLoadMore() {
        if (state != STATE_LOADING) {
            return;
        }
        state = STATE_RETURNING;
        footerView.setText(TEXT_LOAD_DONE);
        removeCallbacks(closeRunnable);
        postDelayed(closeRunnable, FINISH_DELAY_MILLIS);
    }

    // ---------------------------------------------------------------- layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isIndicator(child) || child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        maxWidth += getPaddingLeft() + getPaddingRight();
        maxHeight += getPaddingTop() + getPaddingBottom();
        maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());
        maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(maxWidth, widthMeasureSpec), resolveSize(maxHeight, heightMeasureSpec));

        int innerWidth = Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
        int indicatorWidthSpec = MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY);
        measureIndicator(headerView, indicatorWidthSpec);
        measureIndicator(footerView, indicatorWidthSpec);
    }

    private void measureIndicator(View view, int widthSpec) {
        int height = view.getLayoutParams().height;
        int heightSpec = height >= 0
                ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isIndicator(child) || child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childLeft = left + lp.leftMargin;
            int childTop = top + lp.topMargin;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(),
                    childTop + child.getMeasuredHeight());
        }
        headerView.layout(left, top - headerView.getMeasuredHeight(),
                left + headerView.getMeasuredWidth(), top);
        footerView.layout(left, bottom, left + footerView.getMeasuredWidth(),
                bottom + footerView.getMeasuredHeight());
        applyOffset();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        return new MarginLayoutParams(p);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(closeRunnable);
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // A refresh still open when the view leaves the window is dropped, so the layout comes
        // back at rest.
        setOffset(0);
        resetIndicators();
        state = STATE_IDLE;
        activePointerId = INVALID_POINTER;
        super.onDetachedFromWindow();
    }

    private boolean isIndicator(View child) {
        return child == headerView || child == footerView;
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                initialDownX = ev.getX();
                initialDownY = ev.getY();
                super.dispatchTouchEvent(ev);
                // Kept even when no child takes the touch, so the rest of the gesture arrives
                // here and a pull can start anywhere in the layout.
                return true;

            case MotionEvent.ACTION_POINTER_DOWN: {
                int index = ev.getActionIndex();
                switchPointer(ev, index);
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                int index = ev.getActionIndex();
                if (ev.getPointerId(index) == activePointerId) {
                    switchPointer(ev, index == 0 ? 1 : 0);
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(activePointerId);
                if (index < 0) {
                    break;
                }
                float x = ev.getX(index);
                float y = ev.getY(index);
                if (state == STATE_DRAGGING) {
                    if (onDrag(ev, x, y)) {
                        return true;
                    }
                    break;
                }
                float dy = y - initialDownY;
                float dx = x - initialDownX;
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    if (dy > 0 && canStartPullDown()) {
                        startDrag(DIRECTION_DOWN, y);
                    } else if (dy < 0 && canStartPullUp()) {
                        startDrag(DIRECTION_UP, y);
                    } else {
                        // Measures the next attempt from here, so a turn of direction after the
                        // content has scrolled to its edge is noticed.
                        initialDownX = x;
                        initialDownY = y;
                    }
                    if (state == STATE_DRAGGING) {
                        cancelChildren(ev);
                        return true;
                    }
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = INVALID_POINTER;
                if (state == STATE_DRAGGING) {
                    release();
                    return true;
                }
                break;

            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void switchPointer(MotionEvent ev, int index) {
        float y = ev.getY(index);
        if (state == STATE_DRAGGING) {
            // Keeps the current offset when another finger takes over.
            dragStartY = y - offset / DRAG_RATE;
        }
        activePointerId = ev.getPointerId(index);
        initialDownX = ev.getX(index);
        initialDownY = y;
    }

    private void startDrag(int direction, float y) {
        removeCallbacks(closeRunnable);
        state = STATE_DRAGGING;
        dragDirection = direction;
        dragStartY = y - offset / DRAG_RATE;
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Moves the content with the finger. When the finger goes back past the start, the pull
     * ends and the gesture is handed back to the children with a new ACTION_DOWN.
     *
     * @return true when the event was used for the pull
     */
    private boolean onDrag(MotionEvent ev, float x, float y) {
        float newOffset = (y - dragStartY) * DRAG_RATE;
        float max = getMaxOffset();
        if (dragDirection == DIRECTION_DOWN) {
            if (newOffset <= 0) {
                handBack(ev, x, y);
                return true;
            }
            setOffset(Math.min(newOffset, max));
            headerView.setText(offset >= getRefreshDistance() ? TEXT_RELEASE_TO_REFRESH : TEXT_PULL_TO_REFRESH);
        } else {
            if (newOffset >= 0) {
                handBack(ev, x, y);
                return true;
            }
            setOffset(Math.max(newOffset, -max));
            footerView.setText(-offset >= getLoadDistance() ? TEXT_RELEASE_TO_LOAD : TEXT_PULL_TO_LOAD);
        }
        return true;
    }

    private void handBack(MotionEvent ev, float x, float y) {
        setOffset(0);
        resetIndicators();
        state = STATE_IDLE;
        initialDownX = x;
        initialDownY = y;
        MotionEvent down = MotionEvent.obtain(ev.getDownTime(), ev.getEventTime(),
                MotionEvent.ACTION_DOWN, x, y, ev.getMetaState());
        super.dispatchTouchEvent(down);
        down.recycle();
    }

    private void cancelChildren(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    /**
     * Finger lifted during a pull: open for refresh or load when past the threshold, otherwise
     * close.
     */
    private void release() {
        if (dragDirection == DIRECTION_DOWN && offset >= getRefreshDistance()) {
            state = STATE_REFRESHING;
            headerView.setText(TEXT_REFRESHING);
            animateOffsetTo(getRefreshDistance(), false);
            if (onPullListener != null) {
                onPullListener.onRefresh(this);
            } else {
                finishRefresh();
            }
        } else if (dragDirection == DIRECTION_UP && -offset >= getLoadDistance()) {
            state = STATE_LOADING;
            footerView.setText(TEXT_LOADING);
            animateOffsetTo(-getLoadDistance(), false);
            if (onPullListener != null) {
                onPullListener.onLoadMore(this);
            } else {
                finishLoadMore();
            }
        } else {
            state = STATE_RETURNING;
            animateOffsetTo(0, true);
        }
    }

    private boolean canStartPullDown() {
        return pullDownEnable && state == STATE_IDLE && contentCanPullDown();
    }

    private boolean canStartPullUp() {
        return pullUpEnable && state == STATE_IDLE && contentCanPullUp();
    }

    private boolean contentCanPullDown() {
        Pullable pullable = findPullable();
        if (pullable != null) {
            return pullable.canPullDown();
        }
        View content = findContent();
        return content == null || !content.canScrollVertically(-1);
    }

    private boolean contentCanPullUp() {
        Pullable pullable = findPullable();
        if (pullable != null) {
            return pullable.canPullUp();
        }
        View content = findContent();
        return content == null || !content.canScrollVertically(1);
    }

    /**
     * The first direct child implementing Pullable, else the first Pullable view further down
     * (breadth first), else null.
     */
    private Pullable findPullable() {
        ArrayDeque<View> queue = new ArrayDeque<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!isIndicator(child)) {
                queue.add(child);
            }
        }
        while (!queue.isEmpty()) {
            View view = queue.poll();
            if (view instanceof Pullable) {
                return (Pullable) view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    queue.add(group.getChildAt(i));
                }
            }
        }
        return null;
    }

    private View findContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!isIndicator(child)) {
                return child;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- offset

    private int getRefreshDistance() {
        return Math.max(1, headerView.getMeasuredHeight());
    }

    private int getLoadDistance() {
        return Math.max(1, footerView.getMeasuredHeight());
    }

    private float getMaxOffset() {
        return Math.max(getRefreshDistance(), getLoadDistance()) * 3f;
    }

    private void setOffset(float value) {
        offset = value;
        applyOffset();
    }

    private void applyOffset() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
    }

    /**
     * @param toRest true when the animation closes the header/footer; the layout goes back to
     *               idle at its end
     */
    private void animateOffsetTo(float target, final boolean toRest) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(ANIMATION_MILLIS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        if (toRest) {
            animator.addListener(new AnimatorListenerAdapter() {
                private boolean cancelled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!cancelled) {
                        setOffset(0);
                        resetIndicators();
                        state = STATE_IDLE;
                    }
                }
            });
        }
        animator.start();
    }

    private void resetIndicators() {
        headerView.setText(TEXT_PULL_TO_REFRESH);
        footerView.setText(TEXT_PULL_TO_LOAD);
    }
}
