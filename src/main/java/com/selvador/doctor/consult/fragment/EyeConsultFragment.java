/*
 * Shows a paged list of category "8" posts from the NEW_LIST service, five per page, with
 * pull-to-refresh and load-more. initView ties the adapter to the posts list and asks for page 1.
 * addAction hooks refresh, which clears the list and restarts at page 1, and load-more, which asks
 * for the next page. callBack routes each NEW_LIST response by id to call. call either appends the
 * page and sets the footer state, or steps back after a failure. Tapping a post opens WebActivity
 * with its link, title and excerpt.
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

public class EyeConsultFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private UiRecycleView lv_main;
    private ConsultRecUiAdapter cadapter;
    /**
     * Each initializer reads the shared CommonConstants.FIRST_VAL counter and then increments it.
     * The success and failure ids therefore differ from each other and from other ids drawn from
     * that counter.
     */
    private static final int REQ_FOR_CONSULT = CommonConstants.FIRST_VAL++;
    private static final int REQ_FOR_CONSULT_FAIL = CommonConstants.FIRST_VAL++;
    private ConsultBean data;
    /**
     * Page number sent to the server. It starts at 1, onRefresh resets it and a failed request
     * steps it back.
     */
    private int index=1;
    /**
     * The adapter holds this same list, so it is only changed in place (addAll, clear) and then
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
            // initView must run first because it sets lv_main and cadapter, which addAction and
            // its listeners use.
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
                // The post URL gets "&client=d" appended and travels as the "checkId" extra, with
                // the title and excerpt alongside.
                it.putExtra("checkId", bean.getUrl() + "&client=d");
                it.putExtra("title", bean.getTitle());
                it.putExtra("content", bean.getExcerpt());
                startActivity(it);
            }
        });
        // index is still 1 here, so this asks for page 1 with 5 posts.
        getData("" + index, "5");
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
                // Clearing and notifying before the request empties the list at once, leaving only
                // the footer row until page 1 arrives.
                posts.clear();
                cadapter.notifyDataSetChanged();
                index = 1;
                getData("" + index, "5");
            }
        });
        lv_main.setLoadMoreListener(new UiRecycleView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The footer shows its loading text while the request runs. index moves up before
                // the request, so after page 1 the page sent is 2.
                cadapter.changeMoreStatus(cadapter.LOADING_MORE);
                index++;
                getData("" + index, "5");
            }
        });
    }

    @Override
    public void call(int functionId, Object... args) {
        if (REQ_FOR_CONSULT == functionId) {
            // args[0] is the response that callBack passed along with the success id.
            data = ((ConsultResp) args[0]).getData();
            updateView();
        } else if (REQ_FOR_CONSULT_FAIL == functionId) {
            // A failed page is asked for again by the next pull, so the page index steps back.
            lv_main.setRefreshing(false);
            if (index > 1) index--;
            cadapter.changeMoreStatus(cadapter.PULLUP_LOAD_MORE);
        }
    }

    private void updateView() {
            lv_main.setRefreshing(false);
            // Pages are appended, so after two pages of five the list holds ten posts and the
            // adapter shows eleven rows.
            posts.addAll(data.getPosts());
            cadapter.notifyDataSetChanged();
        // An empty page switches the footer to its no-more text. A page with posts sets it back to
        // the pull-up text.
        if(data.getPosts().size()>0){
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
                runCallFunctionInHandler(REQ_FOR_CONSULT, responseBean);
            } else {
                runCallFunctionInHandler(REQ_FOR_CONSULT_FAIL);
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
        // The page and count go out as decimal strings, e.g. page "3" and count "5". appid and cat
        // are fixed for this list.
        reqData.setCat("8");
        reqData.setCount(count);
        reqData.setPage(page);
        ProcessManager.getInstance().addProcess(getActivity(), new BaseReq(Service.AddrInerf.NEW_LIST.getAddr(), reqData), this, true);
    }
}
