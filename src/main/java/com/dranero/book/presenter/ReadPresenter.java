/*
 * Fetches a book's chapter list and chapter texts from RemoteRepository on the IO scheduler, and
 * hands the results to the attached ReadContract.View on the Android main thread. attachView must
 * run before either load call, because both callbacks use mView without a null check. For
 * chapters, the text is written to PageLoader's cache first, so the View can read it when
 * finishChapter fires.
 */
package com.dranero.book.presenter;

import com.dranero.book.api.RemoteRepository;
import com.dranero.book.bean.BookChapterBean;
import com.dranero.book.bean.ChapterInfoBean;
import com.dranero.book.bean.TxtChapter;
import com.dranero.book.loader.PageLoader;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 阅读页的数据：通过 RemoteRepository 请求目录(/book/chapterList)与章节内容(/book/bookContent)，
 * 在主线程把结果交给 ReadContract.View。章节内容存进 PageLoader 的缓存后再通知 finishChapter。
 */
public class ReadPresenter {

    /**
     * Set only by attachView and read inside the callbacks, so a result goes to whichever View is
     * attached when it arrives.
     */
    public ReadContract.View mView;

    public void attachView(ReadContract.View view) {
        mView = view;
    }

    /**
     * 请求目录
     */
    public void loadCategory(String bookId) {
        RemoteRepository.getInstance().getBookChapters(bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<BookChapterBean>>() {
                    @Override
                    public void accept(List<BookChapterBean> bookChapterBeans) throws Exception {
                        // complete() follows showCategory, so the View already has the list when
                        // it is told the request finished; on failure only showError is called.
                        mView.showCategory(bookChapterBeans);
                        mView.complete();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        mView.showError();
                    }
                });
    }

    /**
     * 请求几章的内容；每取回一章就存进缓存并通知 finishChapter(该章在请求列表里的位置)
     */
    public void loadChapter(final String bookId, List<TxtChapter> bookChapters) {
        // Each chapter gets its own request, so results can arrive in any order. Example: if
        // chapters 10, 11 and 12 are requested and 12 returns first, the View gets
        // finishChapter(2) first, because the value is the index in this list and not the chapter
        // number.
        for (int i = 0; i < bookChapters.size(); i++) {
            final int pos = i;
            final TxtChapter chapter = bookChapters.get(i);
            RemoteRepository.getInstance().getChapterInfo(bookId, chapter.getChapterId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ChapterInfoBean>() {
                        @Override
                        public void accept(ChapterInfoBean chapterInfoBean) throws Exception {
                            PageLoader.saveChapterInfo(bookId, chapter.getChapterId(), chapterInfoBean);
                            mView.finishChapter(pos);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            // Carries no index, so the View cannot tell which chapter failed.
                            mView.errorChapter();
                        }
                    });
        }
    }
}
