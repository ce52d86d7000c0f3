/*
 * Lists seven fixed notes on glaucoma as selectable, expandable FastBean rows. After inflation,
 * initView turns strs into beans, binds them through AnswerFastAdapter with this fragment as its
 * UpStatusInter callback, and handles clicks. Selecting a row publishes its text in the static
 * contentstr of AnserFastMainActivity, changes the background through the static viewAction, and
 * leaves only that row checked. update stores the expand state the adapter reports for a row.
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
public class EyeQingFragment extends  BaseFragment implements
		View.OnClickListener, UpStatusInter {
	private View view;
	/**
	 * List position i shows strs[i], because getBeans keeps the array order.
	 */
	private String[] strs={"青光眼其实是一组疾病，因为眼压超过了视神经所耐受的程度，引起了视神经的萎缩，视野逐渐缩小，最终会引起失明，且视力损害是不可逆的。","不是说眼睛发胀或眼压高就一定是青光眼，早期青光眼的判别需要通过进一步的检查和随访。","青光眼分几类，有的有明显的症状，有的早期很难察觉。因此建议有青光眼家族史或50岁以上的人群每年定期检查眼压、眼底。","在急性青光眼发作之前可能有一些小症状，不太引人注意，比如晚上的时候，眼眶眉弓处有点胀，看东西也有点模糊，看灯泡出现彩虹一样的光圈（虹视）。","建议存在眼部问题的，都要定期检查眼压和眼底，而不只是查视力和裂隙灯。","青光眼的治疗包括：药物，激光和手术。现在青光眼有许多降眼压药物，也有激光和不同的手术方式，需要根据病情的不同阶段选择合适的治疗方式。","青光眼是慢性病，虽然现阶段医学无法彻底治愈，但可以尽可能的采取医疗手段延缓病情发展，实现有生之年保持有用视力的目标。"};
	private AnswerFastAdapter cadapter;
	/**
	 * Shared with the adapter, so changes made here show up after notifyDataSetChanged.
	 */
	private List<FastBean> list;
	private ListView lv_main;
	public EyeQingFragment() {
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
			view = inflater.inflate(R.layout.fragment_answer_fast, container,
					false);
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
				// position comes from the ListView and indexes list directly, so the two must stay
				// the same size and order.
				AnserFastMainActivity.contentstr=list.get(position).getContent();
				AnserFastMainActivity.viewAction.setMsgBg(R.drawable.bb4);
				// Unchecks all rows and checks the clicked one. With 7 rows, tapping position 0
				// leaves 1 checked and 6 unchecked.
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
	 * Builds a new list each time, so selection state is not kept across views.
	 */
	private ArrayList<FastBean> getBeans() {
		ArrayList<FastBean> list=new ArrayList<FastBean>();
		for (int i = 0; i < strs.length; i++) {
			list.add(new FastBean(strs[i]));
		}
		return list;
	}
	@Override
	public void update(boolean isopen,int position) {
		// Sets only this row's open flag and leaves the checked flags alone. An out-of-range
		// position throws IndexOutOfBoundsException.
		list.get(position).setOpen(isopen);
		cadapter.notifyDataSetChanged();
	}
}
