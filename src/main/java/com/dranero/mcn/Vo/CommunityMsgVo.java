/*
 * Holds one community post and makes it parcelable so it can be passed into another component. All
 * ten fields are strings. They go through writeToParcel and the parcel constructor in one fixed
 * order, so both methods must change together. Picture holds several image URLs joined by commas,
 * and labelColor is a color value stored without its leading #.
 */
package com.dranero.mcn.Vo;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

/**
 * 社区动态，进入详情页时以 Parcelable 传递
 */
@Data
public class CommunityMsgVo implements Parcelable {
    //动态id
    public String id;
    //发布者id
    public String uId;
    public String userName;
    public String userImg;
    //发布位置
    public String address;
    //标签及其颜色(不带#)
    public String label;
    public String labelColor;
    public String content;
    //图片，多张以逗号分隔
    public String picture;
    //收到的赞赏金币
    public String gold;

    public CommunityMsgVo() {
    }

    /**
     * Reads the fields in writeToParcel's order; if a field is added on only one side, every later
     * value shifts.
     */
    protected CommunityMsgVo(Parcel in) {
        id = in.readString();
        uId = in.readString();
        userName = in.readString();
        userImg = in.readString();
        address = in.readString();
        label = in.readString();
        labelColor = in.readString();
        content = in.readString();
        picture = in.readString();
        gold = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(uId);
        dest.writeString(userName);
        dest.writeString(userImg);
        dest.writeString(address);
        dest.writeString(label);
        dest.writeString(labelColor);
        dest.writeString(content);
        dest.writeString(picture);
        dest.writeString(gold);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by its name when rebuilding the post, so it must stay public and
     * static.
     */
    public static final Creator<CommunityMsgVo> CREATOR = new Creator<CommunityMsgVo>() {
        @Override
        public CommunityMsgVo createFromParcel(Parcel in) {
            return new CommunityMsgVo(in);
        }

        @Override
        public CommunityMsgVo[] newArray(int size) {
            return new CommunityMsgVo[size];
        }
    };
}
