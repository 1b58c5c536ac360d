/*
 * A picker page that hosts a RecyclerCalendarView in double-selected mode with today not
 * selectable, and hands a chosen date to CalendarBottomsheetActivity as result type 3. Its date
 * argument falls back to yesterday when it is empty. It reuses the day page's layout, with the
 * custom tint shown and the bottom bar hidden.
 */
package com.torrelix.common.lib_calendar.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.torrelix.common.lib_calendar.R;
import com.torrelix.common.lib_calendar.calendarview.DaySelectCallback;
import com.torrelix.common.lib_calendar.calendarview.RecyclerCalendarView;
import com.trello.rxlifecycle2.components.support.RxFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CalendarCustomFragment extends RxFragment implements DaySelectCallback {
    private final String TAG = getClass().getSimpleName();
    private String date;
    private RelativeLayout contentLayout;
    LinearLayout goBottomLayout;
    public static CalendarCustomFragment newInstance(int type, String day) {
        CalendarCustomFragment customFragment = new CalendarCustomFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("date", day);
        customFragment.setArguments(args);
        return customFragment;
    }
    RecyclerCalendarView calendarView;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle args = getArguments();
            // A missing or null date reads as "" and becomes yesterday in yyyy-MM-dd form, e.g.
            // "2024-03-09" on March 10.
            date = args.getString("date", "");
            if ("".equals(date)) {
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                String format = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
                System.out.println(format);
                date = format;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frament_canlendar_day, container, false);
        View customTint = view.findViewById(R.id.custom_tint);
        customTint.setVisibility(View.VISIBLE);
        contentLayout = view.findViewById(R.id.rl_day);
        goBottomLayout = view.findViewById(R.id.ll_goBottom);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // INVISIBLE hides the bar but keeps its space in the layout; its click listener is still
        // attached below.
        goBottomLayout.setVisibility(View.INVISIBLE);
        calendarView = new RecyclerCalendarView(getContext());
        calendarView.todaySelectable = false;
        calendarView.setDoubleSelectedMode(true);
        calendarView.scrollToSelection();
        calendarView.setCallBackSelectListener(this);
        contentLayout.addView(calendarView);
        goBottomLayout.setClickable(true);
        goBottomLayout.setOnClickListener(new CustomFragmentClickListener(this));
    }

    @Override
    public final boolean canSelect(int day) {
        if (day >= 7 && day <= 15) {
            return false;
        } else {
            Toast toast = new Toast(getActivity());
            View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.layout_date_err, null);
            toast.setView(inflate);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return true;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        setUserVisibleHint(true);
    }

    /**
     * The cast requires CalendarBottomsheetActivity as host; 3 is the custom page's index there.
     */
    @Override
    public final void onDateSelected(String y_m_d) {
        ((CalendarBottomsheetActivity) getActivity()).finishWithResult(3, y_m_d);
    }
}
