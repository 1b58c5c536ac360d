/*
 * Holds a name, a title and a selected flag; the fields are package-visible, so only the getters
 * are public, and toString prints all three with the flag labelled isSelect.
 */
package com.torrelix.common.lib_calendar.bean;

public final class CommonBaseBean {
    String name;
    String title;
    boolean selected;

    /**
     * Argument order is name, selected, title, which differs from the field order.
     */
    public CommonBaseBean(String name, boolean selected, String title) {
        this.name = name;
        this.title = title;
        this.selected = selected;
    }

    public CommonBaseBean() {
    }

    public final String getName() {
        return name;
    }

    public final String getTitle() {
        return title;
    }

    public final boolean isSelected() {
        return selected;
    }

    @Override
    public final String toString() {
        return "CommonBaseBean{name='" + this.name + '\'' + ", title='" + this.title + '\'' + ", isSelect=" + this.selected + '}';
    }
}
