/*
 * Shows a paged list of category "9" posts from the NEW_LIST service, five per page, with
 * pull-to-refresh and load-more. It reuses ConsultRecUiAdapter and the flow of EyeConsultFragment.
 * initView ties the adapter to the posts list and asks for page 1. addAction hooks refresh, which
 * clears and restarts at page 1, and load-more, which asks for the next page. callBack routes each
 * NEW_LIST response by id to call. call appends the page and sets the footer, or steps back after
 * a failure. Tapping a post opens WebActivity with its link, title and excerpt.
 */
package com.selvador.doctor.consult.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallalor.common.bean.req.BaseReq;
import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.server.ProcessManager;
import com.vallalor.common.utils.CommonConstants;
import com.selvador.doctor.R;
import com.selvador.doctor.common.service.Service;
import com.selvador.doctor.common.share.WebActivity;
import com.selvador.doctor.common.utils.SpaceItemDecoration;
import com.selvador.doctor.common.view.BaseFragment;
import com.selvador.doctor.common.view.UiRecycleView;
import com.selvador.doctor.consult.adapter.ConsultRecUiAdapter;
import com.selvador.doctor.consult.bean.ConsultBean;
import com.selvador.doctor.consult.req.ConsultReqData;
import com.selvador.doctor.consult.resp.ConsultResp;

import java.util.ArrayList;
import java.util.List;

/**
 * 新活动
 */
public class NewActiveFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private UiRecycleView lv_main;
    private ConsultRecUiAdapter cadapter;
    /**
     * Each initializer reads the shared CommonConstants.FIRST_VAL counter and then increments it.
     * That keeps these two ids distinct from each other and from other ids drawn from the same
     * counter.
     */
    private static final int REQ_FOR_CONSULTA = CommonConstants.FIRST_VAL++;
    private static final int REQ_FOR_CONSULTA_FAIL = CommonConstants.FIRST_VAL++;
    private ConsultBean data;
    /**
     * Page number sent to the server. It starts at 1, onRefresh resets it and a failed request
     * steps it back.
     */
    private int index=1;
    /**
     * The adapter shares this list, so it is changed only in place (addAll, clear) and then
     * notified.
     */
    private List<ConsultBean.PostsBean> posts=new ArrayList<>();

    @Override
    protected void onInit() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (false) {
            ViewGroup vg = (ViewGroup) view.getParent();
            if (vg != null) {
                vg.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.fragment_consult_eye_uirec, container, false);
            // initView must come before addAction because it sets lv_main and cadapter, which the
            // listeners added there use.
            initView();
            addAction();
        }
        return view;
    }

    private void initView() {
        lv_main= (UiRecycleView) view.findViewById(R.id.lv_main);
        cadapter=new ConsultRecUiAdapter(getActivity(),posts);
        lv_main.setAdapter(cadapter);
        lv_main.addItemDecoration(new SpaceItemDecoration(25));
        cadapter.setOnItemClickListener(new ConsultRecUiAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object object) {
                ConsultBean.PostsBean bean = (ConsultBean.PostsBean) object;
                Intent it = new Intent(getActivity(), WebActivity.class);
                // The post URL gets "&client=d" appended and is sent as the "checkId" extra,
                // together with the title and excerpt.
                it.putExtra("checkId", bean.getUrl() + "&client=d");
                it.putExtra("title", bean.getTitle());
                it.putExtra("content", bean.getExcerpt());
                startActivity(it);
            }
        });
        // Asks for page "1" directly. index also starts at 1, so the first load-more asks for page
        // 2.
        getData("1","5");
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onSelected() {

    }

    @Override
    public void addAction() {
        lv_main.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Emptying the list and notifying before the request leaves only the footer row
                // visible until page 1 returns.
                posts.clear();
                cadapter.notifyDataSetChanged();
                index = 1;
                getData("" + index, "5");
            }
        });
        lv_main.setLoadMoreListener(new UiRecycleView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The footer shows its loading text while the next page is fetched. index is
                // raised before the request, so after page 1 the request carries "2".
                cadapter.changeMoreStatus(cadapter.LOADING_MORE);
                index++;
                getData("" + index, "5");
            }
        });
    }

    @Override
    public void call(int functionId, Object... args) {
        if (REQ_FOR_CONSULTA == functionId) {
            // args[0] is the response that callBack passed along with the success id.
            data = ((ConsultResp) args[0]).getData();
            updateView();
        } else if (REQ_FOR_CONSULTA_FAIL == functionId) {
            // A failed page is asked for again by the next pull, so the page index steps back.
            lv_main.setRefreshing(false);
            if (index > 1) index--;
            cadapter.changeMoreStatus(cadapter.PULLUP_LOAD_MORE);
        }
    }

    private void updateView() {
        lv_main.setRefreshing(false);
            // Posts are appended and the list is notified only when the page is non-empty. An
            // empty page changes just the footer to its no-more text and leaves the existing rows
            // as they are.
            if(data.getPosts().size()>0) {
                // Pages accumulate: two pages of five give ten posts and eleven adapter rows,
                // counting the footer.
                posts.addAll(data.getPosts());
                cadapter.notifyDataSetChanged();
                cadapter.changeMoreStatus(cadapter.PULLUP_LOAD_MORE);
            }else{
                cadapter.changeMoreStatus(cadapter.NO_MORE_DATA);
            }
    }

    @Override
    protected boolean callBack(BaseResp responseBean) {
        // OK responses for NEW_LIST fill the list; a failed one stops the refresh indicator and
        // puts the footer back.
        if (Service.AddrInerf.NEW_LIST.getAddr().equals(responseBean.getKey())) {
            if (responseBean.isOk()) {
                runCallFunctionInHandler(REQ_FOR_CONSULTA, responseBean);
            } else {
                runCallFunctionInHandler(REQ_FOR_CONSULTA_FAIL);
            }
        }
        return false;
    }

    /**
     * 获取资讯列表
     */
    private void getData(String page, String count) {
        ConsultReqData reqData = new ConsultReqData();
        reqData.setAppid("2");
        // Category "9" is what sets this list apart from the category "8" request. The page and
        // count go out as decimal strings such as "2" and "5".
        reqData.setCat("9");
        reqData.setCount(count);
        reqData.setPage(page);
        ProcessManager.getInstance().addProcess(getActivity(), new BaseReq(Service.AddrInerf.NEW_LIST.getAddr(), reqData), this, true);
    }
}
