/*
 * ListView that measures its height under an AT_MOST limit of Integer.MAX_VALUE >> 2, so it
 * reports the summed height of all its items rather than the single-row height an unbounded spec
 * yields.
 */
package com.torrelix.common.lib_calendar.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class StrenthListView extends ListView {
    public StrenthListView(Context context) {
        super(context);
    }

    public StrenthListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting by 2 keeps the size within the 30 bits a MeasureSpec holds for size, because
        // the top two bits carry the mode.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
