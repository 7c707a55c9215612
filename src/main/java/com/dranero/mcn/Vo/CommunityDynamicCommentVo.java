package com.dranero.mcn.Vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 社区动态的主评论(带回复列表)，进入回复页时以 Parcelable 传递
 */
@Data
public class CommunityDynamicCommentVo implements Parcelable {
    //评论id
    public String id;
    //所属动态id
    public String dId;
    //评论者id
    public String uId;
    public String fromUName;
    public String fromUImg;
    public String content;
    //评论时间(毫秒)
    public long createTime;
    //点赞数
    public String praiseNum;
    //是否点赞 "0"未点赞
    public String isPraise;
    //回复列表
    public List<CommunityDynamicDetailReplyVo> replyList = new ArrayList<>();

    public CommunityDynamicCommentVo() {
    }

    protected CommunityDynamicCommentVo(Parcel in) {
        id = in.readString();
        dId = in.readString();
        uId = in.readString();
        fromUName = in.readString();
        fromUImg = in.readString();
        content = in.readString();
        createTime = in.readLong();
        praiseNum = in.readString();
        isPraise = in.readString();
        replyList = in.createTypedArrayList(CommunityDynamicDetailReplyVo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(dId);
        dest.writeString(uId);
        dest.writeString(fromUName);
        dest.writeString(fromUImg);
        dest.writeString(content);
        dest.writeLong(createTime);
        dest.writeString(praiseNum);
        dest.writeString(isPraise);
        dest.writeTypedList(replyList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CommunityDynamicCommentVo> CREATOR = new Creator<CommunityDynamicCommentVo>() {
        @Override
        public CommunityDynamicCommentVo createFromParcel(Parcel in) {
            return new CommunityDynamicCommentVo(in);
        }

        @Override
        public CommunityDynamicCommentVo[] newArray(int size) {
            return new CommunityDynamicCommentVo[size];
        }
    };

    /**
     * 对主评论的回复
     */
    @Data
    public static class CommunityDynamicDetailReplyVo implements Parcelable {
        //所属主评论id
        public String cid;
        //回复者
        public String fromUId;
        public String fromUName;
        public String fromUImg;
        //被回复者名字
        public String tuserName;
        public String content;
        //回复时间(毫秒)
        public long createTime;
        //"1"表示回复的是另一条回复
        public String status;

        public CommunityDynamicDetailReplyVo() {
        }

        protected CommunityDynamicDetailReplyVo(Parcel in) {
            cid = in.readString();
            fromUId = in.readString();
            fromUName = in.readString();
            fromUImg = in.readString();
            tuserName = in.readString();
            content = in.readString();
            createTime = in.readLong();
            status = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(cid);
            dest.writeString(fromUId);
            dest.writeString(fromUName);
            dest.writeString(fromUImg);
            dest.writeString(tuserName);
            dest.writeString(content);
            dest.writeLong(createTime);
            dest.writeString(status);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<CommunityDynamicDetailReplyVo> CREATOR = new Creator<CommunityDynamicDetailReplyVo>() {
            @Override
            public CommunityDynamicDetailReplyVo createFromParcel(Parcel in) {
                return new CommunityDynamicDetailReplyVo(in);
            }

            @Override
            public CommunityDynamicDetailReplyVo[] newArray(int size) {
                return new CommunityDynamicDetailReplyVo[size];
            }
        };
    }
}
