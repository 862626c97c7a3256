/*
 * Retrofit GET endpoint that adds an object to the token user's favorites. The object is chosen by
 * type id and object id.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.NormalBean;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import rx.Observable;

public interface CollectionAddApi {
    @GET("User/AddFavorite")
    Observable<Response<NormalBean>> addReg(@Header("Authorization")String string, @Query("typeid")int typeid, @Query("objid")int objid);
}
