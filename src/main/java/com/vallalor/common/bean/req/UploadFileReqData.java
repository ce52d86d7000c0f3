/*
 * Request body for a file upload: the base body plus the file's name.
 */
package com.vallalor.common.bean.req;

/**
 * 文件上传报文
 */
public class UploadFileReqData extends BaseReqData {
	private String fileName;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
