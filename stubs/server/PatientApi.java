// Stand-in for the app server's patient calls: look-up by phone or id, the patient's data for a
// doctor, the patient's check and project records, and the patient's privacy switch.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static server.BackendServer.err;
import static server.BackendServer.ok;
import static server.BackendServer.route;

class PatientApi {

    static void register() {
        route("patient/info/find", false, c -> brief(Store.find(Store.patients, "phone", c.s("phone"))));
        route("patient/info/getById", false, c -> brief(Store.find(Store.patients, "userId", c.s("userId"))));
        route("patient/info/detail4doctor", false, c -> {
            JSONObject p = Store.find(Store.patients, "accid", c.s("accid"));
            if (p == null) return missing();
            return ok(Store.pick(p, "accid", "userId", "fullname", "phone", "address", "sex", "birthDate", "displayImage"));
        });
        route("patient/doc/project/list", false, c -> records(c.s("accid"), "projects"));
        route("patient/doc/check/list", false, c -> records(c.s("accid"), "checks"));
        route("privacy/check", false, c -> {
            JSONObject p = Store.find(Store.patients, "accid", c.s("patientAccid") != null ? c.s("patientAccid") : c.s("accid"));
            if (p == null) return missing();
            return p.getBooleanValue("privacy") ? ok(true) : err("privacy_denied", "该患者未开放健康档案");
        });
    }

    private static JSONObject brief(JSONObject p) {
        return p == null ? missing() : ok(Store.pick(p, "accid", "userId", "fullname", "displayImage"));
    }

    private static JSONObject records(String accid, String list) {
        JSONObject p = Store.find(Store.patients, "accid", accid);
        if (p == null) return missing();
        JSONArray out = new JSONArray();
        for (Object r : p.getJSONArray(list)) out.add(Store.pick((JSONObject) r, "checkId", "checkName", "siteName", "checkTime"));
        return ok(out);
    }

    private static JSONObject missing() {
        return err("patient_not_exist", "该患者不存在");
    }
}
