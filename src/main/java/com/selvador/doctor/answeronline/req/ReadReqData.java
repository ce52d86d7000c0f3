/*
 * Plain request bean that holds a question id and a user type as strings, with getters and
 * setters, on top of what BaseReqData provides.
 */
package com.selvador.doctor.answeronline.req;

import com.vallalor.common.bean.req.BaseReqData;

public class ReadReqData extends BaseReqData {

	private String questionId;
	private String userType;
	public String getQuestionId() {
		return questionId;
	}
	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}
	public String getUserType() {
		return userType;
	}
	public void setUserType(String userType) {
		this.userType = userType;
	}
	
}
