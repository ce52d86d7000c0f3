/*
 * Shows questions fetched from "question/doctor/list" with ifReplied true, ten per page, in a
 * RepliedAdapter. onResume and pull-to-refresh reset loadCount and fetch offset 0. Load-more
 * fetches offset loadCount*10 until the list reports fewer items than one page. callBack passes
 * successful responses and token errors to call through runCallFunctionInHandler, where pages are
 * merged into the adapter or the user is logged out. loadCount is static, so every instance of
 * this class shares it.
 */
package com.selvador.doctor.answeronline.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallalor.common.bean.req.BaseReq;
import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.server.ProcessManager;
import com.vallalor.common.utils.CommonConstants;
import com.vallalor.common.utils.Utils;
import com.selvador.doctor.R;
import com.selvador.doctor.answeronline.adapter.RepliedAdapter;
import com.selvador.doctor.answeronline.req.QuestionListReqData;
import com.selvador.doctor.answeronline.resp.QuestionListResp;
import com.selvador.doctor.common.view.BaseActivity;
import com.selvador.doctor.common.view.BaseFragment;
import com.selvador.doctor.common.view.RecyclerView;
import com.selvador.doctor.home.HomeActivity;
import com.lidroid.xutils.ViewUtils;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

public class AnsweredFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Each id takes the next value of the shared counter, so the three ids here are distinct from
	 * one another.
	 */
	private final static int REQ_FOR_QUESTIONS = CommonConstants.FIRST_VAL++;

	private final static int REQ_FOR_TOKEN_ERROR = CommonConstants.FIRST_VAL++;

	private final static int CALL_RELOAD = CommonConstants.FIRST_VAL++;

	private RepliedAdapter cadapter;

	private RecyclerView lv_main;

	/**
	 * Never changed, so first-page requests always use offset 0.
	 */
	private static int offset = 0;

	private static int pageSize = 10;

	private static int loadCount = 0;

	/**
	 * Holds the size of the latest non-empty page.
	 */
	private int itemCount = 0;

	private boolean isFrist = true;

	private boolean isFristEmpty = true;



	@Override
	protected void onInit() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is reused; when reused it is removed from its old parent, because a view
		// with a parent cannot be added again.
		if (root == null) {
			// Inflate the layout for this fragment
			root = inflater.inflate(R.layout.fragment_answer_online, container, false);

			initView();
			ViewUtils.inject(this, getView());

			addAction();
		} else {
			ViewGroup parent = (ViewGroup) root.getParent();
			if (parent != null) {
				parent.removeView(root);
			}
		}

		return root;
	}

	public void qaListReq(String offset, String pageSize) {
		// Only the first request shows a blocking progress dialog.
		if (isFrist) {
			showProgressDialog(false, 0);
			isFrist = false;

		}
		QuestionListReqData bean = new QuestionListReqData();
		bean.setIfReplied(true);
		bean.setOffset(offset);
		bean.setPageSize(pageSize);
		BaseReq req = new BaseReq("question/doctor/list", bean);
		ProcessManager.getInstance().addProcess(getActivity(), req, this, false);

	}

	private void initView() {
		lv_main = (RecyclerView) root.findViewById(R.id.lv_main);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every return to the fragment reloads the first page, and loadCount 0 makes call replace
		// rather than append.
		loadCount = 0;
		qaListReq(String.valueOf(offset), String.valueOf(pageSize));
		
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onSelected() {

	}

	@Override
	public void addAction() {
		cadapter = new RepliedAdapter(getActivity());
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
				// With pageSize 10, an itemsCount of 7 ends loading. An itemsCount of 10 or more
				// re-enables load-more and, on the first such call (loadCount 1), requests offset
				// 10 with size 10.
				if (pageSize > itemsCount) {
					lv_main.noMoreLoad(true);
					lv_main.doneLoad();
				} else {
					lv_main.noMoreLoad(false);
					qaListReq(String.valueOf(loadCount * pageSize), String.valueOf(pageSize));
				}
			}
		});
	}

	@Override
	public void call(int id, Object... args) {
		cancelLoadingDialog();
		if (id == REQ_FOR_QUESTIONS) {
			// The cast requires the response passed on by callBack to be a QuestionListResp.
			QuestionListResp questionListResp = (QuestionListResp) args[0];
			if (questionListResp.getData().getQuestions() != null && questionListResp.getData().getQuestions().size() > 0) {
				isFristEmpty = false;
				itemCount = questionListResp.getData().getQuestions().size();
				// Only a first-page response clears the adapter; later pages are appended after
				// the existing rows.
				if (loadCount == 0) {
					cadapter.clear();
				}
				cadapter.insertAll(questionListResp.getData().getQuestions());
				lv_main.doneLoad(loadCount + "");
				cadapter.notifyDataSetChanged();
			} else {

				// An empty result after data is shown empties nothing: a first-page reload shows
				// the no-data dialog, a later page marks the end of the list.
				if (isFristEmpty) {
					showNoDataProgressDialog(false, 0, 0);
				} else {
					if (loadCount == 0) {
						lv_main.setRefreshing(false);
						showNoDataProgressDialog(false, 0, 0);
					} else {
						lv_main.noMoreLoad(true);
					}
				}
			}

		} else if (id == REQ_FOR_TOKEN_ERROR) {
			// A token error clears the session through both BaseActivity.logOut and
			// HomeActivity.logOut.
			BaseActivity.logOut(getContext());
			HomeActivity.logOut(getActivity());
		} else if (id == CALL_RELOAD) {
			// Reloads from offset 0 without resetting loadCount, so whether the result replaces or
			// appends depends on loadCount at that moment.
			qaListReq(String.valueOf(offset), String.valueOf(pageSize));
		}

	}

	@Override
	protected boolean callBack(BaseResp responseBean) {
		if (responseBean.getKey().equals("question/doctor/list")) {
			if (responseBean.isOk()) {
				runCallFunctionInHandler(REQ_FOR_QUESTIONS, responseBean);
			} else {
				// Token errors are checked before the server message, so they lead to logout even
				// when a message is present.
				if (responseBean.isTokenError()) {
					cancelLoadingDialog();
					runCallFunctionInHandler(REQ_FOR_TOKEN_ERROR, responseBean);
				} else if (!Utils.isEmpty(responseBean.getRspInf())) {
					cancelLoadingDialog();
					showToastText(responseBean.getRspInf());
				} else {
					cancelLoadingDialog();
					showNetErrorProgressDialog(true, 0, 0);
				}
			}
		}
		// Returns false for every response, including ones for other keys.
		return false;
	}
}
