/*
 * Lets the user report a shop. It loads report reasons from REPORT_SHOW, filtered by the intent's
 * "belong" value, and shows them in a ListView resized to fit every row. It then posts the chosen
 * reason, the shop id and optional text to USER_REPORT. The submit handler reads the selected
 * reason from the adapter that the load response creates, so until that load succeeds every tap
 * only asks for a reason. The user id and token come from the login stored in MyApplication.
 */
package com.lansavik.jyg_userside.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.adapter.Report2Adapter;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.bases.BaseFragmentActivity;
import com.lansavik.jyg_userside.bases.CommTitleBar;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.bean.Report1;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.HttpsUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Report2Activity extends BaseFragmentActivity {
    private CommTitleBar titleBar;
    private ListView report_list;
    private Button bt_tijiao;

    private Report2Adapter mListAdapter;
    private EditText contentEt;
    /**
     * Replaced in initDatas by the intent extra, which may be null, and sent as the only parameter
     * of the reason-list request.
     */
    private String belong = "";

    @Override
    protected void bindViews() {
        setContentView(R.layout.activity_report1);
    }

    @Override
    protected void findViewById() {
        titleBar = (CommTitleBar) findViewById(R.id.title_bar);
        report_list = (ListView) findViewById(R.id.report_list);
        bt_tijiao = (Button) findViewById(R.id.bt_tijiao);
        contentEt = (EditText) findViewById(R.id.et_content);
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
        // Final so the click listener below can capture it; a null id makes the button only log.
        final String shopid = getIntent().getStringExtra("shopid");
        belong = getIntent().getStringExtra("belong");
        getData();
        bt_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shopid != null) {
                    // The adapter is null until the reason list loads; in that case, or when
                    // getStr returns empty, the user is asked to choose a reason.
                    String reportid = mListAdapter != null ? mListAdapter.getStr() : null;
                    if (reportid != null && !reportid.equals("")) {
                        getReport(reportid, shopid);
                    } else {
                        Toast(Report2Activity.this, "请选择投诉原因");
                    }
                } else {
                    Log.i("=====", "shopid为空");
                }
            }
        });
    }

    @Override
    protected void main() {

    }

    //获取数据
    private void getData() {
        HttpsUtils httpsUtils = new HttpsUtils(Contants.REPORT_SHOW) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(Report2Activity.this, R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("============", response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    // This endpoint signals success with 2; the adapter is built only then, and
                    // any other status or malformed JSON leaves it unset.
                    if (status == 2) {
                        Report1 report1 = new Gson().fromJson(response, Report1.class);
                        mListAdapter = new Report2Adapter(Report2Activity.this, report1.getData());
                        report_list.setAdapter(mListAdapter);
                        // Needed when the ListView sits inside a scrolling parent, so every reason
                        // row is visible without the list scrolling by itself.
                        setListViewHeightBasedOnChildren(report_list);
                    } else {
                        Toast.makeText(Report2Activity.this, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(Report2Activity.this, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }

            }
        };
        httpsUtils.addParam("belong", belong);
        httpsUtils.clicent();
    }

    //举报
    private void getReport(final String reportid, String shopid) {
        HttpsUtils httpsUtils = new HttpsUtils(Contants.USER_REPORT) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(Report2Activity.this, R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    // Submission codes: 3 means success and closes the screen; 1 means the login
                    // expired and opens the login screen.
                    if (status == 3) {
                        Toast.makeText(Report2Activity.this, "举报成功", Toast.LENGTH_SHORT).show();
                        finish();

                    } else if (status == 1) {
                        Toast.makeText(Report2Activity.this, "登陆超时，请重新登陆", Toast.LENGTH_SHORT).show();
                        intentActivity(Report2Activity.this, LoginActivity.class, null);
                        finish();
                    } else {
                        Toast.makeText(Report2Activity.this, "举报失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(Report2Activity.this, "举报失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        };
        Login login = MyApplication.getLogin();
        if (login != null) {
            httpsUtils.addParam("userid", login.getUserid());
            httpsUtils.addParam("token", login.getToken());
            httpsUtils.addParam("shopid", shopid);
            httpsUtils.addParam("reportid", reportid);
            // Sends the trimmed text, so whitespace-only input is posted as an empty string.
            httpsUtils.addParam("content", TextUtils.isEmpty(contentEt.getText().toString().trim()) ? "" :

                    contentEt.getText().toString().trim());
            httpsUtils.clicent();
        } else {
            // With no stored login no request is sent and the screen stays open.
            Toast.makeText(this, "登陆超时，请重新登陆", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 根据所有子项的高度设置ListView的高度
     *
     * @param listView 要调整高度的ListView
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        //获取ListView对应的Adapter
        Adapter listAdapter = listView.getAdapter();
        // No adapter means the list's height is left unchanged.
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            //listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            //计算子项View 的宽高
            listItem.measure(0, 0);
            //统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds a divider between each pair of rows plus 10 pixels; for example, three 100-pixel
        // rows with 2-pixel dividers give 300 + 4 + 10 = 314. With no rows the result is 10 minus
        // one divider height.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1)) + 10;
        //listView.getDividerHeight()获取子项间分隔符占用的高度
        //params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

}
