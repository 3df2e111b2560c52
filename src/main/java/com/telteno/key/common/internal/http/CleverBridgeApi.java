/*
 * Retrofit interface that posts a user-info request to the customer creation endpoint.
 */
package com.telteno.key.common.internal.http;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CleverBridgeApi {

    @POST("/v1/customer/creates.json")
    Call<CleverBridgeResponse> sendUserInfo(@Body CleverBridgeRequest request);
}
