/*
 * Runs a keyword book search for one result page and hands the paged result to a caller-supplied
 * CallBack. getBookListByWord lazily creates the shared LiveData field, starts the request through
 * loadNetData and returns that field. ApiParamProvider builds the request from the keyword and
 * page, and HttpDataLoad runs it. The observer passed to HttpDataLoad forwards onNext and onError
 * to the CallBack and ignores completion.
 */
package com.dranero.mcn.model;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.dranero.mcn.Vo.BookSearchResultVo;
import com.dranero.mcn.Vo.PageBean;
import com.dranero.mcn.network.ApiParamProvider;
import com.dranero.mcn.network.HttpDataLoad;

import observer.ResultObserver;

public class GetBookListByWordModel extends ViewModel {
    /**
     * Null until the first getBookListByWord call; later calls reuse the same instance, so
     * observers attached earlier stay attached.
     */
    public MutableLiveData<PageBean<BookSearchResultVo>> getBookListByWordMutableLiveData;

    /**
     * Each call starts a separate request, so asking for page 1 and then page 2 issues two
     * requests; nothing here orders their callbacks.
     */
    public LiveData<PageBean<BookSearchResultVo>> getBookListByWord(String keyWord, int page, CallBack callBack) {
        if (getBookListByWordMutableLiveData == null) {
            getBookListByWordMutableLiveData = new MutableLiveData<>();
        }
        loadNetData(keyWord, page, callBack);
        return getBookListByWordMutableLiveData;
    }



    public void loadNetData(String keyWord, int page, CallBack callBack) {
        HttpDataLoad.loadApiData(new ResultObserver<PageBean<BookSearchResultVo>>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A null callBack is accepted, and the error is then dropped without being
                // reported anywhere.
                if (callBack!=null){
                    callBack.onError(e);
                }
            }

            @Override
            public void onNext(PageBean<BookSearchResultVo> list) {
                if (callBack!=null){
                    callBack.onNext(list);
                }
            }
        }, ApiParamProvider.getBookListByWord(keyWord,page));
    }


    /**
     * Results arrive through this interface.
     */
    public interface CallBack{
        void onNext(PageBean<BookSearchResultVo> list);//网络请求数据

        void onError(Throwable e);//网络错误
    }
}
