/*
 * Shows the list of report reasons for a shop. The shop id from the launching intent goes into a
 * Report1ListAdapter that backs a vertical RecyclerView, and getData fetches the reason list from
 * the REPORT_SHOW endpoint and hands it to that adapter. The adapter must exist before the
 * response arrives, so initDatas creates it before it starts the request. A network error, a
 * non-success status or malformed JSON each ends in a short toast.
 */
package com.lansavik.jyg_userside.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.adapter.Report1ListAdapter;
import com.lansavik.jyg_userside.bases.BaseFragmentActivity;
import com.lansavik.jyg_userside.bases.CommTitleBar;
import com.lansavik.jyg_userside.bean.Report1;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.HttpsUtils;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportActivity extends BaseFragmentActivity{
    private CommTitleBar titleBar;
    private RecyclerView rv_report1;
    private Report1ListAdapter mListAdapter;
    @Override
    protected void bindViews() {
        setContentView(R.layout.activity_report);
    }

    @Override
    protected void findViewById() {
        titleBar = (CommTitleBar) findViewById(R.id.title_bar);
        rv_report1 = (RecyclerView) findViewById(R.id.rv_report1);

    }

    @Override
    protected void intActionBar() {
        titleBar.setTitle("举报商家");
        titleBar.setLeftView(R.mipmap.ico_fanhui_1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void initDatas() {
        // The shop id is null if the caller did not put a "shopid" extra. It is passed on
        // unchanged to the adapter and to getData.
        String shopid = getIntent().getStringExtra("shopid");
        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        // rv_report1 must already have been looked up by findViewById, or this call fails on a
        // null view.
        rv_report1.setLayoutManager(manager1);
        mListAdapter = new Report1ListAdapter(this,shopid);
        rv_report1.setAdapter(mListAdapter);
        getData(shopid);
    }

    @Override
    protected void main() {

    }


    /**
     * Builds a request whose only parameter is belong=0, and fills mListAdapter only when the
     * response status is 2.
     */
    private void getData(String shopid){
        HttpsUtils httpsUtils = new HttpsUtils(Contants.REPORT_SHOW) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(ReportActivity.this,R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    // getInt throws JSONException when "status" is absent. That lands in the catch
                    // below, which shows the failure toast.
                    int status = object.getInt("status");
                    if(status == 2){
                        // Only a status 2 response reaches this point, where the whole response is
                        // parsed a second time, with Gson, into Report1.
                        Report1 report1 = new Gson().fromJson(response,Report1.class);
                        if(report1 != null){
                            mListAdapter.setData((ArrayList) report1.getData());
                        }
                    }else {
                        Toast.makeText(ReportActivity.this,"请求失败，请稍后重试",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ReportActivity.this,"请求失败，请稍后重试",Toast.LENGTH_SHORT).show();
                }
            }
        };
        httpsUtils.addParam("belong","0");
        // clicent comes after addParam, so the belong parameter is already in place.
        httpsUtils.clicent();
    }
}
