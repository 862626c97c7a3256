/*
 * Five Retrofit GET endpoints, none taking parameters or a token. Each returns a list of the same
 * option model, for activity types, time types, areas, crowd types and content types.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.FilterConfigModel;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.GET;

import rx.Observable;

public interface FilterCongitApi {
    @GET("Common/GetActivitysTypes")
    Observable<Response<List<FilterConfigModel>>> FilterTypes();

    @GET("Common/GetActivitysTimeTypes")
    Observable<Response<List<FilterConfigModel>>> FilterTimes();

    @GET("Common/GetAreaList")
    Observable<Response<List<FilterConfigModel>>> FilterAreas();

    @GET("Common/GetActivitysCrowdTypes")
    Observable<Response<List<FilterConfigModel>>> FilterCrowds();

    @GET("Common/GetActivitysContentTypes")
    Observable<Response<List<FilterConfigModel>>> FilterContents();
}
