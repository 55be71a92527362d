// Stand-in for the AMap location SDK (com.amap.api.location). The served SDK
// (com.amap.api:location) cannot get a fix here: it needs the device's GPS/cell/WiFi and its
// maker's servers (a probe under Robolectric got no callback at all). This device's position is a
// setting instead: the system property "mutual.location" = "lng,lat[,city[,adcode]]"
// (e.g. "118.7969,32.0603,南京市,320102"); without it there is no fix and the listener gets
// ERROR_CODE_FAILURE_LOCATION. The answer is posted to the main thread, one per startLocation()
// while started, like the SDK's one-shot mode.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    public static final String SETTING = "mutual.location";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) {
                    listener.onLocationChanged(locate());
                }
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    private AMapLocation locate() {
        AMapLocation location = new AMapLocation("gps");
        String[] p = System.getProperty(SETTING, "").split(",");
        try {
            location.setLongitude(Double.parseDouble(p[0].trim()));
            location.setLatitude(Double.parseDouble(p[1].trim()));
        } catch (RuntimeException e) {
            location.errorCode = AMapLocation.ERROR_CODE_FAILURE_LOCATION;
            location.errorInfo = "定位失败：没有位置（设置 " + SETTING + "）";
            return location;
        }
        location.setTime(System.currentTimeMillis());
        if (option.isNeedAddress()) {
            location.country = "中国";
            location.city = p.length > 2 ? p[2].trim() : "";
            location.adCode = p.length > 3 ? p[3].trim() : "";
        }
        return location;
    }
}
