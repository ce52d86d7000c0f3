/*
 * Runnable that uploads a file as raw bytes. The address always comes from Service, because there
 * is no keyIsUrl option. The whole file named in the UploadFileReqData is read and sent, and one
 * BaseResp goes to the listener with the same network-error and parser-error fallbacks as the text
 * request. Unlike that path, it leaves Global.isNetError alone and hands an empty reply straight
 * to the parser.
 */
package com.vallalor.common.server;

import android.content.Context;

import com.vallalor.common.R;
import com.vallalor.common.bean.req.BaseReq;
import com.vallalor.common.bean.req.BaseReqData;
import com.vallalor.common.bean.req.UploadFileReqData;
import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.utils.LogUtils;
import com.vallalor.common.utils.Utils;

import java.io.File;

/**
 * 上传文件调用实现，采用二进制格式发送
 * 
 * 
 */
public class UploadFileProcess implements Runnable {
	private Context context;
	private BaseReq req;
	private ProcessListener processListener;
	NetworkUtils manager;
	boolean isCanceled = false;

	public void cancel() {
		if (manager != null) {
			manager.cancel();
		}
		isCanceled = true;
	}

	public UploadFileProcess(Context context, BaseReq req,
			ProcessListener processListener) {
		this.context = context;
		this.req = req;
		this.processListener = processListener;
	}

	public void run() {
		manager = new NetworkUtils(context);
		// Resolved before the type check, so a lookup happens even for requests that are then not
		// sent.
		String req_url = Service.getInstance().getAddressByKey(req.getKey());
		byte[] msg = null;
		/** 文件上传的特殊处理，直接读取文件生成byte格式上传 */
		BaseReqData reqData = req.getReqData();
		// Any other request-data type ends run without sending or calling the listener.
		if (reqData instanceof UploadFileReqData) {
			UploadFileReqData ufReqData = (UploadFileReqData) reqData;
			// 本地读取文件到内存
			try {
				// The whole file is read into memory before sending. If reading fails, run reports
				// RESP_NET_ERROR with the read error and returns without sending.
				msg = Utils.readByteArrayFromFile(new File(
						ufReqData.getFileName()));
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.debug(this, "读取文件错误["
								+ ufReqData.getFileName() + "]");
				if (processListener != null) {
					BaseResp respBean = new BaseResp();
					respBean.setKey(req.getKey());
					// Uses a literal message rather than a string resource, while keeping the
					// network-error code.
					respBean.setRspInf("读取文件错误");
					respBean.setRspCd(BaseResp.RESP_NET_ERROR);
					processListener.onDone(respBean);
				}
				return;
			}

			// 发送&接收
			String resp = manager.sendAndWaitResponse(msg, req_url, req
					.getEncoding(), req.isLog());

			// 回调
			if (processListener == null) {
				// The upload still happened; only the result is dropped and logged.
				LogUtils.debug(this,
						"processListener can not be null");
			} else {
				BaseResp respBean = null;
				if (resp == null) {
					respBean = new BaseResp();
					respBean.setKey(req.getKey());
					respBean.setRspInf(context
							.getString(R.string.vallalor_err_net_error));
					respBean.setRspCd(BaseResp.RESP_NET_ERROR);
					processListener.onDone(respBean);
				} else {
					/* 解析 */
					if (!isCanceled) {
						try {
							// A parser exception or a null result leaves respBean null and is
							// silently swallowed.
							respBean = Service.getInstance().parser(req.getKey(), resp);
							respBean.setKey(req.getKey());
						} catch (Exception e) {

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
							// Re-checked because cancel may have been called while parsing.
							if (!isCanceled)
								processListener.onDone(respBean);
						}
					}
				}
			}
		}
	}
}
