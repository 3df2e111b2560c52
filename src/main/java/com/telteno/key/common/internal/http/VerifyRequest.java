/*
 * Purchase verification body for both IapsApi calls, which pairs a product id with an
 * app.SignedReceipt held in purchase_data.
 */
package com.telteno.key.common.internal.http;

public class VerifyRequest
{
	String product_id;
	app.SignedReceipt purchase_data;

	public app.SignedReceipt getPurchase_data()
	{
		return purchase_data;
	}

	public void setPurchase_data( app.SignedReceipt purchase_data )
	{
		this.purchase_data = purchase_data;
	}

	public String getProduct_id()
	{
		return product_id;
	}

	public void setProduct_id( String product_id )
	{
		this.product_id = product_id;
	}
}
