package com.torrelix.useenergy.common.bean;

import com.torrelix.common.net.ApiResult;

/**
 * 接口返回的公共部分（code、msg）
 */
public class BaseResponseInfo extends ApiResult {
}
