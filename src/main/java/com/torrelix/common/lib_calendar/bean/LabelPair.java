/*
 * Serializable pair of strings in which only the value has a getter, so the key is stored but not
 * read here.
 */
package com.torrelix.common.lib_calendar.bean;

import java.io.Serializable;

public final class LabelPair implements Serializable {
    private String key;
    private String value;

    public LabelPair() {
    }

    public LabelPair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }

}
