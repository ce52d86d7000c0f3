/*
 * Request body for posting a reply: the question id, the sender's user type, and the reply as a
 * list of Content parts.
 */
package com.selvador.doctor.answeronline.req;

import com.vallalor.common.bean.req.BaseReqData;
import com.selvador.doctor.answeronline.vo.Content;

import java.util.List;

public class QuestionReplyReqData extends BaseReqData {
	private String questionId;
	private List<Content> content;
	private String userType;

	public String getQuestionId() {
		return questionId;
	}
	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public List<Content> getContent() {
		return content;
	}
	/**
	 * The setter stores the caller's list reference without copying it, so later edits to that
	 * list show up here.
	 */
	public void setContent(List<Content> content) {
		this.content = content;
	}

	public String getUserType() {
		return userType;
	}
	public void setUserType(String userType) {
		this.userType = userType;
	}
}
