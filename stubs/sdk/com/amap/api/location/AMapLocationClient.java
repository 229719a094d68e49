// Stand-in for the AMap location SDK (device location): startLocation() reports one fix, on the main looper,
// taken from system properties jyg.location.lat / lng / province / city / district / address
// (default: a place in 石家庄市).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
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
        final AMapLocation location = getLastKnownLocation();
        started = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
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
        stopLocation();
        listener = null;
    }

    /** the position this machine is set to be at */
    public static AMapLocation getLastKnownLocation() {
        AMapLocation location = new AMapLocation("lbs");
        location.setLatitude(Double.parseDouble(System.getProperty("jyg.location.lat", "38.0428")));
        location.setLongitude(Double.parseDouble(System.getProperty("jyg.location.lng", "114.5149")));
        location.province = System.getProperty("jyg.location.province", "河北省");
        location.city = System.getProperty("jyg.location.city", "石家庄市");
        location.district = System.getProperty("jyg.location.district", "长安区");
        location.address = System.getProperty("jyg.location.address", "河北省石家庄市长安区中山东路");
        return location;
    }
}
