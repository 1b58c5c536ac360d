/*
 * Serializable entry with a description, a checked flag, a title and a value.
 */
package com.torrelix.common.lib_calendar.bean;

import java.io.Serializable;

public final class DateItem implements Serializable {
    public String description;
    public boolean checked;
    public String title;
    public String value;

    
}
