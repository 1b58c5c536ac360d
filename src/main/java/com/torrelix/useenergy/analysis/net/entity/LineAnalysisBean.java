/*
 * Models one line's energy analysis result as private fields behind getters and setters: two
 * booleans, a name, an electricity block and a steam block. The electricity block splits quantity
 * and fees across flat, peak, tip and valley buckets as floats and adds totals as strings. The
 * steam block pairs string totals with a list of per-date entries. The class extends BaseResponse
 * with itself as the type argument. No method checks or converts anything, so absent objects stay
 * null and absent floats stay 0.
 */
package com.torrelix.useenergy.analysis.net.entity;

import com.torrelix.common.net.BaseResponse;

import java.util.List;

/**
 * @function: 回路用能分析
 */
public class LineAnalysisBean extends BaseResponse<LineAnalysisBean> {
    /**
     * Both flags start false and change only through their setters, and nothing in this class ties
     * them to whether electricResp or steamResp is null, so a caller reading either block must
     * null-check it regardless of the flag.
     */
    private boolean eleExit;
    private boolean steamExit;
    private String name;
    private ElectricRespBean electricResp;
    private SteamRespBean steamResp;

    /**
     * Boolean properties use an is-prefixed getter with a set-prefixed setter, the JavaBean
     * pattern for boolean fields.
     */
    public boolean isEleExit() {
        return eleExit;
    }

    public void setEleExit(boolean eleExit) {
        this.eleExit = eleExit;
    }

    /**
     * Returns the held reference itself, so changes made through it show up in this bean too.
     */
    public ElectricRespBean getElectricResp() {
        return electricResp;
    }

    public void setElectricResp(ElectricRespBean electricResp) {
        this.electricResp = electricResp;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSteamExit() {
        return steamExit;
    }

    public void setSteamExit(boolean steamExit) {
        this.steamExit = steamExit;
    }

    public SteamRespBean getSteamResp() {
        return steamResp;
    }

    public void setSteamResp(SteamRespBean steamResp) {
        this.steamResp = steamResp;
    }

    public static class ElectricRespBean {
        private BranchTimeEnergyBean branchTimeEnergy;
        private QuantityAndFeeBean quantityAndFee;

        public BranchTimeEnergyBean getBranchTimeEnergy() {
            return branchTimeEnergy;
        }

        public void setBranchTimeEnergy(BranchTimeEnergyBean branchTimeEnergy) {
            this.branchTimeEnergy = branchTimeEnergy;
        }

        public QuantityAndFeeBean getQuantityAndFee() {
            return quantityAndFee;
        }

        public void setQuantityAndFee(QuantityAndFeeBean quantityAndFee) {
            this.quantityAndFee = quantityAndFee;
        }

        /**
         * Time-of-use split of electricity: each of the four buckets has a quantity and a fee as
         * float, defaulting to 0 when unset, so a zero cannot be told apart from a value that was
         * never set.
         */
        public static class BranchTimeEnergyBean {
            private float flatQuantity;
            private float flatFees;
            private float peakQuantity;
            private float peakFees;
            private float tipQuantity;
            private float tipFees;
            private float valleyQuantity;
            private float valleyFees;

            public float getFlatQuantity() {
                return flatQuantity;
            }

            public void setFlatQuantity(float flatQuantity) {
                this.flatQuantity = flatQuantity;
            }

            public float getFlatFees() {
                return flatFees;
            }

            public void setFlatFees(float flatFees) {
                this.flatFees = flatFees;
            }

            public float getPeakQuantity() {
                return peakQuantity;
            }

            public void setPeakQuantity(float peakQuantity) {
                this.peakQuantity = peakQuantity;
            }

            public float getPeakFees() {
                return peakFees;
            }

            public void setPeakFees(float peakFees) {
                this.peakFees = peakFees;
            }

            public float getTipQuantity() {
                return tipQuantity;
            }

            public void setTipQuantity(float tipQuantity) {
                this.tipQuantity = tipQuantity;
            }

            public float getTipFees() {
                return tipFees;
            }

            public void setTipFees(float tipFees) {
                this.tipFees = tipFees;
            }

            public float getValleyQuantity() {
                return valleyQuantity;
            }

            public void setValleyQuantity(float valleyQuantity) {
                this.valleyQuantity = valleyQuantity;
            }

            public float getValleyFees() {
                return valleyFees;
            }

            public void setValleyFees(float valleyFees) {
                this.valleyFees = valleyFees;
            }
        }

        /**
         * Totals are kept as strings, unlike the float buckets beside them, so any arithmetic
         * needs a parse first, and a null means the value was never set.
         */
        public static class QuantityAndFeeBean {
            private String quantity;
            private String fee;

            public String getQuantity() {
                return quantity;
            }

            public void setQuantity(String quantity) {
                this.quantity = quantity;
            }

            public String getFee() {
                return fee;
            }

            public void setFee(String fee) {
                this.fee = fee;
            }
        }
    }

    /**
     * Steam data has no time-of-use split: it is a string total pair plus a list of dated entries.
     */
    public static class SteamRespBean {
        private QuantityAndFeeRespBean quantityAndFeeResp;
        private List<QuantityAndFeesInfoBoListBean> quantityAndFeesInfoBoList;

        public QuantityAndFeeRespBean getQuantityAndFeeResp() {
            return quantityAndFeeResp;
        }

        public void setQuantityAndFeeResp(QuantityAndFeeRespBean quantityAndFeeResp) {
            this.quantityAndFeeResp = quantityAndFeeResp;
        }

        /**
         * Returns the stored list itself, which is null if it was never set, so callers iterating
         * it should check first.
         */
        public List<QuantityAndFeesInfoBoListBean> getQuantityAndFeesInfoBoList() {
            return quantityAndFeesInfoBoList;
        }

        public void setQuantityAndFeesInfoBoList(List<QuantityAndFeesInfoBoListBean> quantityAndFeesInfoBoList) {
            this.quantityAndFeesInfoBoList = quantityAndFeesInfoBoList;
        }

        /**
         * Same shape as QuantityAndFeeBean under electricity but a separate type, so the two are
         * not interchangeable.
         */
        public static class QuantityAndFeeRespBean {
            private String quantity;
            private String fee;

            public String getQuantity() {
                return quantity;
            }

            public void setQuantity(String quantity) {
                this.quantity = quantity;
            }

            public String getFee() {
                return fee;
            }

            public void setFee(String fee) {
                this.fee = fee;
            }
        }

        /**
         * One dated steam entry: formula and date are strings carried as given, and quantity and
         * fees are floats; no field here is parsed or validated.
         */
        public static class QuantityAndFeesInfoBoListBean {
            private String formula;
            private float quantity;
            private String date;
            private float fees;

            public String getFormula() {
                return formula;
            }

            public void setFormula(String formula) {
                this.formula = formula;
            }

            public float getQuantity() {
                return quantity;
            }

            public void setQuantity(float quantity) {
                this.quantity = quantity;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public float getFees() {
                return fees;
            }

            public void setFees(float fees) {
                this.fees = fees;
            }
        }
    }
}
