/*
 * Shows six fixed Chinese-language notes on red eye, dry eye and chronic conjunctivitis as a
 * selectable list. onCreateView inflates the layout, then initView wraps each string in a
 * FastBean, binds the beans through AnswerFastAdapter and installs a click listener. A click
 * publishes the row's text to AnserFastMainActivity and checks only that row. update toggles a
 * row's open flag.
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

public class EyeUpFragment extends BaseFragment implements View.OnClickListener, UpStatusInter {
    private View view;
    private List<FastBean> list;
    private AnswerFastAdapter cadapter;
    private ListView lv_main;
    /**
     * Source texts; getBeans keeps this order, so index i here is list row i and the position seen
     * by the click listener and update.
     */
    private String[] strs = {
            "俗称的“红眼病”是传染性结膜炎，由于患急性结膜炎时眼部分泌物较多，所以不能单纯依靠药物治疗，细心护理眼部，经常保持清洁也很重要。",
            "得了红眼病后要按照“及时、彻底、坚持”的原则积极治疗，即便症状完全消失后仍要继续治疗1周时间，以防复发。",
            "干眼早期会有眼涩、痒、疲劳等不适，大多此时常已伴有睑板腺功能障碍、结膜炎症等轻度损害，任其自由发展，尤其是用手搓、滥用眼药水及药品则可能出现角膜炎、睑板腺萎缩等，导致视力下降。",
            "部分中年女性患者干眼可能为类风湿等全身疾病的首要表现，如不及时诊治，可能出现角膜溃疡甚至穿孔。同时，部分人在治疗全身疾病或接受眼部手术后，会有一定程度的干眼状况，这不是由外部环境造成的生理性干眼，更应由医生来判断和治疗，对症下方。",
            "慢性结膜炎分为感染性和非感染性两大类。前者是由病原微生物引起的炎症，细菌、病毒、衣原体、真菌等都有可能致病。一般采用氯霉素、利福平等抗生素眼药水治疗。",
            "非感染性慢性结膜炎的发生主要与环境和用眼习惯有关。对于非感染性的慢性结膜炎，绝对不能滥用抗生素类眼药，否则不仅无效，还容易产生抗药性，甚至形成药物性结膜炎。"
    } ;
    @Override
    protected void onInit() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(false){
            ViewGroup parent = (ViewGroup) view.getParent();
            if(parent!=null){
                parent.removeView(view);
            }
            return view;
        }
        // Every call inflates a fresh view and, through initView, a fresh bean list, so checked
        // and open flags from an earlier view are lost.
        view = inflater.inflate(R.layout.fragment_answer_fast,container, false);
        initView();
        return view;
    }

    private void initView() {
        lv_main = view.findViewById(R.id.lv_main);
        list = getBeans();
        // The fragment is handed to the adapter as its UpStatusInter, giving the adapter a route
        // to update.
        cadapter = new AnswerFastAdapter(getActivity(), list,this);
        lv_main.setAdapter(cadapter);


        lv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // contentstr is static and shared by every fragment that writes it, so the most
                // recent click in any of them decides its value.
                AnserFastMainActivity.contentstr = list.get(position).getContent();
                AnserFastMainActivity.viewAction.setMsgBg(R.drawable.bb4);
                // Single selection: clear every row, then set the clicked one; clicking row 2 of 6
                // leaves rows 0, 1, 3, 4 and 5 unchecked and row 2 checked.
                for(int i=0;i<list.size();i++){

                    list.get(i).setChecked(false);
                    if(position == i){
                        list.get(i).setChecked(true);
                    }
                }
                cadapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View view) {

    }


    @Override
    public void onSelected() {

    }

    @Override
    public void addAction() {

    }

    @Override
    public void call(int what, Object... objects) {

    }

    @Override
    protected boolean callBack(BaseResp baseResp) {
        return false;
    }
    private ArrayList<FastBean> getBeans() {
        ArrayList<FastBean> list = new ArrayList<FastBean>();
        for (int i = 0; i < strs.length; i++) {
            list.add(new FastBean(strs[i]));
        }
        return list;
    }
    @Override
    public void update(boolean isopen,int pos) {
       // Open is per row and separate from checked, so several rows may be open at once; list must
       // exist and pos be in range, or get throws.
       list.get(pos).setOpen(isopen);
       cadapter.notifyDataSetChanged();
    }
}
