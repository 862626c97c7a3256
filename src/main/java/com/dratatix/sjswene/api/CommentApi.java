/*
 * Retrofit call posting a comment to User/SubmitComment; wrapping NormalBean in Response gives the
 * caller the HTTP status as well as the parsed body.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.NormalBean;

import okhttp3.RequestBody;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

public interface CommentApi {
    /**
     * 提交评价，type 1 设施、3 活动；body 为 CommentRequest 的 JSON
     */
    @POST("User/SubmitComment")
    Observable<Response<NormalBean>> CommitReg(@Header("Authorization") String token, @Query("typeid") int type, @Body RequestBody body);
}
