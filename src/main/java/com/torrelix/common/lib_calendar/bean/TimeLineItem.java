package com.torrelix.common.lib_calendar.bean;

import java.io.Serializable;

/**
 * Serializable set of display texts plus two flags, all public and mutable.
 */
public final class TimeLineItem implements Serializable {
    public String title;
    public String subtitle;
    public String hint;
    public String footer;
    public boolean visible;
    public boolean enabled;

}
