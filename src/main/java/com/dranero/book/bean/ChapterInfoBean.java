/*
 * Plain Lombok data holder that Jackson fills from a chapter-content reply, one chapter per
 * instance.
 */
package com.dranero.book.bean;

import lombok.Data;

/**
 * 一章的内容（/book/bookContent）
 */
@Data
public class ChapterInfoBean {
    public String bookId;
    public String chapterId;
    //章节名
    public String title;
    //正文，段落之间用换行分开
    public String content;
}
