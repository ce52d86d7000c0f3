/*
 * Shows one patient question thread to a doctor and lets the doctor claim it, reply with text, a
 * single image or a voice clip, or give it up. Each server call is queued with ProcessManager.
 * callBack matches the response key to the request path, and successes reach call under a request
 * id, which updates the message list, the timers and the input bar. initData reads the starting
 * state from intent extras, and addAction picks the first layout from isGetFlag and status. Images
 * and audio are uploaded with a token fetched at startup, and each successful upload sends a reply
 * at once; a claim starts a 300-second countdown that releases the question when it runs out.
 */
package com.selvador.doctor.answeronline.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vallalor.common.bean.req.BaseReq;
import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.server.ProcessManager;
import com.vallalor.common.utils.CommonConfig;
import com.vallalor.common.utils.CommonConstants;
import com.vallalor.common.utils.LogUtils;
import com.vallalor.common.utils.Utils;
import com.selvador.doctor.R;
import com.selvador.doctor.answeronline.adapter.QAListDetailAdapter;
import com.selvador.doctor.answeronline.req.AddByIdReqData;
import com.selvador.doctor.answeronline.req.QuestionDetailReqData;
import com.selvador.doctor.answeronline.req.QuestionGetReqData;
import com.selvador.doctor.answeronline.req.QuestionReplyReqData;
import com.selvador.doctor.answeronline.req.ReadReqData;
import com.selvador.doctor.answeronline.req.UnLockAskReqData;
import com.selvador.doctor.answeronline.resp.QuestionDetailResp;
import com.selvador.doctor.answeronline.util.MediaManager;
import com.selvador.doctor.answeronline.util.TimeUpdateEvent;
import com.selvador.doctor.answeronline.vo.Content;
import com.selvador.doctor.common.utils.RefreshDetailEvent;
import com.selvador.doctor.common.utils.ToastUtils;
import com.selvador.doctor.common.utils.UploadFileUtil;
import com.selvador.doctor.common.view.BaseActivity;
import com.selvador.doctor.common.view.RecyclerView;
import com.selvador.doctor.common.view.TimerTextView;
import com.selvador.doctor.contact.AddPatientResp;
import com.selvador.doctor.contact.activity.FriendInfoActivity;
import com.selvador.doctor.home.bean.GetUpImageTokenReqData;
import com.selvador.doctor.home.bean.UpTokenResp;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.common.media.picker.activity.PickerAlbumActivity;
import com.netease.nim.uikit.common.media.picker.model.PhotoInfo;
import com.netease.nim.uikit.common.media.picker.model.PickerContract;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//问答详情
@ContentView(R.layout.activity_answer_detail)
public class AnswerDetailListActivity extends BaseActivity implements IAudioRecordCallback {
    /**
     * Each id is read from the shared FIRST_VAL counter, which is then advanced, during class
     * initialisation in declaration order, so the nine ids below differ from one another; call
     * uses them to pick its branch.
     */
    private static final int REQ_FOR_LIST_DETAIL = CommonConstants.FIRST_VAL++; // 问答详情
    private static final int REQ_FOR_QA_LOCK = CommonConstants.FIRST_VAL++; // 抢答
    private static final int REQ_FOR_QA_REPLY = CommonConstants.FIRST_VAL++; // 问答回复
    private static final int REQ_FOR_QA_UNLOCK = CommonConstants.FIRST_VAL++; // 放弃抢答
    private static final int REQ_FOR_UP_IMAGE_TOKEN = CommonConstants.FIRST_VAL++; // 获取token
    public static final int REQ_FOR_ADD_PATINETS = CommonConstants.FIRST_VAL++; // 添加患者
    public static final int REQ_FOR_PATIENT_FIND = CommonConstants.FIRST_VAL++; // 患者搜索
    public static final int REQ_FOR_UPDATE_FALSE = CommonConstants.FIRST_VAL++; // 刷新界面false
    public static final int REQ_FOR_UPDATE_TIME = CommonConstants.FIRST_VAL++; // 刷新时间
    /**
     * Becomes true only when a lock request succeeds; together with isReply being false it makes
     * both back paths ask for confirmation instead of leaving.
     */
    private boolean isGet = false; // 是否抢答
    /**
     * Set once a reply succeeds; from then on back closes the screen without the give-up prompt.
     */
    private boolean isReply = false;
    /**
     * Rebuilt from scratch by every replyAskReq call, so it only ever holds the items of the reply
     * being sent.
     */
    private List<Content> contents;
    /**
     * Upload keys collected since the last successful reply; both lists are created in addAction
     * and cleared in the reply-success branch of call.
     */
    private List<String> imageUrl;
    private List<String> audioUrl;
    /**
     * Passed to uploadImage to choose whether the returned key goes to audioUrl or imageUrl, and
     * forwarded to UploadFileUtil as the upload kind.
     */
    private static final int TYPE_AUDIO = 10000;
    private static final int TYPE_IMAGE = 10001;
    /**
     * The detail request always asks for offset 0 with this size, so one load returns at most the
     * first 100 messages of the thread.
     */
    private int pageSize = 100;
    /**
     * The claim countdown; it is created when a lock succeeds and cancelled when a reply succeeds
     * or the screen is destroyed.
     */
    private CountDownTimer timer;// 定时器
    @ViewInject(R.id.imageDetailGetAsk)
    private ImageButton imageGetAsk;
    @ViewInject(R.id.textViewStatus)
    private TextView textViewStatus;
    @ViewInject(R.id.textViewTimer)
    private TextView textViewTimer;
    @ViewInject(R.id.recycleContent)
    private RecyclerView recycleContent;
    @ViewInject(R.id.editTextMessage)
    private EditText editTextMessage;// 输入框
    @ViewInject(R.id.buttonSendMessage)
    private TextView buttonSendMessage; // 发送
    @ViewInject(R.id.timerView)
    private TimerTextView timerView; // 计时器
    @ViewInject(R.id.imageUp)
    private ImageView imageUp; // 获取图片
    @ViewInject(R.id.textMessageLayout)
    private RelativeLayout textMessageLayout; // 输入框

    @ViewInject(R.id.timer_tip_container)
    private LinearLayout timerTipContainer;

    @ViewInject(R.id.audioRecord)
    protected Button audioRecordBtn;
    @ViewInject(R.id.timer)
    private Chronometer time;

    private static final int IMAGE_MAX_NUM = 1;
    /**
     * These serve both as getPhoto types and as request codes, so onActivityResult can tell a
     * camera shot from an album pick.
     */
    private static final int CAMERA_TAKE = 100;
    private static final int CAMERA_SELECT = 101;
    private String status;
    private String questionId;
    private QAListDetailAdapter qaListDetailAdapter;
    /**
     * Read from the intent; true makes addAction claim the question as soon as the screen opens.
     * It is cleared after a reply succeeds.
     */
    private boolean isGetFlag;
    private String patientName;
    private String patientAvatar; // 患者头像
    private String doctorAvatar; // 医生头像
    /**
     * Millisecond timestamp used as the start of the processing window; 1000 means no time was
     * supplied, and a later detail response can replace it with the server's updateTime.
     */
    private long createTime; // 抢答时间
    /**
     * Length of the processing window in seconds; calculateTime multiplies it by 1000 before
     * adding it to createTime.
     */
    private long processTimeout; // 处理超时时间（秒）
    /**
     * Filled in when the image/auth/token response arrives; uploads started before that use
     * whatever value the field holds.
     */
    private String token; // 上传图片token
    private File path; // 图片地址
    /**
     * Set by getPhoto just before the camera is launched and read back in onActivityResult, so the
     * two must refer to the same capture.
     */
    private File takefile;// 调用相机获取的图片
    private String name; // 拍照后自动生成的照片名称

    @ViewInject(R.id.layoutPlayAudio)
    protected View audioAnimLayout;
    @ViewInject(R.id.timer_tip)
    private TextView timerTip;
    @ViewInject(R.id.switchLayout)
    protected FrameLayout textAudioSwitchLayout;
    @ViewInject(R.id.buttonAudioMessage)
    protected View switchToAudioButtonInInputBar;
    @ViewInject(R.id.buttonTextMessage)
    protected View switchToTextButtonInInputBar;
    private boolean isTextAudioSwitchShow = true;
    protected AudioRecorder audioMessageHelper;

    // state
    private boolean started = false;
    /**
     * Whether the current recording is shown in its cancel state; onStartAudioRecord resets it,
     * and cancelAudioRecord changes it only on transitions.
     */
    private boolean cancelled = false;
    /**
     * True from ACTION_DOWN until the first move, up or cancel; onStartAudioRecord changes the
     * button's look only while it is still true.
     */
    private boolean touched = false; // 是否在区域内touch
    private boolean isKeyboardShowed;

    /**
     * 消息状态
     */
    private void readMsg() {
        // Marks the question as read for user type "d". When there is no question id, the method
        // returns before anything is queued.
        showProgressDialog(false, 0);
        ReadReqData reqData = new ReadReqData();
        if (questionId == null || "".equals(questionId)) return;
        reqData.setQuestionId(questionId);
        reqData.setUserType("d");
        BaseReq req = new BaseReq("question/read", reqData);
        ProcessManager.getInstance().addProcess(this, req, this);
    }

    /**
     * 问答详情
     */
    private void qaListReq() {
        // The response is handled in the REQ_FOR_LIST_DETAIL branch of call, which replaces the
        // adapter's whole list, so calling this again serves as a full refresh.
        showProgressDialog(false, 0);
        QuestionDetailReqData reqData = new QuestionDetailReqData();
        if (questionId == null || "".equals(questionId)) return;
        reqData.setQuestionId(questionId);
        reqData.setOffset("0");
        reqData.setPageSize(String.valueOf(pageSize));
        reqData.setDeviceId(CommonConfig.PUSH_ID);
        BaseReq req = new BaseReq("question/detail", reqData);
        ProcessManager.getInstance().addProcess(this, req, this);
    }

    /**
     * 抢答
     */
    private void getAskReq() {
        // On success call starts the 300-second countdown and opens the input bar; on any failure
        // callBack also sends REQ_FOR_UPDATE_FALSE, which hides the input bar.
        showProgressDialog(false, 0);
        QuestionGetReqData reqData = new QuestionGetReqData();
        reqData.setQuestionId(questionId);
        BaseReq req = new BaseReq("question/lock", reqData);
        ProcessManager.getInstance().addProcess(this, req, this);
    }

    /**
     * 放弃抢答
     */
    private void unLockAskReq() {
        // Releases the doctor's claim; callers in this class either finish the screen right after
        // queuing it or call it after finish, so its toast may show after the screen closes.
        showProgressDialog(false, 0);
        UnLockAskReqData reqData = new UnLockAskReqData();
        reqData.setQuestionId(questionId);
        BaseReq req = new BaseReq("question/unlock", reqData);
        ProcessManager.getInstance().addProcess(this, req, this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the screen stays open until the doctor confirms
        // giving up in showAction.
        if (keyCode == KeyEvent.KEYCODE_BACK && isGet && !isReply) {
            showAction();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示放弃的提示
     */
    public void showAction() {
        ToastUtils.askToast(this, "您确认放弃回答该问题吗？", new ToastUtils.ToalstListener() {
            @Override
            public void clickLeft(AlertDialog dialog) {
                dialog.cancel();
            }

            @Override
            public void clickRight(AlertDialog dialog) {
                // The release request is queued before finish, so it is still sent even though the
                // screen closes right away.
                unLockAskReq();
                dialog.cancel();
                finish();
            }
        });
    }

    /**
     * 回复
     */
    private void replyAskReq() {
        // Items go in a fixed order: the typed text first, if not empty, then every pending image
        // key, then every pending audio key. For example, the text "ok" with one image key and no
        // audio gives two items, text then image.
        contents = new ArrayList<>();
        Content contentEdit = new Content();
        if (!Utils.isEmpty(getTextFromEditText(editTextMessage))) {
            contentEdit.setType("text");
            contentEdit.setText(getTextFromEditText(editTextMessage));
            contents.add(contentEdit);
        }
        for (String fileUrl : imageUrl) {
            Content contentImage = new Content();
            contentImage.setType("image");
            contentImage.setFile(fileUrl);
            contents.add(contentImage);
        }

        for (String audioFileUrl : audioUrl) {
            Content contentAudio = new Content();
            contentAudio.setType("audio");
            contentAudio.setFile(audioFileUrl);
            contents.add(contentAudio);
        }

        showProgressDialog(false, 0);
        QuestionReplyReqData reqData = new QuestionReplyReqData();
        reqData.setQuestionId(questionId);
        reqData.setContent(contents);
        reqData.setUserType("d");
        BaseReq req = new BaseReq("question/reply", reqData);
        ProcessManager.getInstance().addProcess(this, req, this);
    }

    @Override
    public void addBackAction() {// 覆写父类的返回键
        // Uses the same rule as onKeyDown, so the toolbar back arrow and the hardware back key
        // behave alike.
        View viewBack = this.findViewById(R.id.viewBack);
        ImageView vBackIco = (ImageView) this.findViewById(R.id.viewBackIco);
        if (viewBack != null) {
            vBackIco.setVisibility(View.VISIBLE);
            viewBack.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (isGet && !isReply) {
                        showAction();
                    } else {
                        finish();
                    }
                }
            });
        }
    }

    public void initData() {
        patientName = getIntent().getStringExtra("patientName");
        if (patientName != null) {
            // The title falls back to a generic label when no patient name was passed.
            setTitle(patientName + "的提问");
        } else {
            setTitle("在线答疑");
        }
        status = getIntent().getStringExtra("status");
        questionId = getIntent().getStringExtra("questionId");
        isGetFlag = getIntent().getBooleanExtra("isGetFlag", false);
        patientAvatar = getIntent().getStringExtra("patientAvatar");
        doctorAvatar = getIntent().getStringExtra("doctorAvatar");

        // A createTime extra that is present but not numeric makes Long.parseLong throw
        // NumberFormatException here.
        if (!Utils.isEmpty(getIntent().getStringExtra("createTime"))) {
            createTime = Long.parseLong(getIntent().getStringExtra("createTime"));
        } else {
            // 1000 marks an unknown start time; calculateTime checks for exactly this value and
            // hides the timer.
            createTime = 1000;
        }

        // The avatars are set before any list arrives, so every row the adapter draws later can
        // use them.
        qaListDetailAdapter = new QAListDetailAdapter(this);
        qaListDetailAdapter.setDoctorAvatar(doctorAvatar);
        qaListDetailAdapter.setPatientAvatar(patientAvatar);
    }

    private void showInputMethod(EditText editTextMessage) {
        editTextMessage.requestFocus();
        // The cursor moves to the end only on the first show after hideInputMethod, which resets
        // isKeyboardShowed; later calls leave the cursor where it is.
        if (!isKeyboardShowed) {
            editTextMessage.setSelection(editTextMessage.getText().length());
            isKeyboardShowed = true;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editTextMessage, 0);
    }

    private void switchToTextLayout(boolean needShowInput) {
        audioRecordBtn.setVisibility(View.GONE);
        editTextMessage.setVisibility(View.VISIBLE);

        switchToTextButtonInInputBar.setVisibility(View.GONE);
        switchToAudioButtonInInputBar.setVisibility(View.VISIBLE);

        // With needShowInput the keyboard request goes through showTextRunnable 200 ms later,
        // after the edit box has been made visible above; otherwise the keyboard is hidden at
        // once.
        Handler uiHandler = new Handler();
        if (needShowInput) {
            uiHandler.postDelayed(showTextRunnable, 200);
        } else {
            hideInputMethod();
        }
    }

    private void switchToAudioLayout() {
        editTextMessage.setVisibility(View.GONE);
        audioRecordBtn.setVisibility(View.VISIBLE);

        // The keyboard is dismissed because the edit box it was serving has just been hidden.
        hideInputMethod();

        switchToAudioButtonInInputBar.setVisibility(View.GONE);
        switchToTextButtonInInputBar.setVisibility(View.VISIBLE);

    }

    private Runnable showTextRunnable = new Runnable() {
        @Override
        public void run() {
            showInputMethod(editTextMessage);
        }
    };

    private void hideInputMethod() {
        editTextMessage.clearFocus();
        // Clearing this flag means the next showInputMethod call moves the cursor to the end
        // again.
        isKeyboardShowed = false;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editTextMessage.getWindowToken(), 0);
    }

    private void hideAudioLayout() {
        audioRecordBtn.setVisibility(View.GONE);
        editTextMessage.setVisibility(View.VISIBLE);

        switchToTextButtonInInputBar.setVisibility(View.VISIBLE);
        switchToAudioButtonInInputBar.setVisibility(View.GONE);
    }


    @Override
    public void addAction() {
        // initData must run before readMsg and the request branches below, because they all need
        // questionId, status and isGetFlag from the intent.
        addBackAction();
        initData();
        initAudioRecordButton();

        readMsg();
        // The pending-key lists are created here, before any upload can finish and add to them.
        imageUrl = new ArrayList<>();
        audioUrl = new ArrayList<>();
        path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The send button stays hidden until text is typed; the text watcher below swaps it with
        // the image button.
        buttonSendMessage.setVisibility(View.INVISIBLE);
        imageUp.setVisibility(View.VISIBLE);
        timerView.setVisibility(View.INVISIBLE);

        switchToTextButtonInInputBar.setVisibility(View.GONE);
        switchToAudioButtonInInputBar.setVisibility(View.VISIBLE);


        // The first layout is chosen here: an immediate claim, an open claim with the timer
        // showing (locked or processing), a closed question with no input, or an unclaimed
        // question with the input hidden. Every branch loads the message list.
        if (isGetFlag) {
            getAskReq();
            qaListReq();
        } else if ("locked".equals(status) || "processing".equals(status)) {
            qaListReq();
            updateUI(true);
            timerView.setVisibility(View.VISIBLE);
        } else if ("closed".equals(status)) {
            qaListReq();
            textViewStatus.setVisibility(View.VISIBLE);
            textMessageLayout.setVisibility(View.GONE);
            imageGetAsk.setVisibility(View.GONE);
        } else {
            qaListReq();
            updateUI(false);
            textViewStatus.setText("请先抢答该问题");
        }

        switchToTextButtonInInputBar.setOnClickListener(this);
        switchToAudioButtonInInputBar.setOnClickListener(this);

        buttonSendMessage.setOnClickListener(this);
        imageUp.setOnClickListener(this);
        imageGetAsk.setOnClickListener(this);

        editTextMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A non-empty box shows the send button in place of the image button; clearing the
                // box swaps them back.
                if (!"".equals(getTextFromEditText(editTextMessage))) {
                    buttonSendMessage.setVisibility(View.VISIBLE);
                    imageUp.setVisibility(View.INVISIBLE);
                } else {
                    buttonSendMessage.setVisibility(View.INVISIBLE);
                    imageUp.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Fetched last, once the screen is set up; the token is only needed when the doctor picks
        // an image or records audio.
        getUpImageToken();
    }

    /**
     * 计算时间
     */
    public void calculateTime() {
        // For example, with createTime 60000 ms before now and processTimeout 3600, time is
        // (3600000 - 60000) / 1000 = 3540 seconds, which splits into {0, 0, 59, 0}.
        if (createTime == 1000) {
            timerView.setVisibility(View.INVISIBLE);
        } else {
            long time = (createTime + processTimeout * 1000 - System.currentTimeMillis()) / 1000;
            // Split into {days, hours, minutes, seconds}. For 3600 seconds: 3600/86400 = 0,
            // 3600/3600 % 24 = 1, 3600/60 % 60 = 0, 3600 % 60 = 0, so {0, 1, 0, 0}.
            long[] times = new long[]{time / (60 * 60 * 24), time / (60 * 60) % 24, time / (60) % 60, time % 60};
            timerView.setTimes(times);
            // The timer is started only if it is not already running, so repeated detail responses
            // only reset the displayed times.
            if (!timerView.isRun()) {
                timerView.beginRun();
            }
        }
    }

    @Override
    public void call(int id, Object... args) {
        // Every branch runs after the loading dialog is closed, so a branch that sends a new
        // request must show the dialog again itself.
        cancelLoadingDialog();
        if (id == REQ_FOR_LIST_DETAIL) {
            QuestionDetailResp resp = (QuestionDetailResp) args[0];
            // A null or empty list leaves both the adapter and the timer untouched.
            if (resp.getData().getList() != null && resp.getData().getList().size() > 0) {
                // The timer is recalculated only when the server sends updateTime; processTimeout
                // is parsed alongside it and must then be numeric too.
                if (resp.getData().getUpdateTime() != null) {
                    //刷新
                    createTime = Long.parseLong(resp.getData().getUpdateTime());
                    processTimeout = Long.parseLong(resp.getData().getProcessTimeout());
                    calculateTime();
                }
                qaListDetailAdapter.setList(resp.getData().getList());
                recycleContent.setAdapter(qaListDetailAdapter);
                // The scroll is posted so it runs after the new adapter has been laid out, and
                // ends on the last message.
                recycleContent.post(new Runnable() {
                    @Override
                    public void run() {
                        recycleContent.scrollVerticallyToPosition(qaListDetailAdapter.getItemCount() - 1);
                    }
                });
                qaListDetailAdapter.notifyDataSetChanged();
            }
        } else if (id == REQ_FOR_QA_LOCK) { // 抢答
            // The claim is held for 300 seconds; startCountDownTime's onFinish closes the screen
            // and releases the claim if no reply succeeds first.
            startCountDownTime(300);
            showToastText("抢答成功，请及时回复");
            isGet = true;
            updateUI(true);
        } else if (id == REQ_FOR_QA_REPLY) { // 问答回复
            // A successful reply stops the claim countdown, empties the box and the pending keys
            // so they are not sent again, reloads the thread, and sets isReply so back no longer
            // prompts.
            isGetFlag = false;
            if (timer != null) {
                timer.cancel();
            }
            textViewTimer.setVisibility(View.GONE);
            editTextMessage.setText("");
            if (imageUrl != null) {
                imageUrl.clear();
            }
            if (audioUrl != null) {
                audioUrl.clear();
            }
            qaListReq();
            isReply = true;
            timerView.setVisibility(View.VISIBLE);
        } else if (id == REQ_FOR_QA_UNLOCK) {
            showToastText("您已放弃对该问题的回答");
        } else if (id == REQ_FOR_UP_IMAGE_TOKEN) { // 获取上传图片的token
            UpTokenResp resp = (UpTokenResp) args[0];
            // This token is what every later upload uses.
            token = resp.getData();
        } else if (REQ_FOR_ADD_PATINETS == id) {
            String patientId = (String) args[0];
            // An empty patient id does nothing; otherwise the patient is looked up by id.
            if (!Utils.isEmpty(patientId)) {
                addPatientsReq(patientId);
            }
        } else if (REQ_FOR_PATIENT_FIND == id) {
            AddPatientResp resp = (AddPatientResp) args[0];
            // The found account id is passed to query, which opens the profile page if the user
            // exists.
            query(resp.getData().getAccid());
        } else if (REQ_FOR_UPDATE_FALSE == id) {
            updateUI(false);
        } else if (REQ_FOR_UPDATE_TIME == id) {
            // Sent on each TimeUpdateEvent: the list is redrawn and then scrolled back to the last
            // message.
            qaListDetailAdapter.notifyDataSetChanged();
            recycleContent.post(new Runnable() {
                @Override
                public void run() {
                    recycleContent.scrollVerticallyToPosition(qaListDetailAdapter.getItemCount() - 1);
                }
            });
        }
    }

    /**
     * true hides the claim button and shows the input bar; false hides the input bar and the
     * status text and leaves the claim button as it was.
     */
    public void updateUI(boolean showInput) {
        if (showInput) {
            imageGetAsk.setVisibility(View.GONE);
            textMessageLayout.setVisibility(View.VISIBLE);
            textViewStatus.setVisibility(View.GONE);
        } else {
            textMessageLayout.setVisibility(View.GONE);
            textViewStatus.setVisibility(View.GONE);
        }
    }

    /**
     * 弹出操作按钮
     * 1.拍摄。2.从相册获取。3.取消
     */
    private void showOperateDialog() {
        View viewMain = LayoutInflater.from(this).inflate(R.layout.dialog_operate, null);//自定义的弹出框布局
        // Builder.show creates and shows the dialog; the custom layout is then set as its content,
        // and the window is placed at the bottom at full width.
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this).show();
        dialog.setContentView(viewMain);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        dialog.show();

        ImageView iv_operate_canser = (ImageView) viewMain.findViewById(R.id.iv_operate_canser);
        iv_operate_canser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        ImageView iv_camer_choose = (ImageView) viewMain.findViewById(R.id.iv_camer_choose);
        iv_camer_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // Opens the album picker limited to one photo without the original-size option;
                // the result returns under CAMERA_SELECT.
                Intent intent = new Intent(AnswerDetailListActivity.this, PickerAlbumActivity.class);
                intent.putExtra("muti_select_mode", true);
                intent.putExtra("muti_select_size_limit", 1);
                intent.putExtra("support_original", false);
                startActivityForResult(intent, CAMERA_SELECT);
            }
        });
        ImageView iv_camer_now = (ImageView) viewMain.findViewById(R.id.iv_camer_now);
        iv_camer_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                getPhoto(CAMERA_TAKE);
            }
        });
    }

    /**
     * 调用相机或者本地图片
     *
     * @param type
     */
    public void getPhoto(int type) {
        Intent intent;
        switch (type) {
            case CAMERA_TAKE:// 拍照获取
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The file name comes from the current time in yyyyMMdd_hhmmss form, where hh is
                // the 12-hour clock. The camera writes the full image to this file inside the
                // public Pictures folder.
                name = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                takefile = new File(path, name);
                Uri imageUri = Uri.fromFile(takefile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intent, CAMERA_TAKE);
                break;
            case CAMERA_SELECT:
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, CAMERA_SELECT);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick or capture returns here, and nothing is uploaded.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case CAMERA_TAKE:
                // The path comes from takefile, which getPhoto set when it launched the camera.
                uploadImage(takefile.getAbsolutePath(), TYPE_IMAGE);
                break;
            case CAMERA_SELECT:
                getContentResolver();
                showProgressDialog(false, 0);
                List<PhotoInfo> picList = PickerContract.getPhotos(data);
                if (picList != null) {
                    // Only the first photo is uploaded, matching the picker's limit of one; a null
                    // list uploads nothing.
                    uploadImage(picList.get(0).getAbsolutePath(), TYPE_IMAGE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取upimage token
     */
    public void getUpImageToken() {
        GetUpImageTokenReqData reqData = new GetUpImageTokenReqData();
        // Asks for an upload token of type "common"; the REQ_FOR_UP_IMAGE_TOKEN branch of call
        // stores it in token.
        reqData.setType("common");
        BaseReq req = new BaseReq("image/auth/token", reqData);
        ProcessManager.getInstance().addProcess(this, req, this);
    }

    /**
     * 上传图片
     *
     * @param filepath
     */
    private void uploadImage(String filepath, final int type) {
        // On success the returned key is added to the list for its type and replyAskReq runs at
        // once, so each upload goes out as its own reply together with any text still in the box.
        // On failure the message is shown and the pending lists are left unchanged.
        UploadFileUtil.uploadFile(token, filepath, new UploadFileUtil.UploadDataObserver() {

            @Override
            public void uploadSuccess(String localUrl, String urlKey) {
                LogUtils.debug("url " + localUrl);
                if (type == TYPE_IMAGE) {
                    imageUrl.add(urlKey);
                } else {
                    audioUrl.add(urlKey);
                }
                cancelLoadingDialog();
                replyAskReq();
            }

            @Override
            public void uploadFail(String msg) {
                cancelLoadingDialog();
                LogUtils.debug("msg " + msg);
                showToastText(msg);
            }

            @Override
            public void uploadProgress(String url, double percent) {
                // The loading dialog is shown again on every progress report, so it stays up for
                // the whole upload.
                showProgressDialog(false, 0);
                LogUtils.debug("uploadProgress " + url + "   " + percent);
            }

        }, false, type);
    }

    @Override
    protected boolean callBack(BaseResp responseBean) {
        // Responses are told apart by their request path. A success goes on under the matching id;
        // a failure closes the loading dialog and shows the server's message. The method returns
        // false for every key.
        if (responseBean.getKey().equals("question/detail")) {
            if (responseBean.isOk()) {
                runCallFunctionInHandler(REQ_FOR_LIST_DETAIL, responseBean);
            } else if (!Utils.isEmpty(responseBean.getRspInf())) {
                cancelLoadingDialog();
                showToastText(responseBean.getRspInf());
            } else {
                cancelLoadingDialog();
                showToastText(responseBean.getRspInf());
            }
        } else if (responseBean.getKey().equals("question/lock")) {
            if (responseBean.isOk()) {
                runCallFunctionInHandler(REQ_FOR_QA_LOCK, responseBean);
            } else if (!Utils.isEmpty(responseBean.getRspInf())) {
                cancelLoadingDialog();
                showToastText(responseBean.getRspInf());
                // A failed claim also hides the input bar through the REQ_FOR_UPDATE_FALSE branch
                // of call.
                runCallFunctionInHandler(REQ_FOR_UPDATE_FALSE, responseBean);
            } else {
                cancelLoadingDialog();
                showToastText(responseBean.getRspInf());
                runCallFunctionInHandler(REQ_FOR_UPDATE_FALSE, responseBean);
            }
        } else if (responseBean.getKey().equals("question/reply")) {
            if (responseBean.isOk()) {
                runCallFunctionInHandler(REQ_FOR_QA_REPLY, responseBean);
            } else if (!Utils.isEmpty(responseBean.getRspInf())) {
                cancelLoadingDialog();
                showToastText(responseBean.getRspInf());
            } else {
                cancelLoadingDialog();
                showToastText(responseBean.getRspInf());
            }
        } else if (responseBean.getKey().equals("question/unlock")) {
            if (responseBean.isOk()) {
                runCallFunctionInHandler(REQ_FOR_QA_UNLOCK, responseBean);
            } else if (!Utils.isEmpty(responseBean.getRspInf())) {
                cancelLoadingDialog();
                showToastText(responseBean.getRspInf());
            } else {
                cancelLoadingDialog();
                showToastText(responseBean.getRspInf());
            }
        } else if (responseBean.getKey().equals("image/auth/token")) {
            if (responseBean.isOk()) {
                runCallFunctionInHandler(REQ_FOR_UP_IMAGE_TOKEN, responseBean);
            } else if (!Utils.isEmpty(responseBean.getRspInf())) {
                cancelLoadingDialog();
                showToastText(responseBean.getRspInf());
            } else {
                cancelLoadingDialog();
                showToastText(responseBean.getRspInf());
            }
        } else if (responseBean.getKey().equals("patient/info/getById")) {
            // For the patient lookup the dialog is closed before the result is checked, and a
            // fixed message replaces an empty server message.
            cancelLoadingDialog();
            if (responseBean.isOk()) {
                runCallFunctionInHandler(REQ_FOR_PATIENT_FIND, responseBean);
            } else if (!Utils.isEmpty(responseBean.getRspInf())) {
                showToastText(responseBean.getRspInf());
            } else {
                showToastText("搜索失败");
            }
        }
        return false;
    }

    // 抢答成功后，启动定时器
    private void startCountDownTime(long time) {
        textViewTimer.setVisibility(View.VISIBLE);
        // Ticks once a second and shows the whole seconds left, using integer division: 4500 ms
        // remaining shows "4 s".
        timer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                textViewTimer.setText(millisUntilFinished / 1000 + " s");
            }

            @Override
            public void onFinish() {
                // When time runs out, the screen closes and the claim is released.
                finish();
                unLockAskReq();
            }
        };
        timer.start();
    }

    /**
     * 隐藏键盘
     */
    public void hideInput() {
        View focused = getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so the method
        // returns.
        if (focused == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(focused.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 添加患者
     */
    public void addPatientsReq(String patientId) {
        // The response comes back under patient/info/getById and is handed on to query through the
        // REQ_FOR_PATIENT_FIND branch.
        showProgressDialog(false, 0);
        AddByIdReqData reqData = new AddByIdReqData();
        reqData.setUserId(patientId);
        BaseReq req = new BaseReq("patient/info/getById", reqData);
        ProcessManager.getInstance().addProcess(this, req, this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshDetailEvent msg) {// 刷新列表消息
        // The list reloads only once the intent has supplied both questionId and status.
        if (questionId == null) return;
        if (status == null) return;
        qaListReq();
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventMainThread(TimeUpdateEvent msg) {// 定时器
        // The subscription runs off the main thread, so the redraw is handed on under
        // REQ_FOR_UPDATE_TIME to call, where the list is updated.
        runCallFunctionInHandler(REQ_FOR_UPDATE_TIME, new BaseResp());
    }

    private void query(final String account) {
        // Loads one user's profile from the remote source. A null user shows a "user does not
        // exist" alert; otherwise the friend profile screen opens for that account.
        showProgressDialog(true, 0);
        // 单独获取一条用户资料
        NimUserInfoCache.getInstance().getUserInfoFromRemote(account, new RequestCallback<NimUserInfo>() {
            @Override
            public void onSuccess(NimUserInfo userInfo) {
                cancelLoadingDialog();
                if (userInfo == null) {
                    EasyAlertDialogHelper.showOneButtonDiolag(AnswerDetailListActivity.this, R.string.user_not_exsit,
                            R.string.user_tips, R.string.ok, false, null);
                } else {
                    FriendInfoActivity.start(AnswerDetailListActivity.this, account);
                }
            }

            @Override
            public void onFailed(int code) {
                cancelLoadingDialog();
                // Code 408 shows the network-unavailable message; any other code is shown as a
                // number.
                if (code == 408) {
                    Toast.makeText(AnswerDetailListActivity.this, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AnswerDetailListActivity.this, "on failed:" + code, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onException(Throwable exception) {
                DialogMaker.dismissProgressDialog();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // The base class handles the click first; the branches below only add this screen's
        // buttons.
        super.onClick(v);
        if (v == buttonSendMessage) {
            // Sending from the button requires typed text; images and audio are sent through the
            // upload path instead.
            if (Utils.isEmpty(getTextFromEditText(editTextMessage))) {
                showToastText("请输入提问内容");
            } else {
                replyAskReq();
                hideInput();
            }
        } else if (v == imageUp) {
            showOperateDialog();
            hideInput();
        } else if (v == imageGetAsk) {
            getAskReq();
        } else if (v == switchToTextButtonInInputBar) {
            switchToTextLayout(true);
        } else if (v == switchToAudioButtonInInputBar) {
            switchToAudioLayout();
        } else if (v == audioRecordBtn) {
        }
    }

    private void initAudioRecordButton() {
        audioRecordBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pressing starts a recording. Releasing or cancelling ends it, and it is
                // discarded if the finger ended outside the button area. Moving updates the cancel
                // tip. Returning false lets the button still run its normal touch handling.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touched = true;
                    initAudioRecord();
                    onStartAudioRecord();
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                    touched = false;
                    onEndAudioRecord(isCancelled(v, event));
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // The first move clears touched, so a recorder that starts late no longer
                    // changes the button's look.
                    touched = false;
                    cancelAudioRecord(isCancelled(v, event));
                }
                return false;
            }
        });
    }

    private static boolean isCancelled(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        // The touch counts as cancelled if it lies left or right of the button, or more than 40 px
        // above its top edge; moving below the button never cancels. For a button spanning x 100
        // to 300 with its top at y 500, a touch at (150, 470) keeps recording and one at (150,
        // 455) cancels.
        if (event.getRawX() < location[0] || event.getRawX() > location[0] + view.getWidth() ||
                event.getRawY() < location[1] - 40) {
            return true;
        }
        return false;
    }

    private void initAudioRecord() {
        if (audioMessageHelper == null) {
            // The recorder is created once, on the first press, and reused after that; it records
            // AAC with a maximum duration value of 120 and reports to this activity's callbacks.
            audioMessageHelper = new AudioRecorder(this, RecordType.AAC, 120 * 1, this);
        }
    }

    // 录音相关
    private void onStartAudioRecord() {
        // The screen is kept on while recording; onEndAudioRecord clears the flag.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        started = audioMessageHelper.startRecord();
        cancelled = false;
        // If the recorder fails to start, a toast is shown and started stays false, which makes
        // cancelAudioRecord ignore later moves.
        if (!started) {
            Toast.makeText(this, R.string.recording_init_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        if (touched) {
            audioRecordBtn.setText(R.string.record_audio_end);
            audioRecordBtn.setBackgroundResource(R.drawable.nim_message_input_edittext_box_pressed);
            updateTimerTip(false);

            playAudioRecordAnim();
        }
    }

    private void onEndAudioRecord(boolean cancel) {
        getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Ends the recording, discarding it when cancel is true; a kept recording arrives in
        // onRecordSuccess, which uploads it.
        audioMessageHelper.completeRecord(cancel);

        audioRecordBtn.setText(R.string.record_audio);
        audioRecordBtn.setBackgroundResource(R.drawable.nim_message_input_edittext_box);
        stopAudioRecordAnim();
    }

    private void cancelAudioRecord(boolean cancel) {
        // Nothing changes when no recording has started or when the cancel state is the same as
        // before, so the tip is only redrawn on a transition.
        if (!started || cancelled == cancel) {
            return;
        }

        cancelled = cancel;
        updateTimerTip(cancel);
    }

    // 更新录音提示
    private void updateTimerTip(boolean cancel) {
        // The cancel state shows its tip on a red background; the normal state shows the other tip
        // and clears the background.
        if (cancel) {
            timerTip.setText(R.string.recording_cancel_tip);
            timerTipContainer.setBackgroundResource(R.drawable.nim_cancel_record_red_bg);
        } else {
            timerTip.setText(R.string.recording_cancel);
            timerTipContainer.setBackgroundResource(0);
        }
    }

    private void playAudioRecordAnim() {
        audioAnimLayout.setVisibility(View.VISIBLE);
        // The chronometer's base is reset to now so the elapsed time shown counts from this
        // recording's start.
        time.setBase(SystemClock.elapsedRealtime());
        time.start();
    }

    private void stopAudioRecordAnim() {
        audioAnimLayout.setVisibility(View.GONE);
        time.stop();
        // The base is reset after stopping, so the display is back to zero before the next
        // recording.
        time.setBase(SystemClock.elapsedRealtime());
    }

    @Override
    public void onRecordReady() {

    }

    @Override
    public void onRecordStart(File audioFile, RecordType recordType) {

    }

    @Override
    public void onRecordSuccess(File audioFile, long audioLength, RecordType recordType) {
        // The recorded file goes through the same upload path as images, but its key is stored as
        // audio, and a reply is sent once it succeeds.
        uploadImage(audioFile.getAbsolutePath(), TYPE_AUDIO);
    }

    @Override
    public void onRecordFail() {

    }

    @Override
    public void onRecordCancel() {
    }

    @Override
    public void onRecordReachedMaxTime(final int maxTime) {
        // When the limit is reached the animation stops and the doctor is asked to confirm; OK
        // passes the reached limit back to the recorder, and Cancel does nothing.
        stopAudioRecordAnim();

        EasyAlertDialogHelper.OnDialogActionListener listener = new EasyAlertDialogHelper.OnDialogActionListener() {
            @Override
            public void doCancelAction() {
            }

            @Override
            public void doOkAction() {
                audioMessageHelper.handleEndRecord(true, maxTime);
            }
        };
        EasyAlertDialogHelper.createOkCancelDiolag(this, "", getString(R.string.recording_max_time), false, listener).show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // MediaManager is paused along with the screen and resumed in onResume.
        MediaManager.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MediaManager.resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the countdown here keeps its onFinish from closing the screen and releasing
        // the claim after the screen has been destroyed.
        MediaManager.release();
        if (timer != null) {
            timer.cancel();
        }
    }

}
