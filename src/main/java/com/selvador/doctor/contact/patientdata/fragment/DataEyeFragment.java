/*
 * Second page of the picker, run the same way as the first page, but its posts come from category
 * 13. On first view creation it sends one NEW_LIST request with count 20. callBack checks the
 * response key and success, then passes the response through the handler to call(), which appends
 * the returned posts. A row tap flips that row's checked flag and replaces the activity's static
 * selectedPosts with this page's checked rows. The tap then gives the confirm button bb4 when the
 * selection is non-empty, or bb10 when it is empty.
 */
package com.selvador.doctor.contact.patientdata.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.vallalor.common.bean.req.BaseReq;
import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.server.ProcessManager;
import com.vallalor.common.utils.CommonConstants;
import com.selvador.doctor.R;
import com.selvador.doctor.common.service.Service;
import com.selvador.doctor.common.view.BaseFragment;
import com.selvador.doctor.consult.bean.ConsultBean;
import com.selvador.doctor.consult.req.ConsultReqData;
import com.selvador.doctor.consult.resp.ConsultResp;
import com.selvador.doctor.contact.answerfast.util.UpStatusInter;
import com.selvador.doctor.contact.patientdata.activity.PatientDataMainActivity;
import com.selvador.doctor.contact.patientdata.adapter.PatientDataAdapter;

import java.util.ArrayList;
import java.util.List;

public class DataEyeFragment extends BaseFragment implements View.OnClickListener, UpStatusInter {
    private ListView lv_main;

    private View view;
    /**
     * Shared with the adapter, which shows whatever this list holds after a notify.
     */
    private List<ConsultBean.PostsBean> posts = new ArrayList<>();
    private PatientDataAdapter cadapter;
    private ConsultBean data;

    /**
     * Drawn from the shared counter at class load, right after or before DataCommFragment's id
     * depending on which class loads first, so the two request ids never match.
     */
    private static final int REQ_FOR_PDATAE = CommonConstants.FIRST_VAL++;

    @Override
    protected void onInit() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A recreated view reuses the cached one, so the posts are neither fetched nor added again.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            // This inflates the same layout as the first page; the list view is looked up by
            // lv_main inside it.
            view = inflater.inflate(R.layout.fragment_answer_fast, container, false);
            initView();
            getData();
        }
        return view;
    }

    private void initView() {
        lv_main = (ListView) view.findViewById(R.id.lv_main);
        cadapter = new PatientDataAdapter(getActivity(), posts, this);
        lv_main.setAdapter(cadapter);
        lv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rebuilds the shared selection from scratch. The tapped row toggles, then every
                // checked row on this page is collected. Rows checked on the other page drop out
                // of selectedPosts while their flags stay set.
                PatientDataMainActivity.selectedPosts.clear();
                for (int i = 0; i < posts.size(); i++) {
                    if (position == i) {
                        posts.get(i).setChecked(!posts.get(i).isChecked());
                    }
                    if (posts.get(i).isChecked()) {
                        PatientDataMainActivity.selectedPosts.add(posts.get(i));
                    }
                }
                // Example: if rows 0 and 3 are checked here, selectedPosts holds those two, its
                // size is 2, and the button gets bb4.
                if (PatientDataMainActivity.selectedPosts.size() > 0) {
                    PatientDataMainActivity.viewAction.setMsgBg(R.drawable.bb4);
                } else {
                    PatientDataMainActivity.viewAction.setMsgBg(R.drawable.bb10);
                }
                cadapter.notifyDataSetChanged();
                cadapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onSelected() {

    }

    @Override
    public void addAction() {

    }

    @Override
    public void call(int requestId, Object... params) {
        if (REQ_FOR_PDATAE == requestId) {
            // The handler passes back the response object that callBack received, which is cast to
            // ConsultResp.
            data = ((ConsultResp) params[0]).getData();
            updateView();
        }
    }

    private void updateView() {
        // Posts are added after any existing rows; nothing here clears the list first.
        posts.addAll(data.getPosts());
        cadapter.notifyDataSetChanged();
    }

    @Override
    protected boolean callBack(BaseResp responseBean) {
        // Responses with another key, or failed responses, are ignored; false is returned whether
        // or not the response was handled.
        if (Service.AddrInerf.NEW_LIST.getAddr().equals(responseBean.getKey())) {
            if (responseBean.isOk())
                runCallFunctionInHandler(REQ_FOR_PDATAE, responseBean);
        }
        return false;
    }

    @Override
    public void update(boolean isopen, int position) {
        // Only triggers a redraw; neither argument is used.
        cadapter.notifyDataSetChanged();
    }

    private void getData() {
        ConsultReqData reqData = new ConsultReqData();
        reqData.setAppid("2");
        // Category 13 is the only field that differs from DataCommFragment's request; appid 2 and
        // count 20 are the same.
        reqData.setCat("13");
        reqData.setCount("20");
        BaseReq request = new BaseReq(Service.AddrInerf.NEW_LIST.getAddr(), reqData);

        // Registers this fragment as the receiver, so the response comes back through its own
        // callBack.
        ProcessManager.getInstance().addProcess(getActivity(), request, this, true);
    }
}
