/*
 * Withdrawal screen: shows the wallet balance and the bound bank card, and checks an entered
 * amount before sending a cash-out request. loadData resets the card display and asks
 * TakeCashAppointer for user info. respUserInfoBean then fills the balance, card and notes, and
 * the visibility of the card number doubles as the "card chosen" flag. Submitting sends the amount
 * through the appointer. respInsertCashLog shows a success dialog, and dismissing that dialog
 * finishes the activity. A "reload" event asks for the user info again, so a changed card is
 * picked up.
 */
package com.lansavik.jyg_userside.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lansavik.jyg_userside.AppPageDispatch;
import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.base.BaseDialog;
import com.lansavik.jyg_userside.base.BaseFragment;
import com.lansavik.jyg_userside.bean.BankVO;
import com.lansavik.jyg_userside.bean.WithdrawInfoVo;
import com.lansavik.jyg_userside.dialog.TakeCashSuccessDialog;
import com.lansavik.jyg_userside.event.EventTakeCashFragment;
import com.lansavik.jyg_userside.fragment.appointer.TakeCashAppointer;
import com.lansavik.jyg_userside.utils.DateUtils;
import com.lansavik.jyg_userside.utils.Views;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TakeCashFragment extends BaseFragment {

    private TakeCashAppointer appointer = new TakeCashAppointer(this);
    /**
     * One listener serves both the submit area and the card selector and tells them apart by view
     * id.
     */
    private MyClickListener myClickListener = new MyClickListener();
    private TextView tv_card_no;
    private TextView tv_card_name;
    private EditText et_money;
    private TextView tv_note;
    private TextView tv_money;
    private WithdrawInfoVo mWithdrawInfoVo;
    private BankVO mBankVo;

    public static TakeCashFragment newInstance() {
        TakeCashFragment fragment = new TakeCashFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_take_cash, container, false);
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {

        tv_card_no = Views.find(rootView, R.id.tv_card_no);
        tv_card_name = Views.find(rootView, R.id.tv_card_name);
        tv_note = Views.find(rootView, R.id.tv_note);

        tv_money = Views.find(rootView, R.id.tv_money);

        et_money = Views.find(rootView, R.id.et_money);

        Views.find(rootView, R.id.fl_submit).setOnClickListener(myClickListener);
        Views.find(rootView, R.id.ll_select_address).setOnClickListener(myClickListener);
    }

    @Override
    public void loadData() {
        appointer.user_myCenter();
        // Starts with the placeholder text and a hidden card number until the response says a card
        // is bound.
        tv_card_name.setText("请选择银行卡");
        tv_card_no.setVisibility(View.GONE);
    }

    public class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.fl_submit) {
                // A hidden card number means no card is bound, so submitting is refused.
                if (tv_card_no.getVisibility() == View.GONE) {
                    showToast("请选择银行卡");
                } else {
                    // The parsed amount must be at least 20. For example, "15.5" is rejected,
                    // while "20" is sent as the string "20.0".
                    float money = DateUtils.isFloat(et_money.getText().toString());
                    if (money < 20) {
                        showToast("提现金额不能小于20");
                    } else {
                        appointer.user_applyCash( "" + money);
                    }
                }
            } else if (v.getId() == R.id.ll_select_address) {
                // Opens the bank card screen; the card shown here is refreshed by the "reload"
                // event.
                AppPageDispatch.beginBankcardAddActivity(TakeCashFragment.this.getContext());
            }
        }
    }

    public void showTakeCashSuccessDialog() {
        TakeCashSuccessDialog dialog = new TakeCashSuccessDialog();
        dialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

            }
        });
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View v, int which) {


            }
        });
        // The host activity closes when the success dialog goes away.
        dialog.setOnDismissListener(new BaseDialog.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                TakeCashFragment.this.getActivity().finish();

            }
        });
        // Uses the child fragment manager, so the dialog belongs to this fragment.
        dialog.show(getChildFragmentManager(), null);
    }

    public void respInsertCashLog() {
        showTakeCashSuccessDialog();

    }

    /**
     * A null bean shows the no-data state. Otherwise the response is kept and the balance is
     * formatted to two decimals, so 12.5 shows as "12.50".
     */
    public void respUserInfoBean(WithdrawInfoVo bean) {
        if (bean == null) {
            visibleNoData();
        } else {
            mWithdrawInfoVo = bean;
            tv_money.setText("" + String.format("%.2f", bean.data.wallet));

            // An empty bank name means no card, so the placeholder comes back and the number is
            // hidden, which blocks submitting.
            if (!TextUtils.isEmpty(bean.data.bank_name)) {
                tv_card_no.setVisibility(View.VISIBLE);
                tv_card_name.setText(bean.data.bank_name);
                tv_card_no.setText(bean.data.card_id);
            } else {
                tv_card_name.setText("请选择银行卡");
                tv_card_no.setVisibility(View.GONE);
            }

            // Only the first two notes are shown. With fewer than two, tv_note keeps its earlier
            // text.
            if (bean.data.note != null && bean.data.note.size() >= 2) {
                String note = "备注：1." + bean.data.note.get(0) + "\n" +
                        "            2." + bean.data.note.get(1);
                tv_note.setText(note);
            }


        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventTakeCashFragment event) {
        // Only the "reload" type triggers a new info request.
        if (event.getType().equals("reload")) {
            appointer.user_myCenter();
        }
    }
}
