/*
 * Binds the flat CalendarDay list to a RecyclerView grid and supplies the pinned month header.
 * setDays copies the cells into its own list, but getDays returns that live list.
 * RecyclerCalendarView changes the cells' selectState and anchorRule in place and then calls
 * notifyDataSetChanged. Each view type gets its own holder. A DAY binding takes its background
 * from selectable and selectState and its text colour from getTextColor, and attaches a
 * DayClickListener that routes clicks to clickHandler. As HeaderProvider, the adapter tells
 * PinnedHeaderRecyclerView whether the first visible cell begins a month's last row (type 2) or
 * not (type 1).
 */
package com.torrelix.common.lib_calendar.calendarview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrelix.common.lib_calendar.R;

import java.util.ArrayList;
import java.util.List;

 // Adapter for the calendar items, with separate views for months, days, empty days and the divider
final class MonthAdapter extends RecyclerView.Adapter implements
        PinnedHeaderRecyclerView.HeaderProvider {

    private static final class MonthHolder extends RecyclerView.ViewHolder {

        public final TextView monthText;

        MonthHolder(View itemView) {
            super(itemView);

            monthText = itemView.findViewById(R.id.month);
        }
    }

    /**
     * Holds the day text, the range connector background and the secondary label of item_day.
     */
    private static final class DayHolder extends RecyclerView.ViewHolder {

        public final TextView dayText;
        public final TextView doubleBg;
        public final TextView specialText;

        DayHolder(View itemView) {
            super(itemView);

            doubleBg = itemView.findViewById(R.id.day_double_bg);
            dayText = itemView.findViewById(R.id.day);
            specialText = itemView.findViewById(R.id.special);
        }
    }

    private static final class EmptyDayHolder extends RecyclerView.ViewHolder {

        EmptyDayHolder(View itemView) {
            super(itemView);
        }
    }

    private static final class DividerHolder extends RecyclerView.ViewHolder {

        DividerHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * setDays copies into this list, while getDays hands it out directly, so callers share and can
     * change the same CalendarDay objects.
     */
    private final List<CalendarDay> days = new ArrayList<>();
    /**
     * Only controls whether range connectors are drawn; RecyclerCalendarView sets it alongside its
     * own rangeMode.
     */
    private boolean doubleMode;

    /**
     * Read directly by DayClickListener; when it is null, clicks are ignored.
     */
    DayClickHandler clickHandler;

    private final LayoutInflater inflater;

    MonthAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public final void setDoubleMode(boolean doubleMode) {
        this.doubleMode = doubleMode;
    }

    public final List<CalendarDay> getDays() {
        return days;
    }

    /**
     * Clears the list, then copies; passing null only empties it, which is how applyMode forces a
     * rebuild.
     */
    public final void setDays(List<CalendarDay> days) {
        this.days.clear();
        if (days != null) {
            this.days.addAll(days);
        }
    }

    public final void setClickHandler(DayClickHandler clickHandler) {
        this.clickHandler = clickHandler;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case CalendarDay.MONTH:
                return new MonthHolder(inflater.inflate(R.layout.item_month, parent, false));
            case CalendarDay.DAY:
                return new DayHolder(inflater.inflate(R.layout.item_day, parent, false));
            case CalendarDay.EMPTY:
                return new EmptyDayHolder(inflater.inflate(R.layout.item_empty_day, parent, false));
            case CalendarDay.DIVIDER:
                return new DividerHolder(inflater.inflate(R.layout.item_divider, parent, false));
        }
        // Reached only for a viewType outside the four CalendarDay constants.
        return null;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // The view type, the bound item and the click position all come from the bind position.
        int dayPosition = position;
        CalendarDay item = getDay(position);

        switch (type) {
            case CalendarDay.MONTH:
                MonthHolder monthHolder = (MonthHolder) holder;
                monthHolder.monthText.setText(item.monthLabel);
                break;
            case CalendarDay.DAY:
                DayHolder dayHolder = (DayHolder) holder;
                // Disables the item view for unselectable days; DayClickListener also checks
                // selectable before forwarding a click.
                dayHolder.itemView.setEnabled(item.selectable);

                int stateBackgroundColor;
                if (item.viewType != CalendarDay.DAY) {
                    stateBackgroundColor = CalendarHelper.getInstance().colorTransparent;
                } else if (!item.selectable) {
                    stateBackgroundColor = CalendarHelper.getInstance().colorDisabledBackground;
                } else {
                    // Start and end cells get the selected background, cells between the ends get
                    // the ranged background, and everything else gets the plain day background.
                    switch (item.selectState) {
                        case CalendarDay.SELECT_START:
                            stateBackgroundColor = CalendarHelper.getInstance().colorSelectedBackground;
                            break;
                        case CalendarDay.SELECT_INNER:
                            stateBackgroundColor = CalendarHelper.getInstance().colorRangedBackground;
                            break;
                        case CalendarDay.SELECT_NORMAL:
                        default:
                            stateBackgroundColor = CalendarHelper.getInstance().colorDayBackground;
                            break;
                    }
                }
                dayHolder.itemView.setBackgroundColor(stateBackgroundColor);

                // A new listener per bind captures this item and position, so a recycled view
                // never reports the day it showed before.
                dayHolder.itemView.setOnClickListener(
                        new DayClickListener(this, item, dayPosition));
                dayHolder.dayText.setText(item.dayLabel);
                dayHolder.dayText.setTextColor(item.getTextColor());

                // The connector background shows only for range ends in double mode, and
                // anchorRule picks the side it extends toward. A recycled view drops the side it
                // showed before.
                if (doubleMode && item.selectState == CalendarDay.SELECT_START
                        && item.anchorRule != -1) {
                    dayHolder.doubleBg.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams paramsBg =
                            (RelativeLayout.LayoutParams) dayHolder.doubleBg.getLayoutParams();
                    paramsBg.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    paramsBg.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    paramsBg.addRule(item.anchorRule);
                    dayHolder.doubleBg.setLayoutParams(paramsBg);
                } else {
                    dayHolder.doubleBg.setVisibility(View.INVISIBLE);
                }

                // Marks the day text as selected only for SELECT_START cells, which covers both
                // range ends.
                dayHolder.dayText.setSelected(item.selectState == CalendarDay.SELECT_START);

                // subLabel is null outside the range, and TextView shows null as empty text.
                dayHolder.specialText.setText(item.subLabel);
                dayHolder.specialText.setTextColor(item.getTextColor());
                break;
            // EMPTY and DIVIDER cells have nothing to bind.
            case CalendarDay.EMPTY:
            case CalendarDay.DIVIDER:
            default:
                break;
        }
    }

    @Override
    public final int getItemCount() {
        return days.size();
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // Requires a GridLayoutManager; the cast throws for any other layout manager.
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();

        // Keeps the existing lookup so that FullSpanLookup can defer ordinary cells to it.
        final GridLayoutManager.SpanSizeLookup lookup = layoutManager.getSpanSizeLookup();
        final int spanCount = layoutManager.getSpanCount();

        layoutManager.setSpanSizeLookup(
                new FullSpanLookup(this, spanCount, lookup));
    }

    @Override
    public final int getItemViewType(int position) {
        return getDay(position).viewType;
    }

    public final CalendarDay getDay(int position) {
        return days.get(position);
    }

    @Override
    public final int getHeaderViewType(int position) {
        // Returns 2 when the first visible cell starts its month's last row, so the header slides
        // up with that row, and 1 otherwise, so it stays pinned; it never returns 0, the hide
        // case.
        return getDay(position).startsLastRow
                ? 2
                : 1;
    }

    @Override
    public final void bindHeaderView(View view, int position) {
        // Shows the month label of the first visible cell; MONTH and EMPTY cells carry one too,
        // but the DIVIDER's label is null.
        TextView monthText = view.findViewById(R.id.month);
        CalendarDay date = getDay(position);

        monthText.setText(date.monthLabel);
    }

    /**
     * Base click handler whose onDayClick does nothing; DayClickRelay overrides it.
     */
    abstract static class DayClickHandler {

        void onDayClick(int position) {
        }
    }
}
