/*
 * Join put request that adds a constraint id, and a final source field fixed to operator, to the
 * AbstractRequest fields.
 */
package com.telteno.key.common.internal.http;

public class JoinPutRequest extends AbstractRequest
{
	final String source = "operator";
	String constraint_id;

	public String getConstraint_id()
	{
		return constraint_id;
	}

	public void setConstraint_id( String constraint_id )
	{
		this.constraint_id = constraint_id;
	}
}
