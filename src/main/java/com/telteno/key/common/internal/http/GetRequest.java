/*
 * Fields of the vault fetch request: platform, the revision the device already holds, app version
 * and operator. They are sent along with the user and device from AbstractRequest.
 */
package com.telteno.key.common.internal.http;

/** Request /get: fetch the vault blob unless the server revision equals "have". */
public class GetRequest extends AbstractRequest
{
	String plat;
	String have;
	String ver;
	String operator;

	public void setPlat( String plat ) { this.plat = plat; }

	public void setHave( String have ) { this.have = have; }

	public void setVer( String ver ) { this.ver = ver; }

	public void setOperator( String operator ) { this.operator = operator; }
}
