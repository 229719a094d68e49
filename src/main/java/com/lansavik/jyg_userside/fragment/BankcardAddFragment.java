/*
 * Lets the user enter and submit a bank card, pre-filling the fields with a card already bound to
 * the account. loadData asks the appointer for the bound card, and its answer arrives through
 * respBankInfo. Submit goes through the click listener, which validates the three fields and hands
 * them to the appointer, whose success reply arrives at user_bindBank.
 */
package com.lansavik.jyg_userside.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.base.BaseFragment;
import com.lansavik.jyg_userside.bean.BankInfoVo;
import com.lansavik.jyg_userside.bean.BankVO;
import com.lansavik.jyg_userside.event.DispatchEventBusUtils;
import com.lansavik.jyg_userside.fragment.appointer.BankcardAddAppointer;
import com.lansavik.jyg_userside.utils.Views;

public class BankcardAddFragment extends BaseFragment{
    public static BankcardAddFragment newInstance() {
        BankcardAddFragment fragment = new BankcardAddFragment();
        return fragment;
    }

    /**
     * Created along with the fragment, before any view exists; it calls back into the public
     * methods below.
     */
    private BankcardAddAppointer appointer = new BankcardAddAppointer(this);
    private MyClickListener myClickListener = new MyClickListener();
    /**
     * Card last received from the server; null until respBankInfo gets data.
     */
    private BankVO mBankVO;

    private EditText et_user_name;
    private EditText et_card_name;
    private EditText et_card_number;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_bankcard_add, container, false);
        // The inflated layout is passed to the base class in place of the container, and what the
        // base class returns becomes the fragment's view.
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        et_user_name = Views.find(rootView, R.id.et_user_name);
        et_card_name = Views.find(rootView, R.id.et_card_name);
        et_card_number = Views.find(rootView, R.id.et_card_number);
        Views.find(rootView, R.id.fl_submit).setOnClickListener(myClickListener);
    }

    @Override
    public void loadData() {
        appointer.get_bindBank();

        // Applies a card already received from an earlier reply right away, without waiting for
        // the request above.
        if(mBankVO != null){
            et_user_name.setText(mBankVO.username);
            et_card_name.setText(mBankVO.name);
            et_card_number.setText(mBankVO.cardNo);
        }
    }

    /**
     * Success callback: tells the card list to reload, then closes the hosting activity, so the
     * fragment must still be attached here.
     */
    public void user_bindBank(){
        DispatchEventBusUtils.reloadBankcartList();
        showToast("添加成功");
        getActivity().finish();
    }

    public void respBankInfo(BankInfoVo bean){
        // A reply with no data leaves the fields and mBankVO unchanged.
        if(bean.data != null){
            et_user_name.setText(bean.data.real_name);
            et_card_name.setText(bean.data.bank_name);
            et_card_number.setText(bean.data.card_id);

            mBankVO = new BankVO();
            mBankVO.username = bean.data.real_name;
            mBankVO.name = bean.data.bank_name;
            mBankVO.cardNo = bean.data.card_id;
        }
    }

    public class MyClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // Checks bank name, then card number, then holder name, and reports only the first
            // empty one; with bank and number both blank, only the bank message shows.
            if(v.getId() == R.id.fl_submit){
                String name = et_user_name.getText().toString();
                String card = et_card_name.getText().toString();
                String cardNo = et_card_number.getText().toString();
                if (TextUtils.isEmpty(card)) {
                    showToast("银行名称不能为空");
                } else if (TextUtils.isEmpty(cardNo)) {
                    showToast("银行卡号不能为空");
                } else if(TextUtils.isEmpty(name)){
                    showToast("姓名不能为空");
                }else{
                    // Argument order is bank name, card number, holder name.
                    appointer.user_bindBank(card, cardNo, name);
                }
            }

        }
    }
}
