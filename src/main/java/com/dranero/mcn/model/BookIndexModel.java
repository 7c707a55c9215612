/*
 * ViewModel for the book home page. It fetches books by type, the details of a single book, and
 * shelf operations from the server. Each load method wraps the caller's observer in one that
 * forwards start, error and completion as they arrive. The list and detail loads turn a null
 * payload into an onError carrying 暂无数据, so their callers never get null through onNext. The shelf
 * operation passes results through as they are.
 */
package com.dranero.mcn.model;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.dranero.mcn.Vo.BookBean;
import com.dranero.mcn.Vo.PageBean;
import com.dranero.mcn.network.ApiParamProvider;
import com.dranero.mcn.network.HttpDataLoad;

import java.util.List;
import java.util.Map;

import observer.ResultObserver;

/**
 * 书籍首页model
 */
public class BookIndexModel extends ViewModel {

    public static final String TAG = "HomeChildNewsModel";

    /**
     * Created lazily by getNewsListLiveData. The same instance is returned on each later call, so
     * observers attached earlier stay attached.
     */
    public MutableLiveData<List<BookBean>> newsListLiveData;

    public BookIndexModel() {
    }

    public LiveData<List<BookBean>> getNewsListLiveData(Map<String, Object> params) {
        if (newsListLiveData == null) {
            newsListLiveData = new MutableLiveData<>();
        }
        return newsListLiveData;
    }

    public void loadNetData(Map<String, Object> params, ResultObserver<PageBean<BookBean>> subscriber) {
        final ResultObserver<PageBean<BookBean>> innerSubscriber = subscriber;
        HttpDataLoad.loadApiData(new ResultObserver<PageBean<BookBean>>() {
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
            public void onNext(PageBean<BookBean> bean) {
                // A null page becomes an error with the message 暂无数据 instead of reaching onNext,
                // so the caller's onNext can assume a non-null PageBean. Completion is forwarded
                // separately.
                if (bean != null)
                    innerSubscriber.onNext(bean);
                else
                    innerSubscriber.onError(new Throwable("暂无数据"));
            }
        }, ApiParamProvider.getBooksByType(params));
    }

    public void loadBookDetail(Map<String, Object> params, ResultObserver<BookBean> subscriber) {
        final ResultObserver<BookBean> innerSubscriber = subscriber;
        HttpDataLoad.loadApiData(new ResultObserver<BookBean>() {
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
            public void onNext(BookBean bean) {
                // Same null guard as loadNetData: a missing BookBean is reported through onError.
                if (bean != null)
                    innerSubscriber.onNext(bean);
                else
                    innerSubscriber.onError(new Throwable("暂无数据"));
            }
        }, ApiParamProvider.getBookDetail(params));
    }

    /**
     * 操作我的书架
     *
     * @param params
     * @param subscriber
     */
    public void operationMyShelf(Map<String, Object> params, ResultObserver<BookBean> subscriber) {
        final ResultObserver<BookBean> innerSubscriber = subscriber;
        HttpDataLoad.loadApiData(new ResultObserver<BookBean>() {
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
            public void onNext(BookBean bean) {
                // There is no null guard here, so a null BookBean from the shelf request reaches
                // the caller's onNext unchanged.
                innerSubscriber.onNext(bean);
            }
        }, ApiParamProvider.operationMyShelf(params));
    }
}
