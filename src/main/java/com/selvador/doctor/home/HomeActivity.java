/*
 * Hosts the main screen: three tab fragments (home, patients, personal centre) share one frame and
 * are switched by the bottom buttons, and incoming intents are routed from here. onCreate and
 * onNewIntent both pass the current intent to onParseIntent, which opens a chat session, logs out
 * to the login page or jumps to a one-to-one chat. A static instance lets other screens reach the
 * live activity, for example to ask for a version check. The server reply to that check goes
 * callBack, then call on the handler, then the GetInfoListener. mContent and tableSelectFlag
 * record the shown fragment and the selected tab, and onClick updates them together.
 */
package com.selvador.doctor.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.vallalor.common.bean.req.BaseReq;
import com.vallalor.common.bean.req.BaseReqData;
import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.server.ProcessManager;
import com.vallalor.common.utils.CommonConstants;
import com.selvador.doctor.R;
import com.selvador.doctor.common.app.Application;
import com.selvador.doctor.common.helper.SystemMessageUnreadManager;
import com.selvador.doctor.common.service.Service;
import com.selvador.doctor.common.update.CheckVersionRespData;
import com.selvador.doctor.common.view.BaseActivity;
import com.selvador.doctor.contact.fragment.ContactListFragment;
import com.selvador.doctor.contact.fragment.MainBaseFragment;
import com.selvador.doctor.contact.reminder.ReminderManager;
import com.selvador.doctor.home.view.ImageTextButton;
import com.selvador.doctor.login.LoginActivity;
import com.selvador.doctor.login.LogoutHelper;
import com.selvador.doctor.my.DoctorMyFragment;
import com.selvador.doctor.session.SessionHelper;
import com.selvador.doctor.session.action.UtilsAct;
import com.selvador.doctor.team.TeamCreateHelper;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.netease.nim.uikit.LoginSyncDataStatusObserver;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.systemmsg.SystemMessageObserver;
import com.netease.nimlib.sdk.systemmsg.SystemMessageService;

import java.util.ArrayList;

/**
 * 我的主页Activity
 */
@ContentView(R.layout.activity_main)
public class HomeActivity extends BaseActivity {
	/**
	 * Request codes for contact selection, checked in onActivityResult to choose between normal
	 * and advanced team creation.
	 */
	private static final int REQUEST_CODE_NORMAL = 1;
    private static final int REQUEST_CODE_ADVANCED = 2;
    
    /*********************变量申明 开始 ******************************/
	
	private static int CALL_FOR_LOGIN = CommonConstants.FIRST_VAL++;
	private static int CALL_FOR_QUERY = CommonConstants.FIRST_VAL++;
	
	/**
	 * Fragment currently visible in mainFrameLayout; switchContentF hides it before showing
	 * another, and null means nothing is shown yet.
	 */
	private Fragment mContent;
	
	@ViewInject(R.id.mainViewPager)
	private ViewPager mainViewPager; //ViewPager

	private MainBaseFragment mainFragment; //主Fragment
	
	private DoctorMyFragment mPersonalCentreFragment; //个人中心
	private HomeFragment mHomeFragment; //首页
	private ContactListFragment mPatientFragment; //患者管理
	
	/**
	 * 底部Bottom
	 */
	@ViewInject(R.id.btn_tablehome)
	private ImageTextButton btnHome;
	@ViewInject(R.id.btn_tablepatient)
	private ImageTextButton btnPatient;
	@ViewInject(R.id.btn_tableuser)
	private ImageTextButton btnUser;
	
	/**
	 * Selected tab: 0 home, 1 patients, 2 personal centre; read by onClick and
	 * changeBottomBtnState.
	 */
	private int tableSelectFlag = 0; // 当前bottom选中状态

	/**
	 * Last created instance, set in onCreate and cleared in onDestroy; null when no HomeActivity
	 * is alive.
	 */
	private static HomeActivity instance;
	/**
	 * Only one listener is kept; a later checkVersionForSetting call replaces the earlier one.
	 */
	private GetInfoListener getInfoListener;

	/** 设置页检查更新的结果：无新版本时为 null 或无 data */
	public interface GetInfoListener {
		void updateInfo(CheckVersionRespData data);
	}
	
	@ViewInject(R.id.layout_main_bottom)
	private LinearLayout mLayoutBottom;
	
	/*********************变量申明 结束 ******************************/
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		instance = this;

		onParseIntent();
        
		// 等待同步数据完成
        boolean syncCompleted = LoginSyncDataStatusObserver.getInstance().observeSyncDataCompletedEvent(new Observer<Void>() {
            @Override
            public void onEvent(Void v) {
                DialogMaker.dismissProgressDialog();
            }
        });
        
        showToastText("sync completed = " + syncCompleted);
        if (!syncCompleted) {
            DialogMaker.showProgressDialog(this, getString(R.string.prepare_data)).setCanceledOnTouchOutside(false);
        }
		
		// 新的患者：好友申请未读数
		sysMsgUnreadCountObserver.onEvent(NIMClient.getService(SystemMessageService.class).querySystemMessageUnreadCountBlock());
		NIMClient.getService(SystemMessageObserver.class).observeUnreadCountChange(sysMsgUnreadCountObserver, true);
		UtilsAct.context = this; // 患者列表打开的会话里点患教资料卡片时由此页启动

		createFragment();
		// Both fragments are added to the frame: the personal centre is added first and then
		// hidden when home is shown, so it is created and loaded even though home is the visible
		// tab.
		switchContentF(mPersonalCentreFragment); // “我的”页先加载：首页按钮与添加患者要用认证状态和医生资料
		switchContentF(mHomeFragment);
    }
	
	/**
	 * Branches are checked in order, and only the first matching extra is acted on.
	 */
	private void onParseIntent() {
		Intent intent = getIntent();
		if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
			// The notification extra is cast straight to IMMessage; only P2P and Team sessions
			// open a chat, and other session types are ignored.
			IMMessage message = (IMMessage) getIntent().getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
			switch (message.getSessionType()) {
				case P2P:
					SessionHelper.startP2PSession(this, message.getSessionId());
					break;
				case Team:
					SessionHelper.startTeamSession(this, message.getSessionId());
					break;
				default:
					break;
			}
		} else if (intent.hasExtra(EXTRA_APP_QUIT)) {
			onLogout();
		} else if (intent.hasExtra("EXTRA_JUMP_P2P")) {
			// The jump extra carries a nested Intent under "data"; a chat opens only when its
			// "account" is non-empty.
			Intent data = intent.getParcelableExtra("data");
			String account = data.getStringExtra("account");
			if (!TextUtils.isEmpty(account)) {
				SessionHelper.startP2PSession(this, account);
			}
		}
	}
	
	private static final String EXTRA_APP_QUIT = "APP_QUIT";

	private final Observer<Integer> sysMsgUnreadCountObserver = new Observer<Integer>() {
		@Override
		public void onEvent(Integer unreadCount) {
			SystemMessageUnreadManager.getInstance().setSysMsgUnreadCount(unreadCount);
			ReminderManager.getInstance().updateContactUnreadNum(unreadCount);
		}
	};

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent is needed so that onParseIntent, which reads getIntent(), sees the new extras
		// and not the ones from the first launch.
		setIntent(intent);
		onParseIntent();
	}

	@Override
	public void onDestroy() {
		// The check keeps a newer instance that has already run onCreate from being cleared by an
		// older one being destroyed.
		if (instance == this) instance = null;
		NIMClient.getService(SystemMessageObserver.class).observeUnreadCountChange(sysMsgUnreadCountObserver, false);
		super.onDestroy();
	}

	public static HomeActivity getInstance() {
		return instance;
	}

	/** 清除本地登录信息并回到登录页 */
	public static void logOut(Context context) {
		BaseActivity.logOut(context);
		// Restarts this activity with the quit extra; onParseIntent then runs onLogout, which
		// clears data and opens the login page.
		logout(context, false);
	}

	public void checkVersionForSetting(GetInfoListener listener) {
		getInfoListener = listener;
		ProcessManager.getInstance().addProcess(this, new BaseReq(Service.Key_check_version, new BaseReqData()), this);
	}

	public void appShare(String title, String content, String url, String picUrl) {
		shareTo(title, content, url, picUrl);
	}

	/** 把 UIKit 页面放进它的容器；容器里已有页面时返回已有的那个 */
	@SuppressWarnings("unchecked")
	public <T extends TFragment> T addFragment(T fragment) {
		// At most one UIKit fragment per container: if something already occupies the container,
		// the passed fragment is dropped and the existing one is cast and returned.
		Fragment added = getSupportFragmentManager().findFragmentById(fragment.getContainerId());
		if (added == null) {
			getSupportFragmentManager().beginTransaction().add(fragment.getContainerId(), fragment).commitAllowingStateLoss();
			return fragment;
		}
		return (T) added;
	}

	private void switchContent(Fragment to) {
		switchContentF(to);
	}

	private void switchFragmentContent(Fragment to) {
		switchContentF(to);
	}
	
	private void showMainFragment() {
		// Created at most once; skipped when the activity is already destroyed.
		if (mainFragment == null) {
            if (isDestroyedCompatible()) {
                return;
            }
            
            mainFragment = new MainBaseFragment();
			switchFragmentContent(mainFragment);
		}
	}
	
	public static void start(Context context) {
		start(context, null);
	}
	
	public static void start(Context context, Intent extras) {
		Intent intent = new Intent();
		intent.setClass(context, HomeActivity.class);
		// SINGLE_TOP with CLEAR_TOP reuses a running instance, so new extras arrive through
		// onNewIntent and not as a second HomeActivity.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (extras != null) {
			intent.putExtras(extras);
		}
		context.startActivity(intent);
	}
	
	public static void logout(Context context, boolean quit) {
		Intent extra = new Intent();
		extra.putExtra(EXTRA_APP_QUIT, quit);
		HomeActivity.start(context, extra);
	}
    
    @Override
    protected void onResume() {
    	super.onResume();
    }
    
	/**
	 * 创建Fragment
	 */
	private void createFragment() {
		mPersonalCentreFragment = new DoctorMyFragment();
		mHomeFragment = new HomeFragment();
		mPatientFragment = new ContactListFragment();
	}
	
	/**
     * 切换显示的Fragment
     */
    private void switchContentF(Fragment to) {
	
		// Asking for the fragment already shown does nothing. Otherwise the current one is hidden
		// and the target is added on first use or shown again later, so tab fragments stay in
		// memory and keep their state.
		if (mContent != to) {
		    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().
		    									setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
			if (mContent != null) {
				transaction.hide(mContent);
			}
			if (!to.isAdded()) {
				transaction.add(R.id.mainFrameLayout, to).commit();
			} else {
				transaction.show(to).commit();
			}
			
			mContent = to;
			
		}
	}
	
    @Override
    public void call(int flag, Object... param) {
    	if (flag == CALL_FOR_QUERY){
    		// The listener gets the response object, or null when the request failed, as callBack
    		// chose.
    		if (getInfoListener != null) getInfoListener.updateInfo((CheckVersionRespData) param[0]);
    	}
    }
    
    @Override
    public void addAction() {
    	addBackAction();
        btnHome.setOnClickListener(this);
        btnPatient.setOnClickListener(this);
        btnUser.setOnClickListener(this);
    }
    
    @Override
    public void onBackPressed() {
    	// Back exits the whole application through Application and does not just finish this
    	// screen.
    	Application.get().exit();
    }
    
    @SuppressWarnings("deprecation")
	@Override
    public void setViewSize() {
    	btnHome.setImgResource(R.drawable.table_home_src_selector);
    	btnHome.setText(getResources().getString(R.string.table_home_str));
    	btnPatient.setImgResource(R.drawable.table_contact_src_selector);
    	btnPatient.setText(getResources().getString(R.string.table_contect_str));
    	btnUser.setImgResource(R.drawable.table_user_src_selector);
    	btnUser.setText(getResources().getString(R.string.table_user_str));
    	
    	// Matches the start in onCreate, where home is the last fragment switched in, so button
    	// state and tableSelectFlag begin in sync.
    	btnHome.initSelected(); // 初始选中状态
    	tableSelectFlag = 0;
    	
    }
    
    @Override
    protected boolean callBack(BaseResp responseBean) {
    	if (Service.Key_check_version.equals(responseBean.getKey())) {
    		// A failed reply is passed on as null so that the listener treats it like "no new
    		// version".
    		runCallFunctionInHandler(CALL_FOR_QUERY, responseBean.isOk() ? responseBean : null);
    	}
    	return false;
    }

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(btnHome == v){
			// Tapping the tab that is already selected does not switch fragments, but the button
			// state below is refreshed anyway.
			if (tableSelectFlag != 0) {
				switchContent(mHomeFragment);
				tableSelectFlag = 0;
			}
		} else if(btnPatient == v){
			if (tableSelectFlag != 1) {
				switchContent(mPatientFragment);
				tableSelectFlag = 1;
			}
		} else if (btnUser == v) {
			if (tableSelectFlag != 2) {
				switchContent(mPersonalCentreFragment);
				tableSelectFlag = 2;
			}
		}
		changeBottomBtnState(tableSelectFlag);
	}
	
	/**
	 * Only the button for the given tab is marked clicked; values outside 0–2 change nothing.
	 */
	private void changeBottomBtnState(int flag){
		switch (flag) {
		case 0:
			btnHome.click(true);
			btnPatient.click(false);
			btnUser.click(false);
			break;
		case 1:
			btnHome.click(false);
			btnPatient.click(true);
			btnUser.click(false);
			break;
		case 2:
			btnHome.click(false);
			btnPatient.click(false);
			btnUser.click(true);
			break;
		default:
			break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK){
			if (requestCode == REQUEST_CODE_NORMAL){
				ArrayList<String> selected = data.getStringArrayListExtra("RESULT_DATA");
            	// A normal team needs at least one selected contact; an empty or missing list only
            	// shows a toast.
            	if (selected == null || selected.isEmpty()) {
            		Toast.makeText(this, "请选择至少一个联系人！", Toast.LENGTH_SHORT).show();
            	} else {
            		TeamCreateHelper.createNormalTeam(HomeActivity.this, selected, false, null);
            	}
			}
			
        	if (requestCode == REQUEST_CODE_ADVANCED){
            	// 创建高级群
        		ArrayList<String> selected = data.getStringArrayListExtra("RESULT_DATA");
            	// The advanced team gets the selection as returned, with no emptiness check here.
            	TeamCreateHelper.createAdvancedTeam(HomeActivity.this, selected);
        	}
        }
	}
	

    /**
     * Local data is cleared before the login page starts, and this screen then finishes so that
     * back cannot return to it.
     */
    private void onLogout() {
    	// 清理缓存&注销监听
		LogoutHelper.logout();
		
		// 启动登录
		LoginActivity.start(this);
		finish();
    }
}
