/*
 * Lets the user pick a location from a list whose top row can be the device's current position,
 * with forward geocoding search results filling the rows below. Two parallel lists back the
 * screen: pois feeds the adapter, and results holds the Intent returned for the row at the same
 * index, so every insertion or removal must touch both at the same position. selected indexes both
 * lists and is adjusted whenever rows shift, and the confirm button hands back
 * results.get(selected) with result code 2.
 */
package com.lansavik.jyg_userside.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.adapter.PoiAdapter;
import com.lansavik.jyg_userside.bases.BaseFragmentActivity;
import com.lansavik.jyg_userside.bases.CommTitleBar;
import com.lansavik.jyg_userside.bean.PoiBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择位置：第一行是当前定位，可按关键字搜索地点；选中后点“确定”返回（结果码2）
 */
public class LocationSelectActivity extends BaseFragmentActivity implements AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener {
    //选择地址页面的结果码
    private static final int RESULT_SELECT_ADDRESS_CODE = 2;
    private CommTitleBar title_bar;
    private EditText etSearch;
    private RecyclerView rvPoi;
    private PoiAdapter adapter;
    private List<PoiBean> pois = new ArrayList<PoiBean>();
    //与pois一一对应的返回数据：纬度、经度、地址、省、市、区
    private List<Intent> results = new ArrayList<Intent>();
    /**
     * Empty until the first successful location fix; used as the city scope of each search.
     */
    private String city = "";
    /**
     * -1 means nothing chosen; otherwise it is an index valid in both pois and results.
     */
    private int selected = -1;
    private AMapLocationClient client;

    @Override
    protected void bindViews() {
        setContentView(R.layout.activity_location_select);
    }

    @Override
    protected void findViewById() {
        title_bar = (CommTitleBar) findViewById(R.id.title_bar);
        etSearch = (EditText) findViewById(R.id.et_location_search);
        rvPoi = (RecyclerView) findViewById(R.id.rv_location_poi);
    }

    @Override
    protected void intActionBar() {
        title_bar.setTitle("选择位置");
        title_bar.setLeftView(R.mipmap.ico_fanhui_1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title_bar.setRight1Text("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This guard matters because results.get(-1) would throw.
                if (selected == -1) {
                    Toast(LocationSelectActivity.this, "请选择位置");
                    return;
                }
                setResult(RESULT_SELECT_ADDRESS_CODE, results.get(selected));
                finish();
            }
        });
    }

    @Override
    protected void initDatas() {
        rvPoi.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PoiAdapter(this);
        adapter.setOnItemClick(new PoiAdapter.onItemClick() {
            @Override
            public void onSelect(int position) {
                // Clears the previous row's flag before marking the tapped one.
                if (selected != -1) pois.get(selected).setSelected(false);
                selected = position;
                pois.get(position).setSelected(true);
                adapter.notifyDataSetChanged();
            }
        });
        adapter.setData(pois);
        rvPoi.setAdapter(adapter);
        findViewById(R.id.tv_location_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String key = etSearch.getText().toString().trim();
                if (TextUtils.isEmpty(key)) {
                    Toast(LocationSelectActivity.this, "请输入地点");
                    return;
                }
                GeocodeSearch search = new GeocodeSearch(LocationSelectActivity.this);
                search.setOnGeocodeSearchListener(LocationSelectActivity.this);
                // Runs asynchronously; the answer arrives later in onGeocodeSearched.
                search.getFromLocationNameAsyn(new GeocodeQuery(key, city));
            }
        });
    }

    @Override
    protected void main() {
        //定位当前位置
        client = new AMapLocationClient(getApplicationContext());
        client.setLocationListener(this);
        client.startLocation();
    }

    @Override
    protected void onDestroy() {
        // Stops and releases the location client that main() created.
        client.stopLocation();
        client.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location != null && location.getErrorCode() == 0) {
            city = location.getCity();
            //当前位置放在第一行
            pois.add(0, new PoiBean("[当前位置] " + location.getAddress(), location.getCity(), location.getDistrict(), "", true));
            // The row inserted at index 0 of pois gets its matching Intent at index 0 here, which
            // keeps the two lists aligned.
            results.add(0, result(location.getLatitude(), location.getLongitude(), location.getAddress(),
                    location.getProvince(), location.getCity(), location.getDistrict()));
            // Inserting at 0 shifts every existing row down one, so a selection of 1 becomes 2 and
            // still points at the same entry.
            if (selected != -1) selected++;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        //只保留当前位置那一行，换成新的搜索结果
        int keep = !pois.isEmpty() && pois.get(0).isLoc() ? 1 : 0;
        // keep is 1 only when row 0 is a current-location row, so only that row survives a new
        // search.
        pois.subList(keep, pois.size()).clear();
        results.subList(keep, results.size()).clear();
        // Example: with pois [location, A, B] and selected 2, keep is 1, rows A and B are removed
        // and selected falls back to -1; a selected location row (index 0) stays selected.
        if (selected >= keep) selected = -1;
        // Only code 1000 with a non-null address list adds rows; any other outcome leaves just the
        // kept row and triggers the not-found toast below.
        if (rCode == 1000 && result != null && result.getGeocodeAddressList() != null) {
            for (GeocodeAddress a : result.getGeocodeAddressList()) {
                // Each result row displays the trimmed search keyword with the result's city and
                // district, while the matching Intent carries the formatted address.
                pois.add(new PoiBean(etSearch.getText().toString().trim(), a.getCity(), a.getDistrict(), "", false));
                results.add(result(a.getLatLonPoint().getLatitude(), a.getLatLonPoint().getLongitude(),
                        a.getFormatAddress(), a.getProvince(), a.getCity(), a.getDistrict()));
            }
        }
        if (pois.size() == keep) Toast(this, "没有找到该地点");
        adapter.notifyDataSetChanged();
    }

    /**
     * The extra keys latitude, longitude, address, province, city and qu are what the caller
     * receives for the chosen row.
     */
    private Intent result(double latitude, double longitude, String address, String province, String city, String qu) {
        return new Intent().putExtra("latitude", latitude).putExtra("longitude", longitude).putExtra("address", address)
                .putExtra("province", province).putExtra("city", city).putExtra("qu", qu);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
    }
}
