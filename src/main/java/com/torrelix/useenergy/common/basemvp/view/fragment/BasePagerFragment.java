/*
 * Adds nothing to BaseFragment and serves as the parent of BaseMvpFragment.
 */
package com.torrelix.useenergy.common.basemvp.view.fragment;

public abstract class BasePagerFragment extends BaseFragment {

}
