/*
 * The day page of the picker: it builds a RecyclerCalendarView, seeds it with a date chosen from
 * its arguments, and hands a picked date to CalendarBottomsheetActivity as result type 0. The
 * today flag both makes today selectable and picks today rather than yesterday as the default
 * date. canSelect always returns false here.
 */
package com.torrelix.common.lib_calendar.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torrelix.common.lib_calendar.R;
import com.torrelix.common.lib_calendar.calendarview.DaySelectCallback;
import com.torrelix.common.lib_calendar.calendarview.RecyclerCalendarView;
import com.trello.rxlifecycle2.components.support.RxFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalendarDayFragment extends RxFragment implements DaySelectCallback {
    private final String TAG = getClass().getSimpleName();
    private int type;
    private boolean isTodaySelected;
    private RelativeLayout contentLayout;
    LinearLayout goBottomLayout;
    /**
     * Arguments carry the page index, preset date and today flag to onCreate, so they survive the
     * fragment being recreated.
     */
    public static CalendarDayFragment newInstance(int type, String date,boolean isTodaySelected) {
        CalendarDayFragment fragment = new CalendarDayFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("date", date);
        args.putBoolean("is_today_selected", isTodaySelected);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * getArguments() is read without a null check, which holds when the fragment comes from
     * newInstance.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing or null date reads as "", so it falls through to today or yesterday below.
        type = getArguments().getInt("type");
        date = getArguments().getString("date", "");
        isTodaySelected = getArguments().getBoolean("is_today_selected");
    }

    RecyclerCalendarView calendarView;
    private String date;



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frament_canlendar_day, container, false);
        goBottomLayout = view.findViewById(R.id.ll_goBottom);
        contentLayout = view.findViewById(R.id.rl_day);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        calendarView = new RecyclerCalendarView(getContext());
        calendarView.todaySelectable =  isTodaySelected;
        calendarView.setCallBackSelectListener(this);
        contentLayout.addView(calendarView);
        // The condition reduces to date being empty or type not 0, so a passed date is kept only
        // when the picker opened on the day page. Otherwise today is used if isTodaySelected is
        // set and yesterday if not: type 2 with "2024-03-01" on March 10 gives "2024-03-09".
        if (date.isEmpty() && type == 0 || type != 0) {//业务部分
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, isTodaySelected ? 0 : -1);
            date = isTodaySelected ? new SimpleDateFormat("yyyy-MM-dd").format(new Date()):new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
        }
        calendarView.setDate(date, false);
        goBottomLayout.setClickable(true);
        goBottomLayout.setOnClickListener(new DayFragmentClickListener(this));
    }
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        setUserVisibleHint(true);
    }

    /**
     * The cast requires CalendarBottomsheetActivity as host; 0 is the day page's index there.
     */
    @Override
    public final void onDateSelected(String y_m_d) {
        ((CalendarBottomsheetActivity) getActivity()).finishWithResult(0, y_m_d);
    }

    @Override
    public final boolean canSelect(int day) {
        return false;
    }
}
