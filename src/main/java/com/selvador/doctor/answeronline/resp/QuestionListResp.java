/*
 * Response for a question list: the BaseResp fields plus a nested Data that holds the QuestionInfo
 * entries.
 */
package com.selvador.doctor.answeronline.resp;

import com.vallalor.common.bean.resp.BaseResp;
import com.selvador.doctor.answeronline.vo.QuestionInfo;

import java.util.List;

public class QuestionListResp extends BaseResp {
	/**
	 * Stays null until setData is called, so check it before reading the questions.
	 */
	private Data data;

	public Data getData() {
		return data;
	}
	public void setData(Data data) {
		this.data = data;
	}

	public static class Data {
		private List<QuestionInfo> questions;

		public List<QuestionInfo> getQuestions() {
			return questions;
		}
		public void setQuestions(List<QuestionInfo> questions) {
			this.questions = questions;
		}
	}
}
