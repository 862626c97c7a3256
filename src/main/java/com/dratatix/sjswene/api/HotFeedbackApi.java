/*
 * Declares one Retrofit GET for the hot feedback list.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.HotFeedback;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface HotFeedbackApi {
    /**
     * The caller passes the item count as a string; Retrofit leaves out a null top query value.
     */
    @GET("Common/GetHotFeedbackList")
    Observable<Response<HotFeedback>> HotFeedbackReg(@Query("top") String top);
}
