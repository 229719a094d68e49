// Stand-in for the AMap location SDK: a fix with its administrative area.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    String province;
    String city;
    String district;
    String address;

    public AMapLocation(String provider) {
        super(provider);
    }

    /** 0 = located */
    public int getErrorCode() {
        return 0;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }
}
