/*
 * Upgrade result with a client uuid and password. It does not extend AbstractResponse, so its
 * outcome is read from the result string.
 */
package com.telteno.key.common.internal.http;

public class UpgradeLicenseResponse
{
	String result;
	String client_uuid;
	String client_password;

	public String getResult() { return result; }

	public String getClient_uuid() { return client_uuid; }

	public String getClient_password() { return client_password; }
}
