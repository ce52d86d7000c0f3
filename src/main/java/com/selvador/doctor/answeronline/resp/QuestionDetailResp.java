/*
 * Response bean that extends BaseResp with a nested Data payload. The payload holds a list of
 * QuestionDetailInfo items, plus process-timeout and update-time values kept as strings.
 */
package com.selvador.doctor.answeronline.resp;

import com.vallalor.common.bean.resp.BaseResp;
import com.selvador.doctor.answeronline.vo.QuestionDetailInfo;

import java.util.List;

public class QuestionDetailResp extends BaseResp {
	private Data data;
	

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}
	/**
	 * Data is a non-static inner class, so a new instance needs an enclosing QuestionDetailResp,
	 * as in resp.new Data(). It is reached through getData and setData.
	 */
	public class Data {
		private List<QuestionDetailInfo> list;
		private String processTimeout;
		private String updateTime;
		public List<QuestionDetailInfo> getList() {
			return list;
		}
		public void setList(List<QuestionDetailInfo> list) {
			this.list = list;
		}
		public String getProcessTimeout() {
			return processTimeout;
		}
		public void setProcessTimeout(String processTimeout) {
			this.processTimeout = processTimeout;
		}
		public String getUpdateTime() {
			return updateTime;
		}
		public void setUpdateTime(String updateTime) {
			this.updateTime = updateTime;
		}
	}
}
