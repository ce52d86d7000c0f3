// Stand-in for the object storage behind UploadFileUtil and for the upload-token call.
// Contract:
//   image/auth/token {type: "common"|"audit"} -> {rspCd, data: "<upload token>"} (needs a login token)
//   POST /upload?token=<upload token>[&key=<key>]  body = the file's raw bytes
//     -> 200 {"rspCd":"success","key":"<key>","url":"http://127.0.0.1:<port>/files/<key>"}
//        (no key given: one is made, "<type>/<32 hex>"); 401 bad token, 400 empty body, 405 not POST,
//        error bodies {"rspCd":..,"rspInf":..}
//   GET /files/<key> -> the bytes (404 when unknown)
// Keys sent in later calls (question/reply files, audit cardUrl/certUrl/displayImage) come back as those URLs.
package server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

import static server.BackendServer.err;
import static server.BackendServer.ok;
import static server.BackendServer.route;

class UploadApi {

    static void register() {
        route("image/auth/token", false, c -> {
            String type = c.s("type");
            if (!"common".equals(type) && !"audit".equals(type)) return err("param_error", "上传类型错误");
            String token = "up-" + type + "-" + UUID.randomUUID().toString().replace("-", "");
            Store.upTokens.put(token, type);
            return ok(token);
        });
    }

    static void upload(HttpExchange ex, Map<String, String> q) throws IOException {
        JSONObject r;
        int status = 200;
        byte[] body = BackendServer.read(ex.getRequestBody());
        synchronized (Store.class) {
            String type = Store.upTokens.get(q.get("token"));
            String key = q.get("key");
            if (!"POST".equals(ex.getRequestMethod())) {
                status = 405;
                r = err("method_error", "请用POST上传");
            } else if (type == null) {
                status = 401;
                r = err(Store.UNAUTHORIZED, "上传凭证无效");
            } else if (body.length == 0) {
                status = 400;
                r = err("param_error", "文件为空");
            } else {
                if (key == null || key.isEmpty()) key = type + "/" + UUID.randomUUID().toString().replace("-", "");
                Store.files.put(key, body);
                r = ok();
                r.put("key", key);
                r.put("url", BackendServer.base() + "/files/" + key);
            }
        }
        System.out.println("[server] upload " + q.get("key") + " (" + body.length + " bytes) -> " + r.getString("rspCd"));
        BackendServer.send(ex, status, "application/json;charset=UTF-8", r.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    static void download(HttpExchange ex, String key) throws IOException {
        byte[] b;
        synchronized (Store.class) {
            b = Store.files.get(key);
        }
        if (b == null) {
            BackendServer.send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String ext = key.substring(key.lastIndexOf('.') + 1).toLowerCase();
        String type = ext.equals("png") ? "image/png" : ext.matches("jpe?g") ? "image/jpeg" : ext.equals("wav") ? "audio/wav"
                : ext.equals("amr") ? "audio/amr" : ext.equals("aac") ? "audio/aac" : ext.equals("mp3") ? "audio/mpeg"
                : ext.equals("html") ? "text/html;charset=UTF-8" : "application/octet-stream";
        BackendServer.send(ex, 200, type, b);
    }
}
