/*
 * Presents nine fixed Chinese-language items on spectacle prescriptions, orthokeratology, rigid
 * contact lenses and myopia surgery as a one-choice list. onCreateView inflates the shared layout
 * and initView turns strs into FastBeans, sets up AnswerFastAdapter and registers a click
 * listener. Choosing a row stores its text in AnserFastMainActivity.contentstr, changes the
 * activity's message background and checks only that row. update switches a row open or closed.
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

public class QgFragment extends BaseFragment implements View.OnClickListener, UpStatusInter {
    private View view;
    private List<FastBean> list;
    private AnswerFastAdapter cadapter;
    private ListView lv_main;
    /**
     * Nine entries; getBeans preserves this order, so strs[i], bean i and list position i always
     * refer to the same text.
     */
    private String[] strs = {
            "您的左右眼眼镜度数是多少？",
            "您是否有配戴眼镜？框架眼镜还是隐形眼镜？",
            "角膜塑形镜（OK镜或MCT)采用特殊设计镜片。通过力学效应改变角膜物理形态，逐步使角膜弯曲度变平、眼轴缩短，从而有效地改善视力，控制近视的发展。",
            "硬性透气性角膜接触镜（RGP)，与软性隐形眼镜相比，既提高了透氧性，又保证材料的牢固性，并且具有良好的湿润性和抗沉淀性。",
            "角膜塑形镜的最佳矫正度数在近视600度以下，规则散光度数低于150度，不规则散光低于100度，12岁以上(12岁以下配戴者必须有家长的密切配合和监督)，40岁以下的近视患者，经检查合格，都可以配戴角膜塑形镜。",
            "建议青少年儿童每6个月到正规机构进行一次医学验光检查。",
            "一般来说，满18周岁，屈光稳定，每年进展不超过50度，持续2年以上，矫正视力较好，没有其他眼病，可能适合做近视手术。当然，还需要对您的眼睛做一系列详细检查才能确定。",
            "术前需要做医学验光、非接触式眼压、裂隙灯、角膜地形图、眼底等一系列检查，才能确认您的眼部情况是否适合采取手术方式治疗近视。",
            "一般有眼部角膜过薄者、妊娠和哺乳期、眼部炎性活动性病变等情况不能进行近视手术，具体能否手术还需要进一步的检查。"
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
        // Inflating anew on each call rebuilds the list too, discarding checked and open state
        // from any earlier view.
        view = inflater.inflate(R.layout.fragment_answer_fast,container, false);
        initView();
        return view;
    }

    private void initView() {
        lv_main = view.findViewById(R.id.lv_main);
        list = getBeans();
        // The adapter receives this fragment as UpStatusInter, which is how update can be invoked
        // from it.
        cadapter = new AnswerFastAdapter(getActivity(), list,this);
        lv_main.setAdapter(cadapter);

        lv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // contentstr is a single static field, so whichever fragment was clicked last
                // determines the stored text.
                AnserFastMainActivity.contentstr = list.get(position).getContent();
                // viewAction is also static and is used without a null check, so it must be set
                // before any row is clicked.
                AnserFastMainActivity.viewAction.setMsgBg(R.drawable.bb4);
                // Every row is unchecked, then only the clicked one is checked; clicking row 7 of
                // 9 leaves rows 0 to 6 and 8 unchecked.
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
        // Only the open flag at pos changes; checked flags stay as they are, so several rows may
        // be open. list must already exist and pos lie within 0 to 8.
        list.get(pos).setOpen(isopen);
        cadapter.notifyDataSetChanged();
    }
}
