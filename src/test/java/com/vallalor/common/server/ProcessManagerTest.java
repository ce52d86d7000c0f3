/*
 * Sends real requests through the request pipeline and checks what reaches the listener: a typed
 * login response, the server's error text, a network error, a parser error and a failed upload. A
 * helper wraps the callback in a wait, so every test reads its answer synchronously.
 */
package com.vallalor.common.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.selvador.doctor.TestSupport;
import com.selvador.doctor.common.service.Service;
import com.selvador.doctor.login.bean.req.LoginReqData;
import com.selvador.doctor.login.bean.resp.UserLoginResp;
import com.sun.net.httpserver.HttpServer;
import com.vallalor.common.bean.req.BaseReq;
import com.vallalor.common.bean.req.UploadFileReqData;
import com.vallalor.common.bean.resp.BaseResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

/** A request through ProcessManager → TextMessageProcess → NetworkUtils → Service.parser. */
@RunWith(RobolectricTestRunner.class)
public class ProcessManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The local server from TestSupport backs the login tests; the failure cases below aim at
        // their own endpoints.
        TestSupport.startServer();
    }

    /**
     * keyIsUrl is false when the BaseReq carries a service key, and true where the tests pass a
     * whole URL. The listener may run on another thread, hence the AtomicReference. The wait ends
     * only once a non-null response has arrived.
     */
    private BaseResp send(BaseReq req, boolean keyIsUrl) throws Exception {
        final AtomicReference<BaseResp> result = new AtomicReference<>();
        ProcessManager.getInstance().addProcess(context, req, new ProcessListener() {
            @Override
            public void onDone(BaseResp resp) {
                result.set(resp);
            }
        }, keyIsUrl);
        TestSupport.waitUntil(() -> result.get() != null);
        return result.get();
    }

    private BaseResp login(String phone, String pass) throws Exception {
        LoginReqData data = new LoginReqData();
        data.setPhone(phone);
        data.setPasswd(pass);
        data.setType("d");
        return send(new BaseReq(Service.Key_login, data), false);
    }

    @Test
    public void loginComesBackAsUserLoginRespWithToken() throws Exception {
        BaseResp resp = login("13800000001", "abc12345");
        assertTrue(resp.isOk());
        assertEquals(Service.Key_login, resp.getKey());
        // The cast succeeds only because the answer to the login key is parsed into UserLoginResp
        // rather than a plain BaseResp.
        UserLoginResp user = (UserLoginResp) resp;
        assertNotNull(user.getData().getTokenId());
    }

    @Test
    public void wrongPasswordCarriesServersMessage() throws Exception {
        BaseResp resp = login("13800000001", "wrong999");
        assertFalse(resp.isOk());
        // The server's text ("wrong password") comes through unchanged in rspInf.
        assertEquals("密码错误", resp.getRspInf());
    }

    @Test
    public void noServerIsNetError() throws Exception {
        // Port 1 on loopback is expected to refuse the connection, which the pipeline reports as
        // RESP_NET_ERROR.
        BaseResp resp = send(new BaseReq("http://127.0.0.1:1/ieye-appserver/user/auth/login"), true);
        assertEquals(BaseResp.RESP_NET_ERROR, resp.getRspCd());
    }

    @Test
    public void unparsableBodyIsParserError() throws Exception {
        // Port 0 lets the system pick a free port. Every path answers status 200 with an HTML
        // body, so the request succeeds at the HTTP level and only parsing fails.
        HttpServer garbage = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        garbage.createContext("/", exchange -> {
            byte[] body = "<html>maintenance</html>".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        garbage.start();
        try {
            String url = "http://127.0.0.1:" + garbage.getAddress().getPort() + "/ieye-appserver/" + Service.Key_login;
            BaseResp resp = send(new BaseReq(url), true);
            assertEquals(BaseResp.RESP_PARSER_ERROR, resp.getRspCd());
        } finally {
            garbage.stop(0);
        }
    }

    @Test
    public void uploadOfAMissingFileIsAnsweredWithAnError() throws Exception {
        UploadFileReqData data = new UploadFileReqData();
        data.setFileName(new File(context.getCacheDir(), "gone.png").getPath());
        final AtomicReference<BaseResp> result = new AtomicReference<>();
        // The file is never created; the pipeline must still call back, with a non-OK response.
        ProcessManager.getInstance().addFileUploadProcess(context, new BaseReq("image/upload", data), result::set);
        TestSupport.waitUntil(() -> result.get() != null);
        assertFalse(result.get().isOk());
    }
}
