/*
 * A response model for supply-and-marketing data: the ApiResult envelope plus a data payload. The
 * payload holds a type, a description, an int arrow field, BigDecimal amounts for exact decimal
 * values, and a ranking list whose entries carry a name, an id, and a quantity both as a number
 * and as a string.
 */
package com.torrelix.useenergy.supandmark.net.entity;

import com.torrelix.common.net.ApiResult;

import java.math.BigDecimal;
import java.util.List;

public class SupAndMarketEntity extends ApiResult {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        public String supplyMarketingType;
        public String describe;
        public BigDecimal fall;
        public int arrow;
        public BigDecimal quantity;
        public List<PurchaseRankinglistBean> purchaseRankinglist;


        public static class PurchaseRankinglistBean {

            public BigDecimal saleId;
            public BigDecimal quantity;
            public String quantityStr;
            public String name;

        }
    }
}
