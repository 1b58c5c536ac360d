/*
 * Attached to rbAnalysisEnterpriseUseEnergyUse: the Butter Knife base class filters rapid repeat
 * clicks, then doClick forwards the tapped view to the fragment's onClickView.
 */
package com.torrelix.useenergy.analysis.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class UseRadioClickListener extends DebouncingOnClickListener {
  final AnalysisFragment_ViewBinding binding;
  final AnalysisFragment fragment;

  UseRadioClickListener(AnalysisFragment_ViewBinding binding, AnalysisFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public final void doClick(View view) {
    fragment.onClickView(view);
  }
}
