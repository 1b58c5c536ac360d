/*
 * Connects an inflated analysis layout to AnalysisFragment. The constructor finds each view by id
 * in source, casts it and stores it in a field of the fragment. For nine clickable views it also
 * attaches a listener that forwards taps to the fragment's onClickView, and keeps those views here
 * so unbind can detach the listeners later. The fragment's fields hold valid views only between
 * construction and unbind. Unbind is meant to run once per binding, and a second call throws
 * IllegalStateException.
 */
package com.torrelix.useenergy.analysis.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrelix.common.pullrefresh.PullNestedScrollView;
import com.torrelix.common.pullrefresh.PullRecyclerView;
import com.torrelix.common.pullrefresh.PullToRefreshLayout;
import com.torrelix.useenergy.analysis.R;

public class AnalysisFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in; unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private AnalysisFragment target;

  /**
   * This and the eight fields below keep the untyped clickable views, so unbind can clear their
   * listeners after the fragment's own references to the same views have been nulled.
   */
  private View leftButtonView;

  private View rightButtonView;

  private View topButtonView;

  private View midButtonView;

  private View costRadioView;

  private View useRadioView;

  private View systemView;

  private View useRankView;

  private View callPhotoView;

  /**
   * Must run on the UI thread, with source being a root that contains every id used below. Each
   * required lookup throws IllegalStateException if an id is missing or the view is not of the
   * stated type, and the string argument names the field in that message. A layout change that
   * drops or retypes a view therefore fails here rather than later with a null.
   */
  @UiThread
  public AnalysisFragment_ViewBinding(final AnalysisFragment target, View source) {
    this.target = target;

    // Reused holder for each clickable view, so the same instance goes into the fragment field,
    // the retained field here and the listener.
    View view;
    target.llAnalysisDateView = Utils.findRequiredViewAsType(source, R.id.ll_analysis_date, "field 'llAnalysisDateView'", LinearLayout.class);
    target.ivLocationSet = Utils.findRequiredViewAsType(source, R.id.iv_location_set, "field 'ivLocationSet'", ImageView.class);
    target.rlNetworkError = Utils.findRequiredViewAsType(source, R.id.rl_network_error, "field 'rlNetworkError'", RelativeLayout.class);
    // Clickable views are first looked up as a plain View and cast separately, because the untyped
    // View is what receives the listener and is kept for unbind; the description names both the
    // field and onClickView, so an error message points at either binding.
    view = Utils.findRequiredView(source, R.id.rl_analysis_kanban_left_button, "field 'rlAnalysisKanbanLeftButton' and method 'onClickView'");
    target.rlAnalysisKanbanLeftButton = Utils.castView(view, R.id.rl_analysis_kanban_left_button, "field 'rlAnalysisKanbanLeftButton'", RelativeLayout.class);
    leftButtonView = view;
    // Every listener in this constructor calls the same onClickView, so the fragment has to tell
    // the tapped view apart, for example by its id; the debouncing base class can drop a rapid
    // second tap.
    view.setOnClickListener(new LeftButtonClickListener(this, target));
    target.tvAnalysisKBLeftBtn = Utils.findRequiredViewAsType(source, R.id.tv_analysis_kb_left_button, "field 'tvAnalysisKBLeftBtn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_analysis_kanban_right_button, "field 'rlAnalysisKanbanRightButton' and method 'onClickView'");
    target.rlAnalysisKanbanRightButton = Utils.castView(view, R.id.rl_analysis_kanban_right_button, "field 'rlAnalysisKanbanRightButton'", RelativeLayout.class);
    rightButtonView = view;
    view.setOnClickListener(new RightButtonClickListener(this, target));
    target.tvAnalysisKBRightBtn = Utils.findRequiredViewAsType(source, R.id.tv_analysis_kb_right_button, "field 'tvAnalysisKBRightBtn'", TextView.class);
    target.tvAnalysisKanbanTopName = Utils.findRequiredViewAsType(source, R.id.tv_analysis_kanban_top_name, "field 'tvAnalysisKanbanTopName'", TextView.class);
    target.tvAnalysisKanbanTopDay = Utils.findRequiredViewAsType(source, R.id.tv_analysis_kanban_top_day, "field 'tvAnalysisKanbanTopDay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_analysis_kanban_top_button, "field 'llAnalysisKanbanTopButton' and method 'onClickView'");
    target.llAnalysisKanbanTopButton = Utils.castView(view, R.id.ll_analysis_kanban_top_button, "field 'llAnalysisKanbanTopButton'", LinearLayout.class);
    topButtonView = view;
    view.setOnClickListener(new TopButtonClickListener(this, target));
    target.tvAnalysisKanbanMidTxt = Utils.findRequiredViewAsType(source, R.id.tv_analysis_kanban_mid_txt, "field 'tvAnalysisKanbanMidTxt'", TextView.class);
    target.tvAnalysisKanbanMidUnit = Utils.findRequiredViewAsType(source, R.id.tv_analysis_kanban_mid_unit, "field 'tvAnalysisKanbanMidUnit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_analysis_kanban_mid_button, "field 'llAnalysisKanbanMidButton' and method 'onClickView'");
    target.llAnalysisKanbanMidButton = Utils.castView(view, R.id.ll_analysis_kanban_mid_button, "field 'llAnalysisKanbanMidButton'", LinearLayout.class);
    midButtonView = view;
    view.setOnClickListener(new MidButtonClickListener(this, target));
    target.tvAnalysisBefore = Utils.findRequiredViewAsType(source, R.id.tv_analysis_before, "field 'tvAnalysisBefore'", TextView.class);
    target.ivAnalysisKanbanArrow = Utils.findRequiredViewAsType(source, R.id.iv_analysis_kanban_arrow, "field 'ivAnalysisKanbanArrow'", ImageView.class);
    target.tvAnalysisRatio = Utils.findRequiredViewAsType(source, R.id.tv_analysis_ratio, "field 'tvAnalysisRatio'", TextView.class);
    target.llAnalysisBefore = Utils.findRequiredViewAsType(source, R.id.ll_analysis_before, "field 'llAnalysisBefore'", LinearLayout.class);
    // Both radio buttons get plain click listeners rather than a check-change listener on
    // rgRadioGroup, so onClickView runs on every tap, including a tap on the button that is
    // already checked.
    view = Utils.findRequiredView(source, R.id.rb_analysis_enterprise_use_energy_cost, "field 'rbAnalysisEnterpriseUseEnergyCost' and method 'onClickView'");
    target.rbAnalysisEnterpriseUseEnergyCost = Utils.castView(view, R.id.rb_analysis_enterprise_use_energy_cost, "field 'rbAnalysisEnterpriseUseEnergyCost'", RadioButton.class);
    costRadioView = view;
    view.setOnClickListener(new CostRadioClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.rb_analysis_enterprise_use_energy_use, "field 'rbAnalysisEnterpriseUseEnergyUse' and method 'onClickView'");
    target.rbAnalysisEnterpriseUseEnergyUse = Utils.castView(view, R.id.rb_analysis_enterprise_use_energy_use, "field 'rbAnalysisEnterpriseUseEnergyUse'", RadioButton.class);
    useRadioView = view;
    view.setOnClickListener(new UseRadioClickListener(this, target));
    target.rgRadioGroup = Utils.findRequiredViewAsType(source, R.id.rg_radio_group, "field 'rgRadioGroup'", RadioGroup.class);
    target.rvLocationOne = Utils.findRequiredViewAsType(source, R.id.rv_location_one, "field 'rvLocationOne'", RelativeLayout.class);
    target.tvAnalysisAnalysisUseEnergyElectricUse = Utils.findRequiredViewAsType(source, R.id.tv_analysis_analysis_use_energy_electric_use, "field 'tvAnalysisAnalysisUseEnergyElectricUse'", TextView.class);
    target.tvAnalysisAnalysisUseEnergyElectricUnit = Utils.findRequiredViewAsType(source, R.id.tv_analysis_analysis_use_energy_electric_unit, "field 'tvAnalysisAnalysisUseEnergyElectricUnit'", TextView.class);
    target.tvAnalysisAnalysisUseEnergyElectricRatio = Utils.findRequiredViewAsType(source, R.id.tv_analysis_analysis_use_energy_electric_ratio, "field 'tvAnalysisAnalysisUseEnergyElectricRatio'", TextView.class);
    target.rlAnalysisEnterpriseUseEnergyElectric = Utils.findRequiredViewAsType(source, R.id.rl_analysis_enterprise_use_energy_electric, "field 'rlAnalysisEnterpriseUseEnergyElectric'", RelativeLayout.class);
    target.tvAnalysisEnterpriseUseEnergyGasUse = Utils.findRequiredViewAsType(source, R.id.tv_analysis_enterprise_use_energy_gas_use, "field 'tvAnalysisEnterpriseUseEnergyGasUse'", TextView.class);
    target.tvAnalysisEnterpriseUseEnergyGasUnit = Utils.findRequiredViewAsType(source, R.id.tv_analysis_enterprise_use_energy_gas_unit, "field 'tvAnalysisEnterpriseUseEnergyGasUnit'", TextView.class);
    target.tvAnalysisEnterpriseUseEnergyGasRatio = Utils.findRequiredViewAsType(source, R.id.tv_analysis_enterprise_use_energy_gas_ratio, "field 'tvAnalysisEnterpriseUseEnergyGasRatio'", TextView.class);
    target.rlAnalysisEnterpriseUseEnergyGas = Utils.findRequiredViewAsType(source, R.id.rl_analysis_enterprise_use_energy_gas, "field 'rlAnalysisEnterpriseUseEnergyGas'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_analysis_enterprise_system, "field 'llAnalysisEnterpriseSystem' and method 'onClickView'");
    target.llAnalysisEnterpriseSystem = Utils.castView(view, R.id.ll_analysis_enterprise_system, "field 'llAnalysisEnterpriseSystem'", LinearLayout.class);
    systemView = view;
    view.setOnClickListener(new SystemClickListener(this, target));
    // Setting a click listener also makes this TextView clickable, so the rank label behaves as a
    // button.
    view = Utils.findRequiredView(source, R.id.tv_analysis_enterprise_use_energy_use_rank, "field 'tvAnalysisEnterpriseUseEnergyUseRank' and method 'onClickView'");
    target.tvAnalysisEnterpriseUseEnergyUseRank = Utils.castView(view, R.id.tv_analysis_enterprise_use_energy_use_rank, "field 'tvAnalysisEnterpriseUseEnergyUseRank'", TextView.class);
    useRankView = view;
    view.setOnClickListener(new UseRankClickListener(this, target));
    target.prvAnalysisRecyclerView = Utils.findRequiredViewAsType(source, R.id.prv_analysis_recyclerView, "field 'prvAnalysisRecyclerView'", PullRecyclerView.class);
    target.prlAnalysisRefresh = Utils.findRequiredViewAsType(source, R.id.prl_analysis_refresh, "field 'prlAnalysisRefresh'", PullToRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_call_photo, "field 'llCallPhoto' and method 'onClickView'");
    target.llCallPhoto = Utils.castView(view, R.id.ll_call_photo, "field 'llCallPhoto'", LinearLayout.class);
    callPhotoView = view;
    view.setOnClickListener(new CallPhotoClickListener(this, target));
    // Bound as LinearLayout, so the view with this id must be a LinearLayout or a subclass, or the
    // cast throws.
    target.rlAnalysisEmpty = Utils.findRequiredViewAsType(source, R.id.rl_analysis_empty, "field 'rlAnalysisEmpty'", LinearLayout.class);
    target.ivElectricArrow = Utils.findRequiredViewAsType(source, R.id.iv_analysis_analysis_use_energy_electric_arrow, "field 'ivElectricArrow'", ImageView.class);
    target.ivGasArrow = Utils.findRequiredViewAsType(source, R.id.iv_analysis_analysis_use_energy_gas_arrow, "field 'ivGasArrow'", ImageView.class);
    // Last lookup; the constructor has no cleanup path, so if any lookup throws, the fields
    // assigned before it stay set on the fragment.
    target.sv_scroll_view = Utils.findRequiredViewAsType(source, R.id.sv_scroll_view, "field 'sv_scroll_view'", PullNestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local so the field can be cleared before the fragment's fields are touched.
    AnalysisFragment target = this.target;
    // A second unbind reaches this check with a null target and throws before touching any view
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these drops the fragment's references to the view hierarchy, so views are not kept
    // alive through these fields after the layout is gone; fragment code that reads them
    // afterwards gets null.
    target.llAnalysisDateView = null;
    target.ivLocationSet = null;
    target.rlNetworkError = null;
    target.rlAnalysisKanbanLeftButton = null;
    target.tvAnalysisKBLeftBtn = null;
    target.rlAnalysisKanbanRightButton = null;
    target.tvAnalysisKBRightBtn = null;
    target.tvAnalysisKanbanTopName = null;
    target.tvAnalysisKanbanTopDay = null;
    target.llAnalysisKanbanTopButton = null;
    target.tvAnalysisKanbanMidTxt = null;
    target.tvAnalysisKanbanMidUnit = null;
    target.llAnalysisKanbanMidButton = null;
    target.tvAnalysisBefore = null;
    target.ivAnalysisKanbanArrow = null;
    target.tvAnalysisRatio = null;
    target.llAnalysisBefore = null;
    target.rbAnalysisEnterpriseUseEnergyCost = null;
    target.rbAnalysisEnterpriseUseEnergyUse = null;
    target.rgRadioGroup = null;
    target.rvLocationOne = null;
    target.tvAnalysisAnalysisUseEnergyElectricUse = null;
    target.tvAnalysisAnalysisUseEnergyElectricUnit = null;
    target.tvAnalysisAnalysisUseEnergyElectricRatio = null;
    target.rlAnalysisEnterpriseUseEnergyElectric = null;
    target.tvAnalysisEnterpriseUseEnergyGasUse = null;
    target.tvAnalysisEnterpriseUseEnergyGasUnit = null;
    target.tvAnalysisEnterpriseUseEnergyGasRatio = null;
    target.rlAnalysisEnterpriseUseEnergyGas = null;
    target.llAnalysisEnterpriseSystem = null;
    target.tvAnalysisEnterpriseUseEnergyUseRank = null;
    target.prvAnalysisRecyclerView = null;
    target.prlAnalysisRefresh = null;
    target.llCallPhoto = null;
    target.rlAnalysisEmpty = null;
    target.ivElectricArrow = null;
    target.ivGasArrow = null;
    target.sv_scroll_view = null;

    // Clearing each listener removes the view's reference to a listener that holds both this
    // binding and the fragment; the retained fields are used here because the fragment's copies
    // were already nulled above.
    leftButtonView.setOnClickListener(null);
    leftButtonView = null;
    rightButtonView.setOnClickListener(null);
    rightButtonView = null;
    topButtonView.setOnClickListener(null);
    topButtonView = null;
    midButtonView.setOnClickListener(null);
    midButtonView = null;
    costRadioView.setOnClickListener(null);
    costRadioView = null;
    useRadioView.setOnClickListener(null);
    useRadioView = null;
    systemView.setOnClickListener(null);
    systemView = null;
    useRankView.setOnClickListener(null);
    useRankView = null;
    callPhotoView.setOnClickListener(null);
    callPhotoView = null;
  }
}
