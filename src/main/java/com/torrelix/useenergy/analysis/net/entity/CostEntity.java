/*
 * Cost trend response: data holds a curve of date/cost points and a list of entries of the same
 * kind, both read through getters.
 */
package com.torrelix.useenergy.analysis.net.entity;

import com.torrelix.common.net.BaseResponse;

import java.util.List;

/**
 * 用能费用趋势：costCurve 画折线，costList 列在图下；费用单位万元
 */
public class CostEntity extends BaseResponse<CostEntity.DataEntity> {

    public static class DataEntity {
        private List<CostCurveEntity> costCurve;
        private List<CostListEntity> costList;

        public List<CostCurveEntity> getCostCurve() {
            return costCurve;
        }

        public List<CostListEntity> getCostList() {
            return costList;
        }
    }

    /**
     * Fields are private with getters only, so entries are read-only to callers.
     */
    public static class CostCurveEntity {
        private String date;
        private float cost;

        public String getDate() {
            return date;
        }

        public float getCost() {
            return cost;
        }
    }

    /**
     * 费用列表的一项，与曲线上的点相同（日期与费用）
     */
    public static class CostListEntity extends CostCurveEntity {
    }
}
