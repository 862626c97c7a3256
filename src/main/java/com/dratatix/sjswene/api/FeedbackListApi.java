/*
 * Retrofit GET endpoint for the public, paged feedback list. It sends no token, and size and page
 * are ints.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.HotFeedback;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface FeedbackListApi {
    @GET("Common/GetFeedbackList")
    Observable<Response<HotFeedback>> FeedbackListReg(@Query("size") int size, @Query("page") int page);
}
