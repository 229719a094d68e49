/*
 * Shows the signed-in user's delivery addresses in a vertical list and reloads them from the
 * server every time the screen resumes, so an address added in AddNewAddressActivity appears on
 * return. Tapping an entry hands its id, coordinates, full address and contact back to the caller
 * with result code 1000 and closes the screen. Deleting asks for confirmation and then delegates
 * to the adapter. A server status of 9 or a missing login sends the user to LoginActivity.
 */
package com.lansavik.jyg_userside.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.adapter.AddressListAdapter;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.bases.BaseFragmentActivity;
import com.lansavik.jyg_userside.bases.CommTitleBar;
import com.lansavik.jyg_userside.bases.MyDialog;
import com.lansavik.jyg_userside.bean.Address;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.HttpsUtils;

import okhttp3.Call;

public class AddressActivity extends BaseFragmentActivity {

    private CommTitleBar titleBar;
    private RecyclerView rv_address;
    private AddressListAdapter addressListAdapter;
    private Button bt_add;
    /**
     * Captured once, when the activity object is created, and reused by every reload instead of
     * being read again for each request.
     */
    private Login login = MyApplication.getLogin();
    private Address address;
    private int page = 1;
    /**
     * isSelf (default true) and type (default 0) are read from the launching intent and passed
     * unchanged to each new AddressListAdapter.
     */
    private boolean isSelf = true;
    private int type = 0;

    @Override
    protected void bindViews() {
        setContentView(R.layout.activity_address);
    }

    @Override
    protected void findViewById() {
        titleBar = (CommTitleBar) findViewById(R.id.title_bar);
        rv_address = (RecyclerView) findViewById(R.id.rv_address);
        bt_add = (Button) findViewById(R.id.bt_add);

        bt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentActivity(AddressActivity.this, AddNewAddressActivity.class, null);
            }
        });
    }

    @Override
    protected void intActionBar() {
        type = getIntent().getIntExtra("type", 0);
        titleBar.setTitle("收货地址");
        titleBar.setLeftView(R.mipmap.ico_fanhui_1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initDatas() {
        isSelf = getIntent().getBooleanExtra("isSelf", true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_address.setLayoutManager(manager);
        // With no item animator, each reload's adapter swap shows no item animations.
        rv_address.setItemAnimator(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Override
    protected void main() {
    }

    public void initData() {
        // Both network callbacks hide this progress dialog before handling the outcome.
        showDialog();
        HttpsUtils httpsUtils = new HttpsUtils(Contants.ADDRESS_LIST) {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideDialog();
                Toast.makeText(AddressActivity.this, "网络连接异常，请检查网络设置", Toast.LENGTH_LONG).show();

            }

            @Override
            public void onResponse(String response, int id) {
                hideDialog();
                Log.i("======", response);
                // Gson maps the whole body onto Address: status 1 rebuilds the list from msg,
                // status 0 leaves the current list unchanged, and status 9 sends the user to log
                // in.
                address = new Gson().fromJson(response, Address.class);
                if (address != null) {
                    if (address.getStatus() == 1) {
                        // A new adapter per successful response replaces the previous one, so rows
                        // from an earlier load are not kept.
                        addressListAdapter = new AddressListAdapter(AddressActivity.this, address.getMsg(), isSelf, type);
                        addressListAdapter.setOnItemClick(new AddressListAdapter.onItemClick() {
                            @Override
                            public void onSelect(int position) {
                                Intent intent = new Intent();
                                intent.putExtra("adid", address.getMsg().get(position).getAdid());
                                intent.putExtra("coor", address.getMsg().get(position).getCoordinator());
                                // adname joins mapaddress and wriaddress with no separator, and
                                // the caller identifies this result by code 1000.
                                intent.putExtra("adname", address.getMsg().get(position).getMapaddress() + address.getMsg().get(position).getWriaddress());
                                intent.putExtra("username", address.getMsg().get(position).getSname());
                                intent.putExtra("userphone", address.getMsg().get(position).getMobile());
                                setResult(1000, intent);
                                finish();
                            }

                            @Override
                            public void onDelete(String adid, final int position) {
                                // Only the positive button deletes; the negative button's handler
                                // does nothing.
                                showTextViewDialog("提示", "确定", "再考虑下", 2,
                                        "确定要删除地址吗？", new MyDialog.OnDialogClickListener() {
                                            @Override
                                            public void setNegativeOnClickListener() {

                                            }

                                            @Override
                                            public void setPositiveOnClickListener() {
                                                addressListAdapter.Delete(adid, position);
                                            }
                                        }, "");

                            }
                        });
                        rv_address.setAdapter(addressListAdapter);
                    } else if (address.getStatus() == 0) {
                    } else if (address.getStatus() == 9) {
                        Toast.makeText(AddressActivity.this, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
                        intentActivity(AddressActivity.this, LoginActivity.class, null);
                    }
                }
            }
        };
        // Without a login the request is never sent; instead the screen opens LoginActivity and
        // finishes itself.
        if (login != null) {
            httpsUtils.addParam("userid", login.getUserid());
            httpsUtils.addParam("token", login.getToken());
            httpsUtils.clicent();
        } else {
            Toast.makeText(this, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
            intentActivity(AddressActivity.this, LoginActivity.class, null);
            finish();
        }

    }

}
