/*
 * Attached to llAnalysisKanbanMidButton: the Butter Knife base class filters rapid repeat clicks,
 * then doClick passes the tapped view on to the fragment's onClickView.
 */
package com.torrelix.useenergy.analysis.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class MidButtonClickListener extends DebouncingOnClickListener {
  final AnalysisFragment_ViewBinding binding;
  final AnalysisFragment fragment;

  MidButtonClickListener(AnalysisFragment_ViewBinding binding, AnalysisFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public final void doClick(View view) {
    fragment.onClickView(view);
  }
}
