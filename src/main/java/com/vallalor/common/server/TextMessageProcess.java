/*
 * Runnable for a text request. run serializes the request data to JSON with fastjson, finds the
 * address, and sends it synchronously. It then gives the listener one BaseResp: a network error if
 * there was no reply, a parser error if parsing failed, or the parsed object. cancel may come from
 * another thread; before run starts it only sets the flag, and the request is still sent.
 */
package com.vallalor.common.server;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.vallalor.common.R;
import com.vallalor.common.bean.req.BaseReq;
import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.utils.Global;
import com.vallalor.common.utils.LogUtils;

/**
 * 文本交易远程访问
 * 
 */
public class TextMessageProcess implements Runnable {
	private Context context;
	private BaseReq req;
	private ProcessListener processListener;
	NetworkUtils manager;
	boolean isCanceled = false;
	// 为true时key本身即为请求地址
	private boolean keyIsUrl = false;

	/**
	 * Aborts an in-flight send if the manager exists; the flag later suppresses callbacks for
	 * non-null replies.
	 */
	public void cancel() {
		if (manager != null) {
			manager.cancel();
		}
		isCanceled = true;
	}

	public TextMessageProcess(Context context, BaseReq req,
			ProcessListener processListener,boolean keyIsUrl) {
		this.context = context;
		this.req = req;
		this.processListener = processListener;
		this.keyIsUrl = keyIsUrl;
	}

	public void run() {
		manager = new NetworkUtils(context);
		String req_url,msg;
		msg = JSON.toJSONString(req.getReqData());
		
		/* 发送 & 接收 */
		// 直接使用key作为地址时，不需要获取服务地址
		if (keyIsUrl){
			req_url = req.getKey();
		}else{
			req_url = Service.getInstance().getAddressByKey(req.getKey());
		}
		String resp = manager.sendAndWaitResponse(msg, req_url, req
				.getEncoding(), req.isLog());

		// 回调
		if (processListener != null) {
			BaseResp respBean = null;
			// Updated on each reply only when a listener is set.
			Global.isNetError = resp == null;
			if (resp == null) {
				respBean = new BaseResp();
				respBean.setKey(req.getKey());
				respBean.setRspInf(context.getString(R.string.vallalor_err_net_error));
				respBean.setRspCd(BaseResp.RESP_NET_ERROR);
				// Fires even after cancel, since the flag is not checked in this branch.
				processListener.onDone(respBean);
			} else {
				/* 解析 */
				if (!isCanceled) {
					// An empty reply skips parsing and falls through to the parser-error result.
					if (!TextUtils.isEmpty(resp)) {
						try {
							respBean = Service.getInstance().parser(req.getKey(), resp);
							// If parser returns null, this throws, the exception is caught, and
							// respBean stays null, leading to the parser-error reply.
							respBean.setKey(req.getKey());
						} catch (Exception e) {
							LogUtils.debug(this, e.getMessage());
						}
					}
					/* 回调 */
					if (respBean == null) {
						respBean = new BaseResp();
						respBean.setKey(req.getKey());
						respBean.setRspInf(context
								.getString(R.string.vallalor_err_parser_error));
						respBean.setRspCd(BaseResp.RESP_PARSER_ERROR);
						processListener.onDone(respBean);
					} else {
						// Checked again because cancel may arrive while parsing.
						if (!isCanceled)
							processListener.onDone(respBean);
					}
				}
			}
		}
	}
}
