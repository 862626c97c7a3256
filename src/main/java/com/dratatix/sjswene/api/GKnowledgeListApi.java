/*
 * Retrofit GET endpoint for one article list whose path id is fixed. It is paged by integer size
 * and page.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.GKnowledgeList;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface GKnowledgeListApi {
    @GET("Article/GetArticleList/21")
    Observable<Response<GKnowledgeList>> GKnowledgeReg(@Query("size") int size, @Query("page") int page);
}
