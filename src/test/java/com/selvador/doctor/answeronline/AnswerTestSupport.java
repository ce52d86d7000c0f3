/*
 * Helpers for the online-answer tests. signIn makes every MediaPlayer report a fixed duration,
 * resets the backend data and logs the first doctor in. login only swaps the global token, so a
 * test can act as another doctor and then switch back. send makes a blocking request through
 * ProcessManager, using a one-slot queue and a ten-second wait.
 */
package com.selvador.doctor.answeronline;

import com.selvador.doctor.TestSupport;
import com.selvador.doctor.login.bean.req.LoginReqData;
import com.selvador.doctor.login.bean.resp.UserLoginResp;
import com.vallalor.common.bean.req.BaseReq;
import com.vallalor.common.bean.req.BaseReqData;
import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.server.ProcessManager;
import com.vallalor.common.utils.Global;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import server.BackendServer;

/** Fresh stand-in data and a signed-in doctor; direct calls for what another doctor does. */
public final class AnswerTestSupport {
    private AnswerTestSupport() {
    }

    /**
     * Uses the three-argument addProcess. A missing response after 10 s fails with the key in the
     * message.
     */
    public static BaseResp send(String key, BaseReqData data) throws Exception {
        final BlockingQueue<BaseResp> result = new ArrayBlockingQueue<>(1);
        ProcessManager.getInstance().addProcess(RuntimeEnvironment.getApplication(), new BaseReq(key, data), result::add);
        BaseResp resp = result.poll(10, TimeUnit.SECONDS);
        if (resp == null) throw new AssertionError(key + " timed out");
        return resp;
    }

    public static void login(String phone) throws Exception {
        LoginReqData login = new LoginReqData();
        login.setPhone(phone);
        login.setPasswd("abc12345");
        login.setType("d");
        // Only the token id is kept. Replacing Global's token makes every later request run as
        // this account until login is called again.
        Global.setTokenId(((UserLoginResp) send("user/auth/login", login)).getData().getTokenId());
    }

    /** Reseeded stand-in, signed in as 张明 (d2001); every audio file plays for 3 s. */
    public static void signIn() throws Exception {
        // The provider ignores the data source, so every clip gets a 3000 ms duration and 0
        // preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        TestSupport.startServer();
        // The reset comes after start so locks and answers from earlier tests are gone.
        BackendServer.reset();
        login("13800000001");
    }
}
