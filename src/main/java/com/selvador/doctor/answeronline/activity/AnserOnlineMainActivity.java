/*
 * Runs the online answering home screen as a two-page ViewPager that holds a new-questions
 * fragment and an answered fragment. The user switches pages by swiping or by tapping one of the
 * two header tabs. addAction reads the infoExtContent intent extra before it calls initView, which
 * builds the pager and picks the starting page from that extra. MyOnPageChangeListener keeps the
 * highlighted tab background in step with the selected page.
 */
package com.selvador.doctor.answeronline.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.vallalor.common.bean.resp.BaseResp;
import com.selvador.doctor.R;
import com.selvador.doctor.answeronline.fragment.AnswerOnlineNewFragment;
import com.selvador.doctor.answeronline.fragment.AnsweredFragment;
import com.selvador.doctor.common.view.ActionView;
import com.selvador.doctor.common.view.BaseActivity;
import com.selvador.doctor.consult.adapter.FragmentPagerAdapter;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 在线答疑首页
 */
@ContentView(R.layout.activity_answeronline)
public class AnserOnlineMainActivity extends BaseActivity{

	@ViewInject(R.id.ll_newq)
	private LinearLayout ll_newq;// 新问题

	@ViewInject(R.id.ll_ans)
	private LinearLayout ll_ans;//已回答

	@ViewInject(R.id.vp_main)
	private ViewPager vp_main;//viewpager

	@ViewInject(R.id.viewAction)
	private ActionView viewAction;//操作按钮


	private AnswerOnlineNewFragment newQuestionFragment;//新问题
	private AnsweredFragment answeredFragment;//已回答
	private ArrayList<Fragment> fragmentList;


	private String infoExtContent;

	/**
	 * Page index 0 is new questions and 1 is answered, matching the order in which the fragments
	 * are added to fragmentList. Must run after infoExtContent has been read.
	 */
	private void initView() {
	    
		setTitle("在线答疑");
		
		viewAction.setVisibility(View.VISIBLE);
		viewAction.updateView(
				2, "", getResources().getDrawable(  R.drawable.home_icon_choice));
		
		newQuestionFragment=new AnswerOnlineNewFragment();
		answeredFragment=new AnsweredFragment();
		fragmentList=new ArrayList<Fragment>();
		fragmentList.add(newQuestionFragment);
		fragmentList.add(answeredFragment);
		vp_main.setAdapter(new FragmentPagerAdapter(
				getSupportFragmentManager(), fragmentList));
		vp_main.setOnPageChangeListener(new MyOnPageChangeListener());
		// An extra of exactly "processing" opens the answered page; null or any other value opens
		// new questions.
		if("processing".equals(infoExtContent)){
			vp_main.setCurrentItem(1);
		}
		else{
			vp_main.setCurrentItem(0);
		}
	}


	@Override
	public void call(int reqId, Object... obj) {

	}

	@Override
	public void addAction() {
		addBackAction();
		infoExtContent=getIntent().getStringExtra("infoExtContent");
		initView();
		// The action view was made visible in initView and is hidden again here, so its click
		// handler only takes effect if something shows it later.
		viewAction.setOnClickListener(this);
		viewAction.setVisibility(View.GONE);
		ll_newq.setOnClickListener(this);
		ll_ans.setOnClickListener(this);

	}


	@Override
	protected boolean callBack(BaseResp responseBean) {
		return false;
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v==ll_ans) {
			vp_main.setCurrentItem(1);
		} else if (v == ll_newq) {
			vp_main.setCurrentItem(0);

		}
		else if(v==viewAction){
			// Opens the screen for blocking question pushes.
			startActivity(new Intent(this, AnswerSettingActivity.class));

		}
	}

	/**
	 * 供viewPager监听适配的内部类
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		@Override
		public void onPageScrollStateChanged(int state) {
		}
		@SuppressWarnings("deprecation")
		@Override
		public void onPageSelected(int position) {
			// Highlights the tab for the selected page and clears the other tab's background;
			// positions other than 0 and 1 change nothing.
			switch (position) {
			case 0:
				ll_newq.setBackgroundResource(R.drawable.ba13p);
				ll_ans.setBackgroundDrawable(null);
				break;
			case 1:
				ll_ans.setBackgroundResource(R.drawable.ba13p);
				ll_newq.setBackgroundDrawable(null);
				break;
			default:
				break;
			}
		}
	}

}
