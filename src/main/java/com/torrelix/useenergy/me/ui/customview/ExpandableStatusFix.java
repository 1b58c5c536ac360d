package com.torrelix.useenergy.me.ui.customview;

/**
 * A contract for views that are switched between the two StatusType states and report their
 * current state.
 */
public interface ExpandableStatusFix {
    void setStatus(StatusType status);
    StatusType getStatus();
}
