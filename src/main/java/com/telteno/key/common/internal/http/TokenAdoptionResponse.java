/*
 * Response to operatorTokenAdopt that adds license and domain references, subscription status and
 * subscription end, all as strings, on top of AbstractResponse. The fields keep snake_case names
 * while their getters use camelCase.
 */
package com.telteno.key.common.internal.http;

public class TokenAdoptionResponse extends AbstractResponse
{
	String license_reference;
	String domain_reference;
	String subscription_status;
	String subscription_end;

	public String getLicenseReference() { return license_reference; }

	public String getDomainReference() { return domain_reference; }

	public String getSubscriptionStatus() { return subscription_status; }

	public String getSubscriptionEnd() { return subscription_end; }
}
