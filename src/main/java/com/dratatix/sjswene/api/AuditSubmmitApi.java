/*
 * Retrofit POST endpoint that submits sign info for an object. Even the body text travels as a
 * query parameter, so Retrofit URL-encodes it into the request URL rather than sending it as a
 * request body.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.NormalBean;

import retrofit2.Response;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface AuditSubmmitApi {
    @POST("User/SubmitSignInfo")
    Observable<Response<NormalBean>> SubmmitReg(@Header("Authorization")String string, @Query("typeId")int typeId,@Query("objId")int objId,@Query("activeId")int activeId,@Query("body")String body);
}
