/*
 * Lets the user send free-text feedback with an optional contact, or phone a number from the title
 * bar. A watcher on the content field switches the commit button's background as text appears or
 * clears. A commit click posts a FeedBackData request through ProcessManager. callBack accepts
 * only a successful reply keyed by the FEED_BACK address and hands it to call under
 * REQ_FOR_USERFED. call then shows a success dialog whose confirm button closes the screen.
 */
package com.selvador.doctor.my.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.vallalor.common.bean.req.BaseReq;
import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.server.ProcessManager;
import com.vallalor.common.utils.CommonConstants;
import com.selvador.doctor.R;
import com.selvador.doctor.common.service.Service;
import com.selvador.doctor.common.utils.ToastUtils;
import com.selvador.doctor.common.utils.UserUtil;
import com.selvador.doctor.common.view.ActionView;
import com.selvador.doctor.common.view.BaseActivity;
import com.selvador.doctor.my.bean.req.FeedBackData;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_feedback)
public class PersonFeedBackActivity extends BaseActivity {
	/**
	 * Postfix increment gives this class the counter's current value and then bumps the shared
	 * counter, so other classes drawing ids from FIRST_VAL the same way get different numbers.
	 */
	private static final int REQ_FOR_USERFED = CommonConstants.FIRST_VAL++;
	@ViewInject(R.id.et_content)
	private EditText et_content;
	@ViewInject(R.id.et_link)
	private EditText et_link;
	@ViewInject(R.id.viewAction)
	private ActionView viewAction;
	@ViewInject(R.id.tv_commit)
	private TextView tv_commit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("意见反馈");
		addBackAction();
		initTitle();
		// The contact field uses the email input variation with a Done action, so the keyboard
		// offers Done rather than a newline.
		et_link.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        et_link.setImeOptions(EditorInfo.IME_ACTION_DONE);
        et_content.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// This tests untrimmed length, while isCanComit trims: content "  " shows the
				// active background, yet a click sends nothing because the trimmed length is 0.
				if (s.length()>0){
					tv_commit.setBackgroundResource(R.drawable.btn_bb1);
				}else{
					
					tv_commit.setBackgroundResource(R.drawable.btn_bb1_shape2);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	private void initTitle() {
		viewAction.setVisibility(View.VISIBLE);
		// The action view shows the telephone icon with an empty text.
		viewAction.updateView(
				2,
				"",
				this.getResources().getDrawable(
						R.drawable.personal_icon_telephone));
		viewAction.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new  Intent();
				// ACTION_CALL places the call directly instead of opening the dialer, which
				// Android allows only with the CALL_PHONE permission.
				intent.setAction(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:"+ PersonFeedBackActivity.this.getResources().getString(R.string.phone_no)));
				startActivity(intent);
			}
		});
	}
	@Override
	public void call(int id, Object... args) {
		// Only the feedback id is handled; callBack routes here after a successful FEED_BACK
		// reply, so this is where the loading dialog from post is dismissed.
		if (id==REQ_FOR_USERFED) {
			cancelLoadingDialog();
			ToastUtils.askToastSingle(this, "提交成功！",
					new ToastUtils.ToalstSingleListener() {
						@Override
						public void clickSure(AlertDialog alertDialog) {
							alertDialog.cancel();
							PersonFeedBackActivity.this.finish();
						}
					});
		}
	}

	@Override
	public void addAction() {
		
	}

	@Override
	protected boolean callBack(BaseResp responseBean) {
		// Replies for other addresses, or ones that are not ok, are ignored here.
		if (Service.AddrInerf.FEED_BACK.getAddr().equals(responseBean.getKey())&& responseBean.isOk()) {
			runCallFunctionInHandler(REQ_FOR_USERFED, responseBean);
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_commit:
			// Nothing is sent while the trimmed content is empty; an empty contact is still
			// allowed.
			if (isCanComit()) {
				post();
			}
			break;
		default:
			break;
		}
	}

	private void post() {
		showProgressDialog(true, 0);
		FeedBackData data = new FeedBackData();
		// With no stored user info the user id is sent as an empty string. Appending "" turns
		// whatever getUserId returns into text.
		data.setUserId(UserUtil.getUserInfo(this) == null ? "" : UserUtil.getUserInfo(this).getUserId() + "");
		data.setContent(et_content.getEditableText().toString().trim());
		data.setContact(et_link.getEditableText().toString().trim());
		BaseReq req = new BaseReq(Service.AddrInerf.FEED_BACK.getAddr(), data);
		// The request key is the FEED_BACK address, and callBack uses that key to recognise the
		// reply.
		ProcessManager.getInstance().addProcess(this, req, this, true);
	}
	private boolean isCanComit(){
		return et_content.getEditableText().toString().trim().length()>0;
	}
}
