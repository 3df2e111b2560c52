/*
 * Put request that carries a data string on top of AbstractRequest; UpdateRequest extends it.
 */
package com.telteno.key.common.internal.http;

public class PutRequest extends AbstractRequest
{
	String data;

	public String getData()
	{
		return data;
	}

	public void setData(String data)
	{
		this.data = data;
	}
}
