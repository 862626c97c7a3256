/*
 * Declares one parameterless Retrofit GET for the home module list, with the group and a count of
 * five fixed in the path.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.Interactive;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.GET;

import rx.Observable;

public interface InteractiveHomeApi {
    @GET("Common/GetAppModuleForHome?groupId=1001&n=5")
    Observable<Response<List<Interactive>>> InteractiveReg();
}
