/*
 * Shows a fixed set of consultation questions as quick replies in a ListView backed by
 * AnswerFastAdapter. The fragment owns the FastBean list. Picking a row publishes its text to
 * static fields of AnserFastMainActivity and marks it as the single checked entry. Toggle clicks
 * from the adapter come back through update to flip that row's open flag. Each change to the beans
 * is followed by notifyDataSetChanged so the rows are redrawn.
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
 * 快捷回复：问诊常用提问
 */
public class AskFragment extends BaseFragment implements View.OnClickListener, UpStatusInter {
    private View view;
    private ListView lv_main;
    private List<FastBean> list;
    private AnswerFastAdapter cadapter;

    /**
     * Question texts in display order; index i becomes list position i.
     */
    private String[] strs = new String[]{
            "您好，我现在忙，您可以留言，我晚些时候回复您。",
            "您好，您眼睛有哪些不舒服?",
            "请您再具体描述一下症状，如主观感受、可见异常等。",
            "症状是什么时候开始的，持续有多久了? ",
            "您的左右眼视力分别是多少，是不是配戴眼镜的视力？",
            "您平时抽烟、喝酒吗？",
            "您平时经常用眼过度吗，例如长时间使用电子产品等？",
            "您有没有不卫生的用眼习惯，例如揉眼睛、共用洗脸毛巾？",
            "您之前接受过相关治疗吗?",
            "您有没有药物过敏史？",
            "您既往曾患什么眼病吗?",
            "您既往曾患其他疾病吗？",
            "您现在患有其他疾病吗，例如糖尿病?",
            "您有没有接受药物治疗（如眼药水、维生素之类）?",
            "您最近做过相关检查吗，有的话可以介绍一下检查结果或拍照给我看看。",
            "方便的话，请您将描述部位拍张照片给我看看。",
            "图片不清楚，麻烦重发一下。",
            "您是否还有其他对病情有用的信息可以提供给我?",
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
            // Runs after view is assigned because it looks up lv_main inside that view.
            initView();
        }
        return view;
    }

    private void initView() {
        lv_main = (ListView) view.findViewById(R.id.lv_main);
        // The same list instance is handed to the adapter, so edits made here appear after
        // notifyDataSetChanged.
        list = getBeans();
        cadapter = new AnswerFastAdapter(getActivity(), list, this);
        lv_main.setAdapter(cadapter);
        lv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Hands the chosen text to the activity through its static contentstr field and
                // updates the message background through its static viewAction.
                AnserFastMainActivity.contentstr = list.get(position).getContent();
                AnserFastMainActivity.viewAction.setMsgBg(R.drawable.bb4);
                // Clears every entry and checks only the clicked one, so at most one reply is
                // selected. Clicking position 2 after position 0 leaves only index 2 checked.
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

    /**
     * Builds one FastBean per string, in array order.
     */
    private ArrayList<FastBean> getBeans() {
        ArrayList<FastBean> list = new ArrayList<>();
        for (int i = 0; i < strs.length; i++) {
            list.add(new FastBean(strs[i]));
        }
        return list;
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
     * Callback from the adapter's toggle. The position is the row index, which matches the list
     * index because getBeans keeps array order.
     */
    @Override
    public void update(boolean isopen, int position) {
        list.get(position).setOpen(isopen);
        cadapter.notifyDataSetChanged();
    }
}
