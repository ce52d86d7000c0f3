/*
 * Runs uploads end to end against the local test server. The test logs in, stores the session
 * token id in Global, requests an upload token, and uploads an image and an audio file through
 * UploadFileUtil. It then downloads each returned key from the server's files path and compares
 * bytes. send makes the asynchronous ProcessManager callback blocking through a one-slot queue,
 * and upload does the same for the upload observer by collecting events and polling until one
 * arrives.
 */
package com.selvador.doctor.common.utils;

import static org.junit.Assert.*;

import android.app.Application;

import com.selvador.doctor.TestSupport;
import com.selvador.doctor.home.bean.GetUpImageTokenReqData;
import com.selvador.doctor.home.bean.UpTokenResp;
import com.selvador.doctor.login.bean.req.LoginReqData;
import com.selvador.doctor.login.bean.resp.UserLoginResp;
import com.vallalor.common.bean.req.BaseReq;
import com.vallalor.common.bean.req.BaseReqData;
import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.server.ProcessListener;
import com.vallalor.common.server.ProcessManager;
import com.vallalor.common.utils.CommonConfig;
import com.vallalor.common.utils.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UploadFileUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private BaseResp send(String key, BaseReqData data) throws Exception {
        // One slot is enough because each request gets exactly one onDone. poll waits up to 10
        // seconds and gives null on timeout.
        final BlockingQueue<BaseResp> result = new ArrayBlockingQueue<>(1);
        ProcessManager.getInstance().addProcess(app, new BaseReq(key, data), new ProcessListener() {
            @Override
            public void onDone(BaseResp resp) {
                result.add(resp);
            }
        });
        BaseResp resp = result.poll(10, TimeUnit.SECONDS);
        // The failure message names the request key and either timeout or the server's response
        // info.
        assertTrue(key + " " + (resp == null ? "timeout" : resp.getRspInf()), resp != null && resp.isOk());
        return resp;
    }

    private String upload(String token, String name, byte[] bytes, int type) throws Exception {
        File file = new File(app.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();
        final List<String> events = new ArrayList<>();
        // Success is recorded as localPath|key and failure as fail plus the message; progress is
        // ignored.
        UploadFileUtil.uploadFile(token, file.getPath(), new UploadFileUtil.UploadDataObserver() {
            @Override
            public void uploadSuccess(String localPath, String key) {
                events.add(localPath + "|" + key);
            }

            @Override
            public void uploadFail(String msg) {
                events.add("fail " + msg);
            }

            @Override
            public void uploadProgress(String localPath, double percent) {
            }
        }, false, type);
        TestSupport.waitUntil(() -> !events.isEmpty());
        // A failure event has no separator, so r[0] is the whole fail text and the assertion below
        // fails with that text as its message. For example, fail x splits to just fail x.
        String[] r = events.get(0).split("\\|");
        assertEquals(events.get(0), file.getPath(), r[0]);
        return r[1];
    }

    private static byte[] get(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Copies until read signals the end of the stream.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    @Test
    public void imageAndAudioComeBackAsKeysServingTheSameBytes() throws Exception {
        TestSupport.startServer();
        LoginReqData login = new LoginReqData();
        login.setPhone("13800000001");
        login.setPasswd("abc12345");
        login.setType("d");
        // The token id goes into Global before the upload-token request, so that request is sent
        // with the logged-in session.
        Global.setTokenId(((UserLoginResp) send("user/auth/login", login)).getData().getTokenId());
        GetUpImageTokenReqData tokenReq = new GetUpImageTokenReqData();
        tokenReq.setType("common");
        String token = ((UpTokenResp) send("image/auth/token", tokenReq)).getData();

        // Starts like a PNG signature, followed by arbitrary filler bytes.
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4};
        byte[] audio = "audio-bytes".getBytes("UTF-8");
        String imageKey = upload(token, "reply.png", image, UploadFileUtil.TYPE_IMAGE);
        // The audio file has no extension, so the .aac suffix checked below comes from TYPE_AUDIO
        // rather than the file name.
        String audioKey = upload(token, "voice", audio, UploadFileUtil.TYPE_AUDIO);
        assertTrue(imageKey.endsWith(".png"));
        assertTrue(audioKey.endsWith(".aac"));
        // Each key is a path under /files/ on the base URL, and the server must return the
        // uploaded bytes unchanged.
        assertArrayEquals(image, get(CommonConfig.getBASE_URL() + "/files/" + imageKey));
        assertArrayEquals(audio, get(CommonConfig.getBASE_URL() + "/files/" + audioKey));
    }
}
