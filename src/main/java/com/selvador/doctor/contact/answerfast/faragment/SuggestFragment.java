/*
 * Shows five fixed advice texts as a selectable list and passes the chosen one to
 * AnserFastMainActivity. onCreateView inflates the layout and calls initView, which builds one
 * FastBean per text, binds them through AnswerFastAdapter and wires row clicks. A click writes the
 * text into the activity's static contentstr, changes its message background and leaves exactly
 * that row checked. The adapter reports expand or collapse back through update, which flips that
 * row's open flag. Both paths redraw by notifying the adapter.
 */
package com.selvador.doctor.contact.answerfast.faragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.vallalor.common.bean.resp.BaseResp;
import com.selvador.doctor.R;
import com.selvador.doctor.common.view.BaseFragment;
import com.selvador.doctor.contact.answerfast.activity.AnserFastMainActivity;
import com.selvador.doctor.contact.answerfast.adapter.AnswerFastAdapter;
import com.selvador.doctor.contact.answerfast.bean.FastBean;
import com.selvador.doctor.contact.answerfast.util.UpStatusInter;

import java.util.ArrayList;
import java.util.List;

public class SuggestFragment extends BaseFragment implements View.OnClickListener, UpStatusInter {
    private View view;
    private ListView lv_main;
    private List<FastBean> list;
    private AnswerFastAdapter cadapter;
    /**
     * Source of the rows; getBeans turns each entry into one FastBean in array order, so a row
     * position equals its index here.
     */
    private String[] strs = {"建议您适度用眼，注意休息和用眼卫生，缓解眼部疲劳和不适。",
            "建议您适度用眼，注意用眼卫生，增加户外活动。",
            "建议您适度用眼，注意用眼卫生，可按照药师指导购买使用眼部消炎药物。",
            "建议您及时到正规机构进行眼部检查和治疗。",
            "建议您及时到爱眼e站进行全面的眼部检查，您的检查结果可以授权我在线查看，以便给您进一步的诊疗建议。"
    };

    @Override
    protected boolean callBack(BaseResp responseBean) {
        return false;
    }

    @Override
    protected void onInit() {

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            view = this.view;
        } else {
            view = inflater.inflate(R.layout.fragment_answer_fast, container, false);
            // initView reads the field, not the local, so the field must be set before that call.
            this.view = view;
            initView();
        }
        return view;
    }

    private void initView() {
        lv_main = (ListView) view.findViewById(R.id.lv_main);
        list = getBeans();
        cadapter = new AnswerFastAdapter(getActivity(), list,this);
        lv_main.setAdapter(cadapter);
        lv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AnserFastMainActivity.contentstr = list.get(position).getContent();
                AnserFastMainActivity.viewAction.setMsgBg(R.drawable.bb4);
                // Clears every row and checks only the clicked one, so at most one row is checked;
                // clicking the same row again keeps it checked.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setChecked(false);
                    if (position == i)
                        list.get(i).setChecked(true);
                }
                cadapter.notifyDataSetChanged();
            }
        });
    }

    private ArrayList<FastBean> getBeans() {
        ArrayList<FastBean> list = new ArrayList<>();
        for (int i = 0; i < strs.length; i++) {
            list.add(new FastBean(strs[i]));
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    @Override
    public void onSelected() {

    }

    @Override
    public void addAction() {

    }

    @Override
    public void call(int id, Object... args) {
    }

    /**
     * Called by the adapter through UpStatusInter; position indexes list, which has five rows, so
     * a position outside 0 to 4 throws.
     */
    @Override
    public void update(boolean isopen, int position) {
        list.get(position).setOpen(isopen);
        cadapter.notifyDataSetChanged();
    }
}
