/*
 * Retrofit GET endpoint that fetches one team's details, with the integer id put into the path.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.CTeamDetail;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

public interface CTeamDetailApi {
    @GET("Team/GetDetails/{id}")
    Observable<Response<CTeamDetail>> GetDetailReg(@Path("id") int id);
}
