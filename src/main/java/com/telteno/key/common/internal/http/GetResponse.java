/*
 * Adds the revision and the vault data to the shared result fields. A revision missing from the
 * JSON reads as 0.
 */
package com.telteno.key.common.internal.http;

/** Response /get: the server revision and the vault blob as a JSON string (null when unchanged). */
public class GetResponse extends AbstractResponse
{
	int revision;
	String data;

	public int getRevision() { return revision; }

	public String getData() { return data; }
}
