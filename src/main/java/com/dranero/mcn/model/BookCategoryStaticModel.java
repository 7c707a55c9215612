/*
 * Static entry points for category book lists, best-seller lists and the user's shelf. Each one
 * builds a request through ApiParamProvider and passes it, with the caller's ResultObserver,
 * straight to HttpDataLoad.loadApiData, so the caller gets every callback unfiltered.
 */
package com.dranero.mcn.model;

import com.dranero.mcn.Vo.BookCategoryDetailVo;
import com.dranero.mcn.Vo.BookShelfVo;
import com.dranero.mcn.Vo.PageBean;
import com.dranero.mcn.network.ApiParamProvider;
import com.dranero.mcn.network.HttpDataLoad;

import java.util.HashMap;
import java.util.Map;

import observer.ResultObserver;

/**
 * 书籍分类数据
 */
public class BookCategoryStaticModel {

    public static void loadBookBestSellerListData(String type, ResultObserver<PageBean<BookCategoryDetailVo>> resultObserver){
        HttpDataLoad.loadApiData(resultObserver, ApiParamProvider.loadBookBestSellerList(type));
    }

    public static void loadBookCategoryListData(boolean isHot,String gender,String major,String minor,
                                                ResultObserver<PageBean<BookCategoryDetailVo>> resultObserver) {
        // isHot chooses the hot-book request over the plain category list. Both take the same
        // values, passed as gender, minor, major, which is not this method's parameter order.
        if (isHot) {
            HttpDataLoad.loadApiData(resultObserver, ApiParamProvider.getHotBookList(gender, minor,major));
        } else {
            HttpDataLoad.loadApiData(resultObserver, ApiParamProvider.getBookCategoryList(gender, minor,major));
        }
    }

    public static void loadBookCategoryData(String type , String major,ResultObserver<PageBean<BookCategoryDetailVo>> resultObserver){
        HttpDataLoad.loadApiData(resultObserver, ApiParamProvider.getBookCategory(type,major));
    }

    public static void loadBookShelfData(ResultObserver<PageBean<BookShelfVo>> resultObserver){
        HttpDataLoad.loadApiData(resultObserver, ApiParamProvider.getBookShelf());
    }

    public static void delBookFromShelf(ResultObserver<Object> resultObserver, String books){
        // The ids go in as one string under the key bookIds, and operationAddMyShelf builds the
        // request from that map.
        Map<String, Object> params = new HashMap<>();
        params.put("bookIds", books);
        HttpDataLoad.loadApiData(resultObserver, ApiParamProvider.operationAddMyShelf(params));
    }

}
