package com.torrelix.common.lib_calendar.bean;

import java.io.Serializable;

/**
 * One row of the week list: a year title row (titleRow true) or a week with its dates. groupTitle
 * is the year title the row belongs to, range the week as "yyyy-MM-dd~yyyy-MM-dd".
 */
public final class TimeLineItem implements Serializable {
    public String title;
    public String subtitle;
    public String range;
    public String groupTitle;
    public boolean titleRow;
    public boolean selected;

}
