/*
 * Declares one Retrofit GET that pages through the article list of category 18.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.ArticleList;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * @Description: 视频列表的API
 */
public interface WVideoListApi {
    /**
     * For example, size=10 and page=2 request Article/GetArticleList/18?size=10&page=2.
     */
    @GET("Article/GetArticleList/18")
    Observable<Response<ArticleList>> WVideoListReg(@Query("size") int size, @Query("page") int page);
}
