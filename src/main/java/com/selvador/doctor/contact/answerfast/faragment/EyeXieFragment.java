/*
 * Lists six fixed Chinese-language notes on strabismus and amblyopia, letting the user pick one.
 * The view is inflated in onCreateView, and initView then builds FastBeans from strs, attaches
 * AnswerFastAdapter and a click listener. The listener copies the chosen text into
 * AnserFastMainActivity's static contentstr and leaves exactly one row checked. update sets a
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

public class EyeXieFragment extends BaseFragment implements View.OnClickListener, UpStatusInter {
    private View view;
    private List<FastBean> list;
    private AnswerFastAdapter cadapter;
    private ListView lv_main;
    /**
     * Order matters: getBeans maps strs[i] to bean i, which is the ListView position used by
     * clicks and update.
     */
    private String[] strs = {
            "小度数的共同性斜视，可以配戴眼镜。如果能够解决调节问题，戴上眼镜眼位是正的，不需要手术。如果还解决不了这个问题，就要手术治疗了。",
            "斜视有几种，一种叫共同性斜视，只是屈光因素（远视或近视）和眼肌的张力大小问题而已。另一种情况叫麻痹性斜视，原因较多如遗传、损伤等因素。",
            "治弱视的“最佳年龄”是3—12周岁，弱视的“最佳治疗期”为3—6岁。",
            "当发现孩子看东西时经常皱眉、眯眼或凑近才能看清楚，就应该及时带孩子去进行正规检查。",
            "一旦发现孩子患有弱视，首先应散瞳验光，了解屈光状态，尽快就诊治疗，不可延误，抓住3—6岁黄金期治疗小儿弱视，大部分是可以治愈的。",
            "斜视是眼位不正，隐斜视只看外表不易发现。"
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
        // A new view and bean list are built on each call, so any selection or expanded rows from
        // the previous view start over.
        view = inflater.inflate(R.layout.fragment_answer_fast,container, false);
        initView();
        return view;
    }

    private void initView() {
        lv_main = view.findViewById(R.id.lv_main);
        list = getBeans();
        // Passing this as the UpStatusInter is what gives the adapter access to update.
        cadapter = new AnswerFastAdapter(getActivity(), list,this);
        lv_main.setAdapter(cadapter);


        lv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Writing the static field means this fragment and its siblings overwrite one
                // shared value; the last click anywhere wins.
                AnserFastMainActivity.contentstr = list.get(position).getContent();
                AnserFastMainActivity.viewAction.setMsgBg(R.drawable.bb4);
                // All flags are reset before the clicked row is set, so only one row stays
                // checked; clicking row 4 checks 4 and clears 0 to 3 and 5.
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
        // Needs onCreateView to have run so list is set; pos outside 0 to 5 makes get throw. Open
        // flags are independent of selection.
        list.get(pos).setOpen(isopen);
        cadapter.notifyDataSetChanged();
    }
}
