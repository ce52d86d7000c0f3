// Stand-in for the app's HTTP backend (/ieye-appserver/<key>, JSON in and out, BaseReqData envelope,
// "rspCd" success or an error code with "rspInf"), plus the storage service behind UploadFileUtil.
// State lives in memory (Store), seeded from /server/seed.json. Listens on 127.0.0.1 only.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BackendServer {
    public static final int DEFAULT_PORT = 8480;
    static final String PREFIX = "/ieye-appserver/";

    /** One request as a handler sees it: the posted JSON and the doctor its token belongs to. */
    static class Call {
        JSONObject body;
        JSONObject doctor;
        String tokenId;

        String s(String k) {
            return body.getString(k);
        }
    }

    interface Api {
        JSONObject handle(Call c) throws Exception;
    }

    private static final Map<String, Api> ROUTES = new HashMap<>();
    private static final Set<String> OPEN = new HashSet<>();
    private static HttpServer server;
    private static int port;

    static void route(String key, boolean open, Api api) {
        ROUTES.put(key, api);
        if (open) OPEN.add(key);
    }

    static JSONObject ok() {
        return err("success", "成功");
    }

    static JSONObject ok(Object data) {
        JSONObject r = ok();
        r.put("data", data);
        return r;
    }

    static JSONObject err(String code, String inf) {
        JSONObject r = new JSONObject(true);
        r.put("rspCd", code);
        r.put("rspInf", inf);
        r.put("rspTm", String.valueOf(System.currentTimeMillis()));
        return r;
    }

    /** Base of the URLs the server hands out; stored paths "/files/..." are answered as base + path. */
    static String base() {
        return "http://127.0.0.1:" + port;
    }

    public static synchronized int start(int p) {
        if (server != null) return port;
        try {
            // Routes are registered once per class load. A start after stop reuses them, and Store
            // is reloaded only if it is not loaded yet.
            if (ROUTES.isEmpty()) {
                AuthApi.register();
                UploadApi.register();
                QuestionApi.register();
                PatientApi.register();
                DoctorApi.register();
                ContentApi.register();
            }
            if (!Store.loaded()) Store.load();
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", p), 0);
            } catch (BindException e) {
                // If the port is taken and an rspCd reply comes back, start returns that port
                // without owning a server, so stop then has nothing to stop.
                if (!answers(p)) throw e;
                System.out.println("[server] another copy already serves port " + p);
                return port = p;
            }
            server.createContext("/", BackendServer::serve);
            server.start();
            port = server.getAddress().getPort();
            System.out.println("[server] listening on " + base());
            return port;
        } catch (IOException e) {
            server = null;
            throw new IllegalStateException("backend stand-in cannot listen on " + p, e);
        }
    }

    /** Whether a copy of this server (e.g. loaded by another class loader of this JVM) answers on the port. */
    private static boolean answers(int p) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + p + PREFIX + "app/flash/get").openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write("{}".getBytes(StandardCharsets.UTF_8));
            return new String(read(c.getInputStream()), StandardCharsets.UTF_8).contains("rspCd");
        } catch (IOException e) {
            return false;
        }
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** Back to the seed data (accounts, questions, audits, tokens, uploads). */
    public static synchronized void reset() {
        Store.load();
    }

    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
    }

    private static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        try {
            if (path.startsWith(PREFIX)) {
                api(ex, path.substring(PREFIX.length()));
            } else if (path.startsWith("/files/")) {
                UploadApi.download(ex, path.substring(7));
            } else if (path.equals("/upload")) {
                UploadApi.upload(ex, q);
            } else if (path.equals("/debug/verifycode")) {
                String code = AuthApi.lastCode(q.get("phone"), q.get("mode"));
                JSONObject r = new JSONObject(true);
                r.put("phone", q.get("phone"));
                r.put("mode", q.get("mode"));
                r.put("code", code);
                send(ex, code == null ? 404 : 200, "application/json", r.toJSONString().getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void api(HttpExchange ex, String key) throws Exception {
        Api api = ROUTES.get(key);
        JSONObject r;
        if (api == null) {
            r = err("not_found", "接口不存在：" + key);
        } else {
            Call c = new Call();
            String text = new String(read(ex.getRequestBody()), StandardCharsets.UTF_8);
            try {
                c.body = text.trim().isEmpty() ? new JSONObject() : JSON.parseObject(text);
            } catch (Exception e) {
                c.body = null;
            }
            if (c.body == null) {
                r = err("bad_request", "请求格式错误");
            } else {
                // Token lookup and every handler run under the Store class lock, which lastCode
                // also takes, so no two calls change Store at once.
                synchronized (Store.class) {
                    c.tokenId = c.s("tokenId");
                    c.doctor = c.tokenId == null ? null : Store.tokens.get(c.tokenId);
                    if (c.doctor == null && !OPEN.contains(key)) {
                        r = err(Store.UNAUTHORIZED, "登录已失效，请重新登录");
                    } else {
                        r = api.handle(c);
                    }
                }
            }
        }
        System.out.println("[server] " + key + " -> " + r.getString("rspCd"));
        String out = JSON.toJSONString(r).replace("\"/files/", "\"" + base() + "/files/");
        send(ex, 200, "application/json;charset=UTF-8", out.getBytes(StandardCharsets.UTF_8));
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) bo.write(b, 0, n);
        return bo.toByteArray();
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // A length of -1 tells HttpExchange the response has no body.
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    static Map<String, String> query(String raw) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return m;
    }
}
