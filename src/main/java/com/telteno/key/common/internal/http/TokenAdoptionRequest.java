/*
 * Does not extend AbstractRequest, so it carries no user or device. The platform is fixed to
 * "Android", and only the token and version are set.
 */
package com.telteno.key.common.internal.http;

/** Request license/adopt: the operator's shared token and the app version. */
public class TokenAdoptionRequest
{
	String token;
	String ver;
	String plat = "Android";

	public void setToken( String token ) { this.token = token; }

	public void setVer( String ver ) { this.ver = ver; }
}
