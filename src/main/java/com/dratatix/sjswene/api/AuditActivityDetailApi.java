/*
 * Retrofit GET endpoint that fetches one activity info record, with the integer id put into the
 * path. It is authorized by the Authorization header token.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.AuditActivityDetail;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

import rx.Observable;

public interface AuditActivityDetailApi {
    @GET("User/GetActivitysInfo/{id}")
    Observable<Response<AuditActivityDetail>> getDetailReg(@Header("Authorization")String string, @Path("id") int id);
}
