/*
 * Retrofit GET endpoint that lists activities for ticket handling for the user named by the
 * Authorization token. It takes no other parameters.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.ActivityListForTicket;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;

import rx.Observable;

public interface ActivityListForTicketApi {
    @GET("User/GetActivityListForTicket")
    Observable<Response<ActivityListForTicket>> ActivityListForTicketReg(@Header("Authorization") String string);
}
