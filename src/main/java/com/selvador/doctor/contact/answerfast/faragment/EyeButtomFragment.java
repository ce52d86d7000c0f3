/*
 * Shows a fixed set of twelve short eye-health notes (macular degeneration, diabetic retinopathy,
 * retinal vein occlusion) as FastBean rows in a ListView. initView builds the beans from strs,
 * gives them and this fragment to AnswerFastAdapter, and wires item clicks. A click copies the
 * chosen text into the static contentstr of AnserFastMainActivity, asks its static viewAction to
 * change the message background, and checks that row. The adapter reports expand and collapse
 * through update. Both paths change the shared list and then refresh the adapter.
 */
package com.selvador.doctor.contact.answerfast.faragment;

import android.annotation.SuppressLint;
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

@SuppressLint("ValidFragment")
public class EyeButtomFragment extends  BaseFragment implements
		View.OnClickListener, UpStatusInter {
	private View view;
	/**
	 * Each string becomes one FastBean in the same order, so index i here is adapter position i.
	 */
	private String[] strs={"老年黄斑变性，又称年龄相关性黄斑变性，顾名思义是与年龄密切相关的眼病。该病年龄越大，发病的人越多。","老年黄斑变性的产生，有多种原因：比如氧化、慢性光损害、吸烟、营养、炎症、遗传等，有两种常见类型：干性(又称萎缩型)和湿性(又称渗出型)。","大多数老年黄斑变性患者属于干性，他们的视力通常缓慢下降。少数黄斑变性的患者属湿性，通常视力下降得很快，且病情较为严重。","检测单眼：1、书或报纸上的字有无模糊;2、视区中间有无黑影遮挡或空白区;3、直线有无变成弯曲。如有以上情况，可能患上黄斑变性，应尽快就诊。","糖尿病性视网膜病变，是糖尿病在眼部的一种严重并发症，它对视力有很大危害，如不及时治疗，可能造成失明。","一般糖尿病病程越长，视网膜病变的发生率越高。病程在五年内的患者，其视网膜病变发生率为25%;病程15年以上的患者，则有75%的罹患率。","糖尿病视网膜病变的诱因，是因高血糖导致血管和血液的改变，致使视网膜出血、水肿、缺血，甚至新生血管生成。","糖尿病视网膜病变如不及时治疗，很可能眼底出血导致玻璃体出血、视网膜脱离、黄斑水肿或视神经缺血病变、青光眼等严重并发症，最终可能失明。","激光是糖尿病视网膜病变最主要治疗手段，它的主要目的是防止严重并发症，为患者保存一定的有效视力。","糖尿病患者应充分认识糖尿病对视力的危害，早期来眼科检查，定期随访，早期诊治。","视网膜静脉阻塞，是中老年人多见的眼科疾病。视网膜静脉阻塞发生的原因多种多样，如高血压、高血脂、高血粘度、吸烟、喝酒及疲劳焦虑。","如有“三高”(高血压、高血脂、高血粘度)的人群，应及时定期检查，必要时通过眼底造影，确定是否需要激光治疗，防止眼底病情加重。"};
	private AnswerFastAdapter cadapter;
	/**
	 * The adapter holds this same instance, so the click handler and update can change rows by
	 * position and then call notifyDataSetChanged.
	 */
	private List<FastBean> list;
	private ListView lv_main;
	public EyeButtomFragment() {
		super();
	}
	@Override
	protected void onInit() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reuse of the cached view is disabled; a fresh view is always inflated.
		if (false) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			// attachToRoot is false because the fragment manager adds the returned view to
			// container itself.
			view = inflater.inflate(R.layout.fragment_answer_fast, container,
					false);
			// Must run after inflation because it looks up lv_main inside the new view. It also
			// rebuilds list and cadapter, so checked and open flags from an earlier view are
			// dropped.
			initView();
		}
		return view;
	}

	private void initView() {
		lv_main=(ListView) view.findViewById(R.id.lv_main);
		list=getBeans();
		cadapter=new AnswerFastAdapter(getActivity(),list,this);
		lv_main.setAdapter(cadapter);
		lv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				AnserFastMainActivity.contentstr=list.get(position).getContent();
				AnserFastMainActivity.viewAction.setMsgBg(R.drawable.bb4);
				// Every row is cleared first and only the clicked one is set, so at most one row
				// stays checked. Clicking position 3 of 12 leaves only index 3 true.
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
	public void call(int actionId, Object... params) {

	}

	@Override
	protected boolean callBack(BaseResp responseBean) {
		return false;
	}
	/**
	 * Returns a new list on each call, with one bean per string in strs.
	 */
	private ArrayList<FastBean> getBeans() {
		ArrayList<FastBean> list=new ArrayList<FastBean>();
		for (int i = 0; i < strs.length; i++) {
			list.add(new FastBean(strs[i]));
		}
		return list;
	}
	/**
	 * The adapter calls this because it received the fragment as UpStatusInter. Position must be a
	 * valid index into list, or get throws IndexOutOfBoundsException.
	 */
	@Override
	public void update(boolean isopen, int position) {
		list.get(position).setOpen(isopen);
		cadapter.notifyDataSetChanged();
	}
}
