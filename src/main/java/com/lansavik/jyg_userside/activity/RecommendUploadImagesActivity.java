/*
 * Lets the user attach up to five JPG, JPEG or PNG images to the goods id passed in the intent,
 * shown in a three-column grid that ends with an add tile while slots remain. The picker returns
 * its choices to onActivityResult, which appends each accepted item to the parallel lists list
 * (what the grid shows) and pictures (the files to upload). It then shrinks the picker's select
 * limit to the slots left. The title bar's 完成 button compresses the files with Luban and posts
 * them with the user's id and token to one endpoint, or posts without files to another when none
 * are chosen. The server's status field decides the outcome: 1 closes the screen, 0 reports
 * failure, 5 sends the user to login.
 */
package com.lansavik.jyg_userside.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lansavik.jyg_userside.R;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnMultiCompressListener;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendUploadImagesActivity extends BaseFragmentActivity {
    /**
     * Request code for the picker launch; onActivityResult only reads results that carry it.
     */
    private static final int IMAGE_PICKER = 1000;
    private CommTitleBar titleBar;
    private RecyclerView rlvPicIntro;
    private Context mContext;
    /**
     * Items shown in the grid, index-aligned with pictures so one adapter position removes the
     * same image from both.
     */
    List<ImageItem> list = new ArrayList<>();
    private MyAdapter adapter;
    private ImagePicker imagePicker;
    private ArrayList<ImageItem> images;
    private String filell;
    private boolean isRelease = false;
    /**
     * Caps the grid at five images; getItemCount, the add tile and the picker's select limit all
     * derive from it.
     */
    private final int MAX_PCITURE = 5;
    private List<File> pictures = new ArrayList<>();
    private Login login = MyApplication.getLogin();
    private ProgressBar progressBar;
    private AlertDialog alertDialog;
    private AlertDialog.Builder builder;
    private Button alertDialogButton;
    private ArrayList<String> pic = new ArrayList<String>();
    private String goodsid = "";


    @Override
    protected void bindViews() {
        setContentView(R.layout.activity_intro);

    }

    @Override
    protected void findViewById() {
        titleBar = findViewById(R.id.title_bar);
        rlvPicIntro = findViewById(R.id.rlv_pic_intro);

    }

    @Override
    protected void intActionBar() {

    }

    @Override
    protected void initDatas() {

        // The finish button only submits while this stays non-empty.
        goodsid = getIntent().getStringExtra("goodsid");
        mContext = this;
        // Needs titleBar and rlvPicIntro already assigned by findViewById.
        initTileBar();
        initListener();
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        rlvPicIntro.setLayoutManager(manager);
        adapter = new MyAdapter();
        rlvPicIntro.setAdapter(adapter);
    }

    @Override
    protected void main() {

    }

    private void initTileBar() {
        titleBar.setTitle("上传图片(非必选)");
        titleBar.setLeftView(R.mipmap.ico_fanhui_1, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleBar.setRight2Text("完成", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With an empty goods id, a tap on 完成 does nothing.
                if (!goodsid.equals("")) {

                    // A non-empty pictures list takes the compress-then-upload path; with no
                    // images the request goes to the plain endpoint instead.
                    if (pictures != null && pictures.size() >= 1) {
                        Luban.compress(RecommendUploadImagesActivity.this, pictures)
                                .launch(new OnMultiCompressListener() {
                                    @Override
                                    public void onStart() {
                                        // Shown before compression starts and left up until the
                                        // upload's callbacks hide it.
                                        showDialog();
                                    }

                                    @Override
                                    public void onSuccess(List<File> fileList) {
                                        saveWtihImage(fileList);

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // A compression failure never reaches the network, so the
                                        // dialog is hidden here.
                                        Toast.makeText(RecommendUploadImagesActivity.this, "上传图片失败：" + e, Toast.LENGTH_SHORT).show();
                                        hideDialog();
                                    }
                                });
                    } else {
                        saveNoImage();
                    }

                }


            }
        });

    }

    private void saveWtihImage(List<File> images) {
        // Posts the compressed files; on a network error the dialog is hidden and a connection
        // message shown.
        HttpsUtils utils = new HttpsUtils(Contants.GOOD_RECOMMEND_IMAGES) {

            @Override
            public void onError(Call call, Exception e, int id) {
                hideDialog();
                Toast.makeText(RecommendUploadImagesActivity.this, R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing or non-integer status throws JSONException and falls into the
                    // failure branch below.
                    int status = jsonObject.getInt("status");
                    if(status == 1){
                        hideDialog();
                        Toast.makeText(RecommendUploadImagesActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }else if(status == 0){
                        hideDialog();
                        Toast.makeText(RecommendUploadImagesActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
                    }else if (status == 5) {
                        hideDialog();
                        Toast.makeText(RecommendUploadImagesActivity.this, "登陆超时", Toast.LENGTH_SHORT).show();
                        // Status 5 means the session expired, so the user is sent to LoginActivity
                        // while this screen stays open.
                        intentActivity(RecommendUploadImagesActivity.this, LoginActivity.class, null);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    hideDialog();
                    Toast.makeText(RecommendUploadImagesActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
                }
            }
        };

        utils.addParam("userid", login.getUserid());
        utils.addParam("token", login.getToken());
        utils.addParam("goodsid", goodsid);
        // Fields are numbered from one, so three files go up as myFile1, myFile2 and myFile3, each
        // under its own file name.
        for (int i = 0; i < images.size(); i++) {
            utils.addFile("myFile" + (i+1), images.get(i).getName(), images.get(i));
        }
        // Called last, after every parameter and file has been attached.
        utils.clicent();
    }

    private void saveNoImage() {
        // Same response handling as saveWtihImage, but only the user, token and goods id are sent.
        HttpsUtils utils = new HttpsUtils(Contants.GOOD_RECOMMEND) {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideDialog();
                Toast.makeText(RecommendUploadImagesActivity.this, R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    if(status == 1){
                        hideDialog();
                        Toast.makeText(RecommendUploadImagesActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }else if(status == 0){
                        hideDialog();
                        Toast.makeText(RecommendUploadImagesActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
                    }else if (status == 5) {
                        hideDialog();
                        Toast.makeText(RecommendUploadImagesActivity.this, "登陆超时", Toast.LENGTH_SHORT).show();
                        intentActivity(RecommendUploadImagesActivity.this, LoginActivity.class, null);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    hideDialog();
                    Toast.makeText(RecommendUploadImagesActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
                }
            }
        };

        utils.addParam("userid", login.getUserid());
        utils.addParam("token", login.getToken());
        utils.addParam("goodsid", goodsid);
        utils.clicent();
    }

    private void initListener() {

        // 1.初始化图片选择器框架
        imagePicker = ImagePicker.getInstance();
        // The picker is a shared singleton, so these settings also apply wherever else it is used.
        imagePicker.setMultiMode(true);
        imagePicker.setImageLoader(new ImageLoaderUtils());// 加载器
        imagePicker.setShowCamera(true); // 显示拍照按钮
        imagePicker.setSelectLimit(MAX_PCITURE);
        // 设置裁剪的长和宽
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);

        // 2.检查缓存是否有图片，有删除 (默认缓存：ImagePicker.getCropCacheFolder)
        File cropCacheFolder = imagePicker.getCropCacheFolder(this);
        File[] files = cropCacheFolder.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    files[i].delete();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Other result codes, such as a cancelled pick, are ignored.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == IMAGE_PICKER) {
                images = null;
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                for (int i = 0; i < images.size(); i++) {
                    // Checked case-insensitively, so IMG.JPG passes while a .gif gets a toast and
                    // is left out of both lists.
                    if (images.get(i).path.toLowerCase().endsWith(".jpg") || images.get(i).path.toLowerCase().endsWith(".jpeg") || images.get(i).path.toLowerCase().endsWith(".png")) {
                        list.add(images.get(i));
                        File file = new File(images.get(i).path);
                        pictures.add(file);
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(this, "文件格式不支持", Toast.LENGTH_SHORT).show();
                    }
                }
                // Shrinks the next pick to the free slots, e.g. two images already shown plus two
                // new ones leaves a limit of one.
                imagePicker.setSelectLimit(MAX_PCITURE - list.size());

            } else {

                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }

        }
    }


    /**
     * Its two views are filled in by onCreateViewHolder, not by this constructor.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        ImageView imageView, remove;

        MyHolder(View itemView) {
            super(itemView);

        }
    }

    private class MyAdapter extends RecyclerView.Adapter<MyHolder> {


        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_release, parent, false);
            MyHolder holder = new MyHolder(view);
            holder.imageView = view.findViewById(R.id.iv_release_goods_pic);
            holder.remove = view.findViewById(R.id.iv_release_remove);
            return holder;
        }

        @Override
        public void onBindViewHolder(MyHolder holder, final int position) {
            // Only the slot just past the last image, and only below the cap, becomes the add tile
            // that opens the picker.
            if (list.size() < MAX_PCITURE && position == list.size()) {
                Glide.with(((Context) mContext)).load(R.mipmap.btn_37).centerCrop().into(holder.imageView);
                holder.remove.setVisibility(View.GONE);
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, ImageGridActivity.class);
                        startActivityForResult(intent, IMAGE_PICKER);

                    }

                });
            } else {

                holder.remove.setVisibility(View.VISIBLE);
                // Views are recycled, so a holder that last showed the add tile must lose its
                // picker-launch listener.
                holder.imageView.setOnClickListener(null);
                holder.remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is fixed when the view is bound; notifyDataSetChanged below
                        // rebinds every row so the remaining listeners get the shifted positions.
                        list.remove(position);
                        // Keeps the removal on pictures within its bounds if the two lists differ
                        // in length.
                        if (position < pictures.size()) {
                            pictures.remove(position);
                        }
                        // Gives the removed image's slot back to the picker.
                        imagePicker.setSelectLimit(MAX_PCITURE - list.size());
                        adapter.notifyDataSetChanged();

                    }
                });
                Glide.with(((Context) mContext)).load(new File(list.get(position).path)).centerCrop().into(holder.imageView);

            }
        }

        @Override
        public int getItemCount() {
            // Adds one row for the add tile until the cap is reached, e.g. 0 images gives 1 row, 3
            // gives 4, 5 gives 5.
            return list.size() >= MAX_PCITURE ? list.size() : list.size() + 1;
        }
    }
}
