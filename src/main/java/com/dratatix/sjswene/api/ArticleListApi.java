/*
 * Retrofit GET endpoint for a paged article list. For example, id 5, size 10 and page 1 request
 * Article/GetArticleList/5?size=10&page=1.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.ArticleList;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface ArticleListApi {
    @GET("Article/GetArticleList/{id}")
    Observable<Response<ArticleList>> GetListReg(@Path("id") int id, @Query("size") int size, @Query("page") int page);
}
