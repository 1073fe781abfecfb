/*
 * Lets the user pay for coins or a VIP plan through Alipay or WeChat Pay from a dialog anchored at
 * the bottom of the screen. Callers set it up with the chained setters and then show it; onCreate
 * inflates the layout and routes the cancel and pay buttons to onClick. Pressing pay posts an
 * order request for the checked radio button through HttpSender. For Alipay, the returned order
 * string is paid on a background thread and the result comes back through mAliHandler, which posts
 * a CoinPayEvent or a VipPayEvent on EventBus and then closes the dialog. For WeChat, a PayReq is
 * sent to the WeChat app and the dialog closes at once, with no event posted here.
 */
package com.zennolio.usee.module_work.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ixderen.module.lib.dialog.MyBaseDialog;
import com.ixderen.module.lib.utils.ApplicationUtils;
import com.ixderen.module.lib.utils.DebugLog;
import com.ixderen.module.lib.utils.ToastUtil;
import com.network.http.RequestParam;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.Event.CoinPayEvent;
import com.zennolio.usee.module_work.Event.VipPayEvent;
import com.zennolio.usee.module_work.GsonEntity.AliPayEntity;
import com.zennolio.usee.module_work.GsonEntity.WXPayEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.global.HttpAPI;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PayChoseDialog extends MyBaseDialog implements View.OnClickListener {
    /**
     * Only 1 selects the COIN order type; 2 and the default -1 both send VIP. The Alipay result
     * handler posts an event only for 1 or 2.
     */
    private int type = -1;//1:钻石充值，2:vip支付，-1取默认值
    /**
     * Sent as the order's id, and also carried into VipPayEvent and the WeChat extData, e.g. 3
     * becomes "vip_pay,3".
     */
    private int vipTypeOrCoinId = -1;
    /**
     * 0 means unset; requests then fall back to the app-wide AppStatus.pointId.
     */
    private int mPointId = 0;

    private View contentView;
    private RadioGroup dialog_pay_chose_RadioGroup;
    private TextView dialog_pay_chose_money;
    private ImageView dialog_pay_chose_cancel;
    private Button dialog_pay_chose_pay;
    private Context context;
    /**
     * The what value on messages from the pay thread, matched in mAliHandler.
     */
    private final int ALI_PAY_FLAG = 1;

    public PayChoseDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Writes straight to the money TextView, which is assigned only in init, so this needs the
     * dialog to have been created already; the other setters only store values.
     */
    public PayChoseDialog setMoney(String money) {
        dialog_pay_chose_money.setText(money);
        return this;
    }

    public PayChoseDialog setPoint(int pointId) {
        mPointId = pointId;
        return this;
    }

    public PayChoseDialog setType(int type) {
        this.type = type;
        return this;
    }

    public PayChoseDialog setVipTypeOrCoinId(int typeId) {
        this.vipTypeOrCoinId = typeId;
        return this;
    }

    private void init() {
        contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_pay_chose, null);
        setContentView(contentView);
        getWindow().setGravity(Gravity.BOTTOM);

        dialog_pay_chose_cancel = (ImageView) contentView.findViewById(R.id.dialog_pay_chose_cancel);
        dialog_pay_chose_money = (TextView) contentView.findViewById(R.id.dialog_pay_chose_money);
        dialog_pay_chose_RadioGroup = (RadioGroup) contentView.findViewById(R.id.dialog_pay_chose_RadioGroup);
        dialog_pay_chose_pay = (Button) contentView.findViewById(R.id.dialog_pay_chose_pay);

        dialog_pay_chose_cancel.setOnClickListener(this);
        dialog_pay_chose_pay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.dialog_pay_chose_cancel) {
            dismiss();

        } else if (v.getId() == R.id.dialog_pay_chose_pay) {
            // Both providers build the request from the same three parameters. If no radio button
            // is checked, pressing pay does nothing.
            if (dialog_pay_chose_RadioGroup.getCheckedRadioButtonId() == R.id.dialog_pay_chose_alipay) {
                RequestParam param = new RequestParam(HttpAPI.getAliPay());
                // With mPointId 0 and AppStatus.pointId 5, the request sends pointId 5; after
                // setPoint(7) it sends 7.
                param.put("pointId", mPointId == 0 ? AppStatus.pointId : mPointId);
                param.put("payType", type == 1 ? "COIN" : "VIP");
                param.put("id", vipTypeOrCoinId);

                HttpSender.enqueuePost(param, new JsonCallback<AliPayEntity>() {
                    @Override
                    public void onSuccess(final AliPayEntity respone) {
                        // Success needs both code OK and non-null data; otherwise the server code
                        // decides which toast is shown.
                        if (respone.getCode() == Code.OK && respone.getData() != null) {
                            // payV2 returns its result map only when the Alipay flow ends, so it
                            // runs on its own thread. The context is cast to Activity to build the
                            // PayTask, so the dialog must have been created with an Activity.
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    PayTask aliPay = new PayTask((Activity) context);
                                    Map<String, String> result = aliPay.payV2(respone.getData().getOrderInfo(), true);
                                    Message msg = new Message();
                                    msg.what = ALI_PAY_FLAG;
                                    msg.obj = result;
                                    // Passes the result map back to the thread mAliHandler is
                                    // bound to, where the event is posted and the dialog
                                    // dismissed.
                                    mAliHandler.sendMessage(msg);
                                }
                            };

                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        } else {
                            // Code 336 shows the local has_pay_for_vip text instead of the server
                            // message.
                            if (respone.getCode() == 336) {
                                ToastUtil.showToast(ApplicationUtils.getString(R.string.has_pay_for_vip));
                            } else {
                                ToastUtil.showToast(respone.getMsg());
                            }
                        }
                    }
                });
            } else if (dialog_pay_chose_RadioGroup.getCheckedRadioButtonId() == R.id.dialog_pay_chose_wx_pay) {
                RequestParam param = new RequestParam(HttpAPI.getWXPay());
                param.put("pointId", mPointId == 0 ? AppStatus.pointId : mPointId);
                param.put("payType", type == 1 ? "COIN" : "VIP");
                param.put("id", vipTypeOrCoinId);

                HttpSender.enqueuePost(param, new JsonCallback<WXPayEntity>() {
                    @Override
                    public void onSuccess(WXPayEntity respone) {
                        if (respone.getCode() == Code.OK && respone.getData() != null) {
                            WXPayEntity.WXBean wxBean = respone.getData();
                            // A new API object is created for each payment and registered with the
                            // app id returned by the server.
                            IWXAPI api = WXAPIFactory.createWXAPI(context, null);
                            api.registerApp(wxBean.getAppId());
                            DebugLog.e("paywechat", wxBean.getAppId());
                            PayReq req = new PayReq();
                            req.appId = wxBean.getAppId();
                            req.partnerId = wxBean.getPartnerId();
                            req.prepayId = wxBean.getPrepayId();
                            req.packageValue = wxBean.getPackageValue();
                            req.nonceStr = wxBean.getNonceStr();
                            req.timeStamp = wxBean.getTimeStamp();
                            req.sign = wxBean.getSign();
                            // extData travels with the request to WeChat so the receiving side can
                            // tell coin top-ups from VIP purchases; for VIP it carries the plan id
                            // after a comma.
                            req.extData = type == 1 ? "coin_pay" : ("vip_pay," + vipTypeOrCoinId);
                            api.sendReq(req);

                        } else {
                            if (respone.getCode() == 336) {
                                ToastUtil.showToast(ApplicationUtils.getString(R.string.has_pay_for_vip));
                                return;
                            } else if(respone.getCode() == 999){
                                ToastUtil.showToast(R.string.tips_wechat_pay_not_allow);
                            }
                            ToastUtil.showToast(respone.getMsg());
                        }
                    }
                });
                // Runs right after enqueuing, before any response arrives, so the WeChat path
                // closes the dialog whatever the outcome; the callback above still runs after the
                // dismiss.
                dismiss();
            }
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs the dialog, and handleMessage runs there rather than on the pay thread.
     */
    private Handler mAliHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ALI_PAY_FLAG: {
                    Map<String, String> payResult = (Map<String, String>) msg.obj;
                    String resultStatus = payResult.get("resultStatus");
                    // Status "9000" maps to 1 and any other status, including a missing one, to 0.
                    // Types other than 1 and 2 post nothing but still close the dialog.
                    if (type == 1) {
                        EventBus.getDefault().post(new CoinPayEvent(TextUtils.equals(resultStatus, "9000") ? 1 : 0));
                    } else if (type == 2) {
                        EventBus.getDefault().post(new VipPayEvent(vipTypeOrCoinId, TextUtils.equals(resultStatus, "9000") ? 1 : 0));
                    }
                    dismiss();
                    break;
                }
            }
        }
    };

}
