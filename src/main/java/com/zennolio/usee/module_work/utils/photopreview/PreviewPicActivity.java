/*
 * Shows one or more pictures full-screen in a swipeable pager and gates paid secret photos behind
 * a coin payment or a VIP upgrade. Callers start it through previewList with photo beans, a start
 * position and an owner id, or through previewSingle with a bare picture address. onCreate turns
 * those extras into Image pages in initData, hands them to ImagePagerAdapter and jumps to the
 * start page. Each page change updates the current bean and lets isOrNotshowDialog decide whether
 * to offer payment, which checks the coin balance, posts a cost request and on success marks the
 * page as paid and redraws it. Closing by tap, index label or back key all go through
 * finishShowPic.
 */
package com.zennolio.usee.module_work.utils.photopreview;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.ixderen.module.lib.base.BaseActivity;
import com.ixderen.module.lib.utils.AESUtil;
import com.ixderen.module.lib.utils.DebugLog;
import com.ixderen.module.lib.utils.ToastUtil;
import com.network.http.RequestParam;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.entity.PointIdStatus;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.Event.PersonInfoRefresh;
import com.zennolio.usee.module_work.GsonEntity.AnchorInformationEntity;
import com.zennolio.usee.module_work.GsonEntity.CoinResidueEntity;
import com.zennolio.usee.module_work.GsonEntity.CostCoinEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.profile.RechargeActivity;
import com.zennolio.usee.module_work.dialog.GoToChargeDialog;
import com.zennolio.usee.module_work.dialog.GotoVipOrWatchDialog;
import com.zennolio.usee.module_work.dialog.PayForPhotoDialog;
import com.zennolio.usee.module_work.dialog.SavePicDialog;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.utils.GotoWebViewUtil;
import com.zennolio.usee.module_work.utils.takephoto.BitmapUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PreviewPicActivity extends BaseActivity{

    private static final String TAG = PreviewPicActivity.class.getSimpleName();

    private static final String EXTRA_KEY_ITEM_IMAGE_URL = "BIG_PIC_URL";
    private ViewPager viewPager;
    TextView tvNo;
    TextView tvOpt;
    LinearLayout showOriginPicDot;
    ImagePagerAdapter imagePageAdapter;

    /**
     * Replaced in initData by the list extra, or by a new list holding only the single bean extra;
     * in list mode its indexes match the pager pages one to one.
     */
    private List<AnchorInformationEntity.DataBean.UserSecretPhotoSecretBean> userSecretPhotoSecret = new ArrayList<AnchorInformationEntity.DataBean.UserSecretPhotoSecretBean>();
    /**
     * Start page from the "position" extra, 0 when absent; initCurrentItem also reads it to build
     * the first counter label.
     */
    private int mCurrentItem = 0; //当前页
    private String deciphering;
    /**
     * Holds the "extraPic" address in single mode; deciphering() later overwrites it with the
     * resolved address of the current bean.
     */
    private String imgAddress;
    /**
     * Owner id from the "id" extra, 0 when absent (previewSingle never sets it); compared with the
     * viewer's own id and sent as anchorId when paying.
     */
    private int id_2;
    ArrayList<Image> imageList = new ArrayList<>();
    private RequestParam requestParam;
    /**
     * Set only by onPageSelected, so until the user changes page it keeps its default 0.
     */
    private int selectPosition;
    private GotoVipOrWatchDialog gotoVipOrWatchDialog;
    private PayForPhotoDialog payForPhotoDialog;
    /**
     * The bean for the page on screen: starts as the bean extra, is replaced on every page change,
     * and supplies price, id and address to the dialogs, costCoin and deciphering.
     */
    private AnchorInformationEntity.DataBean.UserSecretPhotoSecretBean userSecretPhotoSecretBean;

    /**
     * The list is cast to Serializable, so callers must pass a serializable List such as
     * ArrayList. The id is narrowed to int, keeping only the low 32 bits, e.g. 4294967297L arrives
     * as 1. The log line reads the bean, so it must not be null.
     */
    public static void previewList(Context context, AnchorInformationEntity.DataBean.UserSecretPhotoSecretBean userSecretPhotoSecretBean, List<AnchorInformationEntity.DataBean.UserSecretPhotoSecretBean> userSecretPhotoSecret, int position, long id) {
        Intent intent = new Intent(context, PreviewPicActivity.class);
        intent.putExtra("userSecretPhotoSecretBean", userSecretPhotoSecretBean);
        intent.putExtra("userSecretPhotoSecret", (Serializable) userSecretPhotoSecret);
        intent.putExtra("position", position);
        intent.putExtra("id",(int)id);
        context.startActivity(intent);
        Log.d(TAG, "看大图"+userSecretPhotoSecretBean.getImgAddress()+"__"+userSecretPhotoSecret);
    }

    /**
     * Only "extraPic" is set, so initData finds no list and no bean, builds one free image and
     * id_2 stays 0.
     */
    public static void previewSingle(Context context, String picUrl) {
        Intent intent = new Intent(context,PreviewPicActivity.class);
        intent.putExtra("extraPic",picUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Called right after starting so the zoom-open animation plays on entry.
        overridePendingTransition(R.anim.activity_zoom_open, 0);
        setContentView(R.layout.activity_large_pic);
        // initViews must run before initData, which uses viewPager, tvNo and tvOpt, and
        // initCurrentItem must follow initData because it reads the list size built there.
        initViews();
        initConfig();
        initData();
        initCurrentItem();
        initEvent();
    }

    private void initConfig() {
    }

    private void initViews() {
        viewPager = findViewById(R.id.vp);
        tvNo = findViewById(R.id.tv_no);
        tvOpt = findViewById(R.id.tv_opt);
    }

    private void initData() {
        //由于要处理多图或单图情况所以手动判断
        userSecretPhotoSecret = (List<AnchorInformationEntity.DataBean.UserSecretPhotoSecretBean>) getIntent().getSerializableExtra("userSecretPhotoSecret");
        userSecretPhotoSecretBean = (AnchorInformationEntity.DataBean.UserSecretPhotoSecretBean) getIntent().getSerializableExtra("userSecretPhotoSecretBean");
        mCurrentItem = getIntent().getIntExtra("position", 0);
        id_2 = getIntent().getIntExtra("id", 0);
        if (userSecretPhotoSecret == null) {
            userSecretPhotoSecret = new ArrayList<AnchorInformationEntity.DataBean.UserSecretPhotoSecretBean>();
            if (userSecretPhotoSecretBean != null) {
                userSecretPhotoSecret.add(userSecretPhotoSecretBean);
            }
        }
        Image image;
        // The list is empty only when no bean came either, or when an empty list came; the inner
        // branch then picks the bare address or the bean.
        if (userSecretPhotoSecret.size()<1){
            if (userSecretPhotoSecretBean==null){
                imgAddress = getIntent().getStringExtra("extraPic");
                if (TextUtils.isEmpty(imgAddress)){
                    // An empty address leaves the pager without an adapter and skips all listeners
                    // and labels set below.
                    return;
                }
                image = new Image();
                image.setIsGif(isGIF(imgAddress));
                image.setPath(imgAddress);
                // A bare address is always marked free, so single-picture mode never asks for
                // payment.
                image.setIsfree(true);
                image.setId(id_2);
                imageList.add(image);
            }else{
                image = new Image();
                image.setIsGif(isGIF(userSecretPhotoSecretBean.getImgAddress()));
                image.setPath(userSecretPhotoSecretBean.getImgAddress());
                image.setIsfree(userSecretPhotoSecretBean.isFree());
                image.setCostPhoto(userSecretPhotoSecretBean.isCostPhoto());
                image.setId(id_2);
                imageList.add(image);
            }
        }else{
            for (int i =0;i<userSecretPhotoSecret.size();i++){
                image = new Image();
                image.setIsGif(isGIF(userSecretPhotoSecret.get(i).getImgAddress()));
                image.setPath(userSecretPhotoSecret.get(i).getImgAddress());
                image.setIsfree(userSecretPhotoSecret.get(i).isFree());
                image.setCostPhoto(userSecretPhotoSecret.get(i).isCostPhoto());
                // Every page gets the same owner id, not the bean's own id.
                image.setId(id_2);
                imageList.add(image);
            }
        }
        imagePageAdapter = new ImagePagerAdapter(this, imageList);
        imagePageAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishShowPic();
            }
        });
        viewPager.setAdapter(imagePageAdapter);
        // The page-change listener is attached after this jump, so the start page does not trigger
        // onPageSelected; that is why the start bean is checked explicitly at the end of initData.
        setCurrentPos(viewPager, mCurrentItem);
        //设置viewpager的滑动标识
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectPosition = position;
                userSecretPhotoSecretBean = userSecretPhotoSecret.get(position);
                isOrNotshowDialog();
                // The counter is 1-based: page index 2 of 5 photos reads "3/5".
                tvNo.setText((position + 1) + "/" + userSecretPhotoSecret.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //单图没有序号
        if (userSecretPhotoSecret.size()<1 && (userSecretPhotoSecretBean == null || !TextUtils.isEmpty(userSecretPhotoSecretBean.getImgAddress()))) {
            tvNo.setVisibility(View.INVISIBLE);
        }
        //少于两张图时不显示序号
        if (userSecretPhotoSecret.size() < 2) {
            // Any list with fewer than two entries hides the counter, so a lone photo shows no
            // "1/1".
            tvNo.setVisibility(View.INVISIBLE);
        }
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishShowPic();
            }
        });

        tvOpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });
        if (userSecretPhotoSecretBean != null) {
            isOrNotshowDialog();
        }

    }

    /**
     * The dialog appears only when all four hold: the viewer is not the owner, the photo is not
     * already paid, not free, and the viewer is not VIP. A non-VIP viewing someone else's unpaid
     * priced photo gets it; an owner viewing their own never does. A new dialog is built on every
     * call.
     */
    private void isOrNotshowDialog() {
        if (AppStatus.ownUserInfo.getUserId() != id_2 && !userSecretPhotoSecretBean.isCostPhoto() && !userSecretPhotoSecretBean.isFree() && !AppStatus.ownUserInfo.isVip()) {
            gotoVipOrWatchDialog = new GotoVipOrWatchDialog(this);
            gotoVipOrWatchDialog.setContext(getResources().getString(R.string.cost_you_to_vip) + userSecretPhotoSecretBean.getPrice()
                    + getResources().getString(R.string.coins_picture_to_vip));
            gotoVipOrWatchDialog.show();
            gotoVipOrWatchDialog.setLookClickListener(new GotoVipOrWatchDialog.onLookClickListener() {
                @Override
                public void onGotoWatchClick() {
                    requestParam = new RequestParam(HttpAPI.getcoinResidue());
                    HttpSender.enqueueGet(requestParam, new JsonCallback<CoinResidueEntity>() {

                        @Override
                        public void onSuccess(CoinResidueEntity coinResidueEntity) {
                            if (coinResidueEntity.getCode() == Code.OK) {
                                // The balance must be strictly greater than the price: 10 coins
                                // against a price of 10 goes to the recharge dialog. A non-OK code
                                // does nothing.
                                if (coinResidueEntity.getData().getCoin() > userSecretPhotoSecretBean.getPrice()) {
                                    costCoin();
                                } else {
                                    if (payForPhotoDialog != null) {
                                        payForPhotoDialog.dismiss();
                                    }
                                    showGoToRechargeDialog();
                                }
                            }
                        }
                    });
                }

                @Override
                public void onBeVipClick() {
                    AppStatus.pointId = PointIdStatus.PERSONALINFOSECRECTIMAGE;
                    GotoWebViewUtil.goToVip(PreviewPicActivity.this);
                }
            });

        }
    }

    /**
     * Same balance check as the watch path in isOrNotshowDialog, started from a PayForPhotoDialog
     * instead; on too few coins this dialog is dismissed before the recharge prompt.
     */
    private void showPayForPhotoDialog() {
        payForPhotoDialog = new PayForPhotoDialog(this);
        payForPhotoDialog.setContext(getResources().getString(R.string.cost_you) + " " + userSecretPhotoSecretBean.getPrice() +
                " " + getResources().getString(R.string.coins_picture));
        payForPhotoDialog.show();
        payForPhotoDialog.setLookClickListener(new PayForPhotoDialog.onLookClickListener() {
            @Override
            public void onLookClick() {
                requestParam = new RequestParam(HttpAPI.getcoinResidue());
                HttpSender.enqueueGet(requestParam, new JsonCallback<CoinResidueEntity>() {

                    @Override
                    public void onSuccess(CoinResidueEntity coinResidueEntity) {
                        if (coinResidueEntity.getCode() == Code.OK) {
                            if (coinResidueEntity.getData().getCoin() > userSecretPhotoSecretBean.getPrice()) {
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
     * Stores COINPERSONINFOSECRETIMAGE in the shared AppStatus.pointId, then on confirm opens
     * RechargeActivity and closes this dialog.
     */
    private void showGoToRechargeDialog() {
        AppStatus.pointId = PointIdStatus.COINPERSONINFOSECRETIMAGE;
        final GoToChargeDialog goToChargeDialog = new GoToChargeDialog(this);
        goToChargeDialog.setContext(getResources().getString(R.string.go_to_charge));
        goToChargeDialog.show();
        goToChargeDialog.setLookClickListener(new GoToChargeDialog.onLookClickListener() {

            @Override
            public void onLookClick() {
                RechargeActivity.startActivity(PreviewPicActivity.this);
                goToChargeDialog.dismiss();
            }
        });
    }

    /**
     * Charges the current bean's price against the owner id, with the bean's own id as sourceId.
     */
    private void costCoin() {
        requestParam = new RequestParam(HttpAPI.getCostCoin());
        requestParam.put("anchorId", id_2);
        requestParam.put("coin", userSecretPhotoSecretBean.getPrice());
        requestParam.put("consumeType", "LOOK_SECRET_PHOTO");
        requestParam.put("sourceId", userSecretPhotoSecretBean.getId());
        HttpSender.enqueuePost(requestParam, new JsonCallback<CostCoinEntity>() {

            @Override
            public void onSuccess(CostCoinEntity costCoinEntity) {
                if (costCoinEntity.getCode() == Code.OK) {
                    setCostSuccess();
                } else if (costCoinEntity.getCode()==316){//316时同样显示图片
                    setCostSuccess();
                    DebugLog.e(TAG,"316:"+costCoinEntity.getMsg());
                } else {
                    gotoVipOrWatchDialog.dismiss();
                    ToastUtil.showToast(costCoinEntity.getMsg());
                }
            }
        });
    }

    /**
     * Both lists are marked so the unlock survives paging: onPageSelected reloads the bean from
     * userSecretPhotoSecret, whose isCostPhoto is now true, so the dialog does not return, and the
     * adapter redraws only that page.
     */
    private void setCostSuccess() {
        gotoVipOrWatchDialog.dismiss();
        imageList.get(selectPosition).setCostPhoto(true);
        userSecretPhotoSecret.get(selectPosition).setCostPhoto(true);
        if (imagePageAdapter != null) {
            imagePageAdapter.refreshData(selectPosition);
        }
    }


    private void initEvent() {

    }

    //判断图片是否为gif
    private boolean isGIF(String imagePath) {
        // inJustDecodeBounds reads just the header without loading pixels. A path that is not a
        // readable local file, such as a web address, leaves outMimeType null, giving false.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        String type = options.outMimeType;
        Log.d(TAG, "图片类型1：" + type);
        if ("image/gif".equals(type)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds Glide request options with high load priority.
     */
    private RequestOptions getOptions() {
        return new RequestOptions()
                .priority(Priority.HIGH);
    }

    /**
     * Only the first option acts, saving the picture; the second does nothing.
     */
    private void showDialog() {
        new SavePicDialog.Builder(this).setOnBtClickListener(new SavePicDialog.OnBottomSelectListener() {

            @Override
            public void onSelectFirst(View view) {
                savePicToSD();
            }

            @Override
            public void onSelectSecond(View view) {

            }
        }).show();
    }

    private void savePicToSD() {
        // The resolved address is kept in deciphering before BitmapUtil downloads or copies it to
        // storage.
        deciphering = deciphering();
        BitmapUtil.saveUrlToSD(this, deciphering);
    }

    /**
     * With no bean, single mode, it returns the bare address unchanged. A bean address starting
     * with "http" is used as is; any other is treated as AES cipher text and decrypted with the
     * fixed key through AESUtil. Either way imgAddress is overwritten.
     */
    private String deciphering(){
        if (userSecretPhotoSecretBean == null) {
            return imgAddress;
        }
        //解密
        if (userSecretPhotoSecretBean.getImgAddress().startsWith("http")) {
            imgAddress = userSecretPhotoSecretBean.getImgAddress();
        } else {
            imgAddress = AESUtil.decryptString(userSecretPhotoSecretBean.getImgAddress(), "AES_KEY_16_BYTES");
        }
        return imgAddress;
    }

    private void setCurrentPos(ViewPager viewPager, int position) {
        // Jumps without the smooth scroll animation.
        viewPager.setCurrentItem(position, false);
    }

    /**
     * Label for the start page: position 0 with 3 photos reads "1/3".
     */
    void initCurrentItem() {
        String toal = (mCurrentItem + 1) + "/" + userSecretPhotoSecret.size();
        tvNo.setText(toal);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the press of back is consumed, so the close runs once and goes through
        // finishShowPic rather than the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Log.d("TAG", "onKeyDown: 点击了返回按钮");
            finishShowPic();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * overridePendingTransition after finish sets the zoom-close exit animation, and every close
     * posts PersonInfoRefresh(true) on the default EventBus.
     */
    public void finishShowPic() {
        finish();
        overridePendingTransition(0, R.anim.activity_zoom_close);
        EventBus.getDefault().post(new PersonInfoRefresh(true));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
