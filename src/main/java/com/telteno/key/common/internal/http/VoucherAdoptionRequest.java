/*
 * Body for voucherAdopt. Callers set the voucher code and ver, while plat stays Android because it
 * has only a getter.
 */
package com.telteno.key.common.internal.http;

public class VoucherAdoptionRequest
{
	String code;
	String plat = "Android";
	String ver;

	public String getCode()
	{
		return code;
	}

	public void setCode( String code )
	{
		this.code = code;
	}

	public String getPlat()
	{
		return plat;
	}

	public String getVer()
	{
		return ver;
	}

	public void setVer( String ver )
	{
		this.ver = ver;
	}
}
