/*
 * Plain holder of the stored vault's parts, with getters and setters. Most fields start null. data
 * starts as an empty map, so entries can be added to a new blob right away.
 */
package com.telteno.key.common.internal.pojo;

import java.util.HashMap;

/** The stored vault: salt, encrypted info, encrypted entries by id, and its dates (seconds). */
public class Blob {
    String v;
    String salt;
    String info;
    /** Entry ciphertexts by entry id; a new vault starts with none. */
    HashMap<String, String> data = new HashMap<>();
    String createdDate;
    String modifiedDate;
    String recoveryCreated;

    public void setV(String v) { this.v = v; }

    public String getSalt() { return salt; }

    public void setSalt(String salt) { this.salt = salt; }

    public String getInfo() { return info; }

    public void setInfo(String info) { this.info = info; }

    /**
     * Returns the live map, so changes the caller makes to it change this blob.
     */
    public HashMap<String, String> getData() { return data; }

    public void setData(HashMap<String, String> data) { this.data = data; }

    public String getCreatedDate() { return createdDate; }

    public void setCreatedDate(String createdDate) { this.createdDate = createdDate; }

    public void setModifiedDate(String modifiedDate) { this.modifiedDate = modifiedDate; }

    public String getRecoveryCreated() { return recoveryCreated; }

    public void setRecoveryCreated(String recoveryCreated) { this.recoveryCreated = recoveryCreated; }
}
