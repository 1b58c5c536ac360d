/*
 * Stand-in for VerticalTabLayout of the VerticalTabLayout library (q.rorbin.verticaltablayout).
 * This is a small replacement written from this app's own calls, because the package
 * registries available here do not serve that library. Only the members the app uses are
 * present.
 */
package q.rorbin.verticaltablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.verticaltablayout.widget.TabView;

/**
 * A vertical, scrollable column of tabs. One tab at a time is selected (checked).
 *
 * <p>Tapping a tab selects it and calls {@link OnTabSelectedListener#onTabSelected}, or
 * {@link OnTabSelectedListener#onTabReselected} when it was already selected.
 * {@link #setTabSelected} changes the selection from code; it updates the tabs' look and scrolls
 * the tab into view, but does not call the listeners.
 */
public class VerticalTabLayout extends ScrollView {

    /**
     * Told about tab taps.
     */
    public interface OnTabSelectedListener {
        /** A tab that was not selected was tapped and is now selected. */
        void onTabSelected(int position);

        /** The already selected tab was tapped again. */
        void onTabReselected();
    }

    private final LinearLayout tabStrip;
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private int selectedPosition = -1;

    public VerticalTabLayout(Context context) {
        this(context, null);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        setVerticalScrollBarEnabled(false);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.VERTICAL);
        addView(tabStrip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Appends a tab at the bottom. The first tab added becomes the selected one.
     */
    public void addTab(final TabView tab) {
        int height = (int) (50 * getResources().getDisplayMetrics().density + 0.5f);
        tabStrip.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = tabStrip.indexOfChild(v);
                if (position < 0) {
                    return;
                }
                if (position == selectedPosition) {
                    for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
                        listener.onTabReselected();
                    }
                } else {
                    setTabSelected(position);
                    for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
                        listener.onTabSelected(position);
                    }
                }
            }
        });
        if (selectedPosition < 0) {
            setTabSelected(0);
        } else {
            tab.setChecked(false);
        }
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public int getTabCount() {
        return tabStrip.getChildCount();
    }

    /**
     * @return the tab at that position, or null when there is none
     */
    public TabView getTabAt(int position) {
        if (position < 0 || position >= getTabCount()) {
            return null;
        }
        return (TabView) tabStrip.getChildAt(position);
    }

    /**
     * Selects a tab from code: it is checked, all others unchecked, and it is scrolled into
     * view. Listeners are not called. Positions out of range are ignored.
     */
    public void setTabSelected(int position) {
        if (position < 0 || position >= getTabCount()) {
            return;
        }
        selectedPosition = position;
        for (int i = 0; i < getTabCount(); i++) {
            getTabAt(i).setChecked(i == position);
        }
        final View tab = tabStrip.getChildAt(position);
        post(new Runnable() {
            @Override
            public void run() {
                int top = tab.getTop();
                int bottom = tab.getBottom();
                int visibleTop = getScrollY();
                int visibleBottom = visibleTop + getHeight();
                if (top < visibleTop) {
                    smoothScrollTo(0, top);
                } else if (bottom > visibleBottom) {
                    smoothScrollTo(0, bottom - getHeight());
                }
            }
        });
    }
}
