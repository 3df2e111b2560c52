/*
 * Update response that adds the revision number and classifies failures by AbstractResponse's
 * code.
 */
package com.telteno.key.common.internal.http;

public class UpdateResponse extends AbstractResponse
{
	int revision;

	public int getRevision()
	{
		return revision;
	}

	public void setRevision( int revision )
	{
		this.revision = revision;
	}

	public boolean serverHasChanges()
	{
		// Checks failed() before comparing code case-insensitively, e.g. INV_REV_OLD on a failed
		// response gives true.
		return failed() && code.equalsIgnoreCase("inv_rev_old");
	}

	public boolean notOnServer()
	{
		return failed() && code.equalsIgnoreCase("not_found");
	}

	@Override
	public String toString()
	{
		return super.toString() + "revision: " + revision + "\n" ;
	}
}
