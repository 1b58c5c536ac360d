/*
 * Holds one dictionary entry of name, value, type and umit strings; the hand-written accessors
 * stand in for the ones Lombok would generate.
 */
package com.torrelix.useenergy.common.bean;

import lombok.Data;

@Data
public class NoticeDict {
    private String name;
    private String value;
    private String type;
    private String umit;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The constant-first equals lets a null umit pass through as null; a match overwrites the
     * field itself, so later reads, equals and toString see "%" too.
     */
    public String getUmit() {
        if ("百分号".equals(umit)) {
            umit = "%";
        }
        return umit;
    }

    public void setUmit(String umit) {
        this.umit = umit;
    }
}
