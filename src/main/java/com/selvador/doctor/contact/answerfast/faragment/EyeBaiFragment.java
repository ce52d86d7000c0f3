/*
 * Presents a fixed set of cataract answers as quick replies, wired the same way as AskFragment. A
 * FastBean list built from strs feeds AnswerFastAdapter. A row click sends its text to
 * AnserFastMainActivity and makes it the only checked entry, and the adapter's toggle calls update
 * to flip the row's open flag. Every bean change ends with notifyDataSetChanged so the visible
 * rows redraw from the list.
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

/**
 * 快捷回复：白内障常用回答
 */
public class EyeBaiFragment extends BaseFragment implements View.OnClickListener, UpStatusInter {
    private View view;
    private ListView lv_main;
    private List<FastBean> list;
    private AnswerFastAdapter cadapter;
    /**
     * Answer texts in display order; each index is the row position used by clicks and by update.
     */
    private String[] strs = new String[]{
            "白内障确切病因尚不清楚，可能与年龄的老化，遗传因素，紫外线过度照射，眼内某些炎症性疾病等有关。另，外伤也可导致白内障。",
            "目前还没有能够有效控制白内障的药物，手术是唯一有效的治疗方式。",
            "有些患者的白内障和全身情况有关，比如血糖、风湿类疾病、激素的使用等等，控制这些情况就有助于控制白内障的发展。",
            "需要提醒的是，该病如果任期发展可能导致严重的并发症(玻璃体出血、青光眼等)。",
    };

    @Override
    protected void onInit() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup parent;
        if (0 != 0) {
            parent = (ViewGroup) view.getParent();
            if (null != parent) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.fragment_answer_fast, container, false);
            // Must run after view is set, since it finds lv_main in that view.
            initView();
        }
        return view;
    }

    private void initView() {
        lv_main = (ListView) view.findViewById(R.id.lv_main);
        list = getBeans();
        // Passes this fragment as the toggle callback and shares the list instance with the
        // adapter.
        cadapter = new AnswerFastAdapter(getActivity(), list, this);
        lv_main.setAdapter(cadapter);
        lv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AnserFastMainActivity.contentstr = list.get(position).getContent();
                AnserFastMainActivity.viewAction.setMsgBg(R.drawable.bb4);
                // Single-selection pass: every flag is cleared, then only the clicked index is
                // set. For example, clicking 1 unchecks 0, 2 and 3.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setChecked(false);
                    if (position == i) {
                        list.get(i).setChecked(true);
                    }
                }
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
    public void call(int id, Object... args) {

    }

    @Override
    protected boolean callBack(BaseResp responseBean) {
        return false;
    }

    /**
     * Wraps each string in a FastBean, keeping array order.
     */
    private ArrayList<FastBean> getBeans() {
        ArrayList<FastBean> list = new ArrayList<>();
        for (int i = 0; i < strs.length; i++) {
            list.add(new FastBean(strs[i]));
        }
        return list;
    }

    /**
     * Flips the open flag of the toggled row; the adapter sends the negation of the current state.
     */
    @Override
    public void update(boolean isopen, int position) {
        list.get(position).setOpen(isopen);
        cadapter.notifyDataSetChanged();
    }
}
