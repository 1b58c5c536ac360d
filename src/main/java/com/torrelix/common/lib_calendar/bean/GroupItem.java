/*
 * A named, coded group that holds a list of DateItem entries.
 */
package com.torrelix.common.lib_calendar.bean;

import java.util.List;

public final class GroupItem {
    public String name;
    public String code;
    public List<DateItem> items;

    
}
