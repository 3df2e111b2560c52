/*
 * Extends PutRequest's data with an int oldrev and is sent through BackendApi.update.
 */
package com.telteno.key.common.internal.http;

public class UpdateRequest extends PutRequest
{
	int oldrev;

	public int getOldrev()
	{
		return oldrev;
	}

	public void setOldrev( int oldrev )
	{
		this.oldrev = oldrev;
	}
}
