/*
 * Declares the Retrofit endpoints for chapter lists and chapter content, each returning an RxJava
 * Single that emits one parsed response.
 */
package com.dranero.book.api;

import com.dranero.book.bean.BookChapterPackage;
import com.dranero.book.bean.ChapterInfoPackage;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * <p> Descibe : 网络Api </p>
 */
public interface BookApi {

    /**
     * Relative path resolved against the base URL, with view sent as a query parameter.
     */
    @GET("/mix-atoc/{bookId}")
    Single<BookChapterPackage> getBookChapterPackage(@Path("bookId") String bookId,
                                                     @Query("view") String view);


    /**
     * Every map entry becomes a form field, and the call time goes in the PhoneTime header.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("/book/chapterList")
    Single<BookChapterPackage> getChapterListByBookId(@FieldMap Map<String, Object> params,
                                                      @Header("PhoneTime") long phoneTime);

    @GET("http://chapter2.zhuishushenqi.com/chapter/{url}")
    Single<ChapterInfoPackage> getChapterInfoPackage(@Path("url") String url);

    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("/book/bookContent")
    Single<ChapterInfoPackage> getChapterContentByChapterId(@FieldMap Map<String, Object> params,
                                                            @Header("PhoneTime") long phoneTime);

}
