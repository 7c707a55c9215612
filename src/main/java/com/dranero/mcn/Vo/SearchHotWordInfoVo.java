package com.dranero.mcn.Vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import lombok.Data;

/**
 * 热搜词信息
 */
@Data
public class SearchHotWordInfoVo {
    //热搜词
    public List<WordData> data;
    //搜索地址(含占位词"自然搜索词")
    public String searchUrl;
    //搜索页注入的js
    public String jsCode;

    /**
     * 单个热搜词，页面间以 Parcelable 传递
     */
    @Data
    public static class WordData implements Parcelable {
        //词
        public String vocabulary;
        //地址
        public String url;

        public WordData() {
        }

        protected WordData(Parcel in) {
            vocabulary = in.readString();
            url = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(vocabulary);
            dest.writeString(url);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<WordData> CREATOR = new Creator<WordData>() {
            @Override
            public WordData createFromParcel(Parcel in) {
                return new WordData(in);
            }

            @Override
            public WordData[] newArray(int size) {
                return new WordData[size];
            }
        };
    }
}
