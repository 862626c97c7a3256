/*
 * Retrofit call posting a password change to User/ModifyPassword, sending the token as
 * Authorization header and returning the full Response with a NormalBean body.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.NormalBean;

import okhttp3.RequestBody;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import rx.Observable;

public interface ModifyPasswordApi {
    /**
     * 修改密码：body 为 {OldPasswrod, NewPassword}
     */
    @POST("User/ModifyPassword")
    Observable<Response<NormalBean>> ModifyReg(@Header("Authorization") String token, @Body RequestBody body);
}
