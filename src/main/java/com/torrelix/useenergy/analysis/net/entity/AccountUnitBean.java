/*
 * Response whose data is a list of energy accounts. Each entry carries an id, a display name and a
 * type code string.
 */
package com.torrelix.useenergy.analysis.net.entity;

import com.torrelix.common.net.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 用能账户列表（企业、车间、生产线），企业分析按它分页
 */
public class AccountUnitBean extends BaseResponse<List<AccountUnitBean.DataBean>> {

    public static class DataBean implements Serializable {
        public String accountId;
        public String accountName;
        /** "00" 企业, "02" 车间, "03" 生产线 */
        public String accountType;
    }
}
