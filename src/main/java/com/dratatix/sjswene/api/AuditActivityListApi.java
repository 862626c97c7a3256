/*
 * Retrofit GET endpoint for the paged activity sign list of the token's user. Size and page are
 * ints, so both are always sent.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.AuditActivityList;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import rx.Observable;

public interface AuditActivityListApi {
    @GET("User/GetActivitysSignList")
    Observable<Response<AuditActivityList>> getListReg(@Header("Authorization")String string,@Query("size") int size,@Query("page") int page);
}
