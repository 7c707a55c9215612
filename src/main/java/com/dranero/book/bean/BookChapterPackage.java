/*
 * Jackson maps the obj member of the chapter-list reply onto mixToc, whose MixTocBean carries the
 * book id and its chapters in the reply's order; Lombok @Data adds the accessors.
 */
package com.dranero.book.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;

/**
 * /book/chapterList 的回答。接口与 ApiService.getChapterListByBookId 是同一个，
 * 回的是 HttpResult 信封 {resultCode, msg, obj}，目录(MixTocBean)在 obj 里。
 */
@Data
public class BookChapterPackage {

    @JsonProperty("obj")
    public MixTocBean mixToc;

    /**
     * 一本书的目录
     */
    @Data
    public static class MixTocBean {
        public String bookId;
        public List<BookChapterBean> chapters;
    }
}
