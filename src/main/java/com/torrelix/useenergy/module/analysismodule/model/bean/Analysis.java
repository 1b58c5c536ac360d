/*
 * Holds one metric curve as it comes from the server, and implements Parcelable so a list of
 * curves can travel in an Intent extra. writeToParcel writes the fields in a fixed order, and the
 * Parcel constructor reads them back in that same order. The nested readings are written as a
 * typed list and rebuilt through their own CREATOR.
 */
package com.torrelix.useenergy.module.analysismodule.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import lombok.Data;

/**
 * 一条指标曲线：指标名称、单位和当天逐时的读数；可放入 Intent 传给放大的图表
 */
@Data
public class Analysis implements Parcelable {
    private String typeName;
    private String unit;
    private List<MetricDataEntity> metricData;

    public Analysis() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding a field means
     * changing both methods in step.
     */
    protected Analysis(Parcel in) {
        typeName = in.readString();
        unit = in.readString();
        // A null list written by writeTypedList comes back as null here, not as an empty list.
        metricData = in.createTypedArrayList(MetricDataEntity.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(typeName);
        dest.writeString(unit);
        dest.writeTypedList(metricData);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable. getParcelableArrayListExtra uses it to rebuild each curve.
     */
    public static final Creator<Analysis> CREATOR = new Creator<Analysis>() {
        @Override
        public Analysis createFromParcel(Parcel in) {
            return new Analysis(in);
        }

        @Override
        public Analysis[] newArray(int size) {
            return new Analysis[size];
        }
    };

    /**
     * 一个读数：时间（yyyy-MM-dd HH:mm）和数值
     */
    @Data
    public static class MetricDataEntity implements Parcelable {
        /**
         * Kept as text. MaxAnalysisActivity turns it into the x position with DateUtil.parseHour.
         */
        private String time;
        private double value;

        public MetricDataEntity() {
        }

        /**
         * Follows the same order rule as the outer class: the string first, then the double.
         */
        protected MetricDataEntity(Parcel in) {
            time = in.readString();
            value = in.readDouble();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(time);
            dest.writeDouble(value);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<MetricDataEntity> CREATOR = new Creator<MetricDataEntity>() {
            @Override
            public MetricDataEntity createFromParcel(Parcel in) {
                return new MetricDataEntity(in);
            }

            @Override
            public MetricDataEntity[] newArray(int size) {
                return new MetricDataEntity[size];
            }
        };
    }
}
