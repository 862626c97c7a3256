/*
 * Retrofit GET endpoint that requests a verification code to change the token user's email. The
 * new address is passed as a query parameter.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.NormalBean;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import rx.Observable;

public interface GetVerifyCodeForModifyEmailApi {
    @GET("User/GetVerifyCodeForModifyEmail")
    Observable<Response<NormalBean>> GetVerifyCodeForModifyEmailReg(@Header("Authorization") String string, @Query("email") String email);
}
