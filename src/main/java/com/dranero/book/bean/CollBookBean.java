/*
 * Book handed to the reader inside an Intent as a Parcelable. writeToParcel and the Parcel
 * constructor must move the six fields in the same order, so reordering or adding a field means
 * changing both together.
 */
package com.dranero.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import lombok.Data;

/**
 * 打开阅读器时传入的书(ReadBookActivity.EXTRA_COLL_BOOK)。
 * bookChapterList 为空时阅读器自己去请求目录。
 */
@Data
public class CollBookBean implements Parcelable {
    //书籍id
    public String id;
    //书名
    public String name;
    //作者
    public String writer;
    //来源平台id
    public String from;
    //分类id
    public String categoryId;
    //目录
    public List<BookChapterBean> bookChapterList;

    public CollBookBean() {
    }

    public CollBookBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public CollBookBean(String id, String name, List<BookChapterBean> bookChapterList, String writer, String from, String categoryId) {
        this.id = id;
        this.name = name;
        this.bookChapterList = bookChapterList;
        this.writer = writer;
        this.from = from;
        this.categoryId = categoryId;
    }

    /**
     * A null chapter list written by writeTypedList comes back null from createTypedArrayList, so
     * the reader still sees the catalog as missing and requests it.
     */
    protected CollBookBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        writer = in.readString();
        from = in.readString();
        categoryId = in.readString();
        bookChapterList = in.createTypedArrayList(BookChapterBean.CREATOR);
    }

    /**
     * CREATOR is the static field the Android Parcelable mechanism looks up to rebuild instances;
     * newArray only allocates the array.
     */
    public static final Creator<CollBookBean> CREATOR = new Creator<CollBookBean>() {
        @Override
        public CollBookBean createFromParcel(Parcel in) {
            return new CollBookBean(in);
        }

        @Override
        public CollBookBean[] newArray(int size) {
            return new CollBookBean[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(writer);
        dest.writeString(from);
        dest.writeString(categoryId);
        dest.writeTypedList(bookChapterList);
    }
}
