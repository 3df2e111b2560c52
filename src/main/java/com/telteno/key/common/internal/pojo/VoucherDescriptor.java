/*
 * Describes how a voucher type is shown and entered: its code prefix, whether an email is needed,
 * a colour code and a logo resource.
 */
package com.telteno.key.common.internal.pojo;

import com.telteno.key.R;

public class VoucherDescriptor {
    private String prefix;
    private boolean emailRequired;
    private int logo;
    private String colorCode;

    /**
     * Default descriptor: prefix "KEY", no email, an empty colour and the logo_gray drawable.
     */
    public VoucherDescriptor() {
        this("KEY", false, "", R.drawable.logo_gray);
    }

    public VoucherDescriptor(String prefix, boolean emailRequired, String color, int logo) {
        this.logo = logo;
        this.emailRequired = emailRequired;
        this.prefix = prefix;
        this.colorCode = color;
    }

    public int getLogo(){
        return logo;
    }

    public String getColor() {
        return colorCode;
    }

    public boolean isEmailRequired(){
        return emailRequired;
    }

    public String getPrefix(){
        return prefix;
    }
}
