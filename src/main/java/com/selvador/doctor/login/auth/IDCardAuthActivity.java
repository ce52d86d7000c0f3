/*
 * Collects a doctor's avatar, ID card photo, practising certificate photo and role/title choice,
 * then submits them as a certification request. Each photo comes from the camera or the gallery,
 * with the avatar passing through a crop screen first. Its local path is kept both in the request
 * beans and in the static headurl, carddurl and certurl fields. On commit the screen fetches a
 * "common" token and then an "audit" token, uploads every new local file, swaps each path in the
 * request for the returned key, and sends DOCTOR_CREATE once no upload is pending. The avatar is
 * also uploaded through NIMClient's NosService and set as the profile avatar; this runs beside the
 * submission and does not hold it back.
 */
package com.selvador.doctor.login.auth;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vallalor.common.bean.req.BaseReq;
import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.server.ProcessManager;
import com.vallalor.common.utils.CommonConstants;
import com.vallalor.common.utils.LogUtils;
import com.selvador.doctor.R;
import com.selvador.doctor.common.service.Service;
import com.selvador.doctor.common.utils.CodeJsonUtil;
import com.selvador.doctor.common.utils.FileUtil;
import com.selvador.doctor.common.utils.PhotoUtil;
import com.selvador.doctor.common.utils.ToastUtils;
import com.selvador.doctor.common.utils.UIUtils;
import com.selvador.doctor.common.utils.UploadFileUtil;
import com.selvador.doctor.common.view.ActionView;
import com.selvador.doctor.common.view.BaseActivity;
import com.selvador.doctor.contact.helper.UserUpdateHelper;
import com.selvador.doctor.home.bean.GetUpImageTokenReqData;
import com.selvador.doctor.home.bean.UpTokenResp;
import com.selvador.doctor.login.bean.AuditInfoBean;
import com.selvador.doctor.login.bean.RawInfoBean;
import com.selvador.doctor.login.bean.req.AuthReqData;
import com.selvador.doctor.my.DoctorMyFragment;
import com.selvador.doctor.my.EventPersonUpdate;
import com.selvador.doctor.my.activity.AuthResultActivity;
import com.selvador.doctor.picker.ImageCropActivity;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.nos.NosService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 认证页面
 */
@ContentView(R.layout.activity_auth_idcard)
public class IDCardAuthActivity extends BaseActivity {
	/**
	 * Milliseconds before outimeTask aborts an avatar upload that is still running: 30000 ms is 30
	 * s.
	 */
	private static final int AVATAR_TIME_OUT = 30000;
	/**
	 * Each of these is used both as the getPhoto() type and as the startActivityForResult request
	 * code, so onActivityResult can tell a camera capture from a gallery pick.
	 */
	private final static int CAMERA_TAKE = 1; // CAMERA_TAKE 照相
	private final static int CAMERA_SELECT = 2; // CAMERA_SELECT 选择照片
	/**
	 * Stored in temptype to name the image slot a pending photo belongs to; they only need to
	 * differ from each other and from the request codes.
	 */
	private static final int PHOTO_HEAD = 6;
	private static final int PHOTO_CARD = 7;
	private static final int PHOTO_CERT = 8;
	/**
	 * Upload token for the ID card and certificate, filled by the second token response. It is
	 * static, so it outlives this activity instance.
	 */
	private static String token;
	/**
	 * Upload token for the avatar, filled by the first token response.
	 */
	private static String headToken;
	/**
	 * Each post-increment takes the next value of the shared counter, so the two request ids
	 * differ and call() can route on them.
	 */
	private static final int REQ_FOR_TOKEN = CommonConstants.FIRST_VAL++;
    private static final int REQ_FOR_AUTH = CommonConstants.FIRST_VAL++;
    /**
     * Camera captures are written into the DCIM folder of primary external storage.
     */
    private static final String PATH = Environment.getExternalStorageDirectory() + "/DCIM";
    /**
     * Local path or server URL now held for each image slot. Because they are static, a value from
     * an earlier visit stays until updateView() or a new pick replaces it. postResult() treats an
     * empty value as nothing to upload.
     */
    public static String headurl = "";
    public static String carddurl = "";
    public static String certurl = "";

    @ViewInject(R.id.viewAction)
    private ActionView viewAction;
    @ViewInject(R.id.iv_head)
    private ImageView iv_head;
    @ViewInject(R.id.iv_idcard)
    private ImageView iv_idcard;
    @ViewInject(R.id.iv_cert)
    private ImageView iv_cert;
    @ViewInject(R.id.tv_doctor_name)
    private TextView tv_doctor_name;

    @ViewInject(R.id.tv_doctor_level)
    private TextView tv_doctor_level;
    @ViewInject(R.id.iv_level)
    private ImageView iv_level;
    @ViewInject(R.id.ll_level)
    private LinearLayout ll_level;
    private String displayimg;
    /**
     * Target of the last camera capture, kept because the camera writes the image to EXTRA_OUTPUT
     * rather than returning it.
     */
    private File takefile;
    private int temptype; //当前拍照对应的图片类别（头像、身份证、执业证）
    public String name; //拍照获取的名字
    private JSONObject jsonObject;
    private RawInfoBean rawInfoBean;
    private AuditInfoBean auditInfoBean;
    /**
     * Replaced in onCreate by the request passed in the intent. Uploads write server keys back
     * into it, and it is the body that DOCTOR_CREATE sends.
     */
    AuthReqData reqData = new AuthReqData();
    /**
     * True while the next token response is expected to be the common (avatar) token.
     */
    private boolean ishead = true;
    /**
     * Local paths queued for upload in the current submission. postResult() clears it and adds to
     * it, and the uploadSuccess callbacks remove from it.
     */
    private List<String> tempurls = new ArrayList<>();

    /**
     * Pending avatar upload, set by updateAvatar() and read by cancelUpload() to know whether
     * there is anything to abort.
     */
    AbortableFuture<String> uploadAvatarFuture;

    /**
     * Registers with ActivityAuthUtil, whose removeAll() is called after a successful submission.
     * It also takes the raw and audit beans from the "reqData" extra; all later edits to images
     * and role go into these beans.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityAuthUtil.addActivity(this);

        setTitle("认证申请");
        reqData = (AuthReqData) getIntent().getSerializableExtra("reqData");
        rawInfoBean = reqData.getRawInfo();
        auditInfoBean = reqData.getAuditInfo();
        try {
            // A parse failure is only printed, leaving jsonObject null.
            jsonObject = new JSONObject(FileUtil.getFromAssets(this, "codes.json"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        updateView();
    }

    /**
     * Prefills the form only when DoctorMyFragment.authStatus is "doctor_under_audit" or
     * "success". Images, role and title come from DoctorMyFragment.data and are copied into the
     * views, the static url fields and this request's beans. As a result, iscannext() passes
     * without new picks, and postResult() skips those values whenever they contain "http".
     */
    private void updateView() {
        if ("doctor_under_audit".equals(DoctorMyFragment.authStatus) || "success".equals(DoctorMyFragment.authStatus)) {
            tv_doctor_name.setText(CodeJsonUtil.getRoleName(this, DoctorMyFragment.data.getAuditInfo().getRoleCode()));
            tv_doctor_level.setText(CodeJsonUtil.getTitleName(this, DoctorMyFragment.data.getAuditInfo().getTitleCode()));
            ImageLoader.getInstance().displayImage(DoctorMyFragment.data.getRawInfo().getDisplayImage(), iv_head, UIUtils.options);
            ImageLoader.getInstance().displayImage(DoctorMyFragment.data.getAuditInfo().getCardUrl(), iv_idcard, UIUtils.options);
            ImageLoader.getInstance().displayImage(DoctorMyFragment.data.getAuditInfo().getCertUrl(), iv_cert, UIUtils.options);

            headurl = DoctorMyFragment.data.getRawInfo().getDisplayImage();
            carddurl = DoctorMyFragment.data.getAuditInfo().getCardUrl();
            certurl = DoctorMyFragment.data.getAuditInfo().getCertUrl();
            // Shows the level text row and hides the placeholder icon, the same switch that is
            // made after a role is picked.
            ll_level.setVisibility(View.VISIBLE);
            iv_level.setVisibility(View.GONE);
            auditInfoBean.setTitleCode(DoctorMyFragment.data.getAuditInfo().getTitleCode());
            auditInfoBean.setRoleCode(DoctorMyFragment.data.getAuditInfo().getRoleCode());
            rawInfoBean.setDisplayImage(DoctorMyFragment.data.getRawInfo().getDisplayImage());
            auditInfoBean.setCardUrl(DoctorMyFragment.data.getAuditInfo().getCardUrl());
            auditInfoBean.setCertUrl(DoctorMyFragment.data.getAuditInfo().getCertUrl());
        }
    }

    @Override
    public void call(int id, Object... args) {
        cancelLoadingDialog();
        // Token responses arrive in a fixed order. The first one answers getUpImageCommonToken()
        // ("common") and goes into headToken for the avatar. Only then is the "audit" token
        // requested, and its answer goes into token before postResult() runs. ishead is set back
        // to true, here or when a token request fails, so the next commit starts the sequence again.
        if (REQ_FOR_TOKEN == id) {
            if (ishead) {
                // args[0] is the UpTokenResp that callBack() passed through
                // runCallFunctionInHandler.
                headToken = ((UpTokenResp) args[0]).getData();
                ishead = false;
                getUpImageToken();
            } else {
                ishead = true;
                token = ((UpTokenResp) args[0]).getData();
                postResult();
            }
        }

        if (id == REQ_FOR_AUTH) {
            BaseResp resp = (BaseResp) args[0];
            // On success the result screen gets the final request, with server keys in place of
            // local paths and "comform" set to 0. Then the registered auth screens are cleared, an
            // EventPersonUpdate is posted, and DoctorMyFragment reloads its user data if an
            // instance exists.
            if (resp.isOk()) {
                reqData.setRawInfo(rawInfoBean);
                reqData.setAuditInfo(auditInfoBean);

                Intent intentt = new Intent(IDCardAuthActivity.this, AuthResultActivity.class);
                intentt.putExtra("reqData", reqData);
                intentt.putExtra("comform", 0);
                startActivity(intentt);

                ActivityAuthUtil.removeAll();
                EventBus.getDefault().post(new EventPersonUpdate());
                showToastText("提交成功！");
                if(DoctorMyFragment.getInstance()!=null){
                    DoctorMyFragment.getInstance().getUserData();
                }
            } else {
                ToastUtils.askToastSingle(this, resp.getRspInf());
            }
        }
    }

    /**
     * Makes the header action view visible and sends its clicks to onClick, where it opens the
     * sample dialog.
     */
    @Override
    public void addAction() {
        addBackAction();
        viewAction.setVisibility(View.VISIBLE);
        viewAction.setOnClickListener(this);
    }


    /**
     * Routes server responses by key. Successful token and DOCTOR_CREATE responses go to call()
     * through runCallFunctionInHandler. A failed token response resets ishead so the next commit
     * starts again from the common token, and a failed DOCTOR_CREATE shows the server message.
     * Every path returns false.
     */
    @Override
    protected boolean callBack(BaseResp responseBean) {
        if (responseBean.getKey().equals("image/auth/token")) {
            if (responseBean.isOk()) {
                runCallFunctionInHandler(REQ_FOR_TOKEN, responseBean);
            } else {
                ishead = true;
                cancelLoadingDialog();
                return false;
            }
        } else if (responseBean.getKey().equals(Service.AddrInerf.DOCTOR_CREATE.getAddr())) {
            if (responseBean.isOk()) {
                runCallFunctionInHandler(REQ_FOR_AUTH, responseBean);
            } else {
                showToastText(responseBean.getRspInf());
                cancelLoadingDialog();
                return false;
            }
        }

        return false;
    }

    /**
     * A photo slot click records its slot in temptype before showing the source dialog. The commit
     * click validates the form first and then starts the token chain with the common token.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fl_role:
                // Request code 0. RoleListActivity answers with result code 1, which is handled at
                // the top of onActivityResult.
                startActivityForResult(new Intent(this, RoleListActivity.class), 0);
                break;

            case R.id.fl_auth_id:
                temptype = PHOTO_CARD;
                showOperateDialog();
                break;

            case R.id.fl_auth_zz:
                temptype = PHOTO_CERT;
                showOperateDialog();
                break;

            case R.id.tv_commit:
                if (iscannext()) {
                    showProgressDialog(true, 0);
                    getUpImageCommonToken();
                }
                break;

            case R.id.iv_head:
                temptype = PHOTO_HEAD;
                showOperateDialog();
                break;

            case R.id.viewAction:
                showSampleDialog();
                break;

            default:
                break;
        }
    }

    /**
     * Checks fields in a fixed order (avatar, role, ID card, certificate) and shows a toast only
     * for the first one missing. The role is judged from the role text view, not from
     * auditInfoBean. For example, with an avatar and a role but no ID card, the toast asks for the
     * ID card and the certificate is never checked.
     */
    private boolean iscannext() {
        boolean canCommit = false;
        if (rawInfoBean.getDisplayImage() != null && rawInfoBean.getDisplayImage().length() > 0) {
            if (tv_doctor_name.getText() != null && tv_doctor_name.getText().toString().trim().length() > 0) {
                if (auditInfoBean.getCardUrl() != null && auditInfoBean.getCardUrl().length() > 0) {
                    if (auditInfoBean.getCertUrl() != null && auditInfoBean.getCertUrl().length() > 0) {
                        canCommit = true;
                    } else {
                        ToastUtils.askToastSingle(this, "请上传执业注册证-盖章页！");
                    }
                } else {
                    ToastUtils.askToastSingle(this, "请上传身份证！");
                }
            } else {
                ToastUtils.askToastSingle(this, "请选择认证角色！");

            }
        } else {
            ToastUtils.askToastSingle(this, "请上传头像！");

        }
        return canCommit;
    }

    private void showSampleDialog() {
        View viewMain = LayoutInflater.from(this).inflate(R.layout.dialog_simple, null);
        // The dialog is shown before setContentView because AlertDialog installs its own content
        // when it is first shown, which would replace a view set earlier.
        final AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.dialogOperate).show();
        alertDialog.setContentView(viewMain);
        alertDialog.show();
        ImageView iv_close = (ImageView) viewMain.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
    }

    /**
     * Source chooser laid out full width at the bottom of the window, with cancel, gallery and
     * camera icons. Each choice closes the dialog and then starts its picker; the caller has
     * already set temptype.
     */
    private void showOperateDialog() {
        View viewMain = LayoutInflater.from(this).inflate(R.layout.dialog_operate, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).show();
        alertDialog.setContentView(viewMain);
        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        alertDialog.show();
        ImageView iv_operate_canser = (ImageView) viewMain.findViewById(R.id.iv_operate_canser);
        iv_operate_canser.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });

        ImageView iv_camer_choose = (ImageView) viewMain.findViewById(R.id.iv_camer_choose);
        iv_camer_choose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.cancel();
                getPhoto(CAMERA_SELECT);
            }
        });
        ImageView iv_camer_now = (ImageView) viewMain.findViewById(R.id.iv_camer_now);
        iv_camer_now.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.cancel();
                getPhoto(CAMERA_TAKE);
            }
        });
    }

    /**
     * type is CAMERA_TAKE or CAMERA_SELECT. The camera writes straight to takefile, and
     * onActivityResult reads that file instead of the returned intent.
     */
    public void getPhoto(int type) {
        switch (type) {
            case CAMERA_TAKE: {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The file name is the capture time to the second (kk is the 24-hour hour on every
                // API level), so two captures within the same second share a name.
                name = DateFormat.format("yyyyMMdd_kkmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                takefile = new File(PATH, name);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(takefile));
                startActivityForResult(intent, CAMERA_TAKE);
                break;
            }
            case CAMERA_SELECT: {
                // The gallery result returns with request code CAMERA_SELECT, and
                // PhotoUtil.getPhotoPath() turns its data into a file path.
                PhotoUtil.pickPhoto(this, CAMERA_SELECT);
                break;
            }
        }
    }



    /**
     * Handles three kinds of result: a role pick, a camera or gallery photo, and a cropped avatar.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RoleListActivity's result code 1 differs from RESULT_OK, which is -1, so this branch and
        // the switch below never both run for one result. The extras carry a role code and a title
        // code, which CodeJsonUtil turns into display names.
        if (resultCode == 1) {
            String roleCode = data.getStringExtra("doctorname");
            String titleCode = data.getStringExtra("doctorlevel");
            auditInfoBean.setTitleCode(titleCode);
            auditInfoBean.setRoleCode(roleCode);
            tv_doctor_name.setText(CodeJsonUtil.getRoleName(this, roleCode));
            tv_doctor_level.setText(CodeJsonUtil.getTitleName(this, titleCode));
            ll_level.setVisibility(View.VISIBLE);
            iv_level.setVisibility(View.GONE);
        }

        // Which image slot gets the photo depends on temptype, which was set by
        // the click that opened the picker.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CAMERA_TAKE:
                    // The avatar goes through ImageCropActivity first. Its result comes back as
                    // GET_CROPIMAGE, with temptype still PHOTO_HEAD.
                    if (temptype == PHOTO_HEAD) {
                        ImageCropActivity.start(this, takefile.getAbsolutePath());
                        return;
                    }
                    detailImage(takefile.getAbsolutePath());
                    break;

                case CAMERA_SELECT:
                    displayimg = PhotoUtil.getPhotoPath(data);
                    if (temptype == PHOTO_HEAD) {
                        ImageCropActivity.start(this, displayimg);
                        return;
                    }
                    detailImage(displayimg);
                    break;
                // 头像裁剪返回
                case ImageCropActivity.GET_CROPIMAGE:
                    // The cropped file path arrives in the "path" extra and is stored in the slot
                    // named by temptype.
                    detailImage(data.getStringExtra("path"));
                    break;
            }
        }
    }

    /**
     * Stores the path in both the static url field and the request bean for the slot named by
     * temptype, then shows it. A temptype outside the three photo values changes nothing.
     */
    private void detailImage(String path) {
        setImgUrl(temptype, path);
        showImage(temptype, path);
    }

    private void showImage(int type, String url) {
        switch (type) {
            case PHOTO_HEAD:
                rawInfoBean.setDisplayImage(url);
                ImageLoader.getInstance().displayImage("file://" + url, iv_head, UIUtils.options);
                break;
            case PHOTO_CARD:
                auditInfoBean.setCardUrl(url);
                ImageLoader.getInstance().displayImage("file://" + url, iv_idcard, UIUtils.options);
                break;
            case PHOTO_CERT:
                auditInfoBean.setCertUrl(url);
                ImageLoader.getInstance().displayImage("file://" + url, iv_cert, UIUtils.options);
                break;
        }
    }

    private void setImgUrl(int type, String url) {
        switch (type) {
            case PHOTO_HEAD:
                headurl = url;
                break;
            case PHOTO_CARD:
                carddurl = url;
                break;
            case PHOTO_CERT:
                certurl = url;
                break;
        }
    }

    /**
     * Each local photo path is uploaded at most once per pass. A path is skipped if it is empty,
     * already pending in this pass, or contains "http", which is how values prefilled from the
     * server by updateView() are told apart from new picks. The avatar uses headToken, and the ID
     * card and certificate use token.
     */
    private void postResult() {
        // Each pass starts empty, so paths left from a failed earlier pass cannot block it.
        // Example: the avatar is a server URL and the card and certificate are new local files.
        // Two paths are queued and two uploads start, and DOCTOR_CREATE is sent when the second
        // one succeeds. If all three are server URLs, nothing is queued and the request is sent at
        // the end of this method.
        tempurls.clear();
        if (!tempurls.contains(headurl) && headurl.length() > 0 && !headurl.contains("http")) {
            tempurls.add(headurl);
            uploadHeadImage(headurl);
            // The NosService avatar upload runs on its own; its result does not touch tempurls or
            // the submission.
            updateAvatar(headurl);
        }

        // A path already queued is skipped, as when the same file is picked for two slots. Its
        // single upload still fills both slots, because uploadSuccess compares url with all three
        // fields.
        if (!tempurls.contains(carddurl) && carddurl.length() > 0 && !carddurl.contains("http")) {
            tempurls.add(carddurl);
            uploadImage(carddurl);
        }

        if (!tempurls.contains(certurl) && certurl.length() > 0 && !certurl.contains("http")) {
            tempurls.add(certurl);
            uploadImage(certurl);
        }

        if (tempurls.size() == 0) {
            BaseReq req = new BaseReq(Service.AddrInerf.DOCTOR_CREATE.getAddr(), reqData);
            ProcessManager.getInstance().addProcess(IDCardAuthActivity.this, req, IDCardAuthActivity.this, true);
        }
    }

    /**
     * Uploads one ID card or certificate file with token. On success, the url reported back is
     * removed from tempurls. Every slot whose static path equals that url gets the returned key in
     * reqData, and the success that leaves tempurls empty sends DOCTOR_CREATE.
     */
    public void uploadImage(String filepath) {
        UploadFileUtil.upload(token, filepath, new UploadFileUtil.UploadDataObserver() {
            @Override
            public void uploadSuccess(String url, String key) {
                cancelLoadingDialog();
                tempurls.remove(url);
                if (headurl.equals(url)) {
                    reqData.getRawInfo().setDisplayImage(key);
                }
                if (carddurl.equals(url)) {
                    reqData.getAuditInfo().setCardUrl(key);
                }
                if (certurl.equals(url)) {
                    reqData.getAuditInfo().setCertUrl(key);
                }

                if (tempurls.size() == 0) {
                    BaseReq req = new BaseReq(Service.AddrInerf.DOCTOR_CREATE.getAddr(), reqData);
                    ProcessManager.getInstance().addProcess(IDCardAuthActivity.this, req, IDCardAuthActivity.this, true);
                }
            }

            @Override
            public void uploadFail(String msg) {
                LogUtils.debug("msg" + msg);
                cancelLoadingDialog();
                showToastText(msg);
            }

            @Override
            public void uploadProgress(String url, double percent) {
                Log.d("uzinfo", "uploadProgress " + url + "  " + percent);
            }
        }, true);

    }

    /**
     * Same flow as uploadImage(), but it uses headToken and passes false as the last upload
     * argument. Both observers share tempurls, so whichever success empties it sends the request.
     */
    public void uploadHeadImage(String filepath) {
        UploadFileUtil.upload(headToken, filepath, new UploadFileUtil.UploadDataObserver() {
            @Override
            public void uploadSuccess(String url, String key) {
                cancelLoadingDialog();
                tempurls.remove(url);
                if (headurl.equals(url)) {
                    reqData.getRawInfo().setDisplayImage(key);
                }
                if (carddurl.equals(url)) {
                    reqData.getAuditInfo().setCardUrl(key);
                }
                if (certurl.equals(url)) {
                    reqData.getAuditInfo().setCertUrl(key);
                }

                if (tempurls.size() == 0) {
                    BaseReq req = new BaseReq(Service.AddrInerf.DOCTOR_CREATE.getAddr(), reqData);
                    ProcessManager.getInstance().addProcess(IDCardAuthActivity.this, req, IDCardAuthActivity.this, true);
                }
            }

            @Override
            public void uploadFail(String msg) {
                LogUtils.debug("msg" + msg);
                cancelLoadingDialog();
                showToastText(msg);
            }

            @Override
            public void uploadProgress(String url, double percent) {
                Log.d("uzinfo", "uploadProgress " + url + "  " + percent);
            }
        }, false);

    }

    /**
     * Requests the "audit" token, which is the second step after headToken is stored.
     */
    public void getUpImageToken() {
    	GetUpImageTokenReqData data = new GetUpImageTokenReqData();
		data.setType("audit");
		BaseReq req = new BaseReq("image/auth/token", data);
		ProcessManager.getInstance().addProcess(this, req, this);
    }
    
    /**
     * First step of the commit chain: asks for the "common" token that call() stores as headToken.
     * Both token requests use the same key "image/auth/token", which is why call() tells their
     * answers apart by ishead.
     */
    public void getUpImageCommonToken() {
    	GetUpImageTokenReqData data = new GetUpImageTokenReqData();
		data.setType("common");
		BaseReq req = new BaseReq("image/auth/token", data);
		ProcessManager.getInstance().addProcess(this, req, this);
    }


    /**
     * Uploads the avatar file to NosService as image/jpeg. When that returns code 200 with a URL,
     * it sets the URL as the user's AVATAR field through UserUpdateHelper. Every outcome ends in
     * onUpdateDone(), and only failures show a toast.
     */
    private void updateAvatar(final String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file != null) {
                showProgressDialog(false, 0);
                // The 30 s timeout aborts the upload only while uploadAvatarFuture is still set.
                // onUpdateDone() clears it, which turns a later timeout into a no-op. An earlier
                // commit's timer is dropped first.
                handler.removeCallbacks(outimeTask);
                handler.postDelayed(outimeTask, AVATAR_TIME_OUT);
                uploadAvatarFuture = NIMClient.getService(NosService.class).upload(file, "image/jpeg");
                uploadAvatarFuture.setCallback(new RequestCallbackWrapper<String>() {
                    @Override
                    public void onResult(int code, String url, Throwable exception) {
                        cancelLoadingDialog();
                        // Any code other than 200, or an empty URL, counts as a failed upload.
                        if (code == 200 && !TextUtils.isEmpty(url)) {
                            LogUtils.debug("upload avatar success, url =" + url);
                            UserUpdateHelper.update(UserInfoFieldEnum.AVATAR, url,
                                    new RequestCallbackWrapper<Void>() {

                                        @Override
                                        public void onResult(int code, Void result, Throwable exception) {
                                            // A failed profile update gets its own message,
                                            // head_update_failed, unlike a failed upload.
                                            if (code == 200) {
                                                onUpdateDone();
                                            } else {
                                                Toast.makeText(IDCardAuthActivity.this, R.string.head_update_failed, Toast.LENGTH_SHORT).show();
                                                onUpdateDone();
                                            }
                                        }

                                    });
                        } else {
                            Toast.makeText(IDCardAuthActivity.this, R.string.user_info_update_failed, Toast.LENGTH_SHORT).show();
                            onUpdateDone();
                        }
                    }
                });
            }
        }
    }

    /**
     * Posted on handler by updateAvatar() and run AVATAR_TIME_OUT milliseconds later.
     */
    private Runnable outimeTask = new Runnable() {
        @Override
        public void run() {
            cancelUpload(R.string.user_info_update_failed);
        }
    };

    /**
     * Aborts the pending avatar upload, shows the message given by resId, and marks the upload
     * finished.
     */
    private void cancelUpload(int resId) {
        if (uploadAvatarFuture != null) {
            uploadAvatarFuture.abort();
            Toast.makeText(IDCardAuthActivity.this, resId, Toast.LENGTH_SHORT).show();
            onUpdateDone();
        }
    }

    private void onUpdateDone() {
            uploadAvatarFuture = null;
    }

}
