/*
 * Stand-in for BaseQuickAdapter of BaseRecyclerViewAdapterHelper 2.x (com.chad.library).
 * This is a small replacement written from this app's own calls, because the package
 * registries available here do not serve the 2.x (support library) artifact.
 * Only the members the app uses are present.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over a list of items that all use one item layout.
 *
 * <p>Adapter positions are laid out as: one header row (if any header view was set), the data
 * rows, then one footer row (if any footer view was added). When an empty view is set and the
 * list is empty, the rows are: the header row (if any) and the empty view; the footer is not
 * shown then.
 *
 * <p>Positions given to {@link OnItemClickListener} and {@link #getViewByPosition} are data
 * positions, that is indexes into {@link #getData()}.
 *
 * <p>The view holder is created as a plain {@link BaseViewHolder}; K is expected to be
 * BaseViewHolder itself.
 *
 * @param <T> item type
 * @param <K> view holder type
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /** View type of the row holding all header views. */
    public static final int HEADER_VIEW = 0x00000111;
    /** View type of the row holding the empty view. */
    public static final int EMPTY_VIEW = 0x00000555;
    /** View type of the row holding all footer views. */
    public static final int FOOTER_VIEW = 0x00000333;
    /** View type of the data rows. */
    private static final int ITEM_VIEW = 0;

    /** Context of the RecyclerView, set when the first view holder is created. */
    protected Context mContext;
    protected int mLayoutResId;
    protected List<T> mData;

    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private FrameLayout mEmptyLayout;
    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private RecyclerView mRecyclerView;

    /**
     * Called when a data row is clicked.
     */
    public interface OnItemClickListener {
        /**
         * @param adapter  the adapter of the clicked row
         * @param view     the row's item view
         * @param position data position of the row, an index into getData()
         */
        void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position);
    }

    /**
     * Called when a view of a data row that was registered with
     * {@link BaseViewHolder#addOnClickListener(int)} is clicked.
     */
    public interface OnItemChildClickListener {
        /**
         * @param adapter  the adapter of the row
         * @param view     the clicked child view
         * @param position data position of the row, an index into getData()
         */
        void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mLayoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    /**
     * Binds one item to its row.
     */
    protected abstract void convert(K helper, T item);

    /**
     * The list shown by this adapter; never null. Changes made to it directly show after one of
     * the notify methods is called.
     */
    public List<T> getData() {
        return mData;
    }

    /**
     * Replaces the list (null means an empty list) and redraws everything. The given list itself
     * becomes {@link #getData()}; it is not copied. The parameter accepts lists of a subtype of T
     * because the Kotlin callers pass, for example, a MutableList&lt;E&gt; to an adapter of Any.
     */
    @SuppressWarnings("unchecked")
    public void setNewData(List<? extends T> data) {
        this.mData = data == null ? new ArrayList<T>() : (List<T>) data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.mOnItemChildClickListener = listener;
    }

    /**
     * The item at a data position, or null when the position is outside the data.
     */
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /**
     * Makes the given view the only header view. It is shown above the data rows, and also above
     * the empty view.
     */
    public void setHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = newVerticalLayout(header.getContext());
        }
        mHeaderLayout.removeAllViews();
        detach(header);
        mHeaderLayout.addView(header);
        notifyDataSetChanged();
    }

    /**
     * Adds a view below the data rows. A view that already has a parent, a footer added before
     * among them, throws IllegalStateException.
     */
    public void addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = newVerticalLayout(footer.getContext());
        }
        mFooterLayout.addView(footer);
        notifyDataSetChanged();
    }

    /**
     * Makes the given view the only footer view.
     */
    public void setFooterView(View footer) {
        if (mFooterLayout != null) {
            mFooterLayout.removeAllViews();
        }
        addFooterView(footer);
    }

    public void removeAllFooterView() {
        if (mFooterLayout != null && mFooterLayout.getChildCount() > 0) {
            mFooterLayout.removeAllViews();
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the items with a copy of the given ones, keeping the list object.
     */
    public void replaceData(Collection<? extends T> data) {
        if (data != mData) {
            mData.clear();
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Adds the given items after the current ones.
     */
    public void addData(Collection<? extends T> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Sets this adapter on the RecyclerView and remembers it, for {@link #setEmptyView(int)}.
     */
    public void bindToRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    /**
     * Inflates the layout as the empty view; needs {@link #bindToRecyclerView} first.
     */
    public void setEmptyView(int layoutResId) {
        if (mRecyclerView == null) {
            throw new IllegalStateException("bindToRecyclerView must be called before setEmptyView(int)");
        }
        setEmptyView(LayoutInflater.from(mRecyclerView.getContext()).inflate(layoutResId, mRecyclerView, false));
    }

    /**
     * Sets the view shown instead of the data rows while the list is empty.
     */
    public void setEmptyView(View emptyView) {
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mEmptyLayout.removeAllViews();
        detach(emptyView);
        mEmptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    /**
     * Finds a view inside the row of a data position, if that row currently has a view.
     *
     * @param position data position, an index into getData()
     * @return the view, or null when the row is not laid out or has no such view
     */
    public View getViewByPosition(RecyclerView recyclerView, int position, int viewId) {
        if (recyclerView == null) {
            return null;
        }
        RecyclerView.ViewHolder holder =
                recyclerView.findViewHolderForLayoutPosition(position + getHeaderCount());
        if (!(holder instanceof BaseViewHolder)) {
            return null;
        }
        return ((BaseViewHolder) holder).getView(viewId);
    }

    @Override
    public int getItemCount() {
        if (isShowingEmpty()) {
            return getHeaderCount() + 1;
        }
        return getHeaderCount() + mData.size() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headerCount = getHeaderCount();
        if (position < headerCount) {
            return HEADER_VIEW;
        }
        if (isShowingEmpty()) {
            return EMPTY_VIEW;
        }
        int dataPosition = position - headerCount;
        if (dataPosition < mData.size()) {
            return ITEM_VIEW;
        }
        return FOOTER_VIEW;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        switch (viewType) {
            case HEADER_VIEW:
                return createBaseViewHolder(detach(mHeaderLayout));
            case FOOTER_VIEW:
                return createBaseViewHolder(detach(mFooterLayout));
            case EMPTY_VIEW:
                return createBaseViewHolder(detach(mEmptyLayout));
            default:
                View itemView = LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false);
                final K holder = createBaseViewHolder(itemView);
                holder.setAdapter(this);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRowClick(holder, v);
                    }
                });
                return holder;
        }
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() != ITEM_VIEW) {
            return;
        }
        convert(holder, mData.get(position - getHeaderCount()));
    }

    /**
     * Creates the holder for a row view. The default makes a plain BaseViewHolder.
     */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    private void onRowClick(K holder, View view) {
        if (mOnItemClickListener == null) {
            return;
        }
        int dataPosition = dataPosition(holder);
        if (dataPosition >= 0) {
            mOnItemClickListener.onItemClick(this, view, dataPosition);
        }
    }

    /** The data position of a row's holder, or -1 when it is not a laid-out data row. */
    private int dataPosition(BaseViewHolder holder) {
        int adapterPosition = holder.getAdapterPosition();
        if (adapterPosition == RecyclerView.NO_POSITION) {
            return -1;
        }
        int dataPosition = adapterPosition - getHeaderCount();
        return dataPosition < 0 || dataPosition >= mData.size() ? -1 : dataPosition;
    }

    /** A registered child view of a data row was clicked. */
    void onChildClick(BaseViewHolder holder, View view) {
        if (mOnItemChildClickListener == null) {
            return;
        }
        int dataPosition = dataPosition(holder);
        if (dataPosition >= 0) {
            mOnItemChildClickListener.onItemChildClick(this, view, dataPosition);
        }
    }

    private int getHeaderCount() {
        return mHeaderLayout != null && mHeaderLayout.getChildCount() > 0 ? 1 : 0;
    }

    private int getFooterCount() {
        return mFooterLayout != null && mFooterLayout.getChildCount() > 0 ? 1 : 0;
    }

    private boolean isShowingEmpty() {
        return mEmptyLayout != null && mEmptyLayout.getChildCount() > 0 && mData.isEmpty();
    }

    private static LinearLayout newVerticalLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    /**
     * Removes a view from its current parent, if it has one, so it can be added elsewhere.
     */
    private static View detach(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        return view;
    }
}
