/*
 * Turns the payment result that the WeChat SDK delivers to this activity into an EventBus event.
 * onStart builds an IWXAPI from the manifest app id and feeds it the launching intent, and
 * onNewIntent feeds later intents to that same api. The SDK then calls onResp, which picks the
 * event from the payment kind in extData and closes the activity.
 */
package com.garnelio.usee.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ixderen.module.lib.utils.ApplicationUtils;
import com.ixderen.module.lib.utils.DebugLog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zennolio.usee.module_work.Event.CoinPayEvent;
import com.zennolio.usee.module_work.Event.VipPayEvent;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Set in onStart; onNewIntent uses it, so it relies on onStart having run first.
     */
    private IWXAPI api;
    private static final String TAG = "WXPayEntryActivity";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        String wechatAppid = getWechatAppid();
        api = WXAPIFactory.createWXAPI(this, wechatAppid);
        DebugLog.e("paywechat",wechatAppid);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in line with the newest one, which is what
        // onStart hands to the api.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only responses of type 5 are cast to PayResp and handled; any other type leaves the
        // activity open.
        if (baseResp.getType() == 5) {
            String extData = ((PayResp)baseResp).extData;
            // extData: "<payment kind>,<product id>"
            String[] str = extData.split(",");
            String type = str[0];
            DebugLog.i(TAG, "vip:外部");
            //----vip-------
            if (type.equals("vip_pay")) {
                DebugLog.i(TAG, "vip:内部");
                // Example: extData "vip_pay,12" with errCode 0 posts VipPayEvent(12, 1), and any
                // nonzero errCode posts 0 instead. The second part must parse as an integer.
                EventBus.getDefault().post(new VipPayEvent(Integer.parseInt(str[1]),baseResp.errCode == 0 ? 1 : 0));
            }else if (type.equals("coin_pay")) {
                EventBus.getDefault().post(new CoinPayEvent(baseResp.errCode == 0 ? 1 : 0));
            }
            // Reached for every payment kind, including unknown ones that post no event.
            finish();
        }
    }

    /*
        微信支付Appid从Manifest中获得
    */
    public String getWechatAppid(){
        try {
            ApplicationInfo appInfo = ApplicationUtils.getContext().getPackageManager()
                    .getApplicationInfo(ApplicationUtils.getContext()
                            .getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData.getString("WECHAT_APP_ID");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returned only when the package name lookup throws.
        return "WECHAT_APP_ID_PLACEHOLDER";

    }
}
