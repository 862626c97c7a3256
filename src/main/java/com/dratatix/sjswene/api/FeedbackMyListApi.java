/*
 * Retrofit GET endpoint for the token user's own feedback. It decodes into the same model as the
 * public list and is paged by string values.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.HotFeedback;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import rx.Observable;

public interface FeedbackMyListApi {
    @GET("user/GetFeedbacklist")
    Observable<Response<HotFeedback>> FeedbackListReg(@Header("Authorization")String string,  @Query("size") String size, @Query("page") String page);
}
