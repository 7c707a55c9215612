/*
 * Parcelable chapter entry holding a book id, chapter id and title. Lombok's @Data adds accessors,
 * equals and hashCode.
 */
package com.dranero.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

/**
 * 目录里的一章（/book/chapterList 返回的 chapters 的元素）。
 * 随 CollBookBean 一起放进 Intent，所以是 Parcelable。
 */
@Data
public class BookChapterBean implements Parcelable {
    //所属书籍id
    public String bookId;
    //章节id，请求章节内容(/book/bookContent)时用
    public String chapterId;
    //章节名
    public String title;

    public BookChapterBean() {
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them (bookId, chapterId,
     * title). Any other order puts values in the wrong fields.
     */
    protected BookChapterBean(Parcel in) {
        bookId = in.readString();
        chapterId = in.readString();
        title = in.readString();
    }

    /**
     * The Parcelable mechanism needs this public static CREATOR to rebuild the object and arrays
     * of it.
     */
    public static final Creator<BookChapterBean> CREATOR = new Creator<BookChapterBean>() {
        @Override
        public BookChapterBean createFromParcel(Parcel in) {
            return new BookChapterBean(in);
        }

        @Override
        public BookChapterBean[] newArray(int size) {
            return new BookChapterBean[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order defines the wire format that the Parcel constructor reads back.
        dest.writeString(bookId);
        dest.writeString(chapterId);
        dest.writeString(title);
    }
}
