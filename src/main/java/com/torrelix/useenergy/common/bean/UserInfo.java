/*
 * Holds a token, a contact string and nested cusInfo details, with Lombok-generated accessors on
 * the outer bean.
 */
package com.torrelix.useenergy.common.bean;

import java.util.logging.Logger;

import lombok.Data;
import lombok.Getter;

@Data
public class UserInfo extends BaseDataBean<UserInfo> {

    private static final Logger log = Logger.getLogger(UserInfo.class.getName());

    private String token;
    private String contact;
    private CusInfoBean cusInfo;

    /**
     * As a non-static inner class, each instance needs an enclosing UserInfo, and only getters are
     * generated here.
     */
    @Getter
    public class CusInfoBean {
        private String cusId;
        private String cusName;
    }
}
