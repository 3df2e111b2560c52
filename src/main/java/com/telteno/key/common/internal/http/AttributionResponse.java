/*
 * Response body that holds the attribution id returned by AttributionServiceApi.getAttributionId.
 */
package com.telteno.key.common.internal.http;

public class AttributionResponse
{
	String attribution_id;

	public String getAttribution_id() { return attribution_id; }
}
