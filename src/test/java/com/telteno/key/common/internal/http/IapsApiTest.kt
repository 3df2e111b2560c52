package com.telteno.key.common.internal.http

import app.SignedReceipt
import java.net.URI
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.IapsStandIn

/** IapsApi's voucher verify, at the IAP server stand-in, which issues no vouchers. */
class IapsApiTest {
    @Test
    fun aVoucherVerifyIsRefusedAndGrantsNothing() {
        IapsStandIn(0).use { iaps ->
            val client = OkHttpClient.Builder()
                .sslSocketFactory(iaps.clientSocketFactory(), iaps.clientTrustManager())
                .build()
            // Resolving "/" keeps only scheme, host and port, giving the slash-ended base URL that
            // Retrofit requires.
            val api = Retrofit.Builder()
                .baseUrl(URI.create(iaps.url()).resolve("/").toString())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(IapsApi::class.java)
            val request = VerifyRequest().apply {
                product_id = "key.year"
                purchase_data = SignedReceipt("VOUCHER-1234", "")
            }

            val response = api.verifyVoucherTicket(request).execute()

            assertFalse(response.isSuccessful)
            assertEquals(403, response.code())
            assertTrue(iaps.vouchers.single().contains("\"product_id\":\"key.year\""))
            // The recorded body holds both the product id and the voucher code.
            assertTrue(iaps.vouchers.single().contains("VOUCHER-1234"))
            assertTrue(iaps.receipts.isEmpty())
        }
    }
}
