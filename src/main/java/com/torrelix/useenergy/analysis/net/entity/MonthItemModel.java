/*
 * Serializable plain item with text fields, an image URL, an id, and selected and placeholder
 * flags.
 */
package com.torrelix.useenergy.analysis.net.entity;

import java.io.Serializable;

public class MonthItemModel implements Serializable{
    public String title;
    public String name;
    public String time;
    public String imgUrl;
    public String id;
    public boolean isSelected;
    public boolean isPlaceholder;
}
