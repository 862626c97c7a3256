/*
 * Retrofit POST endpoint that adds a guest booking to an event time for the authorized user. It
 * sends the contact name, mobile, head count and remark.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.AddGuestModel;

import retrofit2.Response;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ActivitysTicketAddApi {
    /**
     * The fixed headers ask for JSON, but every field below is a query parameter. Number is a
     * primitive int, so it is always sent, even when it is zero.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("user/ActivitysTicketAdd")
    Observable<Response<AddGuestModel>> addGuest(
            @Header("Authorization") String authorization,
            @Query("eventTimeId") String eventTimeId,
            @Query("Name") String ContactsName,
            @Query("Mobile") String ContactsMobile,
            @Query("Number") int Number,
            @Query("Remark") String Remark
    );
}
