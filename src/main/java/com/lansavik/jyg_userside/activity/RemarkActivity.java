/*
 * Lets the user review an order by tapping a 1–5 star rating, typing text into etContent and
 * etAver, and attaching images from the image picker, then posts all of it in one request to
 * URL_REMARK_PUBLISH. For categories other than 0 and 3, setup also fetches the order's
 * recommendable dishes into a three-column label grid. The star handler sets starNum, which the
 * title bar's publish button checks before calling Send. The picker result and the delete callback
 * both edit the send list, which Send uploads as files. A token-failure status from either
 * endpoint clears the saved login and opens LoginActivity.
 */
package com.lansavik.jyg_userside.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.adapter.RemarkLabelAdapter;
import com.lansavik.jyg_userside.adapter.RemarkPicAdapter;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.bases.BaseFragmentActivity;
import com.lansavik.jyg_userside.bases.CommTitleBar;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.HttpsUtils;
import com.lansavik.jyg_userside.utils.ImageLoaderUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RemarkActivity extends BaseFragmentActivity implements View.OnClickListener {

    private RecyclerView rvPic;
    private CommTitleBar titleBar;
    private EditText etContent;
    private EditText etAver;
    private ImageView ivStar1;
    private ImageView ivStar2;
    private ImageView ivStar3;
    private ImageView ivStar4;
    private ImageView ivStar5;
    private RemarkPicAdapter picAdapter;
    /**
     * Cap on attached pictures: each picker launch is limited to this value minus the count the
     * picture adapter reports.
     */
    private final int MAX_SELECT = 9;
    /**
     * Request code for the picker launch; onActivityResult only accepts results that carry this
     * code.
     */
    private final int IMAGE_PICKER = 1000;
    private final int MAX_CONTENT = 15;
    private ImagePicker imagePicker;
    private int num = 0;
    /**
     * Images picked so far, in display order: onActivityResult appends to it, the delete callback
     * removes by position, and Send uploads each entry as a file part.
     */
    private List<ImageItem> send = new ArrayList<>();
    private String orderId;
    /**
     * Zero means no rating has been chosen, and the publish button refuses to send while it stays
     * zero; onClick sets it to 1–5.
     */
    private int starNum = 0;
    private RecyclerView rvLabel;
    private RemarkLabelAdapter labelAdapter;
    private TextView tv_remark_dish_count;
    private TextView tv_remark_count;
    private List<String> mData;
    private String shopId;
    private String shopName = "";
    private RelativeLayout rl_tuijiancai;
    /**
     * Read from the intent with a default of 0; values 0 and 3 hide the recommended-dish section
     * and skip its request.
     */
    private int category = 0;
    private LinearLayout ll_label;

    @Override
    protected void bindViews() {
        setContentView(R.layout.activity_remark);
    }

    @Override
    protected void findViewById() {
        tv_remark_dish_count = (TextView) findViewById(R.id.tv_remark_dish_count);
        tv_remark_count = (TextView) findViewById(R.id.tv_remark_count);
        titleBar = (CommTitleBar) findViewById(R.id.tb_activity_remark);
        etContent = (EditText) findViewById(R.id.et_remark_content);
        etAver = (EditText) findViewById(R.id.et_remark_aver);
        ivStar1 = (ImageView) findViewById(R.id.iv_remark_star1);
        ivStar2 = (ImageView) findViewById(R.id.iv_remark_star2);
        ivStar3 = (ImageView) findViewById(R.id.iv_remark_star3);
        ivStar4 = (ImageView) findViewById(R.id.iv_remark_star4);
        ivStar5 = (ImageView) findViewById(R.id.iv_remark_star5);
        ivStar1.setOnClickListener(this);
        ivStar2.setOnClickListener(this);
        ivStar3.setOnClickListener(this);
        ivStar4.setOnClickListener(this);
        ivStar5.setOnClickListener(this);
        rvPic = (RecyclerView) findViewById(R.id.rv_remark_pic);
        rvLabel = (RecyclerView) findViewById(R.id.rv_remark_label);
        rl_tuijiancai = (RelativeLayout) findViewById(R.id.rl_tuijiancai);
        ll_label = (LinearLayout) findViewById(R.id.ll_label);
        // Opens UsersRecommendActivity through onClick, passing the shop name and id received in
        // the intent.
        rl_tuijiancai.setOnClickListener(this);
    }

    @Override
    protected void intActionBar() {
        titleBar.setTitle("写点评");
        titleBar.setLeftView(R.mipmap.ico_fanhui_1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setRight2Text("发表", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks publishing until a star has been tapped; text and pictures are not
                // checked here and may be empty.
                if (starNum == 0) {
                    Toast(RemarkActivity.this, "请为商家评分");
                } else {
                    Send();
                }
            }
        });
    }

    @Override
    protected void initDatas() {
        Intent i = getIntent();
        // All four values come from the launching intent; orderId and shopId can be null when the
        // extras are absent.
        orderId = i.getStringExtra("orderid");
        shopId = i.getStringExtra("shopid");
        shopName = i.getStringExtra("shopname");
        category = i.getIntExtra("category", 0);
        //category为0或3时不显示推荐菜
        if (category == 0 || category == 3) {
            ll_label.setVisibility(View.GONE);
        } else {
            // The dish request is made only with a non-empty orderId; otherwise only a toast
            // appears and the label grid stays empty but visible.
            if (orderId != null && !"".equals(orderId)) {
                Login login = MyApplication.getLogin();
                if (login != null) {
                    // Anonymous subclass: the callbacks below handle this one request, and the
                    // parameters added after it are sent when clicent runs.
                    HttpsUtils httpsUtils = new HttpsUtils(Contants.URL_REMARK) {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(RemarkActivity.this, R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.i("=========", response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int status = jsonObject.getInt("status");
                                // For this endpoint 1 means success and 5 means the token was
                                // rejected; 0 and any other status are ignored silently.
                                switch (status) {
                                    case 0:
                                        break;
                                    case 1://成功
                                        RemarkBean bean = new Gson().fromJson(response, RemarkBean.class);
                                        // Uses labelAdapter, which initRecyclerView creates, so
                                        // that setup must have run before this response is
                                        // handled.
                                        labelAdapter.setmData(bean.getGoods());
                                        String s = TextUtils.isEmpty("" + bean.getGoods().size()) ? "0" : bean.getGoods().size() + "";
                                        // The count shown is the size of the goods list; for
                                        // example, four goods give "4道推荐菜可推荐".
                                        tv_remark_dish_count.setText(s + "道推荐菜可推荐");
                                        break;
                                    case 5://token验证失败
                                        Toast.makeText(RemarkActivity.this, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
                                        // Clears the stored login before opening the login screen,
                                        // so no later request reuses the rejected token.
                                        MyApplication.saveLogin(null);
                                        startActivity(new Intent(RemarkActivity.this, LoginActivity.class));
                                        finish();
                                        break;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    httpsUtils.addParam("orderid", orderId);
                    httpsUtils.addParam("userid", login.getUserid());
                    httpsUtils.addParam("token", login.getToken());
                    // Sends the request; all parameters must be added before this call.
                    httpsUtils.clicent();
                } else {
                    Toast(this, getString(R.string.token_yan_zheng_shi_bai));
                    startActivity(new Intent(this, LoginActivity.class));
                    finish();
                }
            } else {
                Toast.makeText(this, "无效的商店！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void main() {
        initImagePicker();
        initRecyclerView();
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initRecyclerView() {
        // Four columns for the picture grid; the label grid below uses three.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        rvPic.setLayoutManager(manager);
        picAdapter = new RemarkPicAdapter(this);
        picAdapter.setListener(new RemarkPicAdapter.itemOnClickListener() {
            @Override
            public void onImgClick(int num) {
                // The adapter passes how many pictures it holds; with 3 attached, the picker
                // allows 9 − 3 = 6 more.
                imagePicker.setSelectLimit(MAX_SELECT - num);
                Intent i = new Intent(RemarkActivity.this, ImageGridActivity.class);
                startActivityForResult(i, IMAGE_PICKER);
            }
        });
        picAdapter.setDeleteListener(new RemarkPicAdapter.itemDeleteOnClickListener() {
            @Override
            public void onImgDeleteClick(int num) {
                // Here num is a position in send; the item is removed and the same list is handed
                // back so the grid redraws without it.
                send.remove(num);
                picAdapter.setmData(send);
            }
        });
        rvPic.setAdapter(picAdapter);
        GridLayoutManager lManager = new GridLayoutManager(this, 3);
        rvLabel.setLayoutManager(lManager);
        labelAdapter = new RemarkLabelAdapter(this);


        rvLabel.setAdapter(labelAdapter);
    }

    private void initImagePicker() {
        // Settings go on the library's shared instance, so they hold for every later launch of
        // ImageGridActivity from this screen.
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new ImageLoaderUtils());
        imagePicker.setShowCamera(true);
        imagePicker.setSelectLimit(9);//最多选择9张图片
        imagePicker.setSaveRectangle(true);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        // Crop frame is a square as wide as MyApplication.width, and the saved crop is scaled to
        // 1000 × 1000 pixels.
        imagePicker.setFocusWidth(MyApplication.width);
        imagePicker.setFocusHeight(MyApplication.width);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
    }


    private void Send() {
        // The progress dialog opens before the login check, so each exit path (error, response, no
        // login) hides it.
        showDialog();
        Login login = MyApplication.getLogin();
        if (login != null) {
            HttpsUtils httpsUtils = new HttpsUtils(Contants.URL_REMARK_PUBLISH) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    hideDialog();
                    Toast.makeText(RemarkActivity.this, R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.i(TAG, "onResponse: " + response);
                    hideDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int status = jsonObject.getInt("status");
                        // This endpoint uses different codes from the dish request: 9 is token
                        // failure and 3 is success; any other status shows a send-failed toast and
                        // keeps the screen open.
                        if (status == 9) {//token验证失败
                            Toast.makeText(RemarkActivity.this, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
                            MyApplication.saveLogin(null);
                            startActivity(new Intent(RemarkActivity.this, LoginActivity.class));
                            finish();
                        } else if (status == 3) {
                            Toast(RemarkActivity.this, "发送成功");
                            finish();
                        } else {
                            Toast(RemarkActivity.this, "发送失败，请检查您的网络连接");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
            httpsUtils.addParam("userid", login.getUserid());
            httpsUtils.addParam("token", login.getToken());
            httpsUtils.addParam("orderid", orderId);
            httpsUtils.addParam("content", etContent.getText().toString().trim());
            // The rating goes as text, for example "4" after tapping the fourth star.
            httpsUtils.addParam("fenshu", starNum + "");
            httpsUtils.addParam("pingjun", etAver.getText().toString().trim());
            if (send != null) {
                for (int i = 0; i < send.size(); i++) {
                    // Part names are numbered by position: two pictures become myFile0 and
                    // myFile1, each sent with its picker name and local path.
                    httpsUtils.addFile("myFile" + i, send.get(i).name, new File(send.get(i).path));
                }
            }
            httpsUtils.clicent();
        } else {
            hideDialog();
            Toast(this, getString(R.string.token_yan_zheng_shi_bai));
            startActivity(new Intent(this, LoginActivity.class));
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the picker's result code and this screen's request code must match; picks are
        // appended to send, so repeated launches add to the earlier selection.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == IMAGE_PICKER) {
                List<ImageItem> datas = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                send.addAll(datas);
                num += datas.size();
                picAdapter.setmData(send);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping star k shows the filled icon on stars 1 through k and the empty icon on the
        // rest, then sets starNum to k; the last case opens the recommend screen instead.
        switch (v.getId()) {

            case R.id.iv_remark_star1:
                ivStar1.setImageResource(R.drawable.home_icon_1);
                ivStar2.setImageResource(R.drawable.icon_6);
                ivStar3.setImageResource(R.drawable.icon_6);
                ivStar4.setImageResource(R.drawable.icon_6);
                ivStar5.setImageResource(R.drawable.icon_6);
                starNum = 1;
                break;
            case R.id.iv_remark_star2:
                ivStar1.setImageResource(R.drawable.home_icon_1);
                ivStar2.setImageResource(R.drawable.home_icon_1);
                ivStar3.setImageResource(R.drawable.icon_6);
                ivStar4.setImageResource(R.drawable.icon_6);
                ivStar5.setImageResource(R.drawable.icon_6);
                starNum = 2;
                break;
            case R.id.iv_remark_star3:
                ivStar1.setImageResource(R.drawable.home_icon_1);
                ivStar2.setImageResource(R.drawable.home_icon_1);
                ivStar3.setImageResource(R.drawable.home_icon_1);
                ivStar4.setImageResource(R.drawable.icon_6);
                ivStar5.setImageResource(R.drawable.icon_6);
                starNum = 3;
                break;
            case R.id.iv_remark_star4:
                ivStar1.setImageResource(R.drawable.home_icon_1);
                ivStar2.setImageResource(R.drawable.home_icon_1);
                ivStar3.setImageResource(R.drawable.home_icon_1);
                ivStar4.setImageResource(R.drawable.home_icon_1);
                ivStar5.setImageResource(R.drawable.icon_6);
                starNum = 4;
                break;
            case R.id.iv_remark_star5:
                ivStar1.setImageResource(R.drawable.home_icon_1);
                ivStar2.setImageResource(R.drawable.home_icon_1);
                ivStar3.setImageResource(R.drawable.home_icon_1);
                ivStar4.setImageResource(R.drawable.home_icon_1);
                ivStar5.setImageResource(R.drawable.home_icon_1);
                starNum = 5;
                break;
            case R.id.rl_tuijiancai:
                // The shop name is passed under the key "title" and the shop id under "shopid".
                startActivity(new Intent(this, UsersRecommendActivity.class).putExtra("title", shopName).putExtra("shopid", shopId));
                break;
        }
    }

    /**
     * Gson target for the dish-list response; field names must match the JSON keys status and
     * goods for parsing to fill them.
     */
    public static class RemarkBean {

        private int status;
        private List<GoodsBean> goods;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public void setGoods(List<GoodsBean> goods) {
            this.goods = goods;
        }

        /**
         * One recommendable dish: an id, a display name and an integer state, each filled from the
         * same-named JSON key.
         */
        public static class GoodsBean {
            private String goodsid;
            private String goodsname;
            private int state;

            public String getGoodsid() {
                return goodsid;
            }

            public void setGoodsid(String goodsid) {
                this.goodsid = goodsid;
            }

            public String getGoodsname() {
                return goodsname;
            }

            public void setGoodsname(String goodsname) {
                this.goodsname = goodsname;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }
        }
    }
}
