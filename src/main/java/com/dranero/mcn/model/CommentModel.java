/*
 * ViewModel for comments on a detail page. Two loaders fetch a page of comments, one by id and
 * page and one that also takes a type, and both publish into the same commentVoMutableLiveData.
 * Each getter creates that LiveData on first use and starts a fresh request on every call, so the
 * response that arrives last sets the value observers see.
 */
package com.dranero.mcn.model;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.dranero.mcn.Vo.NewsCommentVo;
import com.dranero.mcn.network.ApiParamProvider;
import com.dranero.mcn.network.HttpDataLoad;
import com.dranero.mcn.util.LogUtils;

import java.util.List;

import observer.ResultObserver;

/**
 * 详情页评论数据
 */
public class CommentModel extends ViewModel {
    public static final String TAG = "CommentModel";
    /**
     * Shared by both loaders, it holds the latest comment list, or null.
     */
    public MutableLiveData<List<NewsCommentVo>> commentVoMutableLiveData;

    public CommentModel() {
    }

    public MutableLiveData<List<NewsCommentVo>> getCommentVoMutableLiveData(String newsId, int page) {
        if (commentVoMutableLiveData == null) {
            commentVoMutableLiveData = new MutableLiveData<>();
        }
        loadData(newsId, page);
        return commentVoMutableLiveData;
    }

    public void loadData(String newsId, int page) {
        HttpDataLoad.loadApiData(new ResultObserver<List<NewsCommentVo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e(TAG,"commentsLoadError"+e.toString());

            }

            @Override
            public void onNext(List<NewsCommentVo> newsCommentVos) {

                    // A null list is set explicitly, so observers get a null change and must
                    // handle it, rather than keeping the old comments.
                    if (newsCommentVos!=null)
                        commentVoMutableLiveData.setValue(newsCommentVos);
                    else commentVoMutableLiveData.setValue(null);
            }
        },ApiParamProvider.getComment(newsId, page));
    }

    public MutableLiveData<List<NewsCommentVo>> getCommentNewVoMutableLiveData(String newsId, int page,String type) {
        if (commentVoMutableLiveData == null) {
            commentVoMutableLiveData = new MutableLiveData<>();
        }
        loadNewsCommentsData(newsId, page,type);
        return commentVoMutableLiveData;
    }
    /**
     * This loader is public and writes to the LiveData without creating it, so
     * getCommentNewVoMutableLiveData must run first.
     */
    public void loadNewsCommentsData(String newsId, int page,String type) {
        HttpDataLoad.loadApiData(new ResultObserver<List<NewsCommentVo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure only a log line with the throwable's text is written, and the
                // LiveData is left as it was.
                LogUtils.e(TAG,"commentsLoadError"+e.toString());

            }

            @Override
            public void onNext(List<NewsCommentVo> NewCommentVos) {

                if (NewCommentVos!=null) {
                    commentVoMutableLiveData.setValue(NewCommentVos);
                }

                else commentVoMutableLiveData.setValue(null);
            }
        },ApiParamProvider.getCommentNew(newsId, page, type));
    }
}
