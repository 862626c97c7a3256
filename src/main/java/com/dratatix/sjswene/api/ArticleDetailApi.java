/*
 * Retrofit GET endpoint that fetches one article, with its integer id put into the URL path.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.ArticleDetail;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

public interface ArticleDetailApi {
    @GET("Article/GetDetails/{id}")
    Observable<Response<ArticleDetail>> ArticleDetailReg(@Path("id") int id);
}
