// Stand-in for the app server's database: the seed data of /server/seed.json and what calls change,
// kept in memory. Callers hold the Store.class lock (BackendServer does for every API call).
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

class Store {
    static final String UNAUTHORIZED = "unauthorized";

    static JSONObject seed;
    static JSONArray doctors, patients, questions, feedbacks;
    static final Map<String, JSONObject> tokens = new HashMap<>();
    static final Map<String, String> upTokens = new HashMap<>();
    static final Map<String, byte[]> files = new HashMap<>();
    static final Map<String, String[]> codes = new HashMap<>();
    static final Map<String, String> verified = new HashMap<>();

    static boolean loaded() {
        return seed != null;
    }

    static synchronized void load() {
        try (InputStream in = Store.class.getResourceAsStream("/server/seed.json")) {
            seed = JSON.parseObject(new String(BackendServer.read(in), StandardCharsets.UTF_8), Feature.OrderedField);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read /server/seed.json", e);
        }
        long now = System.currentTimeMillis();
        tokens.clear();
        upTokens.clear();
        files.clear();
        codes.clear();
        verified.clear();
        feedbacks = new JSONArray();
        doctors = seed.getJSONArray("doctors");
        patients = seed.getJSONArray("patients");
        questions = seed.getJSONArray("questions");
        for (Object o : doctors) {
            JSONObject audit = ((JSONObject) o).getJSONObject("audit");
            if (audit != null) {
                audit.put("createTime", now - audit.getLongValue("agoDays") * 86400000L);
                audit.put("auditTime", now - audit.getLongValue("agoDays") * 86400000L + 3600000L);
                if ("accept".equals(audit.getString("status"))) ((JSONObject) o).put("info", DoctorApi.info(audit));
            }
        }
        for (Object o : patients) {
            JSONObject p = (JSONObject) o;
            p.put("birthDate", String.valueOf(ms(p.getString("birthDate"))));
            for (String list : new String[]{"checks", "projects"})
                for (Object r : p.getJSONArray(list)) ((JSONObject) r).put("checkTime", String.valueOf(now - ((JSONObject) r).getLongValue("ago") * 60000L));
        }
        for (Object o : questions) {
            JSONObject q = (JSONObject) o;
            JSONArray msgs = q.getJSONArray("msgs");
            for (Object m : msgs) {
                JSONObject msg = (JSONObject) m;
                msg.put("time", now - msg.getLongValue("ago") * 60000L);
                msg.put("userId", "m".equals(msg.getString("userType")) ? q.getString("patientId") : q.getString("doctorId"));
            }
            q.put("createTime", msgs.getJSONObject(0).getLongValue("time"));
            q.put("updateTime", msgs.getJSONObject(msgs.size() - 1).getLongValue("time"));
        }
        for (Map.Entry<String, Object> e : seed.getJSONObject("files").entrySet()) {
            String key = e.getKey(), v = (String) e.getValue();
            files.put(key, key.endsWith(".png") ? png(Integer.parseInt(v, 16)) : key.endsWith(".wav") ? wav(Integer.parseInt(v)) : v.getBytes(StandardCharsets.UTF_8));
        }
        for (Map.Entry<String, Object> e : seed.getJSONObject("news").entrySet()) {
            JSONArray posts = new JSONArray();
            JSONArray raw = (JSONArray) e.getValue();
            for (int i = 0; i < raw.size(); i++) {
                String id = e.getKey() + "-" + (i + 1), title = raw.getJSONArray(i).getString(0), excerpt = raw.getJSONArray(i).getString(1);
                JSONObject post = new JSONObject(true);
                post.put("id", id);
                post.put("title", title);
                post.put("excerpt", excerpt);
                post.put("url", "/files/news/" + id + ".html?id=" + id);
                post.put("banner", "/files/seed/news.png");
                posts.add(post);
                files.put("news/" + id + ".html", ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                        + title + "</h1><p>" + excerpt + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
            }
            e.setValue(posts);
        }
    }

    static JSONObject find(JSONArray list, String field, Object value) {
        if (value == null) return null;
        for (Object o : list) {
            if (value.toString().equals(((JSONObject) o).getString(field))) return (JSONObject) o;
        }
        return null;
    }

    /** A stored path for an upload key ("/files/key"); URLs and paths stay as they are. */
    static String path(String key) {
        if (key == null || key.isEmpty() || key.startsWith("http") || key.startsWith("/files/")) return key;
        return "/files/" + key;
    }

    /** "yyyy-M-d" (or epoch ms) to epoch ms; 0 when it does not parse. */
    static long ms(String date) {
        if (date == null) return 0;
        if (date.matches("\\d{9,}")) return Long.parseLong(date);
        try {
            return new SimpleDateFormat("yyyy-M-d").parse(date).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    static JSONObject copy(JSONObject o) {
        return o == null ? null : JSON.parseObject(o.toJSONString());
    }

    static JSONObject pick(JSONObject from, String... fields) {
        JSONObject r = new JSONObject(true);
        for (String f : fields) r.put(f, from.get(f));
        return r;
    }

    private static byte[] png(int rgb) {
        try {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ImageIO.write(img, "png", bo);
            return bo.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Silent 8 kHz 8-bit mono WAV of the given seconds. */
    private static byte[] wav(int seconds) {
        int n = 8000 * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        for (int i = 0; i < n; i++) b.put((byte) 128);
        return b.array();
    }
}
