/*
 * Edits an existing delivery address passed in the launching Intent and saves it to the server.
 * initDatas fills the name, phone and detail fields from the Address.MsgBean extra. It also splits
 * the comma-separated partaddress into the province, city and area fields and installs the save
 * button's validation chain. When every check passes, Save posts the address id, contact fields,
 * area text, detail and coordinator to EDIT_ADDRESS, and closes the screen on status 1. A granted
 * location permission opens LocationSelectActivity, whose returned coordinates overwrite the
 * coordinator on the held address before a save.
 */
package com.lansavik.jyg_userside.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.bases.BaseFragmentActivity;
import com.lansavik.jyg_userside.bases.CommTitleBar;
import com.lansavik.jyg_userside.bean.Address;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.HttpsUtils;
import com.lansavik.jyg_userside.utils.PhoneFormatCheckUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑地址
 */
public class EditAddressActivity extends BaseFragmentActivity {

    private CommTitleBar title_bar;
    private EditText et_name, et_phone;
    private TextView tv_address;
    private EditText et_address_xiangxi;
    private Button bt_save;
    /**
     * Request code for the location permission, matched in onRequestPermissionsResult.
     */
    private static final int LOCATION_CODE = 1;
    /**
     * Used both as the request code for LocationSelectActivity and as the result code expected
     * back from it.
     */
    private static final int REQUEST_SELECT_ADDRESS_CODE = 2;
    /**
     * Address being edited, read from the "address" extra. Save sends its adid and coordinator,
     * and a map selection can replace the coordinator.
     */
    private Address.MsgBean address;
    private EditText mProvinceEt;
    private EditText mCityEt;
    private EditText mAreaEt;

    @Override
    protected void bindViews() {
        setContentView(R.layout.activty_edit_address);
    }

    @Override
    protected void findViewById() {
        title_bar = (CommTitleBar) findViewById(R.id.title_bar);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_address_xiangxi = ((EditText) findViewById(R.id.et_address_xiangxi));
        tv_address = (TextView) findViewById(R.id.tv_address);
        bt_save = (Button) findViewById(R.id.bt_save);
        mProvinceEt = (EditText) findViewById(R.id.et_province);
        mCityEt = (EditText) findViewById(R.id.et_city);
        mAreaEt = (EditText) findViewById(R.id.et_area);
    }

    @Override
    protected void intActionBar() {
        title_bar.setTitle("编辑收货地址");
        title_bar.setLeftView(R.mipmap.ico_fanhui_1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initDatas() {
        address = (Address.MsgBean) getIntent().getSerializableExtra("address");
        if (address != null) {
            et_name.setText(address.getSname());
            et_phone.setText(address.getMobile());
            et_address_xiangxi.setText(address.getWriaddress());
            if (!TextUtils.isEmpty(address.getPartaddress())) {
                // partaddress is read as "province,city,area". For example, "A,B,C" fills the
                // three fields with A, B and C.
                String[] split = address.getPartaddress().split(",");
                mProvinceEt.setText(TextUtils.isEmpty(split[0]) ? "" : split[0]);
                mCityEt.setText(TextUtils.isEmpty(split[1]) ? "" : split[1]);
                mAreaEt.setText(TextUtils.isEmpty(split[2]) ? "" : split[2]);
            }
        }
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order and only the first failing one shows a toast: name
                // present, phone present, phone format via PhoneFormatCheckUtils, all three area
                // fields, then the detail address.
                if (TextUtils.isEmpty(et_name.getText())) {
                    Toast.makeText(EditAddressActivity.this, "联系人不能为空", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(et_phone.getText())) {
                    Toast.makeText(EditAddressActivity.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
                } else if (!PhoneFormatCheckUtils.isPhoneLegal(et_phone.getText().toString())) {
                    Toast.makeText(EditAddressActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(mCityEt.getText().toString()) || TextUtils.isEmpty(mProvinceEt.getText().toString()) || TextUtils.isEmpty(mAreaEt.getText().toString())) {
                    Toast.makeText(EditAddressActivity.this, "请完善收货地址信息", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(et_address_xiangxi.getText())) {
                    Toast.makeText(EditAddressActivity.this, "请输入您的地址详细信息", Toast.LENGTH_SHORT).show();
                } else {
                    // The fourth argument joins province, city and area with no separator and is
                    // sent as mapaddress. Save also sends the same three values comma-joined as
                    // partaddress.
                    Save(address.getAdid(), et_name.getText().toString().trim(), et_phone.getText().toString().trim(), mProvinceEt.getText().toString().trim()  + mCityEt.getText().toString().trim() + mAreaEt.getText().toString().trim(), et_address_xiangxi.getText().toString().trim(), address.getCoordinator());
                }
            }
        });
    }


    @Override
    protected void main() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case LOCATION_CODE:
                // Only an explicit grant opens the picker; a denial or an empty result array does
                // nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //获取定位权限成功
                    Intent intent = new Intent(this, LocationSelectActivity.class);
                    startActivityForResult(intent, REQUEST_SELECT_ADDRESS_CODE);
                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker must finish with result code 2 (REQUEST_SELECT_ADDRESS_CODE) for its data to
        // be read.
        if (requestCode == REQUEST_SELECT_ADDRESS_CODE && resultCode == REQUEST_SELECT_ADDRESS_CODE) {
            double latitude = data.getDoubleExtra("latitude", 0.0);
            double longitude = data.getDoubleExtra("longitude", 0.0);
            // Stored as "longitude,latitude", longitude first. A missing extra falls back to 0.0,
            // so with neither present the value is "0.0,0.0".
            address.setCoordinator(longitude + "," + latitude);
            data.getStringExtra("address");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 接口调用
     *
     * @param adCids   修改填写adCid的值，否则为空
     * @param snames   收货人名字
     * @param mobiles  手机号码
     * @param mapadres 地区
     * @param wriadres 详细地址
     */
    private void Save(String adCids, String snames, String mobiles, String mapadres, String wriadres, String coordinators) {
        // Only status "1" finishes the activity. On any other reply or a network error the form
        // stays open for another attempt.
        HttpsUtils httpsUtils = new HttpsUtils(Contants.EDIT_ADDRESS) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(EditAddressActivity.this, "网络连接异常，请检查网络设置", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // status is read as a string; a reply without it throws JSONException, which
                    // is printed and shows the save-failed message.
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        Toast.makeText(EditAddressActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else if (status.equals("9")) {
                        //token验证失败
                        Toast.makeText(EditAddressActivity.this, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(EditAddressActivity.this, "保存失败，请稍候重试", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(EditAddressActivity.this, "保存失败，请稍候重试", Toast.LENGTH_SHORT).show();
                }
            }
        };
        //设置post请求参数
        Login login = MyApplication.getLogin();
        // With no login nothing is sent and the token-failure message is shown instead.
        if (login != null) {
            httpsUtils.addParam("userid", login.getUserid());
            httpsUtils.addParam("token", login.getToken());
            httpsUtils.addParam("adid", adCids);
            httpsUtils.addParam("sname", snames);
            httpsUtils.addParam("mobile", mobiles);
            httpsUtils.addParam("mapaddress", mapadres);
            httpsUtils.addParam("wriaddress", wriadres);
            httpsUtils.addParam("coordinator", coordinators);
            // partaddress keeps the comma-separated form that initDatas splits back into three
            // fields the next time this address is edited.
            httpsUtils.addParam("partaddress", mProvinceEt.getText().toString().trim() + "," + mCityEt.getText().toString().trim()+ "," + mAreaEt.getText().toString().trim());
            httpsUtils.clicent();
        } else {
            Toast.makeText(this, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
        }
    }
}
