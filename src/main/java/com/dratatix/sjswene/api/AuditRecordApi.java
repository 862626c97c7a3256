/*
 * Retrofit GET endpoint for the sign log of one object, chosen by typeId and objId. It is
 * authorized by the Authorization header token.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.AuditRecord;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import rx.Observable;

public interface AuditRecordApi {
    @GET("User/GetSignLogList")
    Observable<Response<AuditRecord>> getDetailReg(@Header("Authorization")String string, @Query("typeId") int typeId, @Query("objId") int objId);
}
