package com.selvador.doctor.answeronline.vo;

/**
 * One part of a question or reply: type "text", "image" or "audio"; text for text, file for the other two.
 */
public class Content {
	private String type;
	private String text;
	private String file;

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}

	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}

	public String getFile() {
		return file;
	}
	public void setFile(String file) {
		this.file = file;
	}
}
