/*
 * Stand-in for QTabView of the VerticalTabLayout library (q.rorbin.verticaltablayout).
 * This is a small replacement written from this app's own calls, because the package
 * registries available here do not serve that library. Only the members the app uses are
 * present.
 */
package q.rorbin.verticaltablayout.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A tab that shows its title text centered; the text color follows the selected state.
 */
public class QTabView extends TabView {

    private final TextView titleView;
    private TabTitle title;

    public QTabView(Context context) {
        super(context);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(titleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        title = new TabTitle.Builder().build();
        applyTitle();
    }

    @Override
    public QTabView setTitle(TabTitle title) {
        if (title != null) {
            this.title = title;
        }
        applyTitle();
        return this;
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        applyTitle();
    }

    private void applyTitle() {
        boolean selected = isChecked();
        titleView.setText(title.getContent());
        titleView.setTextColor(title.getColor(selected));
        titleView.setTypeface(Typeface.DEFAULT, title.isBold(selected) ? Typeface.BOLD : Typeface.NORMAL);
    }
}
