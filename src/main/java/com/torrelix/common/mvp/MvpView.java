package com.torrelix.common.mvp;

/**
 * Description: Mvp框架View接口
 **/
public interface MvpView {
}
