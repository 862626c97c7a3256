/*
 * Retrofit call posting a new avatar to User/UploadUserFace, sending the token as Authorization
 * header and returning the full Response with a NormalBean body.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.NormalBean;

import okhttp3.RequestBody;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import rx.Observable;

public interface UploadUserFaceApi {
    /**
     * 上传头像：body 为 {imgData}，图片的 base64
     */
    @POST("User/UploadUserFace")
    Observable<Response<NormalBean>> UploadUserFaceReg(@Header("Authorization") String token, @Body RequestBody body);
}
