/*
 * Request body for one page of questions, filtered by whether they have been replied to.
 */
package com.selvador.doctor.answeronline.req;

import com.vallalor.common.bean.req.BaseReqData;

public class QuestionListReqData extends BaseReqData {
	/**
	 * This is a primitive boolean, so a request that never calls setIfReplied sends false.
	 */
	private boolean ifReplied;
	private String offset;
	private String pageSize;

	public boolean isIfReplied() {
		return ifReplied;
	}
	public void setIfReplied(boolean ifReplied) {
		this.ifReplied = ifReplied;
	}

	public String getOffset() {
		return offset;
	}
	public void setOffset(String offset) {
		this.offset = offset;
	}

	public String getPageSize() {
		return pageSize;
	}
	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}
}
