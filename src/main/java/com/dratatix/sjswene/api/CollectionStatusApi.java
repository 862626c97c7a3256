/*
 * Retrofit GET endpoint that fetches the collection state of one object. Unlike the add and delete
 * calls, it names the user by id, not by token.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.NormalBean;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface CollectionStatusApi {
    @GET("Common/GetCollectionState")
    Observable<Response<NormalBean>> StatusReg(@Query("userid") int userid, @Query("typeid")int typeid, @Query("objid")int objid);
}
