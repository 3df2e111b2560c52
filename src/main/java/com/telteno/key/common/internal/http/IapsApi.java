/*
 * Retrofit interface that posts a VerifyRequest for purchase verification. The two calls differ
 * only in one path segment: one is for Play Store tickets and one for voucher tickets.
 */
package com.telteno.key.common.internal.http;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IapsApi
{
    @POST("/inapp/v1/app/vendor.key.android/purchase/")
	Call<VerifyResponse> verifyPlaystoreTicket(@Body VerifyRequest request);

    @POST("/inapp/v1/app/vendor.key.voucher/purchase/")
	Call<VerifyResponse> verifyVoucherTicket(@Body VerifyRequest request);
}
