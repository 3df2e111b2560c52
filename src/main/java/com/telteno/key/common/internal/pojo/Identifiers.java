/*
 * Plain holder pairing a user id with a device id. Both start null until they are set.
 */
package com.telteno.key.common.internal.pojo;

/** The vault user and device ids kept encrypted in local data. */
public class Identifiers {
    String userUuid;
    String deviceId;

    public String getUserUuid() { return userUuid; }

    public void setUserUuid(String userUuid) { this.userUuid = userUuid; }

    public String getDeviceId() { return deviceId; }

    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
}
