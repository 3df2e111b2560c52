/*
 * Verification answer whose result, subscription status and date, client OS and reason are all
 * strings. Some getters shorten the names, e.g. subscription_status is read by getSubStatus.
 */
package com.telteno.key.common.internal.http;

public class VerifyLicenseResponse
{
	String result;
	String subscription_status;
	String client_os;
	String subscription_date;
	String reason;

	public String getResult() { return result; }

	public String getSubStatus() { return subscription_status; }

	public String getClient_os() { return client_os; }

	public String getSubDate() { return subscription_date; }

	public String getReason() { return reason; }
}
