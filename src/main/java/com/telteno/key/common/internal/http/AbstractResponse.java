/*
 * Shared result fields of backend responses, and the failure test that every subclass inherits.
 */
package com.telteno.key.common.internal.http;

/** Base of backend responses: result "ok" on success, else a failure code. */
public abstract class AbstractResponse
{
	String result;
	String code;

	/**
	 * The comparison ignores case, so "OK" counts as success. A missing result counts as failure.
	 */
	public boolean failed()
	{
		return result == null || !result.equalsIgnoreCase( "ok" );
	}

	@Override
	public String toString()
	{
		return "result: " + result + "\ncode: " + code + "\n";
	}
}
