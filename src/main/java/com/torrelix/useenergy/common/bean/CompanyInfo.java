/*
 * Response bean that nests company details under data.cusInfo. Lombok generates getters and
 * setters at each level, so callers read values through chains such as
 * getData().getCusInfo().getCompanyName().
 */
package com.torrelix.useenergy.common.bean;

@lombok.Getter
@lombok.Setter
public class CompanyInfo extends BaseResponseInfo {

    private DataBean data;

    @lombok.Getter
    @lombok.Setter
    public static class DataBean {

        private CusInfoBean cusInfo;

        @lombok.Getter
        @lombok.Setter
        public static class CusInfoBean {

            /**
             * All values stay strings, so callers must parse any numbers or dates themselves.
             */
            private String companyName;
            private String companyAddress;
            private String registrationTime;
            private String voltageLevel;
            private String transformer;
            private String installedCapacity;
            private String operatingCapacity;
            private String controlDevice;
        }
    }
}
