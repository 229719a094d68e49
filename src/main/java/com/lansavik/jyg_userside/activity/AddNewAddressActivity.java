/*
 * Lets the user enter a new delivery address, pre-filling province, city and district from a
 * one-shot AMap location fix once location permission is available. On save, the form is validated
 * and the full address text is geocoded asynchronously. Only when geocoding yields a match is the
 * address posted to the server, with the match's coordinates. The enable flag carries state across
 * these asynchronous steps: it is cleared when a save starts and set back on every validation
 * failure, geocode failure, missing login and network outcome, so taps during a save are ignored.
 * The coordinator field is written by the location fix, the picker result and the geocode
 * callback, and the last writer wins.
 */
package com.lansavik.jyg_userside.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.bases.BaseFragmentActivity;
import com.lansavik.jyg_userside.bases.CommTitleBar;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.HttpsUtils;
import com.lansavik.jyg_userside.utils.PhoneFormatCheckUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class AddNewAddressActivity extends BaseFragmentActivity implements GeocodeSearch.OnGeocodeSearchListener {

    private CommTitleBar title_bar;
    private EditText et_name, et_phone, et_address_xiangxi;
    private TextView tv_address;
    private Button bt_save;
    private EditText mProvinceEt;
    private EditText mCityEt;
    private EditText mAreaEt;
    /**
     * Longitude and latitude joined as "lng,lat"; for example, longitude 120.15 and latitude 30.28
     * give "120.15,30.28".
     */
    private String coordinator = "";
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private final static int LOCATION_CODE = 1;
    /**
     * The onActivityResult branch that reads picked coordinates needs both this request code and
     * result code 2.
     */
    private final static int REQUEST_SELECT_ADDRESS_CODE = 2;
    /**
     * Guards against overlapping saves: it stays false from a save tap until validation, geocoding
     * or the server reply ends that save.
     */
    private boolean enable = true;
    /**
     * Kept as a field so onDestroy can stop and release the client created in getLoacation.
     */
    private AMapLocationClient client;

    @Override
    protected void bindViews() {
        setContentView(R.layout.activty_edit_address);
    }

    @Override
    protected void findViewById() {
        title_bar = (CommTitleBar) findViewById(R.id.title_bar);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_address_xiangxi = (EditText) findViewById(R.id.et_address_xiangxi);
        tv_address = (TextView) findViewById(R.id.tv_address);
        bt_save = (Button) findViewById(R.id.bt_save);
        mProvinceEt = (EditText) findViewById(R.id.et_province);
        mCityEt = (EditText) findViewById(R.id.et_city);
        mAreaEt = (EditText) findViewById(R.id.et_area);
    }

    @Override
    protected void intActionBar() {
        title_bar.setTitle("新增收货地址");
        title_bar.setLeftView(R.mipmap.ico_fanhui_1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The geocoder has to exist before any save tap, because the save handler calls it without
        // a null check; its results arrive in onGeocodeSearched on this activity.
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
    }

    @Override
    protected void initDatas() {
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while enable is false is dropped, and each failing check below restores
                // enable so the user can fix the field and tap again.
                if (enable) {
                    enable = false;
                    if (TextUtils.isEmpty(et_name.getText())) {
                        Toast.makeText(AddNewAddressActivity.this, "联系人不能为空", Toast.LENGTH_SHORT).show();
                        enable = true;
                    } else if (TextUtils.isEmpty(et_phone.getText())) {
                        Toast.makeText(AddNewAddressActivity.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
                        enable = true;
                    } else if (!PhoneFormatCheckUtils.isPhoneLegal(et_phone.getText().toString())) {
                        Toast.makeText(AddNewAddressActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                        enable = true;
                    } else if (TextUtils.isEmpty(mCityEt.getText().toString())
                            || TextUtils.isEmpty(mProvinceEt.getText().toString())
                            || TextUtils.isEmpty(mAreaEt.getText().toString())) {
                        Toast.makeText(AddNewAddressActivity.this, "请完善收货地址信息", Toast.LENGTH_SHORT).show();
                        enable = true;
                    } else if (TextUtils.isEmpty(et_address_xiangxi.getText())) {
                        Toast.makeText(AddNewAddressActivity.this, "请输入您的地址详细信息", Toast.LENGTH_SHORT).show();
                        enable = true;
                    } else {
                        // The parts are concatenated without separators for geocoding; for
                        // example, province A, city B, district C and detail D give "ABCD".
                        String name = mProvinceEt.getText().toString().trim() + mCityEt.getText().toString().trim() +
                                mAreaEt.getText().toString().trim() + et_address_xiangxi.getText().toString().trim();
                        // 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
                        GeocodeQuery query = new GeocodeQuery(name, "");
                        // The save continues in onGeocodeSearched, and enable stays false until
                        // that callback or the server reply resets it.
                        geocoderSearch.getFromLocationNameAsyn(query);
                    }
                }
            }

        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case LOCATION_CODE:
                // An empty grantResults array is treated the same as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    getLoacation();

                } else {

                    Toast(this, "未获取到位置权限，请在设置->权限管理中打开本应用相关权限");

                }
                break;
        }
    }

    /**
     * 获取位置
     */
    public void getLoacation() {
        // Each call builds a new client, and the field keeps only the latest one for onDestroy to
        // release.
        client = new AMapLocationClient(getApplicationContext());
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Only error code 0 updates the form, so a failed fix leaves whatever the user
                // typed; empty or null parts are written as empty strings.
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    mProvinceEt.setText(TextUtils.isEmpty(aMapLocation.getProvince()) ? "" : aMapLocation.getProvince());
                    mCityEt.setText(TextUtils.isEmpty(aMapLocation.getCity()) ? "" : aMapLocation.getCity());
                    mAreaEt.setText(TextUtils.isEmpty(aMapLocation.getDistrict()) ? "" : aMapLocation.getDistrict());

                    // This value is provisional, because onGeocodeSearched always rewrites
                    // coordinator before posting the address.
                    coordinator = aMapLocation.getLongitude() + "," + aMapLocation.getLatitude();

                }
            }
        });
        AMapLocationClientOption locationOption = new AMapLocationClientOption();

        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setMockEnable(true);
        // A single fix is requested, with an HTTP timeout of 20000 ms (20 s).
        locationOption.setOnceLocation(true);

        locationOption.setHttpTimeOut(20000);
        //给定位客户端对象设置定位参数
        client.setLocationOption(locationOption);
        //启动定位
        client.startLocation();
    }

    @Override
    protected void onDestroy() {
        // client is null when getLoacation never ran, for example after the permission was denied;
        // setting it to null afterwards prevents a second release.
        if (client != null) {
            client.stopLocation();
            client.onDestroy();
            client = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SELECT_ADDRESS_CODE) {
            // Result code 2 marks a picked point; missing extras default to 0, which gives
            // "0.0,0.0".
            if (resultCode == 2) {
                double latitude = data.getDoubleExtra("latitude", 0);
                double longitude = data.getDoubleExtra("longitude", 0);
                coordinator = longitude + "," + latitude;
                data.getStringExtra("address");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * On API 23 and above, coarse location is requested at runtime if not yet granted, and the fix
     * then waits for onRequestPermissionsResult; otherwise the fix starts at once.
     */
    @Override
    protected void main() {
        /**
         * 6.0 第一次使用这个APP时申请位置权限
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 如果 API level 是大于等于 23(Android 6.0) 时
            // 判断是否具有权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                // 请求权限
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_CODE);
            } else {
                getLoacation();
            }
        } else {
            getLoacation();
        }
    }

    /**
     * Posts the address with the current login's userid and token. The mapaddress parameter is
     * rebuilt from the fields without separators, while the comma-joined argument is sent as
     * partaddress; for example, "A,B,C" goes out as partaddress and "ABC" as mapaddress.
     */
    private void AddNew(String sname, String mobile, String mapaddress, String wriaddress, String coordinator) {
        HttpsUtils httpsUtils = new HttpsUtils(Contants.ADD_ADDRESS) {
            @Override
            public void onError(Call call, Exception e, int id) {
                enable = true;
                Toast.makeText(AddNewAddressActivity.this, "网络连接异常，请检查网络设置", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(String response, int id) {
                // enable is reset before parsing, so a JSON failure below still leaves the save
                // button usable.
                enable = true;
                try {
                    JSONObject object = new JSONObject(response);
                    // Status "1" saves and closes the screen, "9" reports a token failure and
                    // keeps the screen open, and any other value shows a retry message; a missing
                    // status throws JSONException, which is only logged.
                    String status = object.getString("status");
                    if (status.equals("1")) {
                        Toast.makeText(AddNewAddressActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else if (status.equals("9")) {
                        Toast.makeText(AddNewAddressActivity.this, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(AddNewAddressActivity.this, "保存失败，请稍候重试", Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Login login = MyApplication.getLogin();
        if (login != null) {
            httpsUtils.addParam("userid", login.getUserid());
            httpsUtils.addParam("token", login.getToken());
            httpsUtils.addParam("sname", sname);
            httpsUtils.addParam("mobile", mobile);
            String mapAddress = mProvinceEt.getText().toString().trim() +
                    mCityEt.getText().toString().trim() + mAreaEt.getText().toString().trim();
            httpsUtils.addParam("mapaddress", mapAddress);
            httpsUtils.addParam("wriaddress", wriaddress);
            httpsUtils.addParam("partaddress", mapaddress);
            httpsUtils.addParam("coordinator", coordinator);
            httpsUtils.clicent();
        } else {
            // Without a login nothing is sent, and enable is restored here because no callback
            // will run.
            Toast.makeText(this, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
            enable = true;
        }
    }

    private GeocodeSearch geocoderSearch;

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        // 1000 is the only code handled as success; any other code, or a success with no matches,
        // resets enable and asks for a more standard address.
        if (rCode == 1000) {
                if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null
                        && geocodeResult.getGeocodeAddressList().size() > 0) {
                    // Only the first match is used, and its point replaces coordinator, so on save
                    // it wins over an earlier location fix or picked point.
                    GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                    coordinator = address.getLatLonPoint().getLongitude() + "," +
                    address.getLatLonPoint().getLatitude();
                    AddNew(et_name.getText().toString().trim(), et_phone.getText().toString().trim(), mProvinceEt.getText().toString().trim() + "," +
                                    mCityEt.getText().toString().trim() + "," + mAreaEt.getText().toString().trim(),
                            et_address_xiangxi.getText().toString().trim(), coordinator);
                } else {
                    enable = true;
                    Toast(this, "地址编码失败，请填写规范地址");
                }

        } else {
            enable = true;
            Toast(this, "地址编码失败，请填写规范地址");
        }
    }

}
