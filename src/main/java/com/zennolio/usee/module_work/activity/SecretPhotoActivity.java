/*
 * Shows one secret photo full screen and puts it behind a coin payment unless the viewer owns it
 * or it is free. The starter packs the photo bean, the owner's profile bean and a uid into the
 * intent, and onCreate unpacks them. Each onResume re-runs initPhoto, which either shows the
 * address directly, decrypts it first, or blurs it and opens a pay dialog. Confirming that dialog
 * fetches the coin balance, then either spends coins through costCoin and reveals the sharp image,
 * or switches to a recharge dialog. A PayRefreshEvent reopens the pay dialog, and the hardware
 * back key posts a PersonInfoRefresh event.
 */
package com.zennolio.usee.module_work.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixderen.module.lib.utils.AESUtil;
import com.ixderen.module.lib.utils.FrescoUtil;
import com.ixderen.module.lib.utils.ToastUtil;
import com.network.http.RequestParam;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.Event.PayRefreshEvent;
import com.zennolio.usee.module_work.Event.PersonInfoRefresh;
import com.zennolio.usee.module_work.GsonEntity.AnchorInformationEntity;
import com.zennolio.usee.module_work.GsonEntity.CoinResidueEntity;
import com.zennolio.usee.module_work.GsonEntity.CostCoinEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.profile.RechargeActivity;
import com.zennolio.usee.module_work.activity.userhomepage.UserPersonalInfoActivity;
import com.zennolio.usee.module_work.dialog.GoToChargeDialog;
import com.zennolio.usee.module_work.dialog.PayForPhotoDialog;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.view.ZoomableDraweeView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SecretPhotoActivity extends BranchBaseActivity {

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.zd_photo_big)
    ZoomableDraweeView zdPhotoBig;
    /**
     * Photo bean: its flags choose the display path, and its price and id go into the pay request.
     */
    private AnchorInformationEntity.DataBean.UserSecretPhotoSecretBean userSecretPhotoSecretBean;
    /**
     * Profile bean whose id is sent as anchorId when coins are spent.
     */
    private AnchorInformationEntity.DataBean.UserPersonalInfoBean userPersonalInfo;
    /**
     * Kept in a field because the balance and spend callbacks dismiss it later; each
     * showPayForPhotoDialog call replaces it with a new instance.
     */
    private PayForPhotoDialog payForPhotoDialog;
    /**
     * Shared by the balance check and the spend request; each request overwrites it before
     * sending.
     */
    private RequestParam requestParam;
    /**
     * The address actually loaded, decrypted where needed. costCoin and onEvent reuse it, so
     * initPhoto must have run before either.
     */
    private String imgAddress;
    /**
     * Uid of the profile being viewed; 0 if the extra is missing.
     */
    private long uid;

    /**
     * Extra keys here must match the ones getIntentData reads. The beans travel as Serializable
     * extras because getIntentData reads them with getSerializableExtra.
     */
    public static void startActivity(UserPersonalInfoActivity context, AnchorInformationEntity.DataBean.UserSecretPhotoSecretBean userSecretPhotoSecretBean, AnchorInformationEntity.DataBean.UserPersonalInfoBean userPersonalInfo, long uid) {
        Intent intent = new Intent(context, SecretPhotoActivity.class);
        intent.putExtra("userSecretPhotoSecretBean", userSecretPhotoSecretBean);
        intent.putExtra("userPersonalInfo", userPersonalInfo);
        intent.putExtra("uid", uid);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret_photo);
        ButterKnife.bind(this);
        // Runs in onCreate while initPhoto runs in onResume, so the fields are filled before their
        // first use.
        getIntentData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        userSecretPhotoSecretBean = (AnchorInformationEntity.DataBean.UserSecretPhotoSecretBean) intent.getSerializableExtra("userSecretPhotoSecretBean");
        userPersonalInfo = (AnchorInformationEntity.DataBean.UserPersonalInfoBean) intent.getSerializableExtra("userPersonalInfo");
        uid = intent.getLongExtra("uid", 0);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume, so an unpaid photo gets a fresh pay dialog and blur each time
        // the screen returns, for example from RechargeActivity.
        initPhoto();
    }

    private void initPhoto() {
        // Both flags are read up front, but only the branch for other users' photos uses them.
        boolean costPhoto = userSecretPhotoSecretBean.isCostPhoto();
        boolean free = userSecretPhotoSecretBean.isFree();

        // Own photo: no payment. An address starting with "http" is shown as stored; any other is
        // decrypted first.
        if (uid == AppStatus.ownUserInfo.getUserId()) {
            if (userSecretPhotoSecretBean.getImgAddress().startsWith("http")) {
                imgAddress = userSecretPhotoSecretBean.getImgAddress();
            } else {
                imgAddress = AESUtil.decryptString(userSecretPhotoSecretBean.getImgAddress(), "AES_KEY_16_BYTES");
            }
            zdPhotoBig.setImageURI(imgAddress);
        } else {
            // Free photos use the stored address without decrypting. Otherwise the address is
            // decrypted, and costPhoto decides between the sharp image and the pay dialog over a
            // blurred preview.
            if (free) {
                imgAddress = userSecretPhotoSecretBean.getImgAddress();
                zdPhotoBig.setImageURI(imgAddress);
            } else {
                imgAddress = AESUtil.decryptString(userSecretPhotoSecretBean.getImgAddress(), "AES_KEY_16_BYTES");
                if (costPhoto) {
                    zdPhotoBig.setImageURI(imgAddress);
                } else {
                    showPayForPhotoDialog();
                    // The blurred preview uses the same decrypted address that costCoin later
                    // loads sharp.
                    FrescoUtil.showUrlBlur(zdPhotoBig, imgAddress, 10, 10);

                }
            }
        }

    }

    /**
     * Reached when the balance is below the price. Its button opens RechargeActivity and closes
     * the dialog; when the user comes back, onResume runs initPhoto again.
     */
    private void showGoToRechargeDialog() {
        GoToChargeDialog goToChargeDialog = new GoToChargeDialog(this);
        goToChargeDialog.setContext(getResources().getString(R.string.go_to_charge));
        goToChargeDialog.show();
        goToChargeDialog.setLookClickListener(new GoToChargeDialog.onLookClickListener() {
            @Override
            public void onLookClick() {
                RechargeActivity.startActivity(SecretPhotoActivity.this);
                goToChargeDialog.dismiss();
            }


        });
    }

    /**
     * Message is "<cost_you> price <coins_picture>", so a price of 20 gives "<cost_you> 20
     * <coins_picture>". Confirming checks the balance before spending anything; a non-OK balance
     * response does nothing and leaves the dialog open.
     */
    private void showPayForPhotoDialog() {
        payForPhotoDialog = new PayForPhotoDialog(this);
        payForPhotoDialog.setContext(getResources().getString(R.string.cost_you) + " " + userSecretPhotoSecretBean.getPrice() + " " + getResources().getString(R.string.coins_picture));
        payForPhotoDialog.show();
        payForPhotoDialog.setLookClickListener(new PayForPhotoDialog.onLookClickListener() {
            @Override
            public void onLookClick() {
                requestParam = new RequestParam(HttpAPI.getcoinResidue());
                HttpSender.enqueueGet(requestParam, new JsonCallback<CoinResidueEntity>() {
                    @Override
                    public void onSuccess(CoinResidueEntity coinResidueEntity) {
                        // The response can arrive after the activity has started finishing, so
                        // dialogs are not touched then.
                        if (isFinishing()) {
                            return;
                        }
                        if (coinResidueEntity.getCode() == Code.OK) {
                            // An equal balance is enough: coin 20 against price 20 goes on to
                            // costCoin.
                            if (coinResidueEntity.getData().getCoin() >= userSecretPhotoSecretBean.getPrice()) {
                                costCoin();
                            } else {
                                payForPhotoDialog.dismiss();
                                showGoToRechargeDialog();
                            }
                        }
                    }
                });
            }


        });
    }

    /**
     * Posts the spend with the owner id, the price as coin amount, a fixed consume type and the
     * photo id. On OK the blur is replaced by the sharp imgAddress; otherwise the server message
     * is toasted and the blurred image stays. Both outcomes dismiss the pay dialog.
     */
    private void costCoin() {
        requestParam = new RequestParam(HttpAPI.getCostCoin());
        requestParam.put("anchorId", userPersonalInfo.getId());
        requestParam.put("coin", userSecretPhotoSecretBean.getPrice());
        requestParam.put("consumeType", "LOOK_SECRET_PHOTO");
        requestParam.put("sourceId", userSecretPhotoSecretBean.getId());
        HttpSender.enqueuePost(requestParam, new JsonCallback<CostCoinEntity>() {
            @Override
            public void onSuccess(CostCoinEntity costCoinEntity) {
                if (isFinishing()) {
                    return;
                }
                if (costCoinEntity.getCode() == Code.OK) {
                    payForPhotoDialog.dismiss();
                    zdPhotoBig.setImageURI(imgAddress);
                } else {
                    payForPhotoDialog.dismiss();
                    ToastUtil.showToast(costCoinEntity.getMsg());
                }
            }
        });
    }

    /**
     * Only the hardware back key posts the refresh; the on-screen back row just calls finish.
     * Returning super keeps default back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(new PersonInfoRefresh(true));
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.rl_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Delivered on the main thread. It reopens the pay dialog and blurs imgAddress as set by the
     * last initPhoto.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayRefreshEvent event) {
        showPayForPhotoDialog();
        FrescoUtil.showUrlBlur(zdPhotoBig,imgAddress,10,10);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
