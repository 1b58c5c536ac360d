/*
 * Shows one ranking list from an AnalysisEntity.DataBean in a RecyclerView, with data.type
 * choosing between feeRanking, eleQuantityRanking and seatQuantityRanking. getItemCount returns 0
 * until setData supplies a bean. setData only stores the reference and does not notify the
 * RecyclerView. Each bound row gets a click handler that reports a 1-based rank and the row's
 * branch name to the registered OnItemClickListener.
 */
package com.torrelix.useenergy.analysis.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrelix.useenergy.analysis.R;
import com.torrelix.useenergy.analysis.net.entity.AnalysisEntity;

public final class IAnalysisAdapter extends RecyclerView.Adapter {

  private Context context;
  /**
   * Null until setData is called. onBindViewHolder reads it without a null check and relies on
   * getItemCount reporting no items while it is null.
   */
  private AnalysisEntity.DataBean data;
  private OnItemClickListener listener;

  public IAnalysisAdapter(Context context) {
    this.context = context;
    this.data = null;
  }

  @NonNull
  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(context).inflate(R.layout.item_analysis_work_shop, parent, false);
    return new ViewHolder(itemView);
  }

  @Override
  public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    ViewHolder viewHolder = (ViewHolder) holder;
    // type selects which ranking list is read and dateType selects the unit label. Both come from
    // the same bean that getItemCount sized, so position indexes within that list.
    int type = data.type;
    int dateType = data.dateType;
    String branchName = null;
    switch (type) {
      case 0:
        viewHolder.tvBranch.setText(data.feeRanking.get(position).name);
        viewHolder.tvUse.setText(String.valueOf(data.feeRanking.get(position).value));
        branchName = data.feeRanking.get(position).name;
        // For fee rankings, dateType 0 uses tv_all_yuan and 1 to 4 use tv_all_w_yuan. Any other
        // dateType leaves the unit text the view already held.
        switch (dateType) {
          case 0:
            viewHolder.tvUnit.setText(context.getString(R.string.tv_all_yuan));
            break;
          case 1:
          case 2:
          case 3:
          case 4:
            viewHolder.tvUnit.setText(context.getString(R.string.tv_all_w_yuan));
            break;
          default:
            break;
        }
        break;
      case 1:
        viewHolder.tvBranch.setText(data.eleQuantityRanking.get(position).name);
        viewHolder.tvUse.setText(String.valueOf(data.eleQuantityRanking.get(position).value));
        branchName = data.eleQuantityRanking.get(position).name;
        switch (dateType) {
          case 0:
            viewHolder.tvUnit.setText(context.getString(R.string.tv_all_kw));
            break;
          case 1:
          case 2:
          case 3:
          case 4:
            viewHolder.tvUnit.setText(context.getString(R.string.tv_all_w_kw));
            break;
          default:
            break;
        }
        break;
      case 2:
        viewHolder.tvBranch.setText(data.seatQuantityRanking.get(position).name);
        viewHolder.tvUse.setText(String.valueOf(data.seatQuantityRanking.get(position).value));
        branchName = data.seatQuantityRanking.get(position).name;
        // Seat rankings use one unit string whatever the dateType.
        viewHolder.tvUnit.setText(context.getString(R.string.tv_all_t));
        break;
      default:
        break;
    }
    // The click lambda needs an effectively final copy. It stays null when type matches no case,
    // and the listener then receives null.
    final String finalBranchName = branchName;
    viewHolder.itemView.setOnClickListener(view -> {
      notifyItemClicked(viewHolder, finalBranchName, view);
    });
  }

  private void notifyItemClicked(@NonNull ViewHolder holder, String branchName, View view) {
    if (listener != null) {
      // The position is read when the click happens, not when the row was bound, so it follows
      // later moves. For example, the third row gives position 2 and rank 3. A holder with no
      // adapter position (-1) reports rank 0.
      listener.onItem(holder.getAdapterPosition() + 1, branchName);
    }
  }

  @Override
  public final int getItemCount() {
    // No bean yet means no rows, which keeps onBindViewHolder from dereferencing a null data.
    if (data == null) return 0;
    if (data.type == 0) {//耗费
      return data.feeRanking.size();
    } else if (data.type == 1) {//用电量
      return data.eleQuantityRanking.size();
    } else {//座次
      return data.seatQuantityRanking.size();
    }
  }

  public final void setData(AnalysisEntity.DataBean data) {
    this.data = data;
  }

  /**
   * Its fields are filled by ButterKnife.bind through the generated
   * IAnalysisAdapter$ViewHolder_ViewBinding, which assigns them directly, so they cannot be
   * private.
   */
  static class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_analysis_work_shop_branch)
    TextView tvBranch;
    @BindView(R.id.tv_analysis_work_shop_use)
    TextView tvUse;
    @BindView(R.id.tv_analysis_work_shop_unit)
    TextView tvUnit;

    ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  public interface OnItemClickListener {
    /**
     * rank is the clicked holder's adapter position plus one.
     */
    void onItem(int rank, String branchName);
  }

  public final void setOnItemClickListener(OnItemClickListener listener) {
    this.listener = listener;
  }
}
