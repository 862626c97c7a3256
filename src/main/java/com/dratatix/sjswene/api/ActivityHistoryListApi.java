/*
 * Retrofit GET endpoint for one article list whose category id is fixed in the path. Only the page
 * size and page number vary.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.ActivityReviewList;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ActivityHistoryListApi {
    @GET("Article/GetArticleList/28")
    Observable<Response<ActivityReviewList>> ActivityHistoryListReg(@Query("size") int size,@Query("page") int page);
}
