/*
 * Describes a two-level tree from the customer circuit request. Each top-level entry has an id, a
 * name and a list of leaf entries, and each leaf has its own id and name.
 */
package com.torrelix.useenergy.module.analysismodule.model.bean;

import java.util.List;

import lombok.Data;

/**
 * 客户的回路树：第一级（分组，也可选）及其下的回路
 */
@Data
public class CusMp {
    private List<ChildrenEntityX> children;

    @Data
    public static class ChildrenEntityX {
        private String id;
        private String name;
        private List<ChildrenEntity> children;

        @Data
        public static class ChildrenEntity {
            private String id;
            private String name;
        }
    }
}
