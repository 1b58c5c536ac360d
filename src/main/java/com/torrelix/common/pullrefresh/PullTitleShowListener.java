package com.torrelix.common.pullrefresh;

/**
 * Switches pull-down off or on. In the views shown, it changes canPullDown only.
 */
public interface PullTitleShowListener {
    /**
     * 关闭下拉
     *
     * @param disableOnPull true 关闭，否则打开
     */
    void setPullDisabled(boolean disableOnPull);
}
