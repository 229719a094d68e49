/*
 * Shows the signed-in user's name, phone and head image from intent extras, and lets the user
 * rename themselves or replace the head image. Taps go through onClick. The name row opens a text
 * dialog whose text is posted by editUserName. The head row launches the image picker, whose
 * result reaches onActivityResult and is uploaded by editShopHead. The phone row only shows a
 * toast. Both upload methods use the login captured when the activity object is built, and on
 * success they update the views in place rather than reloading from the server.
 */
package com.lansavik.jyg_userside.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.bases.BaseFragmentActivity;
import com.lansavik.jyg_userside.bases.CommTitleBar;
import com.lansavik.jyg_userside.bases.MyDialog;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.GlideImgManager;
import com.lansavik.jyg_userside.utils.HttpsUtils;
import com.lansavik.jyg_userside.utils.ImageLoaderUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/*我的个人信息*/
public class PersonAcitivity extends BaseFragmentActivity implements View.OnClickListener {
    private CommTitleBar titleBar;
    private RelativeLayout changeName;
    private RelativeLayout changeHead;
    private RelativeLayout changePhone;
    /**
     * Request code used when launching the picker; onActivityResult only processes results that
     * come back with this code.
     */
    private static final int IMAGE_PICKER = 1000;
    /**
     * Latest picker result, replaced on each returned selection.
     */
    private ArrayList<ImageItem> images;
    private ImagePicker imagePicker;
    /**
     * Accepted picker items, inserted at the same index they had in the picker result and kept
     * across selections.
     */
    List<ImageItem> list = new ArrayList<>();
    /**
     * Paths of the accepted images, stored in step with list; editShopHead is always given the
     * file at index 0.
     */
    private ArrayList<String> picturesShouChi = new ArrayList<>();
    private ImageView iv_head;
    private TextView tv_username;
    private TextView tv_userphone;
    /**
     * Read once when the activity object is built, so the upload methods see the login as it was
     * at that moment; they check only this field for null.
     */
    Login login = MyApplication.getLogin();

    /**
     * Overwritten in initDatas by the intent extra, so it becomes null if that extra is missing.
     */
    private String userphone = "";

    @Override
    protected void bindViews() {
        setContentView(R.layout.activity_my_acitivity);
    }

    @Override
    protected void findViewById() {
        // Views must be found here before intActionBar and initDatas use them; all three rows
        // share onClick, which tells them apart by view id.
        titleBar = (CommTitleBar) findViewById(R.id.title_bar);
        changeName = (RelativeLayout) findViewById(R.id.rl_my_activity_change_name);
        changeHead = (RelativeLayout) findViewById(R.id.rl_my_activity_change_head);
        changePhone = (RelativeLayout) findViewById(R.id.rl_my_activity_change_phone);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_userphone = (TextView) findViewById(R.id.tv_userphone);
        changeName.setOnClickListener(this);
        changePhone.setOnClickListener(this);
        changeHead.setOnClickListener(this);
    }

    @Override
    protected void intActionBar() {
        titleBar.setLeftView(R.mipmap.ico_fanhui_1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setTitle("个人信息");
    }

    @Override
    protected void initDatas() {
        // Configures the picker before any click can launch it.
        initListener();
        Intent intent = getIntent();
        String username = intent.getStringExtra("username");
        String userhead = intent.getStringExtra("userhead");
        userphone = intent.getStringExtra("userphone");
        tv_username.setText(username);
        tv_userphone.setText(userphone);
        // The round launcher icon is passed for both image arguments of the loader, with the head
        // URL from the intent as the source.
        GlideImgManager.glideLoader(this, userhead, R.mipmap.ic_launcher_round, R.mipmap.ic_launcher_round, iv_head, 0);
    }

    @Override
    protected void main() {

    }

    /*初始化imagepicker相关数据*/
    private void initListener() {
        //图片选择器
        imagePicker = ImagePicker.getInstance();
        // Multi mode is on, but the limit of one keeps each selection to a single picture; the
        // output size is 1000 by 1000 pixels.
        imagePicker.setMultiMode(true);
        imagePicker.setImageLoader(new ImageLoaderUtils());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setSelectLimit(1);    //选中数量限制
        imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);//保存文件的高度。单位像素

        // Deletes plain files in the picker's crop cache folder; subfolders are skipped, and a
        // null listing means nothing is deleted.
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

    /*拍照*/
    private void takePhoto(int num) {
        // The selection comes back to onActivityResult with num as the request code.
        Intent intent = new Intent(PersonAcitivity.this, ImageGridActivity.class);
        startActivityForResult(intent, num);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results carrying the picker's item result code are handled, so a cancelled pick is
        // ignored silently; if that code arrives with null data or another request code, a no-data
        // toast is shown.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == IMAGE_PICKER) {
                images = null;
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                for (int i = 0; i < images.size(); i++) {
                    // A path is accepted only by its lowercased extension: photo.PNG passes as
                    // .png, while photo.gif gets an unsupported-format toast and is not added.
                    if (images.get(i).path.toLowerCase().endsWith(".jpg") || images.get(i).path.toLowerCase().endsWith(".jpeg") || images.get(i).path.toLowerCase().endsWith(".png")) {
                        list.add(i, images.get(i));
                        if (requestCode == IMAGE_PICKER) {
                            picturesShouChi.add(i, images.get(i).path);
                            // Uploads straight away, once for each accepted image.
                            editShopHead(new File(picturesShouChi.get(0)));
                        }
                    } else {
                        Toast.makeText(this, "文件格式不支持", Toast.LENGTH_SHORT).show();
                    }

                }
            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /*修改头像*/
    private void editShopHead(final File shophead) {
        // Without a login captured at creation, no request is made and only the
        // token_yan_zheng_shi_bai string is shown.
        if (login != null) {
            HttpsUtils utils = new HttpsUtils(Contants.EDIT_HEAD) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Toast.makeText(PersonAcitivity.this, "网络连接异常，请检查网络设置", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.i("======", response);
                    try {
                        JSONObject obj = new JSONObject(response);
                        // Status 1 is success; status 9 opens LoginActivity and closes this
                        // screen; any other value shows a failure toast. A body without an integer
                        // status ends in the JSONException catch, and no message is shown.
                        int status = obj.getInt("status");
                        if (status == 1) {
                            // On success the local file, not a server URL, is shown as the new
                            // head image.
                            GlideImgManager.glideLoader(PersonAcitivity.this, shophead.getAbsolutePath(), R.mipmap.ic_launcher_round, R.mipmap.ic_launcher_round, iv_head, 0);
                        } else if (status == 9) {
                            intentActivity(PersonAcitivity.this, LoginActivity.class, null);
                            Toast.makeText(PersonAcitivity.this, "登陆超时", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast(PersonAcitivity.this, "修改失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            };
            // userid, the image file under the userhead field, and token are added before
            // clicent() is called.
            utils.addParam("userid", login.getUserid());
            utils.addFile("userhead", shophead.getName(), shophead);
            utils.addParam("token", login.getToken());
            utils.clicent();
        } else {
            Toast.makeText(this, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_my_activity_change_name:
                // The tag "name" is handed back to onGetText along with the entered text; the
                // positive-button callback here does nothing.
                showEditTextDialog("请输入用户名", "确定", "取消", 1, new MyDialog.OnDialogClickListener() {
                    @Override
                    public void setPositiveOnClickListener() {

                    }

                    @Override
                    public void setNegativeOnClickListener() {
                        cancel();
                    }
                }, "name", new OnDialogTextListener() {
                    @Override
                    public void onGetText(String tag, String str) {
                        // An empty string is rejected before any request, but text made only of
                        // spaces still goes to editUserName.
                        if (str.equals("")) {
                            Toast(PersonAcitivity.this, "名称不能为空");
                        } else {
                            editUserName(str);
                        }
                    }
                });
                break;
            case R.id.rl_my_activity_change_phone:
                // The phone row never changes anything; it only shows this toast.
                Toast(this, "手机号不能修改");
                break;
            case R.id.rl_my_activity_change_head:
                takePhoto(IMAGE_PICKER);
                break;
        }
    }

    /**
     * Posts the new name with the stored userid and token. The label changes to str only after a
     * status 1 reply. Status 9 handles an expired login the same way the head upload does.
     */
    private void editUserName(final String str) {
        if (login != null) {
            HttpsUtils utils = new HttpsUtils(Contants.EDIT_NAME) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Toast.makeText(PersonAcitivity.this, "网络连接异常，请检查网络设置", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.i("======", response);
                    try {
                        JSONObject obj = new JSONObject(response);
                        int status = obj.getInt("status");
                        if (status == 1) {
                            // The label changes only after the server accepts the name, so a
                            // failed request leaves the old name showing.
                            tv_username.setText(str);
                            Toast(PersonAcitivity.this, "修改成功");
                        } else if (status == 9) {
                            intentActivity(PersonAcitivity.this, LoginActivity.class, null);
                            Toast.makeText(PersonAcitivity.this, "登陆超时", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast(PersonAcitivity.this, "修改失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            };
            utils.addParam("userid", login.getUserid());
            utils.addParam("username", str);
            utils.addParam("token", login.getToken());
            utils.clicent();
        } else {
            Toast.makeText(this, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
        }
    }
}
