/*
 * Callback that receives the response once a request has finished.
 */
package com.vallalor.common.server;

import com.vallalor.common.bean.resp.BaseResp;

/**
 * 请求结束回调，在工作线程中执行
 */
public interface ProcessListener {
	void onDone(BaseResp resp);
}
