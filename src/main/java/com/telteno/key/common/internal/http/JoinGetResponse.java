/*
 * Adds one string, read through getUser, to the shared result fields.
 */
package com.telteno.key.common.internal.http;

/** Response join_strict/get: the user the device joins. */
public class JoinGetResponse extends AbstractResponse
{
	String user;

	public String getUser() { return user; }
}
