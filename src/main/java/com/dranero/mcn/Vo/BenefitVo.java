/*
 * Benefit entry that can be passed between screens in an Intent or Bundle: writeToParcel writes
 * the five strings, and the Parcel constructor reads them back in the same order.
 */
package com.dranero.mcn.Vo;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

/**
 * 福利，列表页间以 Parcelable 传递
 */
@Data
public class BenefitVo implements Parcelable {
    public String title;
    //描述
    public String desc;
    //图标
    public String icon;
    //大图
    public String bigImg;
    //跳转地址
    public String url;

    public BenefitVo() {
    }

    /**
     * Fields are read in the order writeToParcel writes them, so adding a field means changing
     * both methods in step.
     */
    protected BenefitVo(Parcel in) {
        title = in.readString();
        desc = in.readString();
        icon = in.readString();
        bigImg = in.readString();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(icon);
        dest.writeString(bigImg);
        dest.writeString(url);
    }

    /**
     * No file descriptors are written, so this returns 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by the name CREATOR when unparcelling.
     */
    public static final Creator<BenefitVo> CREATOR = new Creator<BenefitVo>() {
        @Override
        public BenefitVo createFromParcel(Parcel in) {
            return new BenefitVo(in);
        }

        @Override
        public BenefitVo[] newArray(int size) {
            return new BenefitVo[size];
        }
    };
}
