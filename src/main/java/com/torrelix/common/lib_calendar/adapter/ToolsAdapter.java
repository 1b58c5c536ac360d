/*
 * RecyclerView adapter for groups. Each group is a GroupItem with a code shown as its title and a
 * list of DateItem entries. The last row uses a footer layout and every other row the normal
 * layout; both are bound through the same holder. Binding copies a group's entries into
 * CommonBaseBeans and gives the row's ListView a new MonthAdapter. Taps on entries come back
 * through MonthSelectForwarder as onItemClick(groupPosition, entryPosition) on the listener set
 * here.
 */
package com.torrelix.common.lib_calendar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torrelix.common.lib_calendar.R;
import com.torrelix.common.lib_calendar.bean.CommonBaseBean;
import com.torrelix.common.lib_calendar.bean.DateItem;
import com.torrelix.common.lib_calendar.bean.GroupItem;

import java.util.ArrayList;
import java.util.List;

public final class ToolsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<GroupItem> items;
    /**
     * Package-private so MonthSelectForwarder can reach it when an entry is tapped; it must be set
     * before that tap.
     */
    OnItemClickListener listener;


    public ToolsAdapter(Context context, List<GroupItem> list) {
        this.context=context;
        this.items = list;
    }

    public final void setItems(List<GroupItem> items) {
        // A null list keeps the current groups but still triggers a full rebind.
        if(items != null) {
            this.items = items;
        }

        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {

        int result;

        // Only the last position gets type 1; with 4 groups, position 3 uses the footer layout and
        // 0 to 2 the normal one. A single group is shown only with the footer.
        if (position == (items.size() - 1)) {

            result = 1;
        } else {

            result = 0;
        }
        return result;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ToolsViewHolder viewHolder;
        View layout;
        if (viewType == 0) {
            layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_tools_recycleview, parent, false);
        }
        else {
            // Both layouts are read through ToolsViewHolder, so each needs item_title and
            // lv_content for binding to find its views.
            layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_tools_foot_recycleview, parent, false);
        }
        viewHolder = new ToolsViewHolder(layout);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final GroupItem item = items.get(position);
        ToolsViewHolder viewHolder = (ToolsViewHolder) holder;
        if(item != null) {
            // The title gets a click listener holding this position, but only when the group has a
            // code.
            if (item.code != null) {
                viewHolder.title.setText(item.code);
                viewHolder.title.setOnClickListener(new ToolsClickListener(this,position));
            }

            if (item.items != null && item.items.size() > 0) {
                viewHolder.contentList.setVisibility(View.VISIBLE);
                // A fresh list and a fresh MonthAdapter are built on every bind, so a recycled row
                // never keeps another group's entries.
                List<CommonBaseBean> list = new ArrayList<>();
                for (DateItem info : item.items) {
                    list.add(new CommonBaseBean(info.value, info.checked, info.description));
                }
                MonthAdapter adapter = new MonthAdapter(context, list);
                viewHolder.contentList.setAdapter(adapter);

                // The forwarder captures this group's position, which pairs it with the entry
                // position that MonthAdapter reports.
                adapter.setOnMonthSelectListener(new MonthSelectForwarder(this,position));

            } else {

                // A group with a null or empty entry list hides its ListView entirely.
                viewHolder.contentList.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    final class ToolsViewHolder  extends RecyclerView.ViewHolder {
        public TextView title;
        private ListView contentList;

        public ToolsViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.item_title);
            contentList = (ListView) itemView.findViewById(R.id.lv_content);
        }

    }

    public interface OnItemClickListener {
        void onItemClick(int pPosition, int cPosition);
    }

    public final void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;

    }

}
