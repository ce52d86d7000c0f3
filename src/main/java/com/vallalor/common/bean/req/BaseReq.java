/*
 * Holds one outgoing request: a key naming the endpoint and a body that can be replaced. Encoding
 * stays UTF-8 and logging stays on, since neither has a setter.
 */
package com.vallalor.common.bean.req;

/**
 * 请求报文：key 为接口路径（或完整地址），reqData 为报文体
 */
public class BaseReq {
	private String key;
	private BaseReqData reqData;
	private String encoding = "UTF-8";
	private boolean isLog = true;

	/**
	 * Starts with a newly constructed BaseReqData body.
	 */
	public BaseReq(String key) {
		this(key, new BaseReqData());
	}

	public BaseReq(String key, BaseReqData reqData) {
		this.key = key;
		this.reqData = reqData;
	}

	public String getKey() {
		return key;
	}

	public BaseReqData getReqData() {
		return reqData;
	}

	public void setReqData(BaseReqData reqData) {
		this.reqData = reqData;
	}

	public String getEncoding() {
		return encoding;
	}

	public boolean isLog() {
		return isLog;
	}
}
