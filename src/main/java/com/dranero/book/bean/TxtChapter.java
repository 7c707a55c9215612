/*
 * Reader-side chapter entry holding only the ids and title needed to fetch and list a chapter.
 */
package com.dranero.book.bean;

import lombok.Data;

/**
 * 阅读器使用的章节(由 BookChapterBean 转换而来，见 DataCompute.convertTxtChapter)
 */
@Data
public class TxtChapter {
    public String bookId;
    public String chapterId;
    public String title;
}
