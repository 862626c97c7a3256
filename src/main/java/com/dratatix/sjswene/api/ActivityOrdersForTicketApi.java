/*
 * Retrofit GET endpoint that fetches the ticket orders of one event time, chosen by eventTimeId.
 * It acts for the user named by the Authorization token.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.ActivityOrdersForTicket;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import rx.Observable;

public interface ActivityOrdersForTicketApi {
    @GET("User/GetActivityOrdersForTicket")
    Observable<Response<ActivityOrdersForTicket>> ActivityOrdersForTicketReg(@Header("Authorization") String string,@Query("eventTimeId") String eventTimeId);
}
