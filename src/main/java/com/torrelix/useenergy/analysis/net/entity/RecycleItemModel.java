/*
 * Groups a title name and id with a list of MonthItemModel entries.
 */
package com.torrelix.useenergy.analysis.net.entity;

import java.util.List;

public class RecycleItemModel {
    public String titleName;
    public String titleId;
    public List<MonthItemModel> modelList;
}
