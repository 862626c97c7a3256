/*
 * Retrofit GET endpoint that reports a view for the token's user. It sends the object's type id,
 * its object id and the viewed URL as query values.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.NormalBean;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import rx.Observable;

public interface CountdownAddRewardApi {
    @GET("User/ViewCallback")
    Observable<Response<NormalBean>> countdownRewardReg(@Header("Authorization") String string, @Query("typeId") int typeId, @Query("objId") int objId, @Query("viewUrl") String viewUrl);
}
