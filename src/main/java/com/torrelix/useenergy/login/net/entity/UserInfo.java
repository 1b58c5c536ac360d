/*
 * Carries the user/login response, extending BaseResponse with itself as the type argument.
 * LoginCallback passes getData() to the view, which casts it back to UserInfo.
 * LoginActivity.showLoginSuccess saves the token, cusInfo's id and name and the contact. It also
 * scans subMenus by name to store status flags.
 */
package com.torrelix.useenergy.login.net.entity;

import com.torrelix.common.net.BaseResponse;

import java.util.List;

public class UserInfo extends BaseResponse<UserInfo> {


    /**
     * Must be present on success, because showLoginSuccess reads cusId and cusName without a null
     * check.
     */
    public CusInfoBean cusInfo;
    public String contact;
    public String openId;
    public String token;
    public boolean mainAccount;
    public String entId;
    public List<SubMenusBean> subMenus;
    public List<SubWorkingMenusBean> subWorkingMenus;

    public static class CusInfoBean {

        public String cusId;
        public String cusName;
    }

    public static class SubWorkingMenusBean {

        public int menuId;
        public int parentId;
        public String name;
        public String url;
        public String perms;
        public int type;
        public String icon;
        public int orderNum;
        public String module;
        public String subModule;
        public String parentName;
        public int status;
        public boolean markFlag;
    }

    public static class SubMenusBean {

        public int menuId;
        public int parentId;
        public String name;
        public String url;
        public String perms;
        public int type;
        public String icon;
        public int orderNum;
        public String module;
        public String subModule;
        public String parentName;
        public int status;
        public boolean markFlag;
    }
}
