/*
 * Adds one string, read through getToken, to the shared result fields.
 */
package com.telteno.key.common.internal.http;

/** Response join_strict/put: the join token. */
public class JoinPutResponse extends AbstractResponse
{
	String token;

	public String getToken() { return token; }
}
