/*
 * Signs a doctor account in for profile tests. It starts the local backend, resets its data and
 * logs in through the app's own request pipeline. The returned token, account id and phone are
 * stored where the app reads them, and the IM client is initialised with the returned credentials.
 * send turns ProcessManager's asynchronous callback into a blocking call: it hands over a one-slot
 * queue and waits on it.
 */
package com.selvador.doctor;

import com.selvador.doctor.common.config.preference.Preferences;
import com.selvador.doctor.login.bean.req.LoginReqData;
import com.selvador.doctor.login.bean.resp.UserLoginResp;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.vallalor.common.bean.req.BaseReq;
import com.vallalor.common.bean.req.BaseReqData;
import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.server.ProcessManager;
import com.vallalor.common.utils.Global;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import server.BackendServer;

/** Reseeded stand-in with 张明 (13800000001, d2001) signed in to the backend and the IM stand-in. */
public final class ProfileTestSupport {
    private ProfileTestSupport() {
    }

    /**
     * Blocks until the callback adds a response to the queue. The last argument is true only for
     * keys that begin with http. If nothing arrives within 10 s, poll returns null, which becomes
     * an assertion failure naming the key.
     */
    public static BaseResp send(String key, BaseReqData data) throws Exception {
        final BlockingQueue<BaseResp> result = new ArrayBlockingQueue<>(1);
        ProcessManager.getInstance().addProcess(RuntimeEnvironment.getApplication(), new BaseReq(key, data), result::add, key.startsWith("http"));
        BaseResp resp = result.poll(10, TimeUnit.SECONDS);
        if (resp == null) throw new AssertionError(key + " timed out");
        return resp;
    }

    public static void signIn() throws Exception {
        TestSupport.startServer();
        // The reset comes after start so each test begins from the same seeded data, whatever an
        // earlier test changed.
        BackendServer.reset();
        LoginReqData login = new LoginReqData();
        login.setPhone("13800000001");
        login.setPasswd("abc12345");
        login.setType("d");
        UserLoginResp.DataBean d = ((UserLoginResp) send("user/auth/login", login)).getData();
        // The token, account id and typed phone are saved where the app's screens look for a
        // signed-in user. NIMClient.init then receives the account id and IM token from the same
        // login response.
        Global.setTokenId(d.getTokenId());
        Preferences.saveUserAccount(d.getAccid());
        Preferences.saveUserInputnum("13800000001");
        NIMClient.init(RuntimeEnvironment.getApplication(), new LoginInfo(d.getAccid(), d.getToken()), null);
    }
}
