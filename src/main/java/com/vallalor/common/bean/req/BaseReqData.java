/*
 * Holds the common header fields that go into every request body. Each field takes its default
 * from CommonConfig or Global when the object is constructed, so the values reflect the
 * configuration at that moment, not at send time. The constructor then stamps requestTm with the
 * current time. The setters let a caller override any default before the object is serialized.
 */
package com.vallalor.common.bean.req;

import android.os.Build;

import com.vallalor.common.utils.CommonConfig;
import com.vallalor.common.utils.Global;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 请求报文公共部分
 * 
 */
public class BaseReqData implements Serializable {
    /**
     * Fixed stream identifier; changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = -5614734294693386826L;
    /** 版本号 */
    private String appVersion = CommonConfig.getVERSION();
    /** 操作系统版本号 */
    private String osVersion = android.os.Build.VERSION.RELEASE;
    /** 手机标识 */
    private String termId = CommonConfig.getIMEI();
    /** 手机类型 */
    private String termTyp = "ANDROID";
    /** 终端设备唯一id */
    private String deviceId = CommonConfig.PUSH_ID;
    /** 渠道号 */
    private String channelId = CommonConfig.getCHANNEL();
    /** 用户客户号 */
    private String clientId = CommonConfig.getCLIENT_ID();
    /** tokenId */
    private String tokenId = Global.getTokenId();
    /** 用户编号 */
    private String usrNo = Global.USER_NO;
    /** 商户编号 */
    private String mUsrNo = Global.USER_NO;
    /** 请求时间 */
    private String requestTm;

    /**
     * Only requestTm needs code here; every other field is already set by its field initializer
     * before this body runs.
     */
    public BaseReqData() {
        // The pattern yields 14 digits with a 24-hour clock, so 2:05:09 PM is written as 140509
        // after the eight date digits; it uses the device's default time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");//设置日期格式
        // A new SimpleDateFormat is created for each object because that class keeps mutable state
        // and is not thread-safe.
        requestTm = df.format(new Date(System.currentTimeMillis()));
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getTermId() {
        return termId;
    }

    public String getTermTyp() {
        return termTyp;
    }

    public String getRequestTm() {
        return requestTm;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public void setTermTyp(String termTyp) {
        this.termTyp = termTyp;
    }

    public void setRequestTm(String requestTm) {
        this.requestTm = requestTm;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    @Override
    public String toString() {
        // Lists all eleven fields, including tokenId, in declaration-independent order with each
        // value in single quotes.
        return "BaseReqData{" +
                "appVersion='" + appVersion + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", termId='" + termId + '\'' +
                ", termTyp='" + termTyp + '\'' +
                ", requestTm='" + requestTm + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", channelId='" + channelId + '\'' +
                ", clientId='" + clientId + '\'' +
                ", tokenId='" + tokenId + '\'' +
                ", usrNo='" + usrNo + '\'' +
                ", mUsrNo='" + mUsrNo + '\'' +
                '}';
    }

    /**
     * mUsrNo starts with the same value as usrNo (both from Global.USER_NO), but setting one does
     * not change the other.
     */
    public String getmUsrNo() {
        return mUsrNo;
    }

    public void setmUsrNo(String mUsrNo) {
        this.mUsrNo = mUsrNo;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getUsrNo() {
        return usrNo;
    }

    public void setUsrNo(String usrNo) {
        this.usrNo = usrNo;
    }
}
