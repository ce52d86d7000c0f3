/*
 * Shows the doctor's questions fetched from "question/doctor/list" with ifReplied false, ten per
 * page. onResume and pull-to-refresh reset loadCount and fetch offset 0. Load-more raises
 * loadCount and fetches offset loadCount*10, stopping after the third page. callBack passes
 * successful responses to call, which replaces the adapter contents when loadCount is 0 and
 * appends them otherwise. loadCount is static, so every instance of this class shares it.
 */
package com.selvador.doctor.answeronline.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallalor.common.bean.req.BaseReq;
import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.server.ProcessManager;
import com.vallalor.common.utils.CommonConstants;
import com.vallalor.common.utils.LogUtils;
import com.vallalor.common.utils.Utils;
import com.selvador.doctor.R;
import com.selvador.doctor.answeronline.adapter.AnswerOnlineAdapter;
import com.selvador.doctor.answeronline.req.QuestionListReqData;
import com.selvador.doctor.answeronline.resp.QuestionListResp;
import com.selvador.doctor.common.utils.ToastUtils;
import com.selvador.doctor.common.view.BaseFragment;
import com.selvador.doctor.common.view.RecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

public class AnswerOnlineNewFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * callBack and call must both use this id so a response is routed to the question-list branch.
	 */
	private final static int REQ_FOR_QUESTIONS = CommonConstants.FIRST_VAL++;

	private AnswerOnlineAdapter cadapter;

	private RecyclerView lv_main;

	/**
	 * Never changed here, so first-page requests always use offset 0.
	 */
	private static int offset = 0;

	private static int pageSize = 10;

	private static int loadCount = 0;

	/**
	 * Only the very first request shows a blocking progress dialog; later requests rely on the
	 * list's own refresh and load indicators.
	 */
	private boolean isFrist = true;

	/**
	 * Stays true until a non-empty page arrives, and decides how call treats an empty response.
	 */
	private boolean isFristEmpty = true;
	


	@Override
	protected void onInit() {
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept and reused. When reused, it is first removed from its old
		// parent, because Android will not add a view that still has a parent.
		if (root == null) {
			// Inflate the layout for this fragment
			root = inflater.inflate(R.layout.fragment_answer_online, container, false);

			initView();

			addAction();
		} else {
			ViewGroup parent = (ViewGroup) root.getParent();
			if (parent != null) {
				parent.removeView(root);
			}
		}
		return root;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Resetting to 0 makes call replace the list rather than append to it.
		loadCount = 0;
		qaListReq(String.valueOf(offset), String.valueOf(pageSize));
	}

	/**
	 * 返回时询问是否放弃回答，确认后关闭页面
	 */
	@Override
	public boolean onBackPressed() {

		ToastUtils.askToast(getActivity(), "您确认放弃回答该问题吗？", new ToastUtils.ToalstListener() {

			@Override
			public void clickRight(AlertDialog dialog) {
				dialog.cancel();
				getActivity().finish();
			}

			@Override
			public void clickLeft(AlertDialog dialog) {
				dialog.cancel();
			}
		});
		return super.onBackPressed();
	}

	public void qaListReq(String offset, String pageSize) {
		if (isFrist) {
			showProgressDialog(false, 0);
			isFrist = false;
		}
		QuestionListReqData bean = new QuestionListReqData();
		bean.setIfReplied(false);
		bean.setOffset(offset);
		bean.setPageSize(pageSize);
		// callBack matches this same key to pick out the response.
		BaseReq req = new BaseReq("question/doctor/list", bean);
		ProcessManager.getInstance().addProcess(getActivity(), req, this, false);
	}

	private void initView() {
		lv_main = (RecyclerView) root.findViewById(R.id.lv_main);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onSelected() {

	}

	@Override
	public void addAction() {

		cadapter = new AnswerOnlineAdapter(getActivity());
		// 设置加载Loading
		lv_main.setAdapter(cadapter);
		lv_main.reenableLoadmore();

		lv_main.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// 重置请求
				loadCount = 0;
				qaListReq(String.valueOf(offset), String.valueOf(pageSize));
			}
		});

		lv_main.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
			@Override
			public void loadMore(int itemsCount, int maxLastVisiblePosition) {
				// 增加请求
				loadCount++;
				// Counts 1 and 2 request offsets 10 and 20; the third load-more turns loading off,
				// so a refresh fetches at most three pages of 10.
				if (loadCount > 2) {
					lv_main.noMoreLoad(true);
				} else {
					qaListReq(String.valueOf(loadCount * pageSize), String.valueOf(pageSize));
				}
			}
		});
	}

	@Override
	public void call(int id, Object... args) {
		cancelLoadingDialog();
		if (id == REQ_FOR_QUESTIONS) {
			// The cast requires the response that callBack passes on to be a QuestionListResp.
			QuestionListResp questionListResp = (QuestionListResp) args[0];
			if (questionListResp.getData().getQuestions() != null && questionListResp.getData().getQuestions().size() > 0) {
				isFristEmpty = false;
				// A first-page response replaces what is shown; a later page is appended.
				if (loadCount == 0) {
					cadapter.clear();
				}
				cadapter.insertAll(questionListResp.getData().getQuestions());
				lv_main.doneLoad(loadCount + "");
				cadapter.notifyDataSetChanged();

			} else {
				// Before any data has arrived, an empty response shows the no-data dialog. After
				// that, only an empty first-page reload does so, after stopping the refresh
				// spinner, and an empty later page changes nothing.
				if (isFristEmpty) {
					showNoDataProgressDialog(false, 0, 0);
				} else {
					if (loadCount == 0) {
						lv_main.setRefreshing(false);
						showNoDataProgressDialog(false, 0, 0);
					}
				}

			}

		} else if (id == AnswerOnlineAdapter.CLICK_ITEM) {
			LogUtils.debug("image is good");
		}
	}

	@Override
	protected boolean callBack(BaseResp responseBean) {
		// Only responses for this endpoint are handled. A failure with a server message shows it
		// as a toast; a failure without one shows a network-error dialog. The method returns false
		// in every case.
		if (responseBean.getKey().equals("question/doctor/list")) {
			if (responseBean.isOk()) {

				runCallFunctionInHandler(REQ_FOR_QUESTIONS, responseBean);
			} else {
				if (!Utils.isEmpty(responseBean.getRspInf())) {
					cancelLoadingDialog();
					showToastText(responseBean.getRspInf());
				} else {
					cancelLoadingDialog();
					showNetErrorProgressDialog(true, 0, 0);
				}
			}
		}
		return false;
	}

}
