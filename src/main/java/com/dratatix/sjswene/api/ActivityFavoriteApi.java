/*
 * Retrofit GET endpoint for the favorites list of the user named by the Authorization token. Type
 * id, page size and page number are sent as string query parameters, so callers must format them.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.ActivityFavorite;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import rx.Observable;

public interface ActivityFavoriteApi {
    @GET("User/GetFavoriteList")
    Observable<Response<ActivityFavorite>> ActivityFavoriteReg(@Header("Authorization") String string, @Query("typeid") String typeid, @Query("size") String size, @Query("page") String page);
}
