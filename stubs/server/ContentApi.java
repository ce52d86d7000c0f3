// Stand-in for the app server's content calls: news posts per category, home banners, the start-up
// (flash) image and the app version check.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static server.BackendServer.ok;
import static server.BackendServer.route;

class ContentApi {

    static void register() {
        route("news/list", false, c -> {
            JSONArray all = Store.seed.getJSONObject("news").getJSONArray(c.s("cat")), posts = new JSONArray();
            int count = QuestionApi.num(c.s("count"), 10), page = Math.max(1, QuestionApi.num(c.s("page"), 1));
            for (int i = (page - 1) * count; all != null && i < all.size() && i < page * count; i++) posts.add(all.get(i));
            JSONObject data = new JSONObject(true);
            data.put("posts", posts);
            data.put("page", page);
            data.put("total", all == null ? 0 : all.size());
            return ok(data);
        });
        route("app/cycleplay/list", false, c -> ok(Store.seed.getJSONArray("banners")));
        route("app/flash/get", true, c -> ok(Store.seed.getJSONArray("flash")));
        route("appVersion/check", true, c -> {
            JSONObject v = Store.seed.getJSONObject("version");
            return newer(v.getString("version"), c.s("appVersion")) ? ok(v) : ok();
        });
    }

    /** Whether version a is above b, comparing dotted numbers; a missing b counts as 0. */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? QuestionApi.num(x[i].replaceAll("\\D", ""), 0) : 0, q = i < y.length ? QuestionApi.num(y[i].replaceAll("\\D", ""), 0) : 0;
            if (p != q) return p > q;
        }
        return false;
    }
}
