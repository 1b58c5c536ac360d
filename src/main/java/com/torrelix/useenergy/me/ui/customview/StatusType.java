package com.torrelix.useenergy.me.ui.customview;

/**
 * A two-state expand/contract flag that is read and written through ExpandableStatusFix.
 */
public enum StatusType {
    STATUS_EXPAND,
    STATUS_CONTRACT
}
