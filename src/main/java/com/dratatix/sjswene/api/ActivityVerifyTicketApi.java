/*
 * Retrofit GET endpoint that verifies the ticket of one order within one event time, acting as the
 * token's user. It yields the general NormalBean response.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.NormalBean;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import rx.Observable;

public interface ActivityVerifyTicketApi {
    @GET("User/ActivityVerifyTicket")
    Observable<Response<NormalBean>> ActivityOrdersForTicketReg(@Header("Authorization") String string,@Query("eventTimeId") String eventTimeId,@Query("orderId") String orderId);
}
