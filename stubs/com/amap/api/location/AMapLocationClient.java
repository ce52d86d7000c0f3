// Stand-in for the map vendor's location SDK client (no device or location server here). The
// location is the setting "amap.location" (system property, "province,city", e.g. "广东省,深圳市");
// without it each start reports an error. Results come on the main thread, once per startLocation.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    public static final String SETTING = "amap.location";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        started = true;
        String s = System.getProperty(SETTING, "");
        String[] pc = s.split(",");
        final AMapLocation location = pc.length == 2
                ? new AMapLocation(0, "success", pc[0].trim(), pc[1].trim())
                : new AMapLocation(12, "location unavailable: no " + SETTING + " set", null, null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) listener.onLocationChanged(location);
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }
}
