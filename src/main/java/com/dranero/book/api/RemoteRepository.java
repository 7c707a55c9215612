/*
 * Turns BookApi calls into the data callers need. Each request builds its fields, adds the shared
 * public parameters from BookConfig, encrypts the map and sends it with the current time as a
 * header. It then maps the response package to a bean. The single instance creates BookApi from
 * RemoteHelper's Retrofit.
 */
package com.dranero.book.api;

import com.dranero.book.BookConfig;
import com.dranero.book.bean.BookChapterBean;
import com.dranero.book.bean.BookChapterPackage;
import com.dranero.book.bean.ChapterInfoBean;
import com.dranero.book.bean.ChapterInfoPackage;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;

/**
 * <p> Descibe : 远程数据源 </p>
 */
public class RemoteRepository {

    public static final String TAG = "RemoteRepository";
    public Retrofit mRetrofit;
    public BookApi mBookApi;
    public final BookConfig instance = BookConfig.getInstance();

    public static RemoteRepository sInstance;


    public static RemoteRepository getInstance() {

        if (sInstance == null) {

            // Locks on RemoteHelper.class, the same monitor RemoteHelper.getInstance uses.
            synchronized (RemoteHelper.class) {
                if (sInstance == null) {
                    sInstance = new RemoteRepository();
                }
            }
        }

        return sInstance;
    }

    /**
     * Creating the repository also creates the RemoteHelper singleton if it does not exist yet.
     */
    public RemoteRepository() {
        mRetrofit = RemoteHelper.getInstance().getRetrofit();
        mBookApi = mRetrofit.create(BookApi.class);
    }

    /**
     * 获取章节列表
     *
     * @param bookId 书籍bookId
     * @return 数据
     */
    public Single<List<BookChapterBean>> getBookChapters(String bookId) {
        //公共请求参数
        Map<String, Object> params = new HashMap<>();
        params.put("bookId", bookId);
        // Public parameters are added before encryption so the encrypted map includes them; each
        // step's returned map replaces params.
        params = instance.getPublishParams(params);
        //把此次请求的参数用公共参数加密
        params = instance.encryptRequest(params);
        //返回数据
        return mBookApi.getChapterListByBookId(params, System.currentTimeMillis())
                .map(new Function<BookChapterPackage, List<BookChapterBean>>() {
                    @Override
                    public List<BookChapterBean> apply(BookChapterPackage bookChapterPackage) throws Exception {
                        //过滤掉章节信息 防止崩溃
                        if (bookChapterPackage.getMixToc() == null) {
                            // A missing table of contents yields an empty list instead of a null
                            // pointer failure.
                            List<BookChapterBean> list = new ArrayList<>(1);
                            return list;
                        }
                        List<BookChapterBean> list = bookChapterPackage.getMixToc().getChapters();
                        return list;
                    }
                });
    }

    /**
     * 获取章节内容
     *
     * @param chapterId chapterId
     * @return 数据
     */
    public Single<ChapterInfoBean> getChapterInfo(String bookId,String chapterId) {
        // Same flow as getBookChapters, with both ids as request fields.
        Map<String, Object> params = new HashMap<>();
        params.put("bookId", bookId);
        params.put("chapterId", chapterId);
        params = instance.getPublishParams(params);
        //把此次请求的参数用公共参数加密
        params = instance.encryptRequest(params);
        //返回数据
        return mBookApi.getChapterContentByChapterId(params,System.currentTimeMillis())
                .map(new Function<ChapterInfoPackage, ChapterInfoBean>() {
                    @Override
                    public ChapterInfoBean apply(ChapterInfoPackage chapterInfoPackage) throws Exception {
                        // Only the chapter inside the package is emitted; the rest of the package
                        // is dropped.
                        return chapterInfoPackage.getChapter();
                    }
                });
    }

}
