/*
 * Declares one authenticated GET that reports a share to the server's share callback endpoint.
 */
package com.dratatix.sjswene.api;

import com.dratatix.sjswene.model.NormalBean;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import rx.Observable;

public interface ShareAddRewardApi {
    /**
     * The type id and object id identify the shared item as ints. The share URL is URL-encoded
     * into the query, so its own & and = do not split parameters.
     */
    @GET("User/ShareCallback")
    Observable<Response<NormalBean>> AddRewardReg(@Header("Authorization") String token,
                                                  @Query("typeId") int typeId,
                                                  @Query("objId") int objId,
                                                  @Query("shareUrl") String shareUrl
    );
}
