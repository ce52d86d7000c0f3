/*
 * Request body that carries one user id, on top of whatever fields BaseReqData supplies.
 */
package com.selvador.doctor.answeronline.req;

import com.vallalor.common.bean.req.BaseReqData;

public class AddByIdReqData extends BaseReqData {
	private String userId;

	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
}
