/*
 * Lets a logged-in user write a post, attach up to nine images and pick a province as the post's
 * range before continuing. Images come back from the ImagePicker grid screen into send, which the
 * PostImageAdapter grid mirrors, and the province list is read from province_data.json into
 * beanList for the options picker, whose choice sets fanWeiStr. beginPost checks the text and
 * range, then either passes a PostBean of content, range and image paths on to the paid-post
 * screen, or compresses the images and calls initFaBu to upload them with the form. isPostFinish
 * guards the upload so that only one request is in flight, and the title bar stays disabled while
 * a post is being handled.
 */
package com.lansavik.jyg_userside.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.lansavik.jyg_userside.AppPageDispatch;
import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.adapter.PostImageAdapter;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.bases.BaseFragmentActivity;
import com.lansavik.jyg_userside.bases.CommTitleBar;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.bean.PostBean;
import com.lansavik.jyg_userside.bean.PostFanWeiBean;
import com.lansavik.jyg_userside.event.EventPostActivity;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.HttpsUtils;
import com.lansavik.jyg_userside.utils.ImageLoaderUtils;
import com.lansavik.jyg_userside.utils.JsonFileReader;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnMultiCompressListener;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发帖界面
 */
public class PostActivity extends BaseFragmentActivity {
    private CommTitleBar titleBar;
    private RecyclerView rv_activity_postimage;
    private PostImageAdapter postImageAdapter;
    private ImagePicker imagePicker;
    /**
     * Images picked so far, in grid order; positions here match the adapter positions used by the
     * delete callback.
     */
    private List<ImageItem> send = new ArrayList<>();
    /**
     * Request code for the image grid screen; onActivityResult only accepts results carrying this
     * code.
     */
    private final int IMAGE_PICKER = 1000;
    private EditText et_content;
    private int num = 0;
    private OptionsPickerView pvOptions;
    private RelativeLayout rl_fabu_fanwei;
    private ArrayList<PostFanWeiBean> beanList = new ArrayList<>();
    private TextView tv_fanwei;
    /**
     * Empty until a province is chosen in the picker, and beginPost refuses to continue while it
     * is empty.
     */
    private String fanWeiStr = "";
    /**
     * True while no upload is running; cleared just before initFaBu starts and set again in both
     * of its network callbacks.
     */
    private boolean isPostFinish = true;

    @Override
    protected void bindViews() {
        setContentView(R.layout.activity_post);
    }

    /**
     * Registers for EventBus here and unregisters in onDestroy, so close events reach the screen
     * only while it exists.
     */
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void findViewById() {
        titleBar= (CommTitleBar) findViewById(R.id.title_bar);
        rv_activity_postimage = (RecyclerView) findViewById(R.id.rv_activity_postimage);
        rl_fabu_fanwei = (RelativeLayout) findViewById(R.id.rl_fabu_fanwei);
        et_content = (EditText) findViewById(R.id.et_activity_post_content);
        tv_fanwei = (TextView) findViewById(R.id.tv_fanwei);
    }

    @Override
    protected void intActionBar() {
        titleBar.setTitle("发帖");
        titleBar.setLeftView(R.mipmap.ico_fanhui_1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setRight2Text("下一步", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beginPost();
            }
        });
    }

    /**
     * The title bar is disabled first and re-enabled on every exit path, so each early return must
     * turn it back on or the next step button stays dead. Checks run in order: empty text, then no
     * range, then the isPostFinish branch.
     */
    public void beginPost() {
        titleBar.setEnabled(false);
        if (TextUtils.isEmpty(et_content.getText())) {
            Toast.makeText(PostActivity.this,"发布内容不能为空",Toast.LENGTH_SHORT).show();
            titleBar.setEnabled(true);
            return;
        } else if ("".equals(fanWeiStr)) {
            Toast.makeText(PostActivity.this,"请选择您的发布范围",Toast.LENGTH_SHORT).show();
            titleBar.setEnabled(true);
            return;
        } else if (isPostFinish) {
            // Collects only file paths; the content is trimmed, so the check above lets text
            // through that trims down to blank.
            PostBean bean = new PostBean();
            ArrayList<String> pictures = new ArrayList<>();
            for (int i = 0; i < send.size(); i++) {
                pictures.add(send.get(i).path);
            }
            bean.picList = pictures;
            bean.address = fanWeiStr;
            bean.content = et_content.getText().toString().trim();
            AppPageDispatch.beginPostCostActivity(PostActivity.this, bean);
            titleBar.setEnabled(true);
        } else {
            ArrayList<File> pictures = new ArrayList<>();
            for (int i = 0; i < send.size(); i++) {
                pictures.add(new File(send.get(i).path));
            }
            // With images, they are compressed first and the compressed files are uploaded; with
            // none, the empty list goes straight to initFaBu.
            if (pictures != null && pictures.size() > 0) {
                Luban.compress(this, pictures)
                        .launch(new OnMultiCompressListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(List<File> fileList) {
                                // Shows the progress dialog on the UI thread, since this callback
                                // is not assumed to run on it.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showDialog();
                                    }
                                });
                                // Checks the flag again so that a second success callback cannot
                                // start a second upload.
                                if (isPostFinish) {
                                    isPostFinish = false;
                                    initFaBu(fileList);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                titleBar.setEnabled(true);
                                Toast.makeText(PostActivity.this, "发布失败",Toast.LENGTH_SHORT).show();
                            }
                        });
            } else {
                showDialog();
                if (isPostFinish) {
                    isPostFinish = false;
                    initFaBu(pictures);
                }
            }
        }
    }


    /**
     * Sends userid and token, the image files, the range, the location and the trimmed content as
     * one request to Contants.POST; with no saved login it only shows the token error and sends
     * nothing.
     */
    private void initFaBu(List<File> fileList) {
        Login login = MyApplication.getLogin();
        if (login != null) {
            HttpsUtils utils = new HttpsUtils(Contants.POST) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Resets the flag, the title bar and the dialog so the user can try posting
                    // again.
                    isPostFinish = true;
                    titleBar.setEnabled(true);
                    hideDialog();
                    Toast.makeText(PostActivity.this, "网络连接异常，请检查网络设置", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    isPostFinish = true;
                    hideDialog();
                    titleBar.setEnabled(true);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int status = jsonObject.getInt("status");
                        // Status 1 returns result code 1010 to the caller and closes; 0 and 2 only
                        // show a message; 5 clears the saved login and opens the login screen; any
                        // other status, or a body that is not JSON, shows nothing.
                        if (status == 1) {
                            Toast.makeText(PostActivity.this, "发布成功", Toast.LENGTH_LONG).show();
                            setResult(1010);
                            finish();
                        } else if (status == 0) {
                            Toast.makeText(PostActivity.this, "发布失败", Toast.LENGTH_LONG).show();
                        } else if (status == 5) {
                            Toast.makeText(PostActivity.this, "登陆超时，请重新登陆", Toast.LENGTH_LONG).show();
                            MyApplication.saveLogin(null);
                            intentActivity(PostActivity.this, LoginActivity.class, null);
                        } else if (status == 2) {
                            Toast.makeText(PostActivity.this,"您已被禁言",Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
            utils.addParam("userid", login.getUserid());
            utils.addParam("token", login.getToken());
            if (fileList != null && fileList.size() > 0) {
                // File parts are numbered from 1: with three files they are sent as myFile1,
                // myFile2 and myFile3, taken from list indexes 0, 1 and 2.
                for (int i = 1; i <= fileList.size(); i++) {
                    utils.addFile("myFile"+i, fileList.get(i - 1).getName(), fileList.get(i - 1));
                }
            }
            utils.addParam("address", fanWeiStr);
            // The location fields are always sent; they are empty strings unless
            // MyApplication.isSuccess is set.
            if (MyApplication.isSuccess) {
                utils.addParam("province", MyApplication.province);
                utils.addParam("city", MyApplication.city);
                utils.addParam("county", MyApplication.county);
            } else {
                utils.addParam("province", "");
                utils.addParam("city", "");
                utils.addParam("county", "");
            }
            utils.addParam("content", et_content.getText().toString().trim());
            utils.clicent();
        } else {
            Toast.makeText(this, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void main() {

    }

    /**
     * The three init calls must run before pvOptions.show(), which needs the picker built by
     * initPicker. The picker opens at once, so the range is asked for on entry, and the range row
     * opens it again.
     */
    @Override
    protected void initDatas() {
        initImagePicker();
        initRecyclerView();
        initPicker();
        pvOptions.show();
        rl_fabu_fanwei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvOptions.show();
            }
        });
    }

    /**
     * Builds a single-column province picker from province_data.json. Only the first-level index
     * is read when a choice is made, and that province's text becomes both fanWeiStr and the range
     * label.
     */
    private void initPicker() {
        //选项选择器
        pvOptions = new OptionsPickerView(PostActivity.this);
        String province_data_json = JsonFileReader.getJson(this, "province_data.json");
        parseJson(province_data_json);
        pvOptions.setPicker(beanList);//添加数据源
        //不循环滚动
        pvOptions.setCyclic(false, false, false);
        pvOptions.setCyclic(false);
        //设置选中项
        pvOptions.setSelectOptions(0,0,0);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                fanWeiStr = beanList.get(options1).getPickerViewText();
                tv_fanwei.setText(fanWeiStr);
            }
        });
    }

    /**
     * Adds one PostFanWeiBean per array element, using its name field, and appends to beanList
     * without clearing it. If the JSON fails to parse partway, the entries already added stay and
     * the rest are dropped.
     */
    public void parseJson(String str) {
        String province = "";
        try {
            JSONArray jsonArray = new JSONArray(str);
            for (int i = 0; i < jsonArray.length(); i++) {
                province = jsonArray.optJSONObject(i).getString("name");
                beanList.add(new PostFanWeiBean(province));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initImagePicker() {
        // ImagePicker is a shared instance, so these settings also hold for any other screen that
        // uses it.
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new ImageLoaderUtils());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setSelectLimit(9);    //选中数量限制
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        // The crop frame is square, with a side equal to MyApplication.width, and the saved crop
        // is 1000 by 1000 pixels.
        imagePicker.setFocusWidth(MyApplication.width);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(MyApplication.width);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);//保存文件的高度。单位像素
    }

    private void initRecyclerView() {
        // Five thumbnails per row.
        GridLayoutManager manager = new GridLayoutManager(this, 5);
        rv_activity_postimage.setLayoutManager(manager);
        postImageAdapter = new PostImageAdapter(this);
        rv_activity_postimage.setAdapter(postImageAdapter);
        postImageAdapter.setListener(new PostImageAdapter.itemOnClickListener() {
            @Override
            public void onImgClick(int num) {
                // Caps a new selection at what is left of nine: with four images already shown, at
                // most five more can be picked.
                imagePicker.setSelectLimit(9-num);
                Intent intent = new Intent(PostActivity.this, ImageGridActivity.class);
                startActivityForResult(intent, IMAGE_PICKER);
            }
        });
        postImageAdapter.setDeleteListener(new PostImageAdapter.itemDeleteOnClickListener() {
            @Override
            public void onImgDeleteClick(int num) {
                // Removes by adapter position and hands the whole list back to the adapter to
                // redraw.
                send.remove(num);
                postImageAdapter.setDatas(send);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result carrying image items from the IMAGE_PICKER request is used; anything else,
        // such as backing out of the picker, leaves send unchanged.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == IMAGE_PICKER) {
                List<ImageItem> datas = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // New picks are appended after the existing ones rather than replacing them.
                send.addAll(datas);
                num+=datas.size();
                //存入集合
                if (postImageAdapter == null) {
                    postImageAdapter = new PostImageAdapter(this,send);
                    postImageAdapter.setListener(new PostImageAdapter.itemOnClickListener() {
                        @Override
                        public void onImgClick(int num) {
                            Intent intent = new Intent(PostActivity.this, ImageGridActivity.class);
                            startActivityForResult(intent, IMAGE_PICKER);
                        }
                    });
                    postImageAdapter.setDeleteListener(new PostImageAdapter.itemDeleteOnClickListener() {
                        @Override
                        public void onImgDeleteClick(int num) {
                            send.remove(num);
                            postImageAdapter.setDatas(send);
                        }
                    });
                    rv_activity_postimage.setAdapter(postImageAdapter);
                } else {
                    postImageAdapter.setDatas(send);
                }
            }
        }
    }

    /**
     * Runs on the main thread; a close event posted from elsewhere, for example after a later step
     * succeeds, finishes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventPostActivity event) {
        if (event.getType().equals("close")) {
            finish();
        }
    }
}
