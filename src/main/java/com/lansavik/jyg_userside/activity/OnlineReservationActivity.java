/*
 * Collects a table booking (contact name, phone, party size, arrival time and free-text requests)
 * below a shop header passed in the Intent. submit() validates the fields in order and forwards
 * them, with the shop extras, to the dine-in order confirmation screen under request 1300. When
 * that screen reports payment with result 1201, this screen returns 1301 to its own caller and
 * closes. pickTime() chains a date dialog into a time dialog and is the only writer of seattime,
 * which submit() requires.
 */
package com.lansavik.jyg_userside.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.bases.BaseFragmentActivity;
import com.lansavik.jyg_userside.bases.CommTitleBar;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.GlideImgManager;
import com.lansavik.jyg_userside.utils.PhoneFormatCheckUtils;
import com.lansavik.jyg_userside.view.StarBar;

import java.util.Calendar;
import java.util.Locale;

/**
 * 在线订座：填写联系人、人数、到店时间等，然后到堂食订单确认页下单付款
 */
public class OnlineReservationActivity extends BaseFragmentActivity {
    private CommTitleBar title_bar;
    private EditText etName, etPhone, etNum, etGoods, etSeat;
    private TextView tvTime;
    /**
     * Stays empty until both pickers complete; cancelling either dialog leaves the previous value
     * in place.
     */
    private String seattime = "";

    @Override
    protected void bindViews() {
        setContentView(R.layout.activity_online_reservation);
    }

    @Override
    protected void findViewById() {
        title_bar = (CommTitleBar) findViewById(R.id.title_bar);
        etName = (EditText) findViewById(R.id.et_reservation_name);
        etPhone = (EditText) findViewById(R.id.et_reservation_phone);
        etNum = (EditText) findViewById(R.id.et_reservation_num);
        tvTime = (TextView) findViewById(R.id.tv_reservation_time);
        etGoods = (EditText) findViewById(R.id.et_reservation_goods);
        etSeat = (EditText) findViewById(R.id.et_reservation_seat);
    }

    @Override
    protected void intActionBar() {
        title_bar.setTitle("在线订座");
        title_bar.setLeftView(R.mipmap.ico_fanhui_1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initDatas() {
        Intent i = getIntent();
        GlideImgManager.glideLoader(this, Contants.URL_PRE + i.getStringExtra("shophead"), R.mipmap.ic_launcher, R.mipmap.ic_launcher,
                (ImageView) findViewById(R.id.iv_reservation_shop_icon), 1);
        ((TextView) findViewById(R.id.tv_reservation_shop_name)).setText(i.getStringExtra("shopname"));
        //店铺页传"fenshu"，商品页传"stars"
        ((StarBar) findViewById(R.id.sb_reservation_star)).setStarNums(i.getIntExtra("fenshu", i.getIntExtra("stars", 0)));
        ((TextView) findViewById(R.id.tv_reservation_shop_info)).setText("月销" + i.getIntExtra("yuexiao", 0) + "单  人均¥" + i.getIntExtra("renjun", 0));
        Login login = MyApplication.getLogin();
        // The phone field is prefilled only when a login is stored, and the user can still change
        // it.
        if (login != null) etPhone.setText(login.getPhone());
    }

    @Override
    protected void main() {
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickTime();
            }
        });
        findViewById(R.id.tv_reservation_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * 先选日期再选时间
     */
    private void pickTime() {
        // One snapshot of now supplies the initial date, the initial time and the minimum date.
        final Calendar c = Calendar.getInstance();
        DatePickerDialog dateDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, final int year, final int month, final int day) {
                // The time dialog opens only after a date is set, starting at the current hour and
                // minute in 24-hour mode.
                new TimePickerDialog(OnlineReservationActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        // Calendar months are zero-based, hence month + 1; %02d pads, so 9:05
                        // becomes 09:05.
                        seattime = String.format(Locale.CHINA, "%d-%02d-%02d %02d:%02d", year, month + 1, day, hour, minute);
                        tvTime.setText(seattime);
                    }
                }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // Days before today are disabled; the bound sits one second before now.
        dateDialog.getDatePicker().setMinDate(c.getTimeInMillis() - 1000);
        dateDialog.show();
    }

    /**
     * Returns 0 for any text that is not a valid int, including values beyond the int range; so
     * "abc" or "3000000000" become 0 and fail the party-size check in submit().
     */
    private static int parseNum(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void submit() {
        String name = etName.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String num = etNum.getText().toString().trim();
        // Checks stop at the first failing field, each with its own toast, in the order name,
        // phone format, party size, then time.
        if (TextUtils.isEmpty(name)) {
            Toast(this, "请输入联系人");
        } else if (!PhoneFormatCheckUtils.isPhoneLegal(phone)) {
            Toast(this, "请输入正确的手机号");
        } else if (TextUtils.isEmpty(num) || parseNum(num) <= 0) {
            Toast(this, "请输入用餐人数");
        } else if (TextUtils.isEmpty(seattime)) {
            Toast(this, "请选择到店时间");
        } else {
            Intent i = getIntent();
            Intent order = new Intent(this, TsOrderDetailAcvitity.class);
            order.putExtra("shopid", i.getStringExtra("shopid"));
            order.putExtra("shopname", i.getStringExtra("shopname"));
            order.putExtra("shophead", i.getStringExtra("shophead"));
            // type defaults to 1 and emoney to 0 when the launching screen did not pass them.
            order.putExtra("type", i.getIntExtra("type", 1));
            order.putExtra("emoney", i.getIntExtra("emoney", 0));
            order.putExtra("user", name);
            // The contact name is sent under both user and username.
            order.putExtra("username", name);
            order.putExtra("phone", phone);
            // Party size is forwarded as the validated text, not as the parsed number.
            order.putExtra("usernum", num);
            order.putExtra("seattime", seattime);
            order.putExtra("goodsrequest", etGoods.getText().toString().trim());
            order.putExtra("seatrequest", etSeat.getText().toString().trim());
            startActivityForResult(order, 1300);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //订单已付款：通知店铺页清空购物车
        if (requestCode == 1300 && resultCode == 1201) {
            // Any other result from the confirmation screen keeps this form open with its entries.
            setResult(1301);
            finish();
        }
    }

    /**
     * Contants.URL_ECION返回的e币信息
     */
    public static class EcoinBean {

        /**
         * selEmoney : {"estatus":1,"emoney":100}
         */

        private SelEmoneyBean selEmoney;

        public SelEmoneyBean getSelEmoney() {
            return selEmoney;
        }

        public static class SelEmoneyBean {

            private int estatus;//1：可以使用e币
            private int emoney;//e币数量

            public int getEstatus() {
                return estatus;
            }

            public int getEmoney() {
                return emoney;
            }
        }
    }
}
