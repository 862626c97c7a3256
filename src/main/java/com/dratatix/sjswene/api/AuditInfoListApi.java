/*
 * Retrofit GET endpoint for the paged article sign list of the token's user. Size and page are
 * ints and always appear in the query.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.AuditInfoList;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import rx.Observable;

public interface AuditInfoListApi {
    @GET("User/GetArticleSignList")
    Observable<Response<AuditInfoList>> getListReg(@Header("Authorization")String string, @Query("size") int size, @Query("page") int page);
}
