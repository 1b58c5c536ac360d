/*
 * Stand-in for TabView of the VerticalTabLayout library (q.rorbin.verticaltablayout).
 * This is a small replacement written from this app's own calls, because the package
 * registries available here do not serve that library. Only the members the app uses are
 * present, plus the checked state that VerticalTabLayout needs.
 */
package q.rorbin.verticaltablayout.widget;

import android.content.Context;
import android.widget.Checkable;
import android.widget.FrameLayout;

/**
 * Base class of the tab views that VerticalTabLayout holds. The checked state is the
 * selected state; subclasses update their look in {@link #setChecked}.
 */
public abstract class TabView extends FrameLayout implements ITabView, Checkable {

    private boolean checked;

    public TabView(Context context) {
        super(context);
    }

    @Override
    public abstract TabView setTitle(TabTitle title);

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        setSelected(checked);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
