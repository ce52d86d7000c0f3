package com.selvador.doctor.answeronline.vo;

import java.util.List;

/**
 * One message of a question: userType "m" for the patient, "d" for the doctor.
 */
public class QuestionDetailInfo {
	private String userType;
	private String userId;
	private List<Content> content;

	public String getUserType() {
		return userType;
	}
	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public List<Content> getContent() {
		return content;
	}
	public void setContent(List<Content> content) {
		this.content = content;
	}
}
