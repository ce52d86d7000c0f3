/*
 * Request body that names one question and a page window of its messages. offset and pageSize are
 * kept as strings, so any numeric parsing or range check happens wherever they are set or read.
 */
package com.selvador.doctor.answeronline.req;

import com.vallalor.common.bean.req.BaseReqData;

public class QuestionDetailReqData extends BaseReqData {
	private String questionId;
	private String offset;
	private String pageSize;

	public String getQuestionId() {
		return questionId;
	}
	public void setQuestionId(String questionId) {
		this.questionId = questionId;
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
