/*
 * Robolectric tests for the question detail screen, where a doctor grabs a pending question,
 * answers it with text, a picture or a voice clip, or gives it up. Shared helpers open the screen
 * with extras, wait for a row's view holder, perform and confirm a grab, and try a lock as a
 * second doctor to learn from the backend whether the first still holds the question. Tests move
 * the main looper with waitUntil and idleFor so that timers and callbacks run. Some steps are done
 * by hand because Robolectric does not do them: running the album picker, filling the recorded
 * audio file and sending DownloadManager completion broadcasts.
 */
package com.selvador.doctor.answeronline.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.netease.nim.uikit.common.media.picker.activity.PickerAlbumActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.selvador.doctor.R;
import com.selvador.doctor.TestSupport;
import com.selvador.doctor.answeronline.AnswerTestSupport;
import com.selvador.doctor.answeronline.adapter.QAListDetailAdapter;
import com.selvador.doctor.answeronline.fragment.AnswerOnlineNewFragment;
import com.selvador.doctor.answeronline.req.QuestionGetReqData;
import com.selvador.doctor.answeronline.req.QuestionListReqData;
import com.selvador.doctor.answeronline.resp.QuestionListResp;
import com.selvador.doctor.answeronline.vo.QuestionDetailInfo;
import com.selvador.doctor.answeronline.vo.QuestionInfo;
import com.selvador.doctor.common.view.RecyclerView;
import com.selvador.doctor.contact.activity.FriendInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnswerDetailListActivityTest {

    /**
     * Builds the screen through the full create, start and resume setup, always with status
     * pending. Tests needing another status or no name build their own intent.
     */
    static AnswerDetailListActivity open(String id, String name) {
        Intent it = new Intent().putExtra("questionId", id).putExtra("status", "pending").putExtra("patientName", name);
        return Robolectric.buildActivity(AnswerDetailListActivity.class, it).setup().get();
    }

    /**
     * Waits for the adapter to exist and hold more than pos items. It then scrolls and waits again
     * until the holder at pos is bound, and returns that row's item view.
     */
    static View row(AnswerDetailListActivity a, int pos) throws Exception {
        RecyclerView list = a.findViewById(R.id.recycleContent);
        TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > pos);
        list.mRecyclerView.scrollToPosition(pos);
        TestSupport.waitUntil(() -> list.mRecyclerView.findViewHolderForAdapterPosition(pos) != null);
        return list.mRecyclerView.findViewHolderForAdapterPosition(pos).itemView;
    }

    /**
     * Waits for row 0 so the question has loaded before the grab button is pressed. Success is
     * confirmed by the toast and by the reply input becoming visible.
     */
    static void grab(AnswerDetailListActivity a) throws Exception {
        row(a, 0);
        a.findViewById(R.id.imageDetailGetAsk).performClick();
        TestSupport.waitUntil(() -> "抢答成功，请及时回复".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, a.findViewById(R.id.textMessageLayout).getVisibility());
    }

    /**
     * Tries question/lock as another account and reports whether it succeeded, then restores the
     * first doctor's token. false means the question is still held.
     */
    static boolean lockAs(String phone, String id) throws Exception {
        AnswerTestSupport.login(phone);
        QuestionGetReqData lock = new QuestionGetReqData();
        lock.setQuestionId(id);
        boolean ok = AnswerTestSupport.send("question/lock", lock).isOk();
        AnswerTestSupport.login("13800000001");
        return ok;
    }

    @Test
    public void grabAndAnswerFromTheList() throws Exception {
        AnswerTestSupport.signIn();
        ActivityController<AnserOnlineMainActivity> hostCtl = Robolectric.buildActivity(AnserOnlineMainActivity.class).setup();
        RecyclerView list = AnserOnlineMainActivityTest.list(hostCtl.get(), AnswerOnlineNewFragment.class);
        assertEquals("王芳", AnserOnlineMainActivityTest.name(list, 0));
        // Tapping the first row's content starts the detail screen. The started intent is taken
        // from the host's shadow and built into a real activity.
        list.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_content).performClick();
        Intent it = shadowOf(hostCtl.get()).getNextStartedActivity();
        AnswerDetailListActivity a = Robolectric.buildActivity(AnswerDetailListActivity.class, it).setup().get();
        assertEquals("王芳的提问", ((TextView) a.findViewById(R.id.title_bar_text)).getText().toString());
        assertEquals("最近看东西总是模糊，尤其是晚上，需要去医院检查吗？",
                ((TextView) row(a, 0).findViewById(R.id.textViewUserContent)).getText().toString());
        grab(a);
        // After the grab, a second doctor can no longer lock this question.
        assertFalse(lockAs("13800000002", "q101"));

        // Sending with an empty input only shows a prompt toast; the list keeps one row.
        a.findViewById(R.id.buttonSendMessage).performClick();
        TestSupport.waitUntil(() -> "请输入提问内容".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) a.findViewById(R.id.editTextMessage)).setText("建议尽快到医院做视力和眼底检查");
        a.findViewById(R.id.buttonSendMessage).performClick();
        // The text answer appears as a second row after the question.
        TestSupport.waitUntil(() -> ((RecyclerView) a.findViewById(R.id.recycleContent)).getAdapter().getItemCount() == 2);
        assertEquals("建议尽快到医院做视力和眼底检查", ((TextView) row(a, 1).findViewById(R.id.textViewDoctorContent)).getText().toString());

        // Pausing and resuming the list screen reloads it. The grabbed question has left the new
        // list, so another patient moves to the top.
        hostCtl.pause().resume();
        TestSupport.waitUntil(() -> "赵强".equals(AnserOnlineMainActivityTest.name(list, 0)));
    }

    @Test
    public void backAfterGrabAsksThenGivesUp() throws Exception {
        AnswerTestSupport.signIn();
        AnswerDetailListActivity a = open("q102", "赵强");
        grab(a);
        // Back is sent as a down and up pair. The screen answers with a confirmation dialog
        // instead of finishing.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("您确认放弃回答该问题吗？", shadowOf(dialog).getMessage().toString());
        assertFalse(a.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(() -> "您已放弃对该问题的回答".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.isFinishing());
        // After the give-up, a second doctor can lock the question, so the release reached the
        // backend.
        assertTrue(lockAs("13800000002", "q102"));
    }

    @Test
    public void givingUpStopsTheReplyCountdown() throws Exception {
        AnswerTestSupport.signIn();
        // This intent carries no patientName extra, unlike the one open builds.
        ActivityController<AnswerDetailListActivity> first = Robolectric.buildActivity(AnswerDetailListActivity.class,
                new Intent().putExtra("questionId", "q102").putExtra("status", "pending")).setup();
        grab(first.get());
        first.get().findViewById(R.id.viewBack).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(() -> "您已放弃对该问题的回答".equals(ShadowToast.getTextOfLatestToast()));
        // The first screen is destroyed after giving up. The rest of the test checks that its
        // countdown cannot release the question later.
        first.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        // The second grab happens at 100 s, so its own countdown runs to 400 s.
        grab(open("q102", "赵强")); // grabbed again; the first screen's 300 s would end 200 s from now
        // Another 201 s brings time to 301 s. That is past the 300 s mark of the first screen's
        // countdown but still inside the second grab's.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(201));
        TestSupport.waitUntil(() -> true);
        // The lock still fails for the other doctor, so no leftover timer from the first screen
        // gave the question up.
        assertFalse(lockAs("13800000002", "q102"));
    }

    @Test
    public void eachAskerRowOpensItsOwnPictures() throws Exception {
        AnswerTestSupport.signIn();
        AnswerDetailListActivity a = open("q102", "赵强");
        row(a, 0);
        QAListDetailAdapter adapter = (QAListDetailAdapter) ((RecyclerView) a.findViewById(R.id.recycleContent)).getAdapter();
        String f = "http://127.0.0.1:8480/files/seed/";
        // Replaces the rows with two asker entries. The first has text and then one image; the
        // second has two images. Row 0's first image and row 1's second image must each open their
        // own URL.
        adapter.setList(JSON.parseArray("[{userType:'m',content:[{type:'text',text:'眼睛发红'},{type:'image',file:'" + f + "q102.png'}]},"
                + "{userType:'m',content:[{type:'image',file:'" + f + "q105.png'},{type:'image',file:'" + f + "p1001.png'}]}]", QuestionDetailInfo.class));
        adapter.notifyDataSetChanged();
        row(a, 0).findViewById(R.id.imageViewDetailUser1).performClick();
        assertEquals(f + "q102.png", shadowOf(a).getNextStartedActivity().getStringExtra("imageUrl"));
        row(a, 1).findViewById(R.id.imageViewDetailUser2).performClick();
        assertEquals(f + "p1001.png", shadowOf(a).getNextStartedActivity().getStringExtra("imageUrl"));
    }

    /**
     * Fixed image bytes, written as the album picture and later compared byte for byte with the
     * uploaded file.
     */
    static final byte[] PNG = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC", 0);

    /**
     * Creates the parent folders first. FileOutputStream replaces any existing content.
     */
    static void write(File f, byte[] bytes) throws Exception {
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        out.write(bytes);
        out.close();
    }

    @Test
    public void imageReplyFromTheAlbumUploadsShowsAndOpens() throws Exception {
        AnswerTestSupport.signIn();
        // The file goes into the public pictures folder so the album picker has an image to list.
        write(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "eye.png"), PNG);
        AnswerDetailListActivity a = open("q103", "陈静");
        grab(a);
        a.findViewById(R.id.imageUp).performClick();
        // Choosing the album option starts the picker for a result. The picker is built from that
        // intent, its first grid item is chosen, and its result is fed back to the detail screen
        // by hand.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.iv_camer_choose).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        PickerAlbumActivity album = Robolectric.buildActivity(PickerAlbumActivity.class, pick).setup().get();
        GridView grid = album.findViewById(com.netease.nim.uikit.R.id.nim_picker_grid);
        grid.performItemClick(null, 0, 0);
        album.findViewById(com.netease.nim.uikit.R.id.nim_picker_done).performClick();
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(album).getResultIntent());

        ImageView image = row(a, 1).findViewById(R.id.imageViewDetailDoctor);
        assertEquals(View.VISIBLE, image.getVisibility());
        image.performClick();
        Intent show = shadowOf(a).getNextStartedActivity();
        assertEquals(ShowImageActivity.class.getName(), show.getComponent().getClassName());
        String url = show.getStringExtra("imageUrl");
        // Uploaded files are served under files/common with a .png name. Reading the URL back must
        // return exactly the picked bytes.
        assertTrue(url, url.startsWith("http://127.0.0.1:8480/files/common/") && url.endsWith(".png"));
        InputStream in = new URL(url).openStream();
        assertArrayEquals(PNG, in.readAllBytes());
        in.close();
        ShowImageActivity big = Robolectric.buildActivity(ShowImageActivity.class, show).setup().get();
        // The full-size screen fetches the image from the server. A non-null drawable shows the
        // fetch finished.
        TestSupport.waitUntil(() -> ((ImageView) big.findViewById(R.id.show_webimage_imageview)).getDrawable() != null);
    }

    @Test
    public void voiceReplyRecordsUploadsAndPlaysOnTap() throws Exception {
        AnswerTestSupport.signIn();
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Keeps a shadow for each MediaPlayer the app creates so that play states can be checked
        // later.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        AnswerDetailListActivity a = open("q104", "王芳");
        grab(a);
        a.findViewById(R.id.buttonAudioMessage).performClick();
        View record = a.findViewById(R.id.audioRecord);
        // A width above zero means the record button has been laid out, which getLocationOnScreen
        // needs to give real touch coordinates.
        TestSupport.waitUntil(() -> record.getWidth() > 0);
        assertEquals(View.VISIBLE, record.getVisibility());
        int[] at = new int[2];
        record.getLocationOnScreen(at);
        long t = SystemClock.uptimeMillis();
        // The press lands 5 px inside the button's top-left corner. The label switching to the
        // release prompt shows recording began.
        record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
        assertEquals("松开 结束", ((TextView) record).getText().toString());
        // Recording created a clip file under nim/audio. The first file there is filled with known
        // bytes that the download must later return.
        File[] clips = new File(a.getExternalFilesDir(null), "nim/audio").listFiles();
        write(clips[0], "voice-bytes".getBytes("UTF-8")); // what the microphone recorded
        // Three seconds of looper time pass while the button is held, matching the up event's time
        // of t + 3000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        record.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5, 0));

        View bubble = row(a, 1).findViewById(R.id.linearDoctorAudio);
        assertEquals(View.VISIBLE, bubble.findViewById(R.id.viewDoctorAudio).getVisibility());
        bubble.performClick();
        // The first tap starts no player, because the clip has to be downloaded first.
        assertTrue(players.stream().noneMatch(p -> p.getState() == ShadowMediaPlayer.State.STARTED));
        String path = null;
        Application app = RuntimeEnvironment.getApplication();
        ShadowDownloadManager dm = shadowOf((DownloadManager) app.getSystemService(DownloadManager.class));
        // Download ids count up from 1. For each queued request, the test reads the request's URL,
        // writes the bytes to its destination and broadcasts completion, which the real download
        // service would do.
        for (long id = 1; dm.getRequest(id) != null; id++) { // the device's download service
            DownloadManager.Request r = dm.getRequest(id);
            path = shadowOf(r).getDestination().getPath();
            InputStream in = new URL(shadowOf(r).getUri().toString()).openStream();
            write(new File(path), in.readAllBytes());
            in.close();
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        }
        // The downloaded clip equals the recorded bytes, so the upload and download kept them
        // intact.
        assertArrayEquals("voice-bytes".getBytes("UTF-8"), Files.readAllBytes(new File(path).toPath()));
        String clip = path;
        // Playback starts only after the completion broadcast, on a player whose data source is
        // the downloaded path.
        TestSupport.waitUntil(() -> players.stream().anyMatch(p ->
                p.getState() == ShadowMediaPlayer.State.STARTED && DataSource.toDataSource(clip).equals(p.getDataSource())));
        // The label reads 3 followed by a double quote, from the 3000 ms duration that signIn
        // gives every clip.
        TestSupport.waitUntil(() -> "3\"".equals(((TextView) row(a, 1).findViewById(R.id.textViewDoctorAudioTime)).getText().toString()));
        AnimationDrawable anim = (AnimationDrawable) row(a, 1).findViewById(R.id.viewDoctorAudio).getBackground();
        assertTrue(anim.isRunning());
        row(a, 1).findViewById(R.id.linearDoctorAudio).performClick(); // a second tap stops it
        assertFalse(anim.isRunning());
        assertTrue(players.stream().noneMatch(p -> p.getState() == ShadowMediaPlayer.State.STARTED));
    }

    @Test
    public void patientHeadOpensTheProfile() throws Exception {
        AnswerTestSupport.signIn();
        // Initialises the IM client only when it cannot yet return the patient's user info. The
        // doctor then logs into IM so the head tap can open the patient's profile.
        if (NIMClient.getService(UserService.class).getUserInfo("p1001") == null) NIMClient.init(RuntimeEnvironment.getApplication(), null, null);
        NIMClient.getService(AuthService.class).login(new LoginInfo("d2001", "t"));
        AnswerDetailListActivity a = open("q101", "王芳");
        row(a, 0).findViewById(R.id.imageViewUserIcon).performClick();
        // The profile screen is started asynchronously, so the test waits before taking the
        // intent.
        TestSupport.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(FriendInfoActivity.class.getName(), it.getComponent().getClassName());
        // The profile intent's extras must carry the patient's account id.
        assertTrue(it.getExtras().toString().contains("p1001"));
    }

    /**
     * Fetches the first ten answered questions and returns the unread count of the one with this
     * id. It fails if the question is not on that page.
     */
    static int unread(String id) throws Exception {
        QuestionListReqData req = new QuestionListReqData();
        req.setIfReplied(true);
        req.setOffset("0");
        req.setPageSize("10");
        for (QuestionInfo q : ((QuestionListResp) AnswerTestSupport.send("question/doctor/list", req)).getData().getQuestions()) {
            if (id.equals(q.getId())) return q.getUnread();
        }
        throw new AssertionError(id + " not answered");
    }

    @Test
    public void openingAnAnsweredQuestionClearsItsUnreadMark() throws Exception {
        AnswerTestSupport.signIn();
        assertEquals(1, unread("q120"));
        // Opens an answered question with status processing. The reply box is visible at once,
        // without a grab.
        Intent it = new Intent().putExtra("questionId", "q120").putExtra("status", "processing");
        AnswerDetailListActivity a = Robolectric.buildActivity(AnswerDetailListActivity.class, it).setup().get();
        row(a, 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.textMessageLayout).getVisibility());
        // Opening the screen alone has made the backend clear the unread mark.
        assertEquals(0, unread("q120"));
    }

    @Test
    public void lockCountdownStopsAtZero() throws Exception {
        AnswerTestSupport.signIn();
        QuestionGetReqData lock = new QuestionGetReqData();
        lock.setQuestionId("q105");
        // The question is locked before the screen opens, so the screen shows a countdown.
        assertTrue(AnswerTestSupport.send("question/lock", lock).isOk());
        Intent it = new Intent().putExtra("questionId", "q105").putExtra("status", "locked").putExtra("patientName", "陈静");
        AnswerDetailListActivity a = Robolectric.buildActivity(AnswerDetailListActivity.class, it).setup().get();
        TextView timer = a.findViewById(R.id.timerView);
        // The first readings show 0 hours and 4 minutes, so under five minutes remain. After 310 s
        // of looper time the countdown has passed its end, and the label must stop at all zeros.
        TestSupport.waitUntil(() -> timer.getText().toString().startsWith("距离问题关闭:0小时:4分钟:"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(310));
        assertEquals("距离问题关闭:0小时:0分钟:0秒", timer.getText().toString());
    }
}
