/*
 * Retrofit call posting feedback to User/SubmitFeedback with the token as Authorization header;
 * the Response wrapper exposes the HTTP status beside the parsed Feedback.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.Feedback;

import okhttp3.RequestBody;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import rx.Observable;

public interface FeedbackApi {
    /**
     * 提交反馈：body 为 {body, contact}
     */
    @POST("User/SubmitFeedback")
    Observable<Response<Feedback>> FeedbackReg(@Header("Authorization") String token, @Body RequestBody body);
}
