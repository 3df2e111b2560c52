/*
 * Holds the user and device ids that every backend request carries. Subclasses add their own
 * fields next to these.
 */
package com.telteno.key.common.internal.http;

/** Base of backend requests: the vault user and device the call is made for. */
public abstract class AbstractRequest
{
	String user;
	String dev;

	public void setUser( String user )
	{
		this.user = user;
	}

	public void setDev( String dev )
	{
		this.dev = dev;
	}
}
