/*
 * Abstract base whose subclasses supply a map of shared request parameters.
 */
package com.torrelix.common.net;

import java.util.Map;

/**
 * 仓库基类：子类给出每个请求都带的公共参数
 */
public abstract class BaseRepository {
    protected abstract Map<String, Object> getBaseParams();
}
