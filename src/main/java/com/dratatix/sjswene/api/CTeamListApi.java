/*
 * Retrofit GET endpoint for the team list. It takes no parameters and sends no token.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.CTeamList;

import retrofit2.Response;
import retrofit2.http.GET;

import rx.Observable;

public interface CTeamListApi {
    @GET("Team/GetList")
    Observable<Response<CTeamList>> CTeamListReg();
}
