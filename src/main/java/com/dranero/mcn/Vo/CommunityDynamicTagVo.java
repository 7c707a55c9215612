/*
 * Holds a community tag's id, title and image URL and makes it parcelable. The parcel constructor
 * reads the three strings in the same order writeToParcel writes them, and CREATOR lets Android
 * rebuild the object on the receiving side.
 */
package com.dranero.mcn.Vo;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

/**
 * 社区动态标签，进入标签页时以 Parcelable 传递
 */
@Data
public class CommunityDynamicTagVo implements Parcelable {
    public String id;
    public String title;
    public String imgUrl;

    public CommunityDynamicTagVo() {
    }

    /**
     * The order id, title, imgUrl must match writeToParcel exactly, because values come back by
     * position.
     */
    protected CommunityDynamicTagVo(Parcel in) {
        id = in.readString();
        title = in.readString();
        imgUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(imgUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CommunityDynamicTagVo> CREATOR = new Creator<CommunityDynamicTagVo>() {
        @Override
        public CommunityDynamicTagVo createFromParcel(Parcel in) {
            return new CommunityDynamicTagVo(in);
        }

        @Override
        public CommunityDynamicTagVo[] newArray(int size) {
            return new CommunityDynamicTagVo[size];
        }
    };
}
