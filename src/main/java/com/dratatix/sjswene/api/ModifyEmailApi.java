/*
 * Declares one GET that changes the user's email, authenticated by header and checked by a code.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.NormalBean;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import rx.Observable;

public interface ModifyEmailApi {
    /**
     * The email and the code go as two separate query values, each URL-encoded by Retrofit.
     */
    @GET("User/ModifyEmail")
    Observable<Response<NormalBean>> ModifyEmailApiReg(@Header("Authorization")String token,@Query("email") String email,@Query("code") String code);
}
