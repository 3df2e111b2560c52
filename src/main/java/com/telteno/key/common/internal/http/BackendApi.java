/*
 * Retrofit interface for the backend. Every endpoint is a POST whose path starts with /api/ plus
 * API_VERSION, with its request object sent as the body and a typed response returned as a Call.
 * It covers get, put and update of stored data, voucher and license adoption, license verify and
 * upgrade, and join get, put and delete.
 */
package com.telteno.key.common.internal.http;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Overview of methods for backend communication
 */
public interface BackendApi
{
    /**
     * Changing this value moves every endpoint path at once, e.g. "2" gives /api/2/get.
     */
    String API_VERSION = "1";

    @POST("/api/" + API_VERSION + "/get")
    Call <GetResponse> get(@Body GetRequest getRequest);

    @POST("/api/" + API_VERSION + "/put")
    Call <PutResponse> put(@Body PutRequest getRequest);

    /**
     * The UpdateRequest carries oldrev, and UpdateResponse tells the revision conflict and
     * not-found failures apart.
     */
    @POST("/api/" + API_VERSION + "/upd")
    Call <UpdateResponse> update(@Body UpdateRequest updateRequest);

    @POST("/api/" + API_VERSION + "/keycode/adopt")
    Call<VoucherAdoptionResponse> voucherAdopt(@Body VoucherAdoptionRequest request);

    @POST("/api/" + API_VERSION + "/license/verify")
    Call<VerifyLicenseResponse> operatorTokenVerify(@Body VerifyLicenseRequest request);

    @POST("/api/" + API_VERSION + "/license/upgrade")
    Call<UpgradeLicenseResponse> operatorTokenUpgrade(@Body UpgradeLicenseRequest request);

    @POST("/api/" + API_VERSION + "/join_strict/get")
    Call<JoinGetResponse> joinGet(@Body JoinGetRequest request);

    @POST("/api/" + API_VERSION + "/join_strict/put")
    Call<JoinPutResponse> joinPut(@Body JoinPutRequest request);

    /**
     * Unlike joinGet and joinPut, this path uses join rather than join_strict.
     */
    @POST("/api/" + API_VERSION + "/join/del")
    Call<JoinDelResponse> joinDel(@Body JoinDelRequest request);

    @POST("/api/" + API_VERSION + "/license/adopt")
    Call<TokenAdoptionResponse> operatorTokenAdopt(@Body TokenAdoptionRequest request);
}
