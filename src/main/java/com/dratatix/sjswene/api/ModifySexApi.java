/*
 * Declares one GET that changes the user's sex field, authenticated by the Authorization header.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.NormalBean;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import rx.Observable;

public interface ModifySexApi {
    /**
     * The int is sent as a decimal query value.
     */
    @GET("User/ModifySex")
    Observable<Response<NormalBean>> ModifySexReg(@Header("Authorization")String token,@Query("sex") int sex);
}
