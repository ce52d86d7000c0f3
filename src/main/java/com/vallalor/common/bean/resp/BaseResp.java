/*
 * Base reply type for the network calls. The server's reply fills rspCd, rspInf and rspTm, and the
 * process classes copy the request key into key. The process classes build RESP_NET_ERROR and
 * RESP_PARSER_ERROR replies locally when no usable reply arrives.
 */
package com.vallalor.common.bean.resp;

import android.util.Log;

import java.io.Serializable;

/**
 * 应答基类
 */
public class BaseResp implements Serializable {
	protected static final long serialVersionUID = -8794405047340431477L;
	/** 网络访问错误 */
	public static final String RESP_NET_ERROR = "RESP_NET_ERROR";
	/** 表示token无效 */
	public static String RESP_USER_INFO_ERROR = "unauthorized";
	/** 表示返回数据转换失败 */
	public static final String RESP_PARSER_ERROR = "RESP_PARSER_ERROR";
	/** 表示访问成功 */
	public static final String RESP_OK = "success";
	/** 返回码 */
	private String rspCd;
	/** 返回信息 */
	private String rspInf;
	/**
	 * 网络交易时，该字段有返回，对应发送包里的key
	 * 非网络交易不填
	 */
	private String key;
	/**
	 * 应答时间 yyyyMMddHHmmss
	 */
	private String rspTm;
	/**
	 * token异常
	 */
	public boolean isTokenError(){
		// RESP_USER_INFO_ERROR is not final, so reassigning it changes this check for every
		// instance.
		return RESP_USER_INFO_ERROR.equals(rspCd);
	}
	/**
	 * 是否成功
	 */
	public boolean isOk(){
		// Logs the code on every call, including calls made only to branch.
		Log.d("tag", "respcd :   " + rspCd);
		// The constant is the receiver, so a null rspCd gives false instead of throwing.
		return RESP_OK.equals(rspCd);
	}
	public String getRspCd() {
		return rspCd;
	}

	/**
	 * 返回信息
	 */
	public String getRspInf() {
		return rspInf;
	}

	public void setRspCd(String rspCd) {
		this.rspCd = rspCd;
	}

	public void setRspInf(String rspInf) {
		this.rspInf = rspInf;
	}

	public String getRspTm() {
		return rspTm;
	}

	public void setRspTm(String rspTm) {
		this.rspTm = rspTm;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	@Override
	public String toString() {
		return "BaseResp{" +
				"rspCd='" + rspCd + '\'' +
				", rspInf='" + rspInf + '\'' +
				", rspTm='" + rspTm + '\'' +
				", key='" + key + '\'' +
				'}';
	}
}
