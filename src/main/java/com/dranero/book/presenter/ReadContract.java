/*
 * Declares the callbacks ReadPresenter makes on the main thread: the chapter list followed by
 * complete(), or showError(); and for each requested chapter either finishChapter with its index
 * in the request list, or errorChapter.
 */
package com.dranero.book.presenter;

import com.dranero.book.bean.BookChapterBean;

import java.util.List;

/**
 * 阅读页与 ReadPresenter 之间的约定
 */
public interface ReadContract {

    interface View {
        /**
         * 目录取回
         */
        void showCategory(List<BookChapterBean> bookChapterList);

        /**
         * 一章内容取回(已存进 PageLoader 的缓存)
         */
        void finishChapter(int currentChapter);

        /**
         * 章节内容取回失败
         */
        void errorChapter();

        /**
         * 目录请求完成
         */
        void complete();

        /**
         * 目录请求失败
         */
        void showError();
    }
}
