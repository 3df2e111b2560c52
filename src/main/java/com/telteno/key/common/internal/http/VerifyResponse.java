/*
 * Purchase verification result holding expiry and purchase dates and an error string, with no
 * accessors.
 */
package com.telteno.key.common.internal.http;

public class VerifyResponse
{
	String expiry_date;
	String purchase_date;
	String error;
}
