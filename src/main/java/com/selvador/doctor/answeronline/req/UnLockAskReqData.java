/*
 * Request body that names, by id, the question to unlock.
 */
package com.selvador.doctor.answeronline.req;

import com.vallalor.common.bean.req.BaseReqData;

public class UnLockAskReqData extends BaseReqData {
	private String questionId;

	public String getQuestionId() {
		return questionId;
	}
	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}
}
