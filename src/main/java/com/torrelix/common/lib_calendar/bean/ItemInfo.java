/*
 * Pairs an integer id with a text label; the no-argument constructor leaves id at 0 and label
 * null.
 */
package com.torrelix.common.lib_calendar.bean;

public final class ItemInfo {
    private int id;
    private String label;

    public ItemInfo() {
    }

    public ItemInfo(int id, String label) {
        this.id = id;
        this.label = label;
    }

    public final int getId() {
        return this.id;
    }

    public final String getLabel() {
        return this.label;
    }


}
