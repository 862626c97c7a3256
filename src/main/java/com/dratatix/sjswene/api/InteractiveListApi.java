/*
 * Declares one parameterless Retrofit GET for the module list of the same group as the home call.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.Interactive;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.GET;

import rx.Observable;

public interface InteractiveListApi {
    /**
     * Unlike the home call, this sends no n limit.
     */
    @GET("Common/GetAppModule?groupId=1001")
    Observable<Response<List<Interactive>>> InteractiveListReg();
}
