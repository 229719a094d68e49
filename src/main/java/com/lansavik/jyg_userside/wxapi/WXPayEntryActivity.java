/*
 * Receives the WeChat SDK's result for a pay request and closes at once. A success runs the
 * statically registered Queren callback, and a cancel or failure shows a toast. Results of other
 * types are ignored before the activity finishes.
 */
package com.lansavik.jyg_userside.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.lansavik.jyg_userside.utils.Contants;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调（微信要求的包名和类名）
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Static, so it must be set before the payment starts, stays until replaced, and is shared by
     * every instance.
     */
    private static Queren queren;

    public static void setQueren(Queren q) {
        queren = q;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent decodes the launching intent and calls onReq or onResp back on this
        // activity.
        WXAPIFactory.createWXAPI(this, Contants.WX_APPID, false).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                //支付成功，确认订单
                if (queren != null) {
                    queren.onGet();
                }
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                Toast.makeText(this, "支付已取消", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
            }
        }
        // Runs for every response, pay or not, so the activity does not stay on screen after a
        // result.
        finish();
    }

    /**
     * 微信支付成功后的确认
     */
    public interface Queren {
        void onGet();
    }
}
