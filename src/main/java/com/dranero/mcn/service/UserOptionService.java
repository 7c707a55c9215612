/*
 * Static helpers that send user actions through HttpDataLoad.loadApiData, with parameters from
 * ApiParamProvider, and pass the caller's subscriber straight through. logout is the exception: it
 * wraps the caller's subscriber so the returned user can be stored first.
 */
package com.dranero.mcn.service;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.dranero.mcn.Vo.UserVo;
import com.dranero.mcn.model.UserModel;
import com.dranero.mcn.network.ApiParamProvider;
import com.dranero.mcn.network.HttpDataLoad;

import java.util.Map;

import rx.Subscriber;

/**
 * 用户操作：评论、点赞、关注、退出登录
 */
public class UserOptionService {

    /**
     * 发表评论
     */
    public static void sendComment(Map<String, Object> params, Subscriber<String> subscriber) {
        HttpDataLoad.loadApiData(subscriber, ApiParamProvider.postSendComment(params));
    }

    /**
     * 删除评论
     */
    public static void deleteComment(String commentId, Subscriber<Object> subscriber) {
        HttpDataLoad.loadApiData(subscriber, ApiParamProvider.getDeleteComment(commentId));
    }

    /**
     * 评论点赞
     */
    public static void likeComment(String commentId, int type, Subscriber<Object> subscriber) {
        HttpDataLoad.loadApiData(subscriber, ApiParamProvider.getLikeComment(commentId, type));
    }

    /**
     * 关注 / 取消关注作者，whether：1 关注，2 取消
     */
    public static void attentionPgc(String pgcId, String whether, Subscriber<Object> subscriber) {
        HttpDataLoad.loadApiData(subscriber, ApiParamProvider.postAttentionPgc(pgcId, whether));
    }

    /**
     * 退出登录：服务器返回新的游客用户，先存为当前用户，再通知调用方
     */
    public static void logout(final Context context, final Subscriber<Object> subscriber) {
        // The wrapper forwards onStart, onCompleted and onError unchanged, so the caller sees the
        // same sequence as with a direct subscriber.
        HttpDataLoad.loadApiData(new Subscriber<UserVo>() {
            @Override
            public void onStart() {
                subscriber.onStart();
            }

            @Override
            public void onCompleted() {
                subscriber.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                subscriber.onError(e);
            }

            @Override
            public void onNext(UserVo userVo) {
                // The user is saved through UserModel only when the context is a FragmentActivity,
                // because ViewModelProviders needs one. updateUser runs before the caller's
                // onNext, and a null user is still forwarded to the caller.
                if (userVo != null && context instanceof FragmentActivity) {
                    ViewModelProviders.of((FragmentActivity) context).get(UserModel.class).updateUser(userVo);
                }
                subscriber.onNext(userVo);
            }
        }, ApiParamProvider.getLogout());
    }
}
