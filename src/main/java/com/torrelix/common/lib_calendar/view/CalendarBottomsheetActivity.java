/*
 * Hosts a four-page calendar picker: it reads the starting page, date, reply tag and today flag
 * from the launching intent, builds day, week, month and custom fragments in tab order, and opens
 * the page whose index equals type. A page reports a choice through finishWithResult, which posts
 * an ItemInfo on the default EventBus under the caller's eventTag and closes the activity. The
 * activity registers as a sticky subscriber on create and, on destroy, clears every sticky event
 * on the bus before unregistering.
 */
package com.torrelix.common.lib_calendar.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrelix.common.lib_calendar.R;
import com.torrelix.common.lib_calendar.bean.ItemInfo;
import com.torrelix.common.lib_calendar.bean.LabelPair;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class CalendarBottomsheetActivity extends RxAppCompatActivity {
    ImageView backButton ;
    private List<LabelPair> tabItems =new ArrayList<>();
    private TabLayout tabLayout;
    private ViewPager viewPager;
    final String TAG = getClass().getSimpleName();
    private String eventTag;//接收方的eventTag
    private int type;//当前的页码（对应)
    private String day;//要展示的日期
    private LayoutInflater inflater;
    private boolean isTodaySelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_bottomsheet);
        EventBus.getDefault().registerSticky(this);

        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 0);// 当前页码(type )
            day = intent.getStringExtra("day");
            eventTag = intent.getStringExtra("event_tag");
            isTodaySelected = intent.getBooleanExtra("is_today_selected", false);
        }
        inflater = LayoutInflater.from(this);
        backButton=findViewById(R.id.tv_left_btn);
        tabLayout = findViewById(R.id.item_tab);
        viewPager=findViewById(R.id.item_calendar_vp);
        // These entries must stay in the same order as mFragments, because each title is paired
        // with the page at its index and the day and custom pages report 0 and 3 as their result
        // type.
        tabItems.add(new LabelPair("0", "日看板"));
        tabItems.add(new LabelPair("1", "周看板"));
        tabItems.add(new LabelPair("2", "月看板"));
        tabItems.add(new LabelPair("3", "自定义"));
        ArrayList<String> mTitles = new ArrayList<>();
        List<Fragment> mFragments = new ArrayList<>();
        mFragments.add(CalendarDayFragment.newInstance(type, this.day,isTodaySelected));
        mFragments.add(CalendarWeekFragmentFix.newInstance(type, this.day));
        mFragments.add(CalendarMonthFragment.newInstance(type, this.day));
        mFragments.add(CalendarCustomFragment.newInstance(type, this.day));
        for (int i = 0; i < tabItems.size(); i++) {
            mTitles.add(tabItems.get(i).getValue());
        }
        viewPager.setAdapter(new BottomsheetPagerAdapter(this, getSupportFragmentManager(), mFragments, mTitles));
        tabLayout.setupWithViewPager(viewPager);
        setupTabs(tabLayout);
        // type doubles as the page index, so 0 opens the day page and 3 the custom page.
        viewPager.setCurrentItem(type);
        backButton.setClickable(true);
        backButton.setOnClickListener(new FinishClickListener(this));

    }

    @Override
    public void finish() {
        super.finish();
    }
    private void setupTabs(TabLayout tabLayout) {

        // Swaps each tab's default view for an inflated title and indicator; only index 0 gets the
        // enlarged, selected look here, and later changes go through the TabSelectionListener
        // added after the loop.
        for (int i = 0, len = tabLayout.getTabCount(); i < len; i++) {

            TabLayout.Tab tab = tabLayout.getTabAt(i);

            if (tab != null) {

                View view = inflater.inflate(R.layout.tab_canlendar_title, null);

                TextView tabTitle = view.findViewById(R.id.tab_item_title);

                tabTitle.setText(tabItems.get(i).getValue());

                TextView tabSheet=view.findViewById(R.id.bottom_sheet);

                if (i == 0) {
                    tabTitle.setTextSize(21);
                    tabTitle.setSelected(true);
                    tabSheet.setSelected(true);
                }
                tab.setCustomView(view);//给TabLayout设置自加载的Item View布局，上面自定义的Tab xml

            }
        }

        tabLayout.addOnTabSelectedListener(new TabSelectionListener(this));

    }

    public final void finishWithResult(int type, String label) {
        ItemInfo messageEvent = new ItemInfo(type, label);
        EventBus.getDefault().post(messageEvent, eventTag);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This empties all sticky events held by the default bus, not only ones meant for this
        // screen.
        if (!EventBus.getDefault().getStickyEvents().isEmpty()) {
            EventBus.getDefault().getStickyEvents().clear();
        }
        EventBus.getDefault().unregister(this);
    }
}
