/*
 * Uploads one local file to the storage service on a new background thread and reports back
 * through an observer on the main thread. uploadFile checks the token and the file, builds a
 * random key under an audit/ or common/ prefix, and streams the file as a fixed-length POST body,
 * posting progress as it goes. It then parses the JSON reply to choose success or failure. The
 * success, fail and progress helpers all post to one shared main-looper Handler, so the observer
 * gets callbacks in the order they were posted.
 */
package com.selvador.doctor.common.utils;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.vallalor.common.utils.CommonConfig;
import com.vallalor.common.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

/**
 * 文件上传到存储服务：POST BASE_URL/upload?token=上传凭证&key=文件名，返回文件key。
 * 回调均在主线程；进度为0到1。
 */
public class UploadFileUtil {
    /**
     * Only TYPE_AUDIO changes behaviour: it picks .aac when the file name has no extension, and
     * any other value falls back to .jpg.
     */
    public static final int TYPE_AUDIO = 10000;
    public static final int TYPE_IMAGE = 10001;

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public interface UploadDataObserver {
        void uploadSuccess(String localPath, String key);

        void uploadFail(String msg);

        void uploadProgress(String localPath, double percent);
    }

    /**
     * Shortcut that treats the file as an image, so a name without an extension gets .jpg.
     */
    public static void upload(String token, String localPath, UploadDataObserver observer, boolean isAudit) {
        uploadFile(token, localPath, observer, isAudit, TYPE_IMAGE);
    }

    /**
     * @param isAudit 认证资料(audit凭证)为true，其它(common凭证)为false，决定key的前缀
     * @param type    TYPE_IMAGE/TYPE_AUDIO，文件无扩展名时据此补.jpg/.aac
     */
    public static void uploadFile(final String token, final String localPath, final UploadDataObserver observer,
                                  final boolean isAudit, final int type) {
        new Thread() {
            @Override
            public void run() {
                try {
                    File file = new File(localPath);
                    // Each early return posts exactly one fail callback and opens no connection.
                    if (token == null || token.length() == 0) {
                        fail(observer, "上传凭证为空");
                        return;
                    }
                    if (!file.isFile()) {
                        fail(observer, "文件不存在");
                        return;
                    }
                    String name = file.getName();
                    // The extension is kept only when the last dot comes after the first
                    // character. photo.png gives .png, but a name like .hidden or noext falls back
                    // to .aac for TYPE_AUDIO or .jpg otherwise.
                    String ext = name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')) : type == TYPE_AUDIO ? ".aac" : ".jpg";
                    // The key does not use the local file name: it is the prefix, then the 32 hex
                    // digits of a random UUID with dashes removed, then the extension.
                    String key = (isAudit ? "audit/" : "common/") + UUID.randomUUID().toString().replace("-", "") + ext;
                    HttpURLConnection conn = (HttpURLConnection) new URL(CommonConfig.getBASE_URL() + "/upload?token="
                            + URLEncoder.encode(token, "UTF-8") + "&key=" + URLEncoder.encode(key, "UTF-8")).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(30000);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/octet-stream");
                    // Fixed-length streaming sends the body without buffering it all in memory, so
                    // the bytes written must total file.length().
                    conn.setFixedLengthStreamingMode(file.length());
                    OutputStream out = conn.getOutputStream();
                    InputStream in = new FileInputStream(file);
                    byte[] buf = new byte[16 * 1024];
                    long sent = 0;
                    // The loop ends when read returns -1. Progress is posted once per 16 KB chunk,
                    // so a 40 KB file reports 0.4, 0.8 and 1.0.
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                        sent += n;
                        progress(observer, localPath, (double) sent / file.length());
                    }
                    in.close();
                    out.close();
                    int code = conn.getResponseCode();
                    // Status codes below 400 are read from the body stream and others from the
                    // error stream. A body that cannot be parsed throws into the catch block.
                    JSONObject resp = JSONObject.parseObject(read(code < 400 ? conn.getInputStream() : conn.getErrorStream()));
                    conn.disconnect();
                    // Success needs all three: HTTP 200, a parsed body, and rspCd equal to
                    // success. The observer receives the key returned by the server, not the one
                    // built locally.
                    if (code == HttpURLConnection.HTTP_OK && resp != null && "success".equals(resp.getString("rspCd"))) {
                        success(observer, localPath, resp.getString("key"));
                    } else {
                        // Without a body, the message carries the status code, for example
                        // 上传失败(500); otherwise the server's rspInf text is passed on as it is.
                        fail(observer, resp == null ? "上传失败(" + code + ")" : resp.getString("rspInf"));
                    }
                } catch (Exception e) {
                    LogUtils.debug("upload " + localPath + " " + e);
                    fail(observer, "上传失败，请检查网络");
                }
            }
        }.start();
    }

    /**
     * Reads the whole stream as UTF-8 and closes it; a null stream yields null.
     */
    private static String read(InputStream in) throws Exception {
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    /**
     * Each helper wraps its call in a Runnable on the main-thread handler so the observer can
     * touch views. The observer is called without a null check.
     */
    private static void success(final UploadDataObserver observer, final String localPath, final String key) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                observer.uploadSuccess(localPath, key);
            }
        });
    }

    private static void fail(final UploadDataObserver observer, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                observer.uploadFail(msg);
            }
        });
    }

    private static void progress(final UploadDataObserver observer, final String localPath, final double percent) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                observer.uploadProgress(localPath, percent);
            }
        });
    }
}
