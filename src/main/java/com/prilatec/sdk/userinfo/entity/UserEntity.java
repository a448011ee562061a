/*
 * Plain holder of the user's latitude, longitude and address, all kept as strings and written
 * through setters.
 */
package com.prilatec.sdk.userinfo.entity;

/** The user's location as DeviceInfo.getDeviceInfo sets it. */
public class UserEntity {
    private String latitude;
    private String longitude;
    private String addr;

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }
}
