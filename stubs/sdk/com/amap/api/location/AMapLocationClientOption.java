// Stand-in for the AMap location SDK: location request options. The stand-in client always reports one fix
// from the settings, so the options change nothing.
package com.amap.api.location;

public class AMapLocationClientOption {

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setMockEnable(boolean enable) {
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean once) {
        return this;
    }

    public AMapLocationClientOption setHttpTimeOut(long millis) {
        return this;
    }

    public enum AMapLocationMode {
        Hight_Accuracy
    }
}
