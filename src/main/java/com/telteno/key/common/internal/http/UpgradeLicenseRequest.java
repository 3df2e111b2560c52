/*
 * Request body for operatorTokenUpgrade. Callers set the license and domain references and ver,
 * while plat is fixed to Android and has no setter.
 */
package com.telteno.key.common.internal.http;

public class UpgradeLicenseRequest
{
	String license_reference;
	String domain_reference;
	String ver;
	String plat = "Android";

	public void setLicenseReference(String license_reference) {this.license_reference = license_reference; }

	public void setVer(String ver) { this.ver = ver; }

	public void setDomainReference(String domain_reference) { this.domain_reference = domain_reference; }
}
