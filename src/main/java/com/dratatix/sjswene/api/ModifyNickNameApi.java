/*
 * Declares one GET that changes the user's nickname, authenticated by the Authorization header.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.NormalBean;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import rx.Observable;

public interface ModifyNickNameApi {
    /**
     * The nickname is URL-encoded into the query, so spaces and non-ASCII text survive.
     */
    @GET("User/ModifyNickName")
    Observable<Response<NormalBean>> ModifyNickNameReg(@Header("Authorization")String token,@Query("nickName") String nickName);
}
