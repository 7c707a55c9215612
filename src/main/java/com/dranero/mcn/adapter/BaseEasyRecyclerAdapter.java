/*
 * Base adapter over EasyRecyclerView's RecyclerArrayAdapter that gives subclasses helpers for
 * filling rows. Each helper shows its text or image view when the input string is non-empty and
 * hides it with GONE otherwise, so a recycled row never keeps a stale view visible.
 */
package com.dranero.mcn.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranero.mcn.util.StringUtils;
import com.dranero.mcn.util.ViewUtils;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

public abstract class BaseEasyRecyclerAdapter<T> extends RecyclerArrayAdapter {
    /**
     * 构造方法
     *
     * @param context Context
     */
    public BaseEasyRecyclerAdapter(Context context) {
        // The context goes to RecyclerArrayAdapter, and the image helpers read it back with
        // getContext().
        super(context);
    }

    /**
     * 构造方法
     *
     * @param context Context
     * @param objects List
     */
    public BaseEasyRecyclerAdapter(Context context, List objects) {
        super(context, objects);
    }

    /**
     * 构造方法
     *
     * @param context Context
     * @param objects object数组无泛型
     */
    public BaseEasyRecyclerAdapter(Context context, Object[] objects) {
        super(context, objects);
    }


    /**
     * 给view添加标题
     *
     * @param title    标题名字
     * @param mTextTitle
     */
    public void fillTextToTextView(String title, TextView mTextTitle) {
        // StringUtils.isEmpty decides emptiness. GONE rather than INVISIBLE also frees the view's
        // space in the row.
        if (!StringUtils.isEmpty(title)) {
            mTextTitle.setVisibility(View.VISIBLE);
            mTextTitle.setText(title);
        } else {
            mTextTitle.setVisibility(View.GONE);
        }
    }

    /**
     * 封面
     *
     * @param url    封面图片连接
     * @param mImageView
     */
    public void fillUrlToImageView(String url, ImageView mImageView) {
        if (!StringUtils.isEmpty(url)) {
            mImageView.setVisibility(View.VISIBLE);
            // ViewUtils.imageLoad does the loading with the adapter's context; this method only
            // decides visibility.
            ViewUtils.imageLoad(getContext(), url, mImageView);
        } else {
            mImageView.setVisibility(View.GONE);
        }
    }

    /**
     * 封面
     *
     * @param url    封面图片连接
     * @param mImageView
     */
    public void fillUrlToImageView(String url, ImageView mImageView,int defID) {
        if (!StringUtils.isEmpty(url)) {
            mImageView.setVisibility(View.VISIBLE);
            // Same as the two-argument form, except that defID is also handed to
            // ViewUtils.imageLoad.
            ViewUtils.imageLoad(getContext(), url, mImageView,defID);
        } else {
            mImageView.setVisibility(View.GONE);
        }
    }

}
