// Small stand-in for AndroidPicker (cn.qqtheme.framework), which the registries here do not serve: only the members this app calls.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * A year-month-day picker shown as a dialog: a title row (cancel, title, confirm) above three wheels
 * (year, month, day), each limited to the dates between the range start and end. Confirm closes the
 * dialog and passes the picked date as zero-padded strings ("2019", "03", "07").
 */
public class DatePicker {
    /** Marker for the pick listeners. */
    public interface OnDatePickListener {
    }

    public interface OnYearMonthDayPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month, String day);
    }

    /** Called as a wheel turns, with the item's index in its wheel and its text. */
    public interface OnWheelListener {
        void onYearWheeled(int index, String year);

        void onMonthWheeled(int index, String month);

        void onDayWheeled(int index, String day);
    }

    private final Activity activity;
    private boolean canceledOnTouchOutside = true;
    private boolean useWeight;
    private int topPadding;
    private boolean resetWhileWheel = true;
    private int[] start = {2010, 1, 1};
    private int[] end = {2050, 12, 31};
    /** The selected year, month, day (month and day 1-based). */
    private final int[] selected;
    private String titleText = "";
    private OnDatePickListener onDatePickListener;
    private OnWheelListener onWheelListener;
    private DialogInterface.OnDismissListener onDismissListener;
    private Dialog dialog;
    private TextView titleView;
    private NumberPicker yearWheel, monthWheel, dayWheel;

    public DatePicker(Activity activity) {
        this.activity = activity;
        Calendar now = Calendar.getInstance();
        selected = new int[]{now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH)};
    }

    public void setCanceledOnTouchOutside(boolean canceled) {
        canceledOnTouchOutside = canceled;
    }

    /** true: the three wheels share the width equally. */
    public void setUseWeight(boolean useWeight) {
        this.useWeight = useWeight;
    }

    /** Space above the wheels, in pixels. */
    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
    }

    public void setRangeStart(int year, int month, int day) {
        start = new int[]{year, month, day};
    }

    public void setRangeEnd(int year, int month, int day) {
        end = new int[]{year, month, day};
    }

    public void setSelectedItem(int year, int month, int day) {
        selected[0] = year;
        selected[1] = month;
        selected[2] = day;
    }

    /** true: turning the year (month) wheel moves the month and day (day) wheels back to their first item. */
    public void setResetWhileWheel(boolean resetWhileWheel) {
        this.resetWhileWheel = resetWhileWheel;
    }

    public void setOnDatePickListener(OnDatePickListener listener) {
        onDatePickListener = listener;
    }

    public void setOnWheelListener(OnWheelListener listener) {
        onWheelListener = listener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        onDismissListener = listener;
    }

    public void setTitleText(CharSequence text) {
        titleText = text.toString();
        if (titleView != null) titleView.setText(titleText);
    }

    public String getSelectedYear() {
        return String.valueOf(selected[0]);
    }

    public String getSelectedMonth() {
        return pad(selected[1]);
    }

    public String getSelectedDay() {
        return pad(selected[2]);
    }

    public void show() {
        if (dialog == null) dialog = createDialog();
        clampSelection();
        updateWheels();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    private Dialog createDialog() {
        // The stub shows a plain Dialog in the window's default place, while AndroidPicker shows
        // its popup along the bottom of the screen.
        Dialog d = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout top = new LinearLayout(activity);
        top.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = button("取消", Color.GRAY);
        titleView = new TextView(activity);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.BLACK);
        titleView.setText(titleText);
        TextView submit = button("确定", Color.rgb(0x10, 0x8E, 0xE9));
        top.addView(cancel);
        top.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        top.addView(submit);
        root.addView(top);

        LinearLayout wheels = new LinearLayout(activity);
        wheels.setGravity(Gravity.CENTER_HORIZONTAL);
        wheels.setPadding(0, topPadding, 0, 0);
        yearWheel = wheel(wheels);
        monthWheel = wheel(wheels);
        dayWheel = wheel(wheels);
        root.addView(wheels);

        yearWheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
            selected[0] = newVal;
            if (resetWhileWheel) {
                selected[1] = 1;
                selected[2] = 1;
            }
            clampSelection();
            updateWheels();
            if (onWheelListener != null) onWheelListener.onYearWheeled(newVal - picker.getMinValue(), getSelectedYear());
        });
        monthWheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
            selected[1] = newVal;
            if (resetWhileWheel) selected[2] = 1;
            clampSelection();
            updateWheels();
            if (onWheelListener != null) onWheelListener.onMonthWheeled(newVal - picker.getMinValue(), getSelectedMonth());
        });
        dayWheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
            selected[2] = newVal;
            if (onWheelListener != null) onWheelListener.onDayWheeled(newVal - picker.getMinValue(), getSelectedDay());
        });
        cancel.setOnClickListener(v -> dismiss());
        submit.setOnClickListener(v -> {
            dismiss();
            if (onDatePickListener instanceof OnYearMonthDayPickListener) {
                ((OnYearMonthDayPickListener) onDatePickListener).onDatePicked(getSelectedYear(), getSelectedMonth(), getSelectedDay());
            }
        });

        d.setContentView(root);
        d.setCanceledOnTouchOutside(canceledOnTouchOutside);
        d.setOnDismissListener(dialog -> {
            if (onDismissListener != null) onDismissListener.onDismiss(dialog);
        });
        return d;
    }

    private TextView button(String text, int color) {
        TextView b = new TextView(activity);
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        b.setPadding(pad, pad, pad, pad);
        b.setText(text);
        b.setTextColor(color);
        return b;
    }

    /**
     * Each wheel is the platform NumberPicker, with wrapping turned off and values zero-padded by
     * pad. AndroidPicker instead draws its own WheelView.
     */
    private NumberPicker wheel(LinearLayout parent) {
        NumberPicker p = new NumberPicker(activity);
        p.setWrapSelectorWheel(false);
        p.setFormatter(DatePicker::pad);
        parent.addView(p, useWeight ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return p;
    }

    /** Keeps the selection a real date between the range start and end. */
    private void clampSelection() {
        selected[0] = clamp(selected[0], start[0], end[0]);
        selected[1] = clamp(selected[1], minMonth(), maxMonth());
        selected[2] = clamp(selected[2], minDay(), maxDay());
    }

    private void updateWheels() {
        set(yearWheel, start[0], end[0], selected[0]);
        set(monthWheel, minMonth(), maxMonth(), selected[1]);
        set(dayWheel, minDay(), maxDay(), selected[2]);
    }

    private static void set(NumberPicker wheel, int min, int max, int value) {
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(value);
    }

    private int minMonth() {
        return selected[0] == start[0] ? start[1] : 1;
    }

    private int maxMonth() {
        return selected[0] == end[0] ? end[1] : 12;
    }

    private int minDay() {
        return selected[0] == start[0] && selected[1] == start[1] ? start[2] : 1;
    }

    private int maxDay() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(selected[0], selected[1] - 1, 1);
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        return selected[0] == end[0] && selected[1] == end[1] ? Math.min(end[2], days) : days;
    }

    private static int clamp(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }

    private static String pad(int v) {
        return String.format(Locale.US, "%02d", v);
    }
}
