/*
 * Holds an int state and a last-update time as volatile statics, so a write on one thread is
 * visible to reads on others.
 */
package com.torrelix.common.config;

public final class CacheState {
    public static volatile int state;
    public static volatile long lastUpdateTime;
}
