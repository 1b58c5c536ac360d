/*
 * RecyclerView that draws an extra header view over its top edge without adding it as a child.
 * setHeaderLayout inflates the header, onMeasure measures it with the list's own specs, and
 * onLayout places it. updateHeader repositions and rebinds it after each layout and scroll, using
 * the HeaderProvider answers for the first visible position. dispatchDraw paints it after the
 * children, so it covers them. The adapter must implement HeaderProvider and the layout manager
 * must be a LinearLayoutManager (GridLayoutManager is one), because both are cast without checks.
 */
package com.torrelix.common.lib_calendar.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/*
 * Provide a Pinned Header that lays over the adapter positions
 */
class PinnedHeaderRecyclerView extends RecyclerView {

    /*
     * To be implemented by the Adapter to display the Pinned Header
     * Layout
     */
    interface HeaderProvider {
        /**
         * Return 0 to hide the header, 1 to pin it at the top, or 2 to let the first row push it
         * up; any other value leaves the previous visibility and position unchanged.
         */
        int getHeaderViewType(int position);

        void bindHeaderView(View header, int position);
    }

    /**
     * Never added as a child; it is measured, laid out and drawn by hand, so normal child touch
     * dispatch does not reach it.
     */
    private View headerView;
    private HeaderProvider headerAdapter;

    private int headerWidth;
    private int headerHeight;
    /**
     * Holds updateHeader's latest decision, which dispatchDraw reads.
     */
    private boolean headerVisible;

    public PinnedHeaderRecyclerView(Context context) {
        super(context);

        // Disable FadingEdge
        setFadingEdgeLength(0);
    }

    public PinnedHeaderRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Disable FadingEdge
        setFadingEdgeLength(0);
    }

    public PinnedHeaderRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Disable FadingEdge
        setFadingEdgeLength(0);
    }

    /*
     * Set the Layout which will then be used as the Pinned Header
     */
    public final void setHeaderLayout(int resId) {
        // A resId of 0 removes the header; requestLayout then remeasures without it.
        if (resId == 0) {
            headerView = null;
        } else {
            // This list is passed only to resolve layout params; attachToRoot false keeps the
            // header out of the child list.
            headerView =
                    LayoutInflater.from(getContext()).inflate(resId, this, false);
        }

        requestLayout();
    }


    // adapter must implement HeaderProvider
    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        // The cast throws for adapters that do not implement HeaderProvider; a null adapter casts
        // to null, and updateHeader then does nothing.
        headerAdapter = (HeaderProvider) adapter;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);

        // Measure Child
        if (headerView != null) {
            // measureChild only needs this view's padding and the header's layout params, so it
            // works on a view that is not attached as a child.
            measureChild(headerView, widthSpec, heightSpec);

            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (headerView != null) {
            // Layout's the Pinned Header in the Specified bounds
            headerView.layout(0, 0, headerWidth, headerHeight);

            // Positions the Pinned Header at top, based on the Header Type of
            // the first item from the top
            updateHeader();
        }
    }

    private void updateHeader() {
        if (headerView == null || headerAdapter == null) {
            return;
        }

        // NO_POSITION is returned when nothing is visible, for example while the list is empty.
        int firstItemPosition =
                ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        if (firstItemPosition == RecyclerView.NO_POSITION) {
            return;
        }

        int headerViewType = headerAdapter.getHeaderViewType(firstItemPosition);

        switch (headerViewType) {
            case 2:
                headerVisible = true;
                // Trace: with a 40-pixel header and the first child's bottom at 25, offset is -15
                // and the header moves up 15 pixels; once the bottom reaches 40 or more, offset
                // stays 0.
                View child = getChildAt(0);
                int bottom = child.getBottom();
                int offset = bottom < headerHeight ? bottom - headerHeight : 0;

                // The header is laid out again only when its top actually changes.
                if (headerView.getTop() != offset) {
                    headerView.layout(0, offset, headerWidth, offset + headerHeight);
                }

                // Rebinds on every call, so each scroll step sets the month text again.
                headerAdapter.bindHeaderView(headerView, firstItemPosition);
                break;
            case 1:
                headerVisible = true;
                if (headerView.getTop() != 0) {
                    headerView.layout(0, 0, headerWidth, headerHeight);
                }

                headerAdapter.bindHeaderView(headerView, firstItemPosition);
                break;
            case 0:
                headerVisible = false;
                break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (headerVisible && headerView != null) {
            // Draws the current Pinned Header to the View
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // RecyclerView reports its scrolls through this method, so updateHeader runs as the list
        // scrolls.
        super.onScrollChanged(l, t, oldl, oldt);
        updateHeader();
    }
}
