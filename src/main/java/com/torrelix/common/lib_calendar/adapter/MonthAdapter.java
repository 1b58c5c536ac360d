/*
 * ListView adapter for one group's entries, each a CommonBaseBean shown as a name and a title
 * line. A selected entry gets the check icon, and each row except the last gets a divider. getView
 * reuses recycled rows through a holder kept in the view tag. On every bind it attaches a fresh
 * MonthClickListener, which reports the tapped position to the OnMonthSelectListener set on this
 * adapter. ToolsAdapter creates one of these for each group and forwards its taps through
 * MonthSelectForwarder.
 */
package com.torrelix.common.lib_calendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrelix.common.lib_calendar.R;
import com.torrelix.common.lib_calendar.bean.CommonBaseBean;

import java.util.List;

public final class MonthAdapter extends BaseAdapter {
    private Context context;
    private List<CommonBaseBean> items = null;
    /**
     * Package-private so MonthClickListener can read it when a tap happens; it is looked up then,
     * not when the row is bound.
     */
    OnMonthSelectListener listener;

    public MonthAdapter(Context context, List<CommonBaseBean> list) {
        this.context = context;
        this.items = list;
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int position) {
        return items.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(final int position, View convertView, ViewGroup parent) {

        MonthViewHolder holder;

        // A new row is inflated and its views are looked up once; a recycled row gets its holder
        // back from the tag, which skips the findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.month_item, parent, false);
            holder = new MonthViewHolder();
            holder.root = (RelativeLayout) convertView.findViewById(R.id.rv_item);
            holder.monthText = (TextView) convertView.findViewById(R.id.tv_month);
            holder.weekText = (TextView) convertView.findViewById(R.id.tv_week);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.tv_select);
            holder.divider = convertView.findViewById(R.id.v_divider);
            convertView.setTag(holder);
        } else {
            holder = (MonthViewHolder) convertView.getTag();
        }

        final CommonBaseBean item = items.get(position);
        // A null or whitespace-only name sets empty text explicitly, so a recycled row does not
        // keep the previous entry's text.
        if(item.getName() != null && !("").equals(item.getName().trim())) {
            holder.monthText.setText(item.getName());
        }
        else {
            holder.monthText.setText("");
        }
        if(item.getTitle() != null && !("").equals(item.getTitle().trim())) {
            holder.weekText.setText(item.getTitle());
        }
        else {
            holder.weekText.setText("");
        }
        // Both branches set the icon and the selected flag, because a recycled row may arrive in
        // either state.
        if(item.isSelected()) {
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.monthText.setSelected(true);
        }
        else {
            holder.selectIcon.setVisibility(View.GONE);
            holder.monthText.setSelected(false);
        }
        // With 3 items, position 2 hides its divider and positions 0 and 1 show theirs; both
        // branches run because of row recycling.
        if(position == items.size()-1) {
            holder.divider.setVisibility(View.GONE);
        }
        else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // A new listener is made on each bind, so the captured position matches the entry now
        // shown in the recycled row.
        holder.root.setOnClickListener(new MonthClickListener(this, position,item));
        return convertView;
    }

    final class MonthViewHolder {
        public TextView monthText;

        public TextView weekText;

        public RelativeLayout root;

        public ImageView selectIcon;

        public View divider;

    }

    public interface OnMonthSelectListener {
        void onMonthSelected(int position);
    }

    public final void setOnMonthSelectListener(OnMonthSelectListener listener) {
        this.listener = listener;

    }
}
