// Stand-in for the app server's doctor calls: profile, self-introduction, qualification audit,
// feedback, and the work-unit (site) list. doctor/info/detail answers the audit state as its rspCd:
// "success" (qualified), "doctor_under_audit" (an audit is pending or rejected), "doctor_audit_notexist".
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import static server.BackendServer.err;
import static server.BackendServer.ok;
import static server.BackendServer.route;

class DoctorApi {

    static void register() {
        route("doctor/info/detail", false, c -> {
            JSONObject d = c.doctor, info = d.getJSONObject("info");
            JSONObject data = info != null ? Store.copy(info) : new JSONObject(true);
            data.putAll(Store.pick(d, "userId", "phone", "accid", "summary"));
            // The rspCd carries the audit state, and data is attached in every case.
            JSONObject r = info != null ? ok() : d.get("audit") != null ? err("doctor_under_audit", "资质审核中")
                    : err("doctor_audit_notexist", "请先完成资质认证");
            r.put("data", data);
            return r;
        });
        route("doctor/info/update", false, c -> {
            c.doctor.put("summary", c.s("summary") == null ? "" : c.s("summary"));
            return ok();
        });
        route("doctor/audit/create", false, c -> {
            JSONObject raw = c.body.getJSONObject("rawInfo"), ai = c.body.getJSONObject("auditInfo"), old = c.doctor.getJSONObject("audit");
            if (old != null && "pending".equals(old.getString("status"))) return err("doctor_under_audit", "资质审核中，请勿重复提交");
            if (raw == null || ai == null || empty(raw.getString("fullname"))) return err("param_error", "认证资料不完整");
            if (empty(ai.getString("cardUrl")) || empty(ai.getString("certUrl"))) return err("param_error", "请上传证件照片");
            raw.put("displayImage", Store.path(raw.getString("displayImage")));
            ai.put("cardUrl", Store.path(ai.getString("cardUrl")));
            ai.put("certUrl", Store.path(ai.getString("certUrl")));
            JSONObject audit = new JSONObject(true);
            audit.put("status", "pending");
            audit.put("rejectInfo", null);
            audit.put("createTime", System.currentTimeMillis());
            audit.put("auditTime", 0);
            audit.put("rawInfo", raw);
            audit.put("auditInfo", ai);
            c.doctor.put("audit", audit);
            return ok();
        });
        route("doctor/audit/detail", false, c -> {
            JSONObject a = c.doctor.getJSONObject("audit");
            if (a == null) return err("doctor_audit_notexist", "请先完成资质认证");
            return ok(Store.pick(a, "status", "rejectInfo", "createTime", "auditTime", "rawInfo", "auditInfo"));
        });
        route("doctor/audit/check", false, c -> {
            JSONObject a = c.doctor.getJSONObject("audit");
            if (a == null) return err("doctor_audit_notexist", "请先完成资质认证");
            return ok(Store.pick(a, "status", "rejectInfo"));
        });
        route("feedback/create", false, c -> {
            if (empty(c.s("content"))) return err("content_empty", "反馈内容不能为空");
            JSONObject f = Store.pick(c.body, "userId", "content", "contact");
            f.put("doctorId", c.doctor.getString("userId"));
            f.put("time", System.currentTimeMillis());
            Store.feedbacks.add(f);
            return ok();
        });
        route("site/list", false, c -> {
            String city = c.s("cityCode"), type = c.s("siteType");
            int offset = QuestionApi.num(c.s("offset"), 0), size = QuestionApi.num(c.s("pageSize"), 15), id = 5000, n = 0;
            JSONArray page = new JSONArray();
            for (Map.Entry<String, Object> e : Store.seed.getJSONObject("sites").entrySet()) {
                for (Object name : (JSONArray) e.getValue()) {
                    // The id counts every seeded name before filtering, in map iteration order, so
                    // a site keeps its id whatever city, type or page is asked for.
                    id++;
                    if (!e.getKey().equals(city) || !(empty(type) || "ALL".equals(type) || "HOSPITAL".equals(type))) continue;
                    // The offset skips the first matches, and at most size are kept, while later
                    // matches still advance ids.
                    if (n++ < offset || page.size() >= size) continue;
                    JSONObject s = new JSONObject(true);
                    s.put("id", String.valueOf(id));
                    s.put("siteName", name);
                    s.put("siteType", "HOSPITAL");
                    s.put("cityCode", city);
                    page.add(s);
                }
            }
            JSONObject r = ok();
            r.put("siteBeanList", page);
            return r;
        });
    }

    /** The profile of a qualified doctor, from the accepted audit. */
    static JSONObject info(JSONObject audit) {
        JSONObject raw = audit.getJSONObject("rawInfo"), info = Store.pick(raw, "fullname", "sex", "displayImage");
        info.put("birthDate", String.valueOf(Store.ms(raw.getString("birthDate"))));
        info.putAll(Store.copy(audit.getJSONObject("auditInfo")));
        return info;
    }

    static String avatar(JSONObject doctor) {
        JSONObject info = doctor.getJSONObject("info"), audit = doctor.getJSONObject("audit");
        // Falls back from the accepted profile to the pending or rejected audit's raw info, else
        // null.
        return info != null ? info.getString("displayImage") : audit != null ? audit.getJSONObject("rawInfo").getString("displayImage") : null;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
