/*
 * Describes the service provider the app is branded for: name, icon resource, colour, links,
 * country and tenant. These are fixed at construction and read through getters.
 */
package com.telteno.key.common.internal.pojo;

import java.util.Locale;

public class ServiceProvider {
    /**
     * Defaults kept by the no-argument constructor; the empty URLs and tenant are returned
     * unchanged by their getters.
     */
    String providerName = "f_secure";
    int providerIcon = com.telteno.key.R.drawable.logo_gray;
    String providerColor = "#0099FF";
    String providerUrl = "";
    String supportUrl = "";
    String providerCountry = "FI";
    String tenant = "";

    public ServiceProvider(){
    }

    public ServiceProvider(String providerName, int providerIcon, String providerColor, String providerUrl, String supportUrl, String providerCountry, String tenantId) {
        this.providerName = providerName;
        this.providerIcon = providerIcon;
        this.providerCountry = providerCountry;
        this.providerColor = providerColor;
        this.providerUrl = providerUrl;
        this.supportUrl = supportUrl;
        this.tenant = tenantId;
    }

    /**
     * Appends the device's language as a locale parameter, which presumes providerUrl already has
     * a query string. With the default empty URL and an English locale the result is "&locale=en".
     */
    public String getProviderUrl() {
        return providerUrl+"&locale="+Locale.getDefault().getLanguage();
    }

    public String getSupportUrl() {
        return supportUrl;
    }

    public String getTenantId() {
        return tenant;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getProviderColor() {
        return providerColor;
    }

    public String getProviderCountry(){return providerCountry;}

    public int getProviderIcon() {
        return providerIcon;
    }
}
