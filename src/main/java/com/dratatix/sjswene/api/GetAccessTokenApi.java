/*
 * Retrofit GET endpoint that asks the server to create an access token. The user is named by the
 * Authorization header.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.NormalBean;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;

import rx.Observable;

public interface GetAccessTokenApi {
    @GET("User/CreateAccessToken")
    Observable<Response<NormalBean>> AccessTokenReg(@Header("Authorization") String string);
}
