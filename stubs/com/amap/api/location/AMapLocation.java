// Stand-in for the map vendor's location SDK: one location result (province and city, or an error).
package com.amap.api.location;

public class AMapLocation {
    private final int errorCode;
    private final String errorInfo, province, city;

    AMapLocation(int errorCode, String errorInfo, String province, String city) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.province = province;
        this.city = city;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public int getLocationType() {
        return errorCode == 0 ? 1 : 0;
    }

    /**
     * Position and accuracy are always 0 here, unlike AMap, which reports the fix.
     */
    public double getLatitude() {
        return 0;
    }

    public double getLongitude() {
        return 0;
    }

    public float getAccuracy() {
        return 0;
    }
}
