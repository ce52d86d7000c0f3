/*
 * Value object for one entry of the question list. Every field is filled through its setter and
 * read through the matching getter.
 */
package com.selvador.doctor.answeronline.vo;

import java.util.List;

/**
 * One question of the list; the times are epoch milliseconds kept as strings.
 */
public class QuestionInfo {
	private String id;
	/**
	 * status is kept as a string, with no set of values enforced here.
	 */
	private String status;
	private String createTime;
	private String updateTime;
	private String patientName;
	private String patientAvatar;
	private String doctorAvatar;
	/**
	 * The question's own parts, each one a Content. The setter stores the list reference as given.
	 */
	private List<Content> content;
	/**
	 * This is a primitive int, so an entry whose count is never set reports 0 unread.
	 */
	private int unread;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getPatientName() {
		return patientName;
	}
	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}

	public String getPatientAvatar() {
		return patientAvatar;
	}
	public void setPatientAvatar(String patientAvatar) {
		this.patientAvatar = patientAvatar;
	}

	public String getDoctorAvatar() {
		return doctorAvatar;
	}
	public void setDoctorAvatar(String doctorAvatar) {
		this.doctorAvatar = doctorAvatar;
	}

	public List<Content> getContent() {
		return content;
	}
	public void setContent(List<Content> content) {
		this.content = content;
	}

	public int getUnread() {
		return unread;
	}
	public void setUnread(int unread) {
		this.unread = unread;
	}
}
