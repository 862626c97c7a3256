/*
 * Declares one authenticated GET to the QrCodeLogin endpoint, sending the user's token with the
 * scanned QR code token. The confirming call is in PCLoginConfirmApi.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.NormalBean;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import rx.Observable;

public interface PCLoginContentApi {
    @GET("User/QrCodeLogin")
    Observable<Response<NormalBean>> PCTokenContentReg(@Header("Authorization") String token,@Query("qrCodeToken") String qrCodeToken);
}
