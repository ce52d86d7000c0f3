/*
 * Hosts the patient contacts tab: onInit registers this object as the static instance and adds the
 * uikit ContactsFragment with two fixed function rows, plus header buttons for messages and adding
 * friends. getUserInfo sends four patient requests through ProcessManager with this fragment as
 * receiver. callBack matches each successful response to its request id and hands it to
 * runCallFunctionInHandler, and call passes it to the stored PatientInfoListener. Callers must get
 * the instance after onInit, and only one listener is held at a time.
 */
package com.selvador.doctor.contact.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalor.common.bean.req.BaseReq;
import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.server.ProcessManager;
import com.vallalor.common.utils.CommonConstants;
import com.selvador.doctor.R;
import com.selvador.doctor.common.config.preference.Preferences;
import com.selvador.doctor.common.helper.SystemMessageUnreadManager;
import com.selvador.doctor.common.service.Service;
import com.selvador.doctor.common.view.BaseFragment;
import com.selvador.doctor.contact.activity.AddFriendActivity;
import com.selvador.doctor.contact.activity.SystemMessageActivity;
import com.selvador.doctor.contact.activity.TeamListActivity;
import com.selvador.doctor.contact.activity.req.PatientReqData;
import com.selvador.doctor.contact.activity.resp.CheckAllowResp;
import com.selvador.doctor.contact.activity.resp.PatientCheckListResp;
import com.selvador.doctor.contact.activity.resp.PatientProjectListResp;
import com.selvador.doctor.contact.activity.resp.PatientResp;
import com.selvador.doctor.contact.model.MainTab;
import com.selvador.doctor.contact.reminder.ReminderItem;
import com.selvador.doctor.contact.reminder.ReminderManager;
import com.selvador.doctor.home.HomeActivity;
import com.selvador.doctor.message.MessageListActivity;
import com.netease.nim.uikit.contact.ContactsCustomization;
import com.netease.nim.uikit.contact.ContactsFragment;
import com.netease.nim.uikit.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.contact.core.model.ContactDataAdapter;
import com.netease.nim.uikit.contact.core.viewholder.AbsContactViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ContactListFragment extends BaseFragment {
    /**
     * Set only in onInit, so getInstance returns null before the fragment is initialised and the
     * most recently initialised one afterwards.
     */
    private static ContactListFragment contactListFragment;

    /**
     * Each id takes the shared counter's current value and then increments it, so the four ids are
     * consecutive and differ from other ids drawn from the same counter; their values depend on
     * class load order.
     */
    private static final int REQ_FOR_PATIENT = CommonConstants.FIRST_VAL++;
    private static final int REQ_FOR_PATIENTP = CommonConstants.FIRST_VAL++;
    private static final int REQ_FOR_PATIENTC = CommonConstants.FIRST_VAL++;
    private static final int REQ_FOR_ALLOW = CommonConstants.FIRST_VAL++;


    /**
     * Holds the instance returned by HomeActivity.addFragment; null until onInit, which
     * onCurrentTabClicked checks.
     */
    private ContactsFragment fragment;

    private PatientInfoListener patientInfoListener;


    @Override
    public void onSelected() {

    }

    @Override
    public void addAction() {

    }

    /**
     * Runs with the id that callBack chose, and args[0] is the matching response type. patientInfoListener
     * must already be set by getUserInfo, or these calls throw.
     */
    @Override
    public void call(int id, Object... args) {
        if (REQ_FOR_PATIENT == id) {
            patientInfoListener.usetInfo((PatientResp) args[0]);
        }
        if (REQ_FOR_PATIENTP == id) {
            patientInfoListener.projectList((PatientProjectListResp) args[0]);
        }
        if (REQ_FOR_PATIENTC == id) {
            patientInfoListener.checkList((PatientCheckListResp) args[0]);
        }
        if (REQ_FOR_ALLOW == id) {
            patientInfoListener.allow((CheckAllowResp) args[0]);
        }
    }

    @Override
    protected boolean callBack(BaseResp responseBean) {
        // Each branch needs both the matching address key and an ok response; failed or unrelated
        // responses are dropped, so the listener is never called for them.
        if (Service.AddrInerf.PATIENT_DETAIL4DOCTOR.getAddr().equals(responseBean.getKey())
                && responseBean.isOk()) {
            runCallFunctionInHandler(REQ_FOR_PATIENT, responseBean);
        }
        if (Service.AddrInerf.PATIENT_PROJECT_LIST.getAddr().equals(responseBean.getKey())
                && responseBean.isOk()) {
            runCallFunctionInHandler(REQ_FOR_PATIENTP, responseBean);
        }

        if (Service.AddrInerf.PATIENT_CHECK_LIST.getAddr().equals(responseBean.getKey())
                && responseBean.isOk()) {
            runCallFunctionInHandler(REQ_FOR_PATIENTC, responseBean);
        }

        if (Service.AddrInerf.PRIVACY_CHECK.getAddr().equals(responseBean.getKey())
                && responseBean.isOk()) {
            runCallFunctionInHandler(REQ_FOR_ALLOW, responseBean);
        }
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    public static ContactListFragment getInstance() {
        return contactListFragment;
    }

    public ContactListFragment() {
        // Places this fragment in the container of the contact tab from MainTab.
        setContainerId(MainTab.CONTACT.fragmentId);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onCurrent();
    }

    @Override
    protected void onInit() {
        contactListFragment = this;
        addContactFragment();
    }

    private void addContactFragment() {
        fragment = new ContactsFragment();
        fragment.setContainerId(R.id.contact_fragment);
        // The cast requires the host activity to be HomeActivity; any other host throws
        // ClassCastException.
        HomeActivity activity = (HomeActivity) getActivity();
        // Later code uses the fragment addFragment returns, not the one built above, so the
        // customisation and scrollToTop act on whichever instance the activity keeps.
        fragment = activity.addFragment(fragment);

        // Supplies the extra function rows, the view holder that draws them and what a click on
        // them does.
        fragment.setContactsCustomization(new ContactsCustomization() {
            @Override
            public Class<? extends AbsContactViewHolder<? extends AbsContactItem>> onGetFuncViewHolderClass() {
                return FuncItem.FuncViewHolder.class;
            }

            @Override
            public List<AbsContactItem> onGetFuncItems() {
                return FuncItem.provide();
            }

            @Override
            public void onFuncItemClick(AbsContactItem item) {
                FuncItem.handle(getActivity(), item);
            }
        });
        ((TextView) findView(R.id.tv_main_title)).setText("患者");
        ImageView iv_head_news = (ImageView) findView(R.id.iv_head_news);
        iv_head_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageListActivity.start(getContext());
            }
        });
        ImageView iv_head_add = (ImageView) findView(R.id.iv_head_add);
        iv_head_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddFriendActivity.start(getActivity());
            }
        });
    }


    @Override
    public void onCurrentTabClicked() {
        if (fragment != null) {
            // Does nothing before onInit has created the contacts fragment.
            fragment.scrollToTop();
        }
    }

    /**
     * Receives one parsed response per method; call casts args[0] to the type each method takes.
     */
    public interface PatientInfoListener {
        void usetInfo(PatientResp bean);

        void projectList(PatientProjectListResp bean);

        void checkList(PatientCheckListResp bean);

        void allow(CheckAllowResp bean);
    }

    /**
     * Sends four requests whose responses all come back to this fragment. A later call replaces
     * patientInfoListener, so responses still pending from an earlier call go to the newer listener.
     */
    public void getUserInfo(String accid, PatientInfoListener listener) {
        // The listener is stored before any request is sent, so no response from this call can
        // arrive while it is still unset.
        patientInfoListener = listener;
        // One request object is reused for all four requests.
        PatientReqData prdata = new PatientReqData();
        prdata.setAccid(accid);
        BaseReq req = new BaseReq(Service.AddrInerf.PATIENT_DETAIL4DOCTOR.getAddr(), prdata);
        ProcessManager.getInstance().addProcess(getActivity(), req, this, true);

        BaseReq projectReq = new BaseReq(Service.AddrInerf.PATIENT_PROJECT_LIST.getAddr(), prdata);
        ProcessManager.getInstance().addProcess(getActivity(), projectReq, this, true);

        BaseReq checkreq = new BaseReq(Service.AddrInerf.PATIENT_CHECK_LIST.getAddr(), prdata);
        ProcessManager.getInstance().addProcess(getActivity(), checkreq, this, true);

        // The patient account and the signed-in doctor's account are set only after the first
        // three requests are queued, just before the privacy request is built.
        prdata.setPatientAccid(accid);
        prdata.setDoctorAccid(Preferences.getUserAccount());
        BaseReq allow = new BaseReq(Service.AddrInerf.PRIVACY_CHECK.getAddr(), prdata);
        ProcessManager.getInstance().addProcess(getActivity(), allow, this, true);
    }

    /**
     * Two function rows told apart by object identity: VERIFY opens system messages and
     * NORMAL_TEAM opens the team list.
     */
    public static final class FuncItem extends AbsContactItem {
        static final FuncItem VERIFY = new FuncItem();
        static final FuncItem NORMAL_TEAM = new FuncItem();

        @Override
        public int getItemType() {
            // Every function row reports the same type 0 and no group.
            return 0;
        }

        @Override
        public String belongsGroup() {
            return null;
        }

        /**
         * Returns a new list on each call, always VERIFY then NORMAL_TEAM, which is the order they
         * are given to the contacts list.
         */
        static List<AbsContactItem> provide() {
            List<AbsContactItem> items = new ArrayList<>();
            items.add(VERIFY);
            items.add(NORMAL_TEAM);
            return items;
        }

        static void handle(Context context, AbsContactItem item) {
            // Compared by reference; any other item is ignored.
            if (item == VERIFY) {
                SystemMessageActivity.start(context);
            } else if (item == NORMAL_TEAM) {
                TeamListActivity.start(context, TeamListActivity.NORMAL_TEAM);
            }
        }

        public static final class FuncViewHolder extends AbsContactViewHolder<FuncItem> {
            private TextView funcName;
            private ImageView image;
            private TextView unreadNum;
            // One callback per row view; registering it again on each bind adds nothing.
            private final ReminderManager.UnreadNumChangedCallback unreadCallback = new ReminderManager.UnreadNumChangedCallback() {
                @Override
                public void onUnreadNumChanged(ReminderItem item) {
                    // Only the contact reminder updates the badge; other reminder ids are ignored.
                    if (item.getId() == ReminderManager.ID_CONTACT) {
                        updateUnreadNum(item.getUnread());
                    }
                }
            };

            @Override
            public View inflate(LayoutInflater inflater) {
                // Inflated without a parent, so the layout's root layout params are not resolved
                // against a container.
                View view = inflater.inflate(R.layout.func_contacts_item, null);
                image = (ImageView) view.findViewById(R.id.img_head);
                funcName = (TextView) view.findViewById(R.id.tv_func_name);
                unreadNum = (TextView) view.findViewById(R.id.tab_new_msg_label);
                return view;
            }

            @Override
            public void refresh(ContactDataAdapter contactAdapter, int position, FuncItem item) {
                if (item == VERIFY) {
                    // This label text is also what updateUnreadNum checks before showing a count,
                    // so both strings must stay the same.
                    funcName.setText("新的患者");
                    image.setImageResource(R.drawable.img_new_pai);
                    image.setPadding(2, 2, 2, 2);
                    image.setScaleType(ImageView.ScaleType.FIT_XY);
                    // Shows the current system message unread count at bind time, then registers
                    // for later changes, which arrive through unreadCallback.
                    int unreadCount = SystemMessageUnreadManager.getInstance().getSysMsgUnreadCount();
                    updateUnreadNum(unreadCount);
                    ReminderManager.getInstance().registerUnreadNumChangedCallback(unreadCallback);
                } else if (item == NORMAL_TEAM) {
                    funcName.setText("患者分组");
                    image.setImageResource(R.drawable.img_pai_pack);
                }
                // Any row other than VERIFY hides the badge, including items that match neither
                // branch.
                if (item != VERIFY) {
                    image.setScaleType(ImageView.ScaleType.FIT_XY);
                    unreadNum.setVisibility(View.GONE);
                }
            }

            private void updateUnreadNum(final int unreadCount) {
                // Checks the label as well as the count, so a callback reaching a holder now
                // labelled for NORMAL_TEAM keeps the badge hidden. Example: count 3 on the new
                // patient row shows "3"; a count of 0 or below hides it.
                if (unreadCount > 0 && funcName.getText().toString().equals("新的患者")) {
                    unreadNum.setVisibility(View.VISIBLE);
                    unreadNum.setText(unreadCount + "");
                } else {
                    unreadNum.setVisibility(View.GONE);
                }
            }
        }
    }
}
