/*
 * RecyclerView adapter for a list of headings and selectable entries. getItemViewType chooses the
 * layout from each item's titleRow, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills in the text. Only content rows get the selected styling and a
 * TimeClickListener, so heading rows never report taps. Taps go to the OnTimeClickListener set
 * through setOnTimeClickListener. setItems swaps the list and rebinds every row.
 */
package com.torrelix.common.lib_calendar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrelix.common.lib_calendar.R;
import com.torrelix.common.lib_calendar.bean.TimeLineItem;

import java.util.List;

/**
 * Mixes title rows, where titleRow is true, with selectable content rows.
 */
public final class TimeLineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<TimeLineItem> items;
    /**
     * Package-private so TimeClickListener can read it when a tap happens; it must be set before a
     * content row is tapped.
     */
    OnTimeClickListener listener;

    public TimeLineAdapter(Context context, List<TimeLineItem> list) {
        this.context = context;
        this.items = list;
    }

    /**
     * titleRow true gives type 1, the title layout. False gives type 0, the content layout.
     */
    @Override
    public int getItemViewType(int position) {

        int result;

        if(items.get(position).titleRow){
            result = 1;
        }else {
            result = 0;
        }
        return result;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View layout;
        // viewType comes from getItemViewType, so 1 gets the title layout and anything else the
        // content layout.
        if (viewType == 1) {
            layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.time_item_title, parent, false);
        }
        else {
            layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.time_item_content, parent, false);
        }
        // The holder receives viewType so it looks up only the views that the inflated layout has.
        viewHolder = new TimeViewHolder(layout, viewType);

        return viewHolder;
    }

    public final void setItems(List<TimeLineItem> items ) {
        // A null list keeps the current items, but the notify still runs, so every row is rebound
        // either way.
        if(items != null) {
            this.items= items;
        }
        // Every visible row rebinds, and each content row gets a new click listener holding its
        // current position.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final TimeLineItem item = items.get(position);
        TimeViewHolder viewHolder = (TimeViewHolder)holder;
        // Title rows set only bigText, because their holder has no smallText or selectImage.
        if(item.titleRow) {
            viewHolder.bigText.setText(item.title);
        }
        else {
            viewHolder.bigText.setText(item.title);
            viewHolder.smallText.setText(item.subtitle);
            // Selected rows use #0780ED and show selectImage. Others use #666666, and INVISIBLE
            // keeps the image's space so the text does not shift.
            if(item.selected){
                viewHolder.bigText.setTextColor(Color.parseColor("#0780ED"));
                viewHolder.smallText.setTextColor(Color.parseColor("#0780ED"));
                viewHolder.selectImage.setVisibility(View.VISIBLE);
            }
            else {
                viewHolder.bigText.setTextColor(Color.parseColor("#666666"));
                viewHolder.smallText.setTextColor(Color.parseColor("#666666"));
                viewHolder.selectImage.setVisibility(View.INVISIBLE);
            }
            // The listener is bound to this position; only content rows get one.
            viewHolder.root.setOnClickListener(new TimeClickListener(this,position));

        }
    }

    @Override
    public int getItemCount() {
        // The count is taken from the current list at each call, so setItems is the way to change
        // what is shown.
        return items.size();
    }

    final class TimeViewHolder  extends RecyclerView.ViewHolder {
        public TextView bigText;

        public TextView smallText;
        public View root;

        public View selectImage;

        /**
         * smallText and selectImage are looked up only for type 0. titleRow must not change without
         * a notify, or bind would reach null views.
         */
        public TimeViewHolder(View itemView, int viewType) {
            super(itemView);
            this.root = itemView;
            bigText = (TextView) itemView.findViewById(R.id.content_big);
            if(viewType == 0) {
                smallText = (TextView) itemView.findViewById(R.id.content_small);
                selectImage = itemView.findViewById(R.id.select_img);
            }

        }

    }

    public interface OnTimeClickListener {
        void onTimeClick(int pPosition);
    }

    public final void setOnTimeClickListener(OnTimeClickListener listener) {
        this.listener = listener;

    }
}
