// Stand-in for the AMap search SDK (a geocoding server): an address is answered, on the main looper with code
// 1000, by the position of the location settings (see AMapLocationClient); an empty address finds nothing.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationNameAsyn(GeocodeQuery query) {
        List<GeocodeAddress> addresses = new ArrayList<>();
        if (!TextUtils.isEmpty(query.getLocationName())) {
            AMapLocation here = AMapLocationClient.getLastKnownLocation();
            addresses.add(new GeocodeAddress(new LatLonPoint(here.getLatitude(), here.getLongitude()),
                    query.getLocationName(), here.getProvince(), here.getCity(), here.getDistrict()));
        }
        final GeocodeResult result = new GeocodeResult(addresses);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGeocodeSearched(result, 1000);
            }
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
