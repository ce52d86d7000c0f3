// Stand-in for the app server's account calls: login, register, SMS verify codes (logged and served
// at /debug/verifycode instead of sent), password reset, logout, device id.
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.Random;
import java.util.UUID;

import static server.BackendServer.err;
import static server.BackendServer.ok;
import static server.BackendServer.route;

class AuthApi {
    static final long CODE_LIFE = 10 * 60 * 1000L;
    private static final Random RANDOM = new Random();

    static void register() {
        route("user/auth/login", true, c -> {
            JSONObject d = Store.find(Store.doctors, "phone", c.s("phone"));
            if (d == null) return err("user_not_exist", "该手机号未注册");
            if (!d.getString("passwd").equals(c.s("passwd"))) return err("password_error", "密码错误");
            String tokenId = UUID.randomUUID().toString().replace("-", "");
            Store.tokens.put(tokenId, d);
            JSONObject data = Store.pick(d, "usrNo", "accid", "userId", "phone");
            data.put("tokenId", tokenId);
            data.put("token", d.getString("imToken"));
            return ok(data);
        });
        route("user/auth/register", true, c -> {
            String phone = c.s("phone");
            if (phone == null || !phone.matches("1\\d{10}")) return err("phone_invalid", "手机号格式不正确");
            if (Store.find(Store.doctors, "phone", phone) != null) return err("user_exist", "该手机号已注册");
            if (!"checknouser".equals(Store.verified.get(phone))) return err("verifycode_unconfirmed", "请先验证手机验证码");
            JSONObject bad = checkPass(c.s("passwd"));
            if (bad != null) return bad;
            Store.verified.remove(phone);
            String id = String.valueOf(2000 + Store.doctors.size() + 1);
            while (Store.find(Store.doctors, "userId", id) != null) id = String.valueOf(Integer.parseInt(id) + 1);
            JSONObject d = new JSONObject(true);
            d.put("userId", id);
            d.put("usrNo", "U" + id);
            d.put("accid", "d" + id);
            d.put("imToken", "imtoken-d" + id);
            d.put("phone", phone);
            d.put("passwd", c.s("passwd"));
            d.put("summary", "");
            Store.doctors.add(d);
            return ok();
        });
        route("verifycode/send", true, c -> {
            String phone = c.s("phone"), mode = c.s("mode");
            if (phone == null || !phone.matches("1\\d{10}")) return err("phone_invalid", "手机号格式不正确");
            boolean exists = Store.find(Store.doctors, "phone", phone) != null;
            if ("checknouser".equals(mode) && exists) return err("user_exist", "该手机号已注册");
            if ("checkuser".equals(mode) && !exists) return err("user_not_exist", "该手机号未注册");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            Store.codes.put(phone + "|" + mode, new String[]{code, String.valueOf(System.currentTimeMillis()), mode});
            System.out.println("[server] verify code for " + phone + " (" + mode + "): " + code);
            return ok();
        });
        route("verifycode/confirm", true, c -> {
            String phone = c.s("phone"), code = c.s("code");
            for (Map.Entry<String, String[]> e : Store.codes.entrySet()) {
                String[] v = e.getValue();
                // Codes of every mode for the phone are tried. The matched code's mode goes into
                // verified, and register then requires "checknouser" while resetpass requires
                // "checkuser".
                if (e.getKey().startsWith(phone + "|") && v[0].equals(code)
                        && System.currentTimeMillis() - Long.parseLong(v[1]) < CODE_LIFE) {
                    // Removing from the map inside the loop works only because the method returns
                    // right after.
                    Store.codes.remove(e.getKey());
                    Store.verified.put(phone, v[2]);
                    return ok();
                }
            }
            return err("verifycode_error", "验证码错误或已过期");
        });
        route("user/auth/resetpass", true, c -> {
            String phone = c.s("phone");
            JSONObject d = Store.find(Store.doctors, "phone", phone);
            if (d == null) return err("user_not_exist", "该手机号未注册");
            if (!"checkuser".equals(Store.verified.get(phone))) return err("verifycode_unconfirmed", "请先验证手机验证码");
            JSONObject bad = checkPass(c.s("newPass"));
            if (bad != null) return bad;
            Store.verified.remove(phone);
            d.put("passwd", c.s("newPass"));
            return ok();
        });
        route("user/auth/logout", false, c -> {
            Store.tokens.remove(c.tokenId);
            return ok();
        });
        route("user/extra/update", false, c -> {
            c.doctor.put("deviceId", c.s("deviceId"));
            return ok();
        });
    }

    private static JSONObject checkPass(String pass) {
        if (pass == null || !pass.matches("[0-9A-Za-z]{6,16}")) return err("password_invalid", "密码须为6-16位字母或数字");
        return null;
    }

    /** The last code issued for the phone (and mode, when given) that is not used yet. */
    static String lastCode(String phone, String mode) {
        synchronized (Store.class) {
            String[] best = null;
            for (Map.Entry<String, String[]> e : Store.codes.entrySet()) {
                String[] v = e.getValue();
                if (e.getKey().equals(phone + "|" + mode) || (mode == null && e.getKey().startsWith(phone + "|"))) {
                    if (best == null || Long.parseLong(v[1]) > Long.parseLong(best[1])) best = v;
                }
            }
            return best == null ? null : best[0];
        }
    }
}
