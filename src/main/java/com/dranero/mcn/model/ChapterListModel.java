/*
 * ViewModel that fetches a book's chapter table of contents and publishes it through a LiveData.
 * getChapterListByBookId creates the LiveData if needed and starts a request on every call, and
 * the result is written into that LiveData when it arrives.
 */
package com.dranero.mcn.model;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.dranero.book.bean.BookChapterPackage;
import com.dranero.mcn.network.ApiParamProvider;
import com.dranero.mcn.network.HttpDataLoad;

import java.util.Map;

import observer.ResultObserver;

/**
 * 章节目录model
 */
public class ChapterListModel extends ViewModel {
    public MutableLiveData<BookChapterPackage.MixTocBean> bookChapterPackageMutableLiveData;

    public ChapterListModel() {
    }

    public LiveData<BookChapterPackage.MixTocBean> getChapterListByBookId(Map<String, Object> params) {
        if (bookChapterPackageMutableLiveData==null)
            bookChapterPackageMutableLiveData=new MutableLiveData<>();
        loadNetData(params);
        return bookChapterPackageMutableLiveData;
    }

    public void loadNetData(Map<String, Object> params){
        // Start, error and completion are ignored. After a failed request the LiveData keeps its
        // previous value, and a null result is set as null.
        HttpDataLoad.loadApiData(new ResultObserver<BookChapterPackage.MixTocBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onNext(BookChapterPackage.MixTocBean bean) {
                bookChapterPackageMutableLiveData.setValue(bean);
            }
        }, ApiParamProvider.getChapterListByBookId(params));
    }
}
