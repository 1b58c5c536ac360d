package com.torrelix.common.pullrefresh;

/**
 * Description: 是否能下拉
 **/
public interface Pullable {

    /**
     * 是否可以下拉
     *
     * @return true 可以
     */
    boolean canPullDown();

    /**
     * 是否可以上拉
     *
     * @return true 可以
     */
    boolean canPullUp();
}
