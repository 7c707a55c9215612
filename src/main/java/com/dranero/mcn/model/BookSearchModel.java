/*
 * ViewModel behind the book search page. It requests the hot search keywords and the search
 * results, each through an inner observer that relays the loader's start, error and completion
 * events to the caller's observer as well as the data. Nothing is stored in the ViewModel, so each
 * call issues a fresh request.
 */
package com.dranero.mcn.model;

import android.arch.lifecycle.ViewModel;

import com.dranero.mcn.Vo.BookSearchResultVo;
import com.dranero.mcn.Vo.BookSearchVo;
import com.dranero.mcn.Vo.PageBean;
import com.dranero.mcn.network.ApiParamProvider;
import com.dranero.mcn.network.HttpDataLoad;

import java.util.Map;

import observer.ResultObserver;

/**
 * 书籍搜索页
 */
public class BookSearchModel extends ViewModel {
    public static final String TAG = "BookSearchModel";

    public BookSearchModel() {
    }

    /**
     * 查询热词
     * @param params
     * @param subscriber
     */
    public void getHotKeys(Map<String, Object> params, ResultObserver<PageBean<BookSearchVo>> subscriber) {
        final ResultObserver<PageBean<BookSearchVo>> innerSubscriber = subscriber;
        // The request comes from getSeachKeys and is built from the same params map the caller
        // passed in.
        HttpDataLoad.loadApiData(new ResultObserver<PageBean<BookSearchVo>>() {
            @Override
            public void onCompleted() {
                innerSubscriber.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                innerSubscriber.onError(e);
            }

            @Override
            public void onStart() {
                super.onStart();
                innerSubscriber.onStart();
            }

            @Override
            public void onNext(PageBean<BookSearchVo> bookSearchVoPageBean) {
                // A null keyword page becomes an onError with the message 暂无数据, so the caller's
                // onNext only ever receives a non-null PageBean.
                if (bookSearchVoPageBean != null)
                    innerSubscriber.onNext(bookSearchVoPageBean);
                else
                    innerSubscriber.onError(new Throwable("暂无数据"));
            }
        }, ApiParamProvider.getSeachKeys(params));
    }

    /**
     * 查询搜素结果
     * @param params
     * @param subscriber
     */
    public void getSearchBooksRank(Map<String, Object> params, ResultObserver<PageBean<BookSearchResultVo>> subscriber) {
        final ResultObserver<PageBean<BookSearchResultVo>> innerSubscriber = subscriber;
        // Unlike getHotKeys, this relay does no null check, so a null result page is forwarded to
        // the caller's onNext and must be handled there.
        HttpDataLoad.loadApiData(new ResultObserver<PageBean<BookSearchResultVo>>() {
            @Override
            public void onCompleted() {
                innerSubscriber.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                innerSubscriber.onError(e);
            }

            @Override
            public void onStart() {
                super.onStart();
                innerSubscriber.onStart();
            }

            @Override
            public void onNext(PageBean<BookSearchResultVo> booksRankVoPageBean) {
                innerSubscriber.onNext(booksRankVoPageBean);
            }
        }, ApiParamProvider.getSearchRank(params));
    }
}
