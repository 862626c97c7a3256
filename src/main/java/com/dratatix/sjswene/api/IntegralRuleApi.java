/*
 * Declares one Retrofit GET that reads the score rules, with the response body parsed into a list
 * of IntegralRule.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.IntegralRule;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.GET;

import rx.Observable;

/**
 * @Description: 获取积分规则的API
 */
public interface IntegralRuleApi {
    @GET("Common/GetUserScoreRule")
    Observable<Response<List<IntegralRule>>> GetRuleReg();
}
