/*
 * Reports a share reward to the authenticated API by sending share_point, and on a successful
 * envelope shows the server's message as a short toast using the application context. The request
 * runs on the io scheduler and the reply is handled on the main thread.
 */
package com.dratatix.sjswene.utils;

import android.widget.Toast;

import com.dratatix.sjswene.base.MyApplication;
import com.dratatix.sjswene.newapi.ApiEnvelope;
import com.dratatix.sjswene.newapi.NewApiClient;
import com.dratatix.sjswene.newapi.NewAuthApi;

import retrofit2.Response;

import rx.schedulers.Schedulers;

/**
 *记录分享积分奖励
 */

public class ShareRewardNetUtil {

    public static void addReward(final int share_point, final int id, String share_position) {
        NewApiClient.getInstance().authenticatedService(NewAuthApi.class).shareCallback(share_point)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<Response<ApiEnvelope<Object>>>() {
                    @Override
                    public void _onNext(Response<ApiEnvelope<Object>> response) {
                        ApiEnvelope<Object> body = response.body();
                        // All three must hold for the toast: an HTTP 2xx status, a non-null body,
                        // and the envelope's own success flag; otherwise nothing is shown.
                        if (response.isSuccessful() && body != null && body.isSuccess()) {
                            Toast.makeText(MyApplication.getContextObject(), body.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void _onError(String e) {

                    }
                });
    }
}
