/*
 * Declares one authenticated POST that submits event sign-up data.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.NormalBean;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

public interface SignSubmitApi {
    /**
     * The RequestBody is built by the caller, and its own media type becomes the Content-Type.
     */
    @POST("User/SubmitEventSignInfo")
    Observable<Response<NormalBean>> SignSubmitReg(@Header("Authorization")String token, @Body RequestBody user);
}
