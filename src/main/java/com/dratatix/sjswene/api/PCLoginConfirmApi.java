/*
 * Declares one authenticated GET to the ConfirmQrCodeLogin endpoint, sending the user's token
 * together with the scanned QR code token.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.NormalBean;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import rx.Observable;

public interface PCLoginConfirmApi {
    @GET("User/ConfirmQrCodeLogin")
    Observable<Response<NormalBean>> ConfirmLoginReg(@Header("Authorization") String token,@Query("qrCodeToken") String qrCodeToken);
}
