/*
 * Retrofit GET endpoint for the scan domain list. It takes no parameters and sends no token.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.ScanDomain;

import retrofit2.Response;
import retrofit2.http.GET;

import rx.Observable;

public interface GetScanDomainListApi {
    @GET("Common/GetScanDomainList")
    Observable<Response<ScanDomain>> GetScanDomainList();
}
