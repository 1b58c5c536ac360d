/*
 * Calendar widget that wires a PinnedHeaderRecyclerView to a 7-column grid, MonthAdapter and a
 * DayClickRelay, and keeps the selection as adapter positions. In single mode startPosition alone
 * marks the chosen day. In range mode clicks cycle through picking a start, picking an end (or
 * clearing on a repeat click), and starting over. setStartPosition, setEndPosition and setDayState
 * write selectState and anchorRule into the shared CalendarDay objects before notifyDataSetChanged
 * redraws them. Switching mode rebuilds the day list, because buildDays depends on the mode.
 * Chosen dates are formatted and handed to selectCallback, and a scroll waits in
 * pendingScrollPosition until the list has a measured height.
 */
package com.torrelix.common.lib_calendar.calendarview;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.torrelix.common.lib_calendar.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RecyclerCalendarView extends FrameLayout {

    /**
     * -1 means unset; markRange orders a completed range so that startPosition is at most
     * endPosition, which clearSelection's loop relies on.
     */
    private int startPosition = -1;
    private int endPosition = -1;
    /**
     * Set when scrollToPosition runs before the list has a height; onMeasure retries it.
     */
    private int pendingScrollPosition = -1;

    private PinnedHeaderRecyclerView calendarList;

    private GridLayoutManager layoutManager;
    private MonthAdapter monthAdapter;

    private boolean rangeMode;
    private int[] todayDate;
    /**
     * Static, so every instance shares it; CalendarDay.getTextColor and isSelectable both read it.
     */
    public static boolean todaySelectable;

    /**
     * The last selectable day when todaySelectable is false.
     */
    private final int[] maxDate;

    private String startText;
    private String endText;

    private int selectedDayCount;


    /**
     * Set either through this public field or through setCallBackSelectListener.
     */
    public DaySelectCallback selectCallback;

    public RecyclerCalendarView(@NonNull Context context) {
        this(context, null);
    }

    public RecyclerCalendarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerCalendarView(
            @NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Initialises CalendarHelper before any of its values are read below.
        CalendarHelper.init(getContext());
        todayDate = CalendarHelper.getToday();
        maxDate = CalendarHelper.getYesterday();

        inflate(getContext(), R.layout.view_recycler_calendar, this);

        calendarList = findViewById(R.id.calendar);

        // Seven columns, one per weekday, which the EMPTY padding cells in buildDays assume.
        layoutManager = new GridLayoutManager(getContext(), 7);
        calendarList.setLayoutManager(layoutManager);

        monthAdapter = new MonthAdapter(getContext());
        monthAdapter.setClickHandler(new DayClickRelay(this));
        calendarList.setAdapter(monthAdapter);
        // The header uses the month row layout, so bindHeaderView finds R.id.month in it.
        calendarList.setHeaderLayout(R.layout.item_month);

        // rangeMode starts false, so applyMode does not clear anything; it fills the empty adapter
        // with the single-mode list.
        setDoubleSelectedMode(false);
        // The list usually has no height yet, so this only records pendingScrollPosition for
        // onMeasure to use.
        scrollToSelection();
    }


    /**
     * Switches between single and range selection and redraws; the adapter's doubleMode is set
     * after applyMode has rebuilt the list.
     */
    public void setDoubleSelectedMode(boolean enable) { // 设置模式0
        applyMode(enable, true);
        monthAdapter.setDoubleMode(enable);
    }

    /**
     * Forces single mode, then selects the cell for the given {year, month, day} array without
     * calling back; an unknown date gives -1 and clears the selection.
     */
    public void setDoubleSelectedMode(int position[]) { // 设置模式1
        applyMode(false, false);
        selectPosition(findPosition(position), false);
    }


    /**
     * Rebuilds the days only when the mode changes or the list is empty, then resets the
     * selection.
     */
    private void applyMode(boolean enable, boolean notify) { // 设置单双选
        if (rangeMode != enable) {
            rangeMode = enable;

            // Emptying the list makes the check below rebuild it for the new mode.
            monthAdapter.setDays(null);
        }

        if (monthAdapter.getDays().isEmpty()) {
            monthAdapter.setDays(CalendarDay.buildDays(rangeMode, todayDate));
        }

        refreshSelection(notify);
    }

    /**
     * Range mode starts with nothing selected; single mode selects today again, or nothing when
     * today is not in the list.
     */
    private void refreshSelection(boolean notify) {
        if (rangeMode) {
            clearSelection();
        } else {
            setEndPosition(-1);
            setStartPosition(findPosition(todayDate));
        }

        if (notify) {
            monthAdapter.notifyDataSetChanged();
        }
    }


    // also called by DayClickRelay when a day is clicked
    void selectPosition(int position, boolean notify) {
        if (rangeMode) { // 范围模式,比如选择了6月3号到6月6号的具体时间
            if (startPosition == -1) { // 一次都没选
                // select start
                setEndPosition(-1);
                setStartPosition(position);
                if (notify) {
                    notifyRangeStart(startPosition);
                }
            } else if (endPosition == -1) { // 选了开始,但是没选结束时间
                // select end
                if (position == startPosition) { // 点击的时候恰好选中了同一个位置
                    // click on same
                    setStartPosition(-1);
                    if (notify) {
                        notifyRangeEnd(position);
                    }
                } else {
                    // Counts only DAY cells between the two positions, inclusive; for example, the
                    // 30th of a 30-day month to the 2nd of the next month gives 3, even though a
                    // header and padding cells lie between.
                    int selectedCount = countSelected(startPosition, position);

                    // A true result rejects the range and returns before the redraw, leaving only
                    // the start selected.
                    if (selectCallback != null && selectCallback.canSelect(selectedCount)) {
                        return;
                    }

                    // A click before the start also works, because markRange orders the two ends.
                    markRange(startPosition, position);

                    if (notify) {
                        updateRangeText(startPosition, endPosition, selectedCount);
                    }
                }
            } else {// 全部选择完毕,再选择就清空从新选
                // reselect start
                clearSelection();
                setStartPosition(position);
                if (notify) {
                    notifyRangeStart(startPosition);
                }
            }
        } else {
            setStartPosition(position);
            if (notify) {
                notifySingleSelected(startPosition);
            }
        }

        // Every path except the rejected range redraws the whole list.
        monthAdapter.notifyDataSetChanged();
    }

    /**
     * Moves the start mark: the old cell goes back to normal and the new cell becomes SELECT_START
     * with no connector; -1 only clears.
     */
    private void setStartPosition(int position) {
        if (startPosition == position) {
            return;
        }

        if (startPosition != -1) {
            setDayState(startPosition, CalendarDay.SELECT_NORMAL, -1);
            startPosition = -1;
        }

        if (position == -1) {
            return;
        }

        setDayState(position, CalendarDay.SELECT_START, -1);
        startPosition = position;
    }

    private void setEndPosition(int position) {
        if (endPosition == position) {
            return;
        }

        if (endPosition != -1) {
            setDayState(endPosition, CalendarDay.SELECT_NORMAL, -1);
            endPosition = -1;
        }

        if (position == -1) {
            return;
        }

        // Anchors the start cell's connector right and the end cell's left so the two halves reach
        // toward each other; this needs startPosition set and placed before position, as markRange
        // ensures.
        setDayState(startPosition, CalendarDay.SELECT_START, RelativeLayout.ALIGN_PARENT_RIGHT);
        setDayState(position, CalendarDay.SELECT_START, RelativeLayout.ALIGN_PARENT_LEFT);
        endPosition = position;
    }

    private int countSelected(int start, int end) {
        int selectedCount = 0;
        if (start == -1 || end == -1) {
            return 0;
        }

        int first = Math.min(start, end);
        int last = Math.max(start, end);

        for (int i = first; i <= last; i++) {
            if (monthAdapter.getDay(i).viewType == CalendarDay.DAY) {
                selectedCount++;
            }
        }

        return selectedCount;
    }

    /**
     * With only one end set, resetting each end is enough; with both set, every cell from start to
     * end, inner ones included, is reset before both positions are dropped.
     */
    private void clearSelection() {
        if (startPosition == -1 || endPosition == -1) {
            setStartPosition(-1);
            setEndPosition(-1);
            return;
        }

        for (int i = startPosition; i <= endPosition; i++) {
            setDayState(i, CalendarDay.SELECT_NORMAL, -1);
        }

        startPosition = -1;
        endPosition = -1;
    }

    /**
     * Sets the ends in order so that setEndPosition can anchor the start cell, then marks the
     * cells strictly between them; for example, positions 10 and 14 become the ends and 11 to 13
     * become inner.
     */
    private void markRange(int start, int end) {
        if (start == -1 || end == -1) {
            return;
        }

        int first = Math.min(start, end);
        int last = Math.max(start, end);

        setStartPosition(first);
        setEndPosition(last);

        for (int i = first + 1; i < last; i++) {
            setDayState(i, CalendarDay.SELECT_INNER, -1);
        }
    }

    /**
     * Non-DAY cells are left untouched, so range loops can pass over headers and padding.
     */
    private void setDayState(int position, int state, int relation) {
        CalendarDay day = monthAdapter.getDays().get(position);
        if (day.viewType != CalendarDay.DAY) {
            return;
        }

        day.selectState = state;
        day.anchorRule = relation;
    }

    /**
     * Linear scan for the DAY cell with this date, returning -1 when the list does not contain it;
     * checking viewType first keeps null and day-0 dates out of the comparison.
     */
    private int findPosition(int[] date) {
        for (int i = 0; i < monthAdapter.getDays().size(); i++) {
            CalendarDay day = monthAdapter.getDays().get(i);
            if (day.viewType == CalendarDay.DAY && CalendarHelper.isSameDate(day.date, date)) {
                return i;
            }
        }

        return -1;
    }


    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Retries a scroll that scrollToPosition deferred; a pending value of -1 makes it do
        // nothing.
        super.onMeasure(widthSpec, heightSpec);

        scrollToPosition(pendingScrollPosition);
    }

    private void scrollToToday() {
        scrollToPosition(findPosition(todayDate));
    }

    /**
     * Range mode scrolls to the earlier end, single mode to the chosen day, and with no selection
     * the view scrolls to today.
     */
    public final void scrollToSelection() {
        if (rangeMode && startPosition != -1) {
            if (endPosition == -1) {
                scrollToPosition(startPosition);
            } else {
                scrollToPosition(Math.min(startPosition, endPosition));
            }
        } else if (!rangeMode && startPosition != -1) {
            scrollToPosition(startPosition);
        } else {
            scrollToToday();
        }
    }

    private void scrollToPosition(int position) {
        pendingScrollPosition = position;

        int calendarViewHeight = calendarList.getMeasuredHeight();

        if (pendingScrollPosition == -1 || calendarViewHeight == 0) {
            return;
        }

        // Puts the item's top half the list height below the top edge; for a list 1200 pixels tall
        // it lands 600 pixels down.
        layoutManager.scrollToPositionWithOffset(pendingScrollPosition, calendarViewHeight / 2);

        // Cleared only after a successful scroll, so onMeasure does not repeat it.
        pendingScrollPosition = -1;
    }


    private void notifySingleSelected(int startPosition) {
        CalendarDay day = monthAdapter.getDay(startPosition);
        startText = CalendarHelper.formatDate(day.date);
        if (selectCallback != null) {
            selectCallback.onDateSelected(startText);
        }
    }

    public void setCallBackSelectListener(DaySelectCallback selectcallback) {
        this.selectCallback = selectcallback;
    }


    /**
     * Stores both texts and the day count, then reports "start~end"; selectPosition passes the
     * positions after markRange has ordered them.
     */
    private void updateRangeText(int startPosition, int endPosition, int selectedCount) {
        CalendarDay startDay = monthAdapter.getDay(startPosition);
        CalendarDay endDay = monthAdapter.getDay(endPosition);

        startText = CalendarHelper.formatDate(startDay.date);
        this.endText = CalendarHelper.formatDate(endDay.date);
        selectedDayCount = selectedCount;

        if (selectCallback != null) {
            selectCallback.onDateSelected(startText + "~" + endText);
        }
    }

    private void notifyRangeStart(int startPosition) {
        CalendarDay startDay = monthAdapter.getDay(startPosition);
    }

    private void notifyRangeEnd(int endPosition) {
        CalendarDay endDay = monthAdapter.getDay(endPosition);
    }


    public final void scrollToLast() {
        // The last position holds the DIVIDER cell.
        scrollToPosition(monthAdapter.getDays().size() - 1);
    }


    public final boolean isSelectable(int position) {
        // Allows every position up to the cell for today (when todaySelectable) or yesterday; if
        // that date is not in the list, lastPosition is -1 and no position passes.
        int lastPosition = findPosition(todaySelectable ? todayDate : maxDate);
        return position <= lastPosition;
    }


    /**
     * Expects yyyy-MM-dd. Calendar months are 0-based, hence the +1 to match the 1-based date
     * arrays. A date that the list does not show is not reported to the callback.
     */
    public final void setDate(String dateString, boolean notify) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int[] date1 = new int[]{
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DATE)};
        // findPosition runs once for the notify check and again for the scroll; in single mode a
        // -1 position clears the selection.
        selectPosition(findPosition(date1), notify && findPosition(date1) != -1);
        scrollToPosition(findPosition(date1));
    }


    public String getSelectData() {
        // Range mode gives "start~end" from the last completed range; both texts keep their old
        // values after the selection is cleared.
        return rangeMode ? startText + "~" + endText : startText;
    }


}
