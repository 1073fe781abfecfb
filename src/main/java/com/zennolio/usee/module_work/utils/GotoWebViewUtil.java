/*
 * Opens server-configured web pages and runs the VIP, coin and contact-reveal prompts for the
 * signed-in user, all through static methods that read global state in AppStatus. Page methods
 * look up an entry in AppStatus.configMap, append the session token, platform and user details as
 * query parameters, and pass the address to WebViewActivity. The contact flow starts at
 * checkWechat, which queries the server and then calls costCoin directly, shows the paid
 * confirmation from goToWatchWechatDialog, or shows a VIP prompt. costCoin refreshes the cached
 * balance and displays the returned contact. Static fields hold the last built address, the last
 * request and the open dialogs, and every caller shares them.
 */
package com.zennolio.usee.module_work.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ixderen.module.lib.utils.ApplicationUtils;
import com.network.http.RequestParam;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.entity.LiveConfig;
import com.zennolio.usee.module_common.entity.LiveConfigStatus;
import com.zennolio.usee.module_common.entity.PointIdStatus;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.GsonEntity.CoinResidueEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.WebViewActivity;
import com.zennolio.usee.module_work.activity.profile.RechargeActivity;
import com.zennolio.usee.module_work.dialog.GoToChargeDialog;
import com.zennolio.usee.module_work.dialog.GoToChargeOrSendGiftsDialog;
import com.zennolio.usee.module_work.dialog.ShowWechatDialog;
import com.zennolio.usee.module_work.entity.CheckWechatEntity;
import com.zennolio.usee.module_work.entity.WatchWechatEntity;
import com.zennolio.usee.module_work.global.HttpAPI;

import java.util.Calendar;

public class GotoWebViewUtil {
    /**
     * Set to 1 when the user's VIP flag is set and 0 otherwise; goToVip writes it just before
     * placing it in the query.
     */
    private static int type;
    /**
     * Last built page address. A method whose config entry is missing leaves it unchanged and
     * opens whatever address the previous call stored.
     */
    private static String url;
    /**
     * Holds the request most recently built by any network method here; each call replaces it
     * before enqueueing.
     */
    private static RequestParam requestParam;
    /**
     * At most one of each of these dialogs is kept. A new request dismisses the previous instance
     * before creating its own.
     */
    private static ShowWechatDialog showWechatDialog;
    private static GoToChargeOrSendGiftsDialog goToChargeOrSendGiftsDialog;

    //是否是VIP特权
    public static void goToVip(Context context) {
        // Uses the raw VIP flag, not the expiry check done by isVip(), to fill the isVip query
        // parameter.
        if (AppStatus.ownUserInfo.isVip()) {
            type = 1;
        } else {
            type = 0;
        }
        LiveConfig.DataBean dataBean = AppStatus.configMap.get(LiveConfigStatus.VIPINTRODUCE);
        if (dataBean != null) {
            // Builds <page>?key=<token>&device=Android&anchorId=<user
            // id>&isVip=<type>&headImage=<image>, inserting each value as it is, without encoding.
            url = dataBean.getData()+"?" + "key=" + AppStatus.token + "&" + "device=Android" + "&" + "anchorId=" + AppStatus.ownUserInfo.getUserId() + "&" + "isVip=" + type + "&" + "headImage="+ AppStatus.ownUserInfo.getHeadImage();
        }
        WebViewActivity.startActivity(context, url, false);
    }

    //隐私条款
    public static void goToPrivacypolicy(Context context) {
        LiveConfig.DataBean dataBean = AppStatus.configMap.get(LiveConfigStatus.PRIVACYPOLICY);
        if (dataBean != null) {
            // Only the configured address is used; no session parameters are added for this page.
            url = dataBean.getData();
        }
        WebViewActivity.startActivity(context, url, false);
    }

    public static void goToFansdevoterank(Context context, int anchorId) {
        LiveConfig.DataBean dataBean = AppStatus.configMap.get(LiveConfigStatus.FANSDEVOTERANK);
        if (dataBean != null) {
            // anchorId comes from the caller rather than from the signed-in user, so the page is
            // built for the given anchor.
            url = dataBean.getData()+"?" + "key=" + AppStatus.token + "&" + "device=Android" + "&" + "anchorId=" + anchorId;
        }
        WebViewActivity.startActivity(context, url, false);
    }

    public static void gotoPrezentRecord(Context context, int anchorId) {
        LiveConfig.DataBean dataBean = AppStatus.configMap.get(LiveConfigStatus.PREZENTRECORD);
        if (dataBean != null) {
            url = dataBean.getData()+"?" + "key=" + AppStatus.token + "&" + "device=Android" + "&" + "anchorId=" + anchorId;
        }
        WebViewActivity.startActivity(context, url, false);
    }

    //主播等级
    public static void goToMylevel(Context context) {
        LiveConfig.DataBean dataBean = AppStatus.configMap.get(LiveConfigStatus.MYLEVEL);
        if (dataBean != null) {
            url = dataBean.getData()+"?" + "key=" + AppStatus.token + "&" + "device=Android" + "&" + "anchorId=" + AppStatus.ownUserInfo.getUserId();
        }
        WebViewActivity.startActivity(context, url, false);
    }

    //分享
    public static void goToShare(Context context) {
        LiveConfig.DataBean dataBean = AppStatus.configMap.get(LiveConfigStatus.SHARE);
        if (dataBean != null) {
            // Each user-supplied value is passed through Uri.encode so that spaces, & or = in the
            // token, nickname, avatar or invite code do not split the query string.
            url = dataBean.getData()+"?" + "key=" + Uri.encode(AppStatus.token) + "&" + "device=Android" + "&" + "anchorId=" +AppStatus.ownUserInfo.getUserId() + "&" + "nickName=" +Uri.encode(AppStatus.ownUserInfo.getNickName()) + "&" + "icon=" +Uri.encode(AppStatus.ownUserInfo.getHeadImage())+ "&" + "inviteCode=" +Uri.encode(AppStatus.ownUserInfo.getInviteCode());
        }
        WebViewActivity.startActivity(context, url, false);
    }

    public static void goToHelpcenter(Context context) {
        LiveConfig.DataBean dataBean = AppStatus.configMap.get(LiveConfigStatus.HELPCENTER);
        if (dataBean != null) {
            url = dataBean.getData()+"?" + "key=" +AppStatus.token + "&" + "device=Android" + "&" + "anchorId=" + AppStatus.ownUserInfo.getUserId();
        }
        WebViewActivity.startActivity(context, url, false);
    }

    //主播签到记录
    public static void gotoUserSignUrl(Context context) {
        LiveConfig.DataBean dataBean = AppStatus.configMap.get(LiveConfigStatus.USERSIGNUrl);
        if (dataBean != null) {
            url = dataBean.getData()+"?" + "key=" +AppStatus.token + "&" + "device=Android" + "&" + "anchorId=" + AppStatus.ownUserInfo.getUserId();
        }
        WebViewActivity.startActivity(context, url, true);
    }

    public static void goToIncomeDetails(Context context) {
        LiveConfig.DataBean dataBean = AppStatus.configMap.get(LiveConfigStatus.INCOMEDETAILS);
        if (dataBean != null) {
            url = dataBean.getData()+"?" + "key=" +AppStatus.token + "&" + "device=Android" + "&" + "anchorId=" + AppStatus.ownUserInfo.getUserId();
        }
        WebViewActivity.startActivity(context, url, true);
    }

    public static void goToRank(Context context) {

        LiveConfig.DataBean dataBean = AppStatus.configMap.get(LiveConfigStatus.RANKING);
        if (dataBean != null) {
            url = dataBean.getData()+"?" + "key=" +AppStatus.token + "&" + "device=Android" + "&" + "anchorId=" + AppStatus.ownUserInfo.getUserId();
        }
        WebViewActivity.startActivity(context, url, true);
    }

    public static void goToLuckDraw(Context context) {
        // Sets the current entry point to ACTIVITY in global state before the page opens, so later
        // code that reads AppStatus.pointId sees it.
        AppStatus.pointId = PointIdStatus.ACTIVITY;
        LiveConfig.DataBean dataBean = AppStatus.configMap.get(LiveConfigStatus.DRAWPRIZEPAGE);
        if (dataBean != null) {
            url = dataBean.getData()+"?" + "key=" +AppStatus.token + "&" + "device=Android" + "&" + "anchorId=" + AppStatus.ownUserInfo.getUserId();
        }
        WebViewActivity.startActivity(context, url, true);
    }

    public static void goToActivityRules(Context context) {

        LiveConfig.DataBean dataBean = AppStatus.configMap.get(LiveConfigStatus.ACTIVERULE);
        if (dataBean != null) {
            url = dataBean.getData()+"?"  + "key=" +AppStatus.token + "&" + "device=Android" + "&" + "anchorId=" + AppStatus.ownUserInfo.getUserId();
        }
        WebViewActivity.startActivity(context, url, true);
    }


    public static void goToVipDialog(Context context) {
        goToVipDialog(context, R.string.be_vip_chat);
    }

    /**
     * content is a string resource id, resolved through the context's resources to give the dialog
     * text.
     */
    public static void goToVipDialog(final Context context, int content) {
        if (goToChargeOrSendGiftsDialog != null) {
            goToChargeOrSendGiftsDialog.dismiss();
            goToChargeOrSendGiftsDialog = null;
        }
        goToChargeOrSendGiftsDialog = new GoToChargeOrSendGiftsDialog(context);
        goToChargeOrSendGiftsDialog.setContext(context.getResources().getString(content));
        // context must be an Activity, or the cast throws ClassCastException. The dialog is shown
        // only while that activity is not finishing, but it is still created and stored.
        if(!((Activity) context).isFinishing()) {
            goToChargeOrSendGiftsDialog.show();
        }
        // The listener is attached after show(). Tapping the VIP button opens the VIP page through
        // goToVip.
        goToChargeOrSendGiftsDialog.setLookClickListener(new GoToChargeOrSendGiftsDialog.onLookClickListener() {

            @Override
            public void onBeToVipClick() {
                GotoWebViewUtil.goToVip(context);
            }
        });
    }

    /**
     * Works like goToVipDialog, except that the caller passes the message text directly.
     */
    public static void goToVipForWechatDialog(final Context context, String str) {
        if (goToChargeOrSendGiftsDialog != null) {
            goToChargeOrSendGiftsDialog.dismiss();
            goToChargeOrSendGiftsDialog = null;
        }
        goToChargeOrSendGiftsDialog = new GoToChargeOrSendGiftsDialog(context);
        goToChargeOrSendGiftsDialog.setContext(str);
        if(!((Activity) context).isFinishing()) {
            goToChargeOrSendGiftsDialog.show();
        }
        goToChargeOrSendGiftsDialog.setLookClickListener(new GoToChargeOrSendGiftsDialog.onLookClickListener() {

            @Override
            public void onBeToVipClick() {
                GotoWebViewUtil.goToVip(context);
            }
        });
    }

    /**
     * Anchors count as VIP whatever their flag. Otherwise the VIP flag must be set and the expiry,
     * a millisecond timestamp stored as a string, must not be earlier than now.
     */
    public static boolean isVip() {
        //本身是主播特权等同于是vip
        if (AppStatus.ownUserInfo.isAnchor()) {
            return true;
        }
        if (AppStatus.ownUserInfo.isVip()) {
            String vipExpirationTimes = AppStatus.ownUserInfo.getVipExpirationTime();
            // Long.valueOf throws NumberFormatException when the stored expiry is not a whole
            // number, and that exception is not caught here.
            if (vipExpirationTimes != null && !TextUtils.isEmpty(vipExpirationTimes) && Long.valueOf(vipExpirationTimes) >= System.currentTimeMillis()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * The FORCEVIPCHAT entry must be present, since getData is called without a null check. The
     * value "1" makes chat require VIP; anything else, including unparsable text read as 0, does
     * not.
     */
    public static boolean isChatNeedVip() {
        LiveConfig.DataBean forceVip = AppStatus.configMap.get(LiveConfigStatus.FORCEVIPCHAT);
        int result = string2int(forceVip.getData());
        if (result == 1) {
            return !isVip();
        } else {
            return false;
        }
    }

    /**
     * Returns the configured minimum chat level, or -1 when the entry is missing or its data is
     * not an integer; the resulting exception is caught either way.
     */
    public static int getChatMinLevel() {
        LiveConfig.DataBean forceVip = AppStatus.configMap.get(LiveConfigStatus.CHATLEVEL);
        try {
            return Integer.parseInt(forceVip.getData());
        } catch (Exception e) {
            return -1;
        }
    }


    /**
     * A membership counts as supreme when its expiry lies more than ten years after the current
     * time. For example, an expiry twenty years out returns true and one five years out returns
     * false. Anchors always qualify.
     */
    public static boolean isSupremeVip() {
        //本身是主播特权等同于是vip
        if (AppStatus.ownUserInfo.isAnchor()) {
            return true;
        }

        if (AppStatus.ownUserInfo.isVip()) {
            String vipExpirationTimes = AppStatus.ownUserInfo.getVipExpirationTime();
            if (vipExpirationTimes != null && !TextUtils.isEmpty(vipExpirationTimes)) {
                Calendar endVip = Calendar.getInstance();
                endVip.setTimeInMillis(Long.valueOf(vipExpirationTimes));
                Calendar c = Calendar.getInstance();
                c.add(Calendar.YEAR, 10);
                if (endVip.after(c)) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Returns true for every channel; the channel value is read but does not affect the result.
     */
    public static boolean fillterChannle(){
        String channle=AppStatus.extensionChannel;
        return true;
    }

    public static boolean isCallNeedVip() {
        // Because fillterChannle returns true, the method returns false here and the config checks
        // below are not reached.
        if(fillterChannle()){
            return false;
        }
        // When FORCEVIP is present, any non-zero value forces VIP for calls, so the user needs it
        // only when isVip() is false. When the entry is missing, every non-VIP user needs it.
        LiveConfig.DataBean forceVip = AppStatus.configMap.get(LiveConfigStatus.FORCEVIP);
        if (forceVip != null) {
            boolean isVipState;
            int result = DynamicUtils.string2int(forceVip.getData());
            if (result != 0) {
                isVipState = true;
            } else {
                isVipState = false;
            }
            if (isVipState && !isVip()) {
                return true;
            } else {
                return false;
            }
        } else {
            return !isVip();
        }
    }

    /**
     * Applies the expiry part of isVip() to another user's flag and expiry string, without the
     * anchor rule. The expiry is parsed only when isVip is true, because && short-circuits.
     */
    public static boolean isVipForUser(boolean isVip, String vipExpirationTimes) {
        if (isVip && Long.valueOf(vipExpirationTimes) >= System.currentTimeMillis()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * needCoin fills the placeholder in the confirmation text, and id is the user whose contact
     * will be revealed.
     */
    public static void goToWatchWechatDialog(Context context, int needCoin, long id) {
        final int needCoins = needCoin;
        final long userid = id;
        final GoToChargeDialog goToChargeDialog = new GoToChargeDialog(context);
        goToChargeDialog.setContext(String.format(ApplicationUtils.getString(R.string.go_to_watch_wechat), needCoins + ""));
        goToChargeDialog.setLeft(ApplicationUtils.getString(R.string.no_money));
        goToChargeDialog.setRight(ApplicationUtils.getString(R.string.want_to_watch));

        if(!((Activity) context).isFinishing()) {
            goToChargeDialog.show();
        }
        goToChargeDialog.setLookClickListener(new GoToChargeDialog.onLookClickListener() {
            @Override
            public void onLookClick() {
                // The balance is fetched from the server at tap time rather than read from
                // AppStatus.
                requestParam = new RequestParam(HttpAPI.getcoinResidue());
                HttpSender.enqueueGet(requestParam, new JsonCallback<CoinResidueEntity>() {

                    @Override
                    public void onSuccess(CoinResidueEntity respEntity) {
                        if (respEntity.getCode() == Code.OK) {
                            // The balance must be strictly greater than the price, so with 50
                            // coins and a price of 50 the recharge prompt is shown instead. A
                            // non-OK response code leaves the confirmation open with no message.
                            if (respEntity.getData().getCoin() > needCoins) {
                                goToChargeDialog.dismiss();
                                GotoWebViewUtil.costCoin(context, userid, needCoins);
                            } else {
                                goToChargeDialog.dismiss();
                                GotoWebViewUtil.showGoToRechargeDialog(context);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * context is passed straight on to showWechatNumber, which casts it to Activity.
     */
    private static void costCoin(Context context, long id, int needCoin) {
        requestParam = new RequestParam(HttpAPI.watchWechat(id));
        HttpSender.enqueueGet(requestParam, new JsonCallback<WatchWechatEntity>() {
            @Override
            public void onSuccess(WatchWechatEntity respEntity) {
                // Refreshes the cached balance after every response, whatever its code, before the
                // result is handled.
                getCoin();
                if (respEntity.getCode() == Code.OK) {
                    String wechat = respEntity.getData();
                    showWechatNumber(context, wechat);
                } else if (respEntity.getCode() == 333) {
                    String wechat = respEntity.getData();
                    showWechatNumber(context, wechat);
                } else {
                    com.ixderen.module.lib.utils.ToastUtil.showToast(respEntity.getMsg());
                }
            }
        });
    }

    private static void getCoin() {
        requestParam = new RequestParam(HttpAPI.getcoinResidue());
        HttpSender.enqueueGet(requestParam, new JsonCallback<CoinResidueEntity>() {

            @Override
            public void onSuccess(CoinResidueEntity respEntity) {
                if (respEntity.getCode() == Code.OK) {
                    int coin = respEntity.getData().getCoin();
                    // Writes the fresh balance into the shared user info, so later reads of
                    // userCash see the amount after the charge.
                    AppStatus.ownUserInfo.setUserCash(coin);
                }
            }
        });
    }


    private static void showWechatNumber(final Context context, String wechat) {
        if (showWechatDialog != null) {
            showWechatDialog.dismiss();
            showWechatDialog = null;
        }
        // Replaces any contact dialog that is still open, so only one is shown.
        showWechatDialog = new ShowWechatDialog(context, wechat);
        if(!((Activity) context).isFinishing()) {
            showWechatDialog.show();
        }
    }

    private static void showGoToRechargeDialog(Context context) {
        final GoToChargeDialog goToChargeDialog = new GoToChargeDialog(context);
        goToChargeDialog.setContext(ApplicationUtils.getString(R.string.go_to_charge));

        if(!((Activity) context).isFinishing()) {
            goToChargeDialog.show();
        }

        goToChargeDialog.setLookClickListener(new GoToChargeDialog.onLookClickListener() {
            @Override
            public void onLookClick() {
                // Opens the recharge screen, then closes this prompt.
                RechargeActivity.startActivity(context);
                goToChargeDialog.dismiss();
            }
        });
    }


    public static void checkWechat(final Context context, final Long id) {
        // The SHOWWECHATCOIN price entry is read once, before the request. If it is missing, the
        // paid branches below do nothing.
        final LiveConfig.DataBean needCoinDialog = AppStatus.configMap.get(LiveConfigStatus.SHOWWECHATCOIN);
        requestParam = new RequestParam(HttpAPI.showWechat(id));
        HttpSender.enqueueGet(requestParam, new JsonCallback<CheckWechatEntity>() {
            @Override
            public void onSuccess(CheckWechatEntity respEntity) {
                if (respEntity.getCode() == Code.OK) {
                    // When the response data is true, the flow goes straight to costCoin with the
                    // configured price and no confirmation. When it is false, VIP users get the
                    // confirmation dialog and all other users get the VIP prompt.
                    if (respEntity.isData()) {
                        if (needCoinDialog != null)
                            costCoin(context, id, Integer.valueOf(needCoinDialog.getData()));
                    } else {
                        if (GotoWebViewUtil.isVip()) {
                            if (needCoinDialog != null)
                                GotoWebViewUtil.goToWatchWechatDialog(context, Integer.valueOf(needCoinDialog.getData()), id);
                        } else {
                            String str = ApplicationUtils.getString(R.string.go_to_vip_to_wechat);
                            GotoWebViewUtil.goToVipForWechatDialog(context, str);
                        }
                    }
                } else {
                    com.ixderen.module.lib.utils.ToastUtil.showToast(respEntity.getMsg());
                }
            }
        });
    }

    /**
     * In this variant the caller passes the text, and the right-hand button label comes from
     * resource str.
     */
    public static void goToVipDialog(final Context context, String text, int str) {
        if (goToChargeOrSendGiftsDialog != null) {
            goToChargeOrSendGiftsDialog.dismiss();
            goToChargeOrSendGiftsDialog = null;
        }
        goToChargeOrSendGiftsDialog = new GoToChargeOrSendGiftsDialog(context);
        goToChargeOrSendGiftsDialog.setContext(text);
        goToChargeOrSendGiftsDialog.setContextRightButton(context.getResources().getString(str));
        if(!((Activity) context).isFinishing()) {
            goToChargeOrSendGiftsDialog.show();
        }
        goToChargeOrSendGiftsDialog.setLookClickListener(new GoToChargeOrSendGiftsDialog.onLookClickListener() {

            @Override
            public void onBeToVipClick() {
                GotoWebViewUtil.goToVip(context);
            }
        });
    }

    /**
     * Maps server result codes to prompts: 335 offers the supreme VIP upgrade, 349 and 350 both
     * show the monthly VIP prompt, and any other code shows msg as a toast.
     */
    public static void next(Context context, int code, String msg) {
        if (code == 335) {
            GotoWebViewUtil.goToVipDialog(context, ApplicationUtils.getString(R.string.be_vip_submit_appointment), R.string.Supreme_vip);
        } else if (code == 349) {
            GotoWebViewUtil.goToVipDialog(context, ApplicationUtils.getString(R.string.be_month_vip_submit_appointment), R.string.be_vip);
        }else if (code==350){
            GotoWebViewUtil.goToVipDialog(context, ApplicationUtils.getString(R.string.be_month_vip_submit_appointment), R.string.be_vip);
        }else {
            com.ixderen.module.lib.utils.ToastUtil.showToast(msg);

        }
    }

    /**
     * Any parse failure, including null or empty input, yields 0.
     */
    public static int string2int(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Compares the price with the sum of cash and system coins. For example, a price of 100
     * against 60 cash and 30 system coins returns true.
     */
    public static boolean isUserShowRechargeDialog(int needCoin) {
        return needCoin > (AppStatus.ownUserInfo.userCash + AppStatus.ownUserInfo.getSysCoin());
    }

    /**
     * Gift types 4 and 5 return true, and every other type returns false.
     */
    public static boolean isUserGift(int giftType) {
        return giftType == 4 || giftType == 5;
    }

}
