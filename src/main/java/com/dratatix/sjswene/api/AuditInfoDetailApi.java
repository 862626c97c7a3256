/*
 * Retrofit GET endpoint that fetches one article info record, with the integer id put into the
 * path. It is authorized by the token header.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.AuditInfoDetail;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

import rx.Observable;

public interface AuditInfoDetailApi {
    @GET("User/GetArticleInfo/{id}")
    Observable<Response<AuditInfoDetail>> getDetailReg(@Header("Authorization")String string, @Path("id") int id);
}
