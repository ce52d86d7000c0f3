// Stand-in for the app server's online-questions calls. A question is "pending" until a doctor locks
// it ("locked", LOCK_SECONDS for this doctor only), "processing" once that doctor has replied (it then
// lists as answered) and "closed" PROCESS_SECONDS after the first reply.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static server.BackendServer.err;
import static server.BackendServer.ok;
import static server.BackendServer.route;

class QuestionApi {
    static final long LOCK_SECONDS = 300, PROCESS_SECONDS = 86400;

    static void register() {
        route("question/doctor/list", false, c -> {
            boolean replied = c.body.getBooleanValue("ifReplied");
            String me = c.doctor.getString("userId");
            List<JSONObject> found = new ArrayList<>();
            for (Object o : Store.questions) {
                JSONObject q = (JSONObject) o;
                if (replied ? me.equals(q.getString("doctorId"))
                        : q.getString("doctorId") == null && !("locked".equals(status(q)) && !me.equals(q.getString("lockBy")))) found.add(q);
            }
            String order = replied ? "updateTime" : "createTime";
            found.sort((a, b) -> Long.compare(b.getLongValue(order), a.getLongValue(order)));
            int offset = num(c.s("offset"), 0), size = num(c.s("pageSize"), 10);
            JSONArray page = new JSONArray();
            for (int i = offset; i < found.size() && i < offset + size; i++) page.add(info(found.get(i), c.doctor));
            JSONObject data = new JSONObject(true);
            data.put("questions", page);
            data.put("total", found.size());
            return ok(data);
        });
        route("question/detail", false, c -> {
            JSONObject q = Store.find(Store.questions, "id", c.s("questionId"));
            JSONObject bad = check(q, c.doctor);
            if (bad != null) return bad;
            JSONArray msgs = q.getJSONArray("msgs"), list = new JSONArray();
            int offset = num(c.s("offset"), 0), size = num(c.s("pageSize"), 100);
            for (int i = offset; i < msgs.size() && i < offset + size; i++) {
                JSONObject m = msgs.getJSONObject(i), item = Store.pick(m, "userType", "userId", "content");
                item.put("createTime", m.getString("time"));
                list.add(item);
            }
            String status = status(q);
            JSONObject data = new JSONObject(true);
            data.put("id", q.getString("id"));
            data.put("status", status);
            data.put("list", list);
            boolean locked = "locked".equals(status);
            data.put("updateTime", String.valueOf(locked ? q.getLongValue("lockUntil") - LOCK_SECONDS * 1000
                    : q.getString("doctorId") != null ? replyTime(q) : q.getLongValue("createTime")));
            data.put("processTimeout", String.valueOf(locked ? LOCK_SECONDS : PROCESS_SECONDS));
            return ok(data);
        });
        route("question/read", false, c -> {
            JSONObject q = Store.find(Store.questions, "id", c.s("questionId"));
            if (q == null) return err("question_not_exist", "问题不存在");
            if (c.doctor.getString("userId").equals(q.getString("doctorId"))) q.put("unread", 0);
            return ok();
        });
        route("question/lock", false, c -> {
            JSONObject q = Store.find(Store.questions, "id", c.s("questionId"));
            String me = c.doctor.getString("userId");
            if (q == null) return err("question_not_exist", "问题不存在");
            if (q.getString("doctorId") != null) return err("question_answered", me.equals(q.getString("doctorId")) ? "您已回答过该问题" : "该问题已被其他医生回答");
            if ("locked".equals(status(q)) && !me.equals(q.getString("lockBy"))) return err("question_locked", "该问题已被其他医生抢答");
            q.put("lockBy", me);
            q.put("lockUntil", System.currentTimeMillis() + LOCK_SECONDS * 1000);
            return ok();
        });
        route("question/unlock", false, c -> {
            JSONObject q = Store.find(Store.questions, "id", c.s("questionId"));
            if (q == null) return err("question_not_exist", "问题不存在");
            if ("locked".equals(status(q)) && !c.doctor.getString("userId").equals(q.getString("lockBy"))) return err("question_locked", "该问题已被其他医生抢答");
            q.remove("lockBy");
            q.remove("lockUntil");
            return ok();
        });
        route("question/reply", false, c -> {
            JSONObject q = Store.find(Store.questions, "id", c.s("questionId"));
            String me = c.doctor.getString("userId");
            if (q == null) return err("question_not_exist", "问题不存在");
            String status = status(q);
            String owner = q.getString("doctorId");
            if (owner != null && !owner.equals(me)) return err("question_answered", "该问题已被其他医生回答");
            boolean mine = owner != null ? "processing".equals(status) : "locked".equals(status) && me.equals(q.getString("lockBy"));
            if (!mine) return "closed".equals(status) ? err("question_closed", "该问题已关闭") : err("question_not_locked", "请先抢答该问题");
            JSONArray content = new JSONArray();
            JSONArray items = c.body.getJSONArray("content");
            for (int i = 0; items != null && i < items.size(); i++) {
                JSONObject it = items.getJSONObject(i), out = new JSONObject(true);
                String type = it.getString("type"), text = it.getString("text"), file = it.getString("file");
                if ("text".equals(type) && text != null && !text.trim().isEmpty()) {
                    out.put("type", type);
                    out.put("text", text);
                } else if (("image".equals(type) || "audio".equals(type)) && file != null && !file.isEmpty()) {
                    if (!file.startsWith("http") && !file.startsWith("/files/") && !Store.files.containsKey(file)) return err("file_not_exist", "文件不存在：" + file);
                    out.put("type", type);
                    out.put("file", Store.path(file));
                } else continue;
                content.add(out);
            }
            if (content.isEmpty()) return err("content_empty", "回复内容不能为空");
            long now = System.currentTimeMillis();
            JSONObject m = new JSONObject(true);
            m.put("userType", "d");
            m.put("userId", me);
            m.put("content", content);
            m.put("time", now);
            q.getJSONArray("msgs").add(m);
            q.put("doctorId", me);
            q.put("updateTime", now);
            q.remove("lockBy");
            q.remove("lockUntil");
            return ok();
        });
    }

    static String status(JSONObject q) {
        long now = System.currentTimeMillis();
        if (q.getString("doctorId") != null) return now > replyTime(q) + PROCESS_SECONDS * 1000 ? "closed" : "processing";
        return q.getString("lockBy") != null && q.getLongValue("lockUntil") > now ? "locked" : "pending";
    }

    static long replyTime(JSONObject q) {
        for (Object m : q.getJSONArray("msgs")) {
            if ("d".equals(((JSONObject) m).getString("userType"))) return ((JSONObject) m).getLongValue("time");
        }
        return q.getLongValue("updateTime");
    }

    private static JSONObject check(JSONObject q, JSONObject doctor) {
        if (q == null) return err("question_not_exist", "问题不存在");
        String d = q.getString("doctorId");
        if (d != null && !d.equals(doctor.getString("userId"))) return err("question_answered", "该问题已被其他医生回答");
        return null;
    }

    private static JSONObject info(JSONObject q, JSONObject doctor) {
        JSONObject p = Store.find(Store.patients, "userId", q.getString("patientId"));
        JSONObject r = new JSONObject(true);
        r.put("id", q.getString("id"));
        r.put("status", status(q));
        r.put("createTime", q.getString("createTime"));
        r.put("updateTime", q.getString("updateTime"));
        r.put("patientId", q.getString("patientId"));
        r.put("patientName", p == null ? null : p.getString("fullname"));
        r.put("patientAvatar", p == null ? null : p.getString("displayImage"));
        r.put("doctorAvatar", DoctorApi.avatar(doctor));
        r.put("content", q.getJSONArray("msgs").getJSONObject(0).getJSONArray("content"));
        r.put("unread", q.getIntValue("unread"));
        return r;
    }

    static int num(String s, int dflt) {
        try {
            return s == null || s.isEmpty() ? dflt : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
