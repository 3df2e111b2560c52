/*
 * Adds the new revision to the shared result fields. The revision is 0 when the JSON lacks it.
 */
package com.telteno.key.common.internal.http;

/** Response /put: the revision the server gave the stored vault. */
public class PutResponse extends AbstractResponse
{
	int revision;

	public int getRevision() { return revision; }
}
