/*
 * Shows chat pictures full screen in a swipeable pager and asks the viewer to pay for pictures
 * that are neither free nor already paid. The pictures come either from a list of messages or from
 * one message. initData turns each MessageBean into an Image for ImagePagerAdapter, preferring the
 * local file over the remote url. The page-change listener keeps messageBean and selectPosition on
 * the shown page, and the payment and save steps read those two fields. Paying checks the coin
 * balance, posts a cost request, marks the message paid in the DAO and refreshes that page.
 * Tapping the picture, tapping the counter or pressing Back closes through finishShowPic, which
 * posts a PersonInfoRefresh event.
 */
package com.zennolio.usee.module_work.chat.activity;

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
import com.zennolio.usee.module_work.GsonEntity.CoinResidueEntity;
import com.zennolio.usee.module_work.GsonEntity.CostCoinEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.profile.RechargeActivity;
import com.zennolio.usee.module_work.base.ChatApplication;
import com.zennolio.usee.module_work.dialog.GoToChargeDialog;
import com.zennolio.usee.module_work.dialog.GotoVipOrWatchDialog;
import com.zennolio.usee.module_work.dialog.PayForPhotoDialog;
import com.zennolio.usee.module_work.dialog.SavePicDialog;
import com.zennolio.usee.module_work.entity.MessageBean;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.utils.GotoWebViewUtil;
import com.zennolio.usee.module_work.utils.photopreview.Image;
import com.zennolio.usee.module_work.utils.photopreview.ImagePagerAdapter;
import com.zennolio.usee.module_work.utils.takephoto.BitmapUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChatPicActivity extends BaseActivity {
    private static final String TAG = "ChatPicActivity";
    private RequestParam requestParam;
    TextView tvNo;
    TextView tvOpt;
    private GotoVipOrWatchDialog gotoVipOrWatchDialog;
    /**
     * Index of the page opened first, read from the "position" extra; it defaults to 0.
     */
    private int mCurrentItem = 0;
    /**
     * Message of the page on screen; onPageSelected reassigns it, so the payment and save code act
     * on the shown picture.
     */
    private MessageBean messageBean;
    private String deciphering;
    private String imgAddress;
    private ViewPager viewPager;
    private List<MessageBean> messageBeanList = new ArrayList<>();
    private PayForPhotoDialog payForPhotoDialog;
    ImagePagerAdapter imagePageAdapter;

    private static final String EXTRA_KEY_ITEM_IMAGE_URL = "BIG_PIC_URL";
    /**
     * Built in the same order as messageBeanList, so one index points at the matching Image and
     * MessageBean.
     */
    ArrayList<Image> imageList = new ArrayList<>();
    LinearLayout showOriginPicDot;
    /**
     * Index of the shown page; setCostSuccess uses it to find the Image to unlock and the page to
     * redraw.
     */
    private int selectPosition;

    /**
     * 查看图片列表
     *
     * @param context
     * @param messageBeanList 图片
     * @param position
     */
    public static void previewList(Context context, MessageBean messageBean, List<MessageBean> messageBeanList, int position, long maxMessageId) {
        // The list travels as a Serializable extra, so the list and every MessageBean in it must
        // be serializable or putExtra fails.
        Intent intent = new Intent(context, ChatPicActivity.class);
        intent.putExtra("messageBean", messageBean);
        intent.putExtra("messageBeanList", (Serializable) messageBeanList);
        intent.putExtra("position", position);
        context.startActivity(intent);
        Log.d(TAG, "看大图" + messageBean.getUrl() + "__" + messageBeanList);
    }

    public static void previewSingle(Context context, String extraPic) {
        Intent intent = new Intent(context, ChatPicActivity.class);
        intent.putExtra("extraPic", extraPic);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag and the zoom-open animation are set before setContentView so the
        // first frame already shows them.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        overridePendingTransition(R.anim.activity_zoom_open, 0);
        setContentView(R.layout.activity_large_pic);
        // Order matters: initData needs the views found by initViews, and initCurrentItem needs
        // the messageBeanList that initData sets.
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
        messageBeanList = (List<MessageBean>) getIntent().getSerializableExtra("messageBeanList");
        messageBean = (MessageBean) getIntent().getSerializableExtra("messageBean");
        mCurrentItem = getIntent().getIntExtra("position", 0);
        selectPosition = mCurrentItem;
        // When the intent has no list, the single messageBean, if any, becomes a one-element list
        // so paging and the counter still work.
        if (messageBeanList == null) {
            messageBeanList = new ArrayList<>();
            if (messageBean != null) {
                messageBeanList.add(messageBean);
            }
        }

        // Only an empty list reaches this branch; the picture then comes from messageBean alone.
        if (messageBeanList.size() < 1) {
            if (messageBean == null) {
                return;
            }

            Image image = new Image();
            if (!TextUtils.isEmpty(messageBean.getLocalUrl())) {

                image.setIsGif(isGIF(messageBean.getLocalUrl()));
                image.setPath("file://" + messageBean.getLocalUrl());
            } else {
                image.setIsGif(isGIF(messageBean.getUrl()));
                image.setPath(messageBean.getUrl());
            }
            image.setIsfree(messageBean.isFree());
            image.setCostPhoto(messageBean.isPaid());
            // Integer.valueOf throws NumberFormatException if the form id is not a number, and
            // that ends onCreate.
            image.setId(Integer.valueOf(messageBean.getFormId()));
            imageList.add(image);
        } else {
            // One Image per message at the same index, so a page index works for both lists.
            for (int i = 0; i < messageBeanList.size(); i++) {
                Image image = new Image();
                if (!TextUtils.isEmpty(messageBeanList.get(i).getLocalUrl())) {
                    image.setIsGif(isGIF(messageBeanList.get(i).getLocalUrl()));
                    image.setPath("file://" + messageBeanList.get(i).getLocalUrl());
                } else {
                    image.setIsGif(isGIF(messageBeanList.get(i).getUrl()));
                    image.setPath(messageBeanList.get(i).getUrl());
                }
                image.setIsfree(messageBeanList.get(i).isFree());
                image.setCostPhoto(messageBeanList.get(i).isPaid());
                image.setId(Integer.valueOf(messageBeanList.get(i).getFormId()));
                imageList.add(image);
            }
        }


        imagePageAdapter = new ImagePagerAdapter(this, imageList);

        // Tapping the picture in any page closes the viewer.
        imagePageAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishShowPic();
            }
        });

        viewPager.setAdapter(imagePageAdapter);
        // Passing false jumps straight to the start page with no scroll animation.
        setCurrentPos(viewPager, mCurrentItem);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the payment dialog, the save action and the counter in step with the new
                // page. For example, selecting index 2 of 5 shows "3/5".
                selectPosition = position;
                messageBean = messageBeanList.get(position);
                //判断是否是vip
                isOrNotshowDialog();
                tvNo.setText((position + 1) + "/" + messageBeanList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        if (messageBeanList.size() < 1 && (!TextUtils.isEmpty(messageBean.getUrl()) || !TextUtils.isEmpty(messageBean.getLocalUrl()))) {
            tvNo.setVisibility(View.INVISIBLE);
        }

        // With zero or one picture the counter is hidden, since there is nothing to page through.
        if (messageBeanList.size() < 2) {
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

        //判断是否是vip
        isOrNotshowDialog();


    }

    /**
     * 判断是否显示支付的Dialog
     */
    private void isOrNotshowDialog() {
        // The dialog appears only when all four hold: the sender is not the current user, the
        // message is not paid, it is not free and the user is not VIP. Each call builds a new
        // dialog.
        if (AppStatus.ownUserInfo.getUserId() != Integer.valueOf(messageBean.getFormId()) && !messageBean.isPaid() && !messageBean.isFree() && !AppStatus.ownUserInfo.isVip()) {
            gotoVipOrWatchDialog = new GotoVipOrWatchDialog(this);
            gotoVipOrWatchDialog.setContext(getResources().getString(R.string.cost_you_to_vip) + messageBean.getPrice() + getResources().getString(R.string.coins_picture_to_vip));
            gotoVipOrWatchDialog.show();
            gotoVipOrWatchDialog.setLookClickListener(new GotoVipOrWatchDialog.onLookClickListener() {
                @Override
                public void onGotoWatchClick() {
                    // The balance is fetched before spending. With a null price nothing happens
                    // and the dialog stays open. With 50 coins and a price of 30, costCoin runs.
                    // With 30 coins and a price of 30, the recharge dialog opens, because the
                    // check is strictly greater.
                    requestParam = new RequestParam(HttpAPI.getcoinResidue());
                    HttpSender.enqueueGet(requestParam, new JsonCallback<CoinResidueEntity>() {
                        @Override
                        public void onSuccess(CoinResidueEntity coinResidueEntity) {
                            if (coinResidueEntity.getCode() == Code.OK) {
                                // Marks the source of the spend before costCoin runs.
                                AppStatus.pointId = PointIdStatus.COINROBOTSECRETIMAGE;

                                int coinResidue = coinResidueEntity.getData().getCoin();
                                if (messageBean.getPrice() == null) {
                                    return;
                                }
                                if (messageBean.getPrice() != null && coinResidue > messageBean.getPrice()) {
                                    costCoin();
                                } else {
                                    gotoVipOrWatchDialog.dismiss();
                                    showGoToRechargeDialog();
                                }
                            }
                        }

                    });

                }

                @Override
                public void onBeVipClick() {
                    // Marks the source before the VIP web page opens; the dialog stays open.
                    AppStatus.pointId = PointIdStatus.ROBOTSECRETIMAGE;

                    GotoWebViewUtil.goToVip(ChatPicActivity.this);
                }
            });
        }
    }

    /**
     * 显示付费看图片的Dialog
     */
    private void showPayForPhotoDialog() {
        // Same balance check as the VIP dialog, but it starts from a plain pay dialog. A too-small
        // balance closes that dialog and offers recharge.
        payForPhotoDialog = new PayForPhotoDialog(this);
        payForPhotoDialog.setContext(getResources().getString(R.string.cost_you) + " " + messageBean.getPrice() + " " + getResources().getString(R.string.coins_picture));
        payForPhotoDialog.show();
        payForPhotoDialog.setLookClickListener(new PayForPhotoDialog.onLookClickListener() {
            @Override
            public void onLookClick() {
                requestParam = new RequestParam(HttpAPI.getcoinResidue());
                HttpSender.enqueueGet(requestParam, new JsonCallback<CoinResidueEntity>() {
                    @Override
                    public void onSuccess(CoinResidueEntity coinResidueEntity) {
                        if (coinResidueEntity.getCode() == Code.OK) {
                            int coinResidue = coinResidueEntity.getData().getCoin();
                            if (coinResidue > messageBean.getPrice()) {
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
     * 显示去充值的Dialog
     */
    private void showGoToRechargeDialog() {
        // Opens the recharge screen and closes itself; the picture viewer stays open underneath.
        GoToChargeDialog goToChargeDialog = new GoToChargeDialog(this);
        goToChargeDialog.setContext(getResources().getString(R.string.go_to_charge));
        goToChargeDialog.show();
        goToChargeDialog.setLookClickListener(new GoToChargeDialog.onLookClickListener() {
            @Override
            public void onLookClick() {
                RechargeActivity.startActivity(ChatPicActivity.this);
                goToChargeDialog.dismiss();
            }
        });
    }

    /**
     * 扣除金币查看私密图片
     */
    private void costCoin() {
        // Charges the user for the shown picture. The sender id is sent as anchorId, the price as
        // coin, and the source id as sourceId. The price and source id are unboxed here, so both
        // must be non-null.
        requestParam = new RequestParam(HttpAPI.getCostCoin());
        requestParam.put("anchorId", messageBean.getFormId());
        requestParam.put("coin", messageBean.getPrice().intValue());
        requestParam.put("consumeType", "LOOK_SECRET_PHOTO");
        requestParam.put("sourceId", messageBean.getSourceId().longValue());
        HttpSender.enqueuePost(requestParam, new JsonCallback<CostCoinEntity>() {
            @Override
            public void onSuccess(CostCoinEntity costCoinEntity) {

                // On OK the price is also taken off the cached cash, for example 100 - 30 = 70.
                // Code 316 unlocks the picture the same way but leaves the cached cash as it is.
                // Any other code closes the dialog and shows the server message.
                if (costCoinEntity.getCode() == Code.OK) {
                    setCostSuccess();

                    AppStatus.ownUserInfo.setUserCash(AppStatus.ownUserInfo.userCash - messageBean.getPrice().intValue());
                } else if (costCoinEntity.getCode() == 316) {
                    setCostSuccess();
                    DebugLog.e(TAG, "316:" + costCoinEntity.getMsg());
                } else {
                    gotoVipOrWatchDialog.dismiss();
                    ToastUtil.showToast(costCoinEntity.getMsg());
                }
            }
        });
    }

    /**
     * 付费成功后更新消息和图片的付费状态
     */
    private void setCostSuccess() {
        // The paid flag is written through the DAO, so the message stays unlocked after the viewer
        // closes. Then only the Image and page at selectPosition are refreshed.
        gotoVipOrWatchDialog.dismiss();
        messageBean.setPaid(true);
        ChatApplication.getDaoSession().getMessageBeanDao().update(messageBean);
        imageList.get(selectPosition).setCostPhoto(true);
        if (imagePageAdapter != null)
            imagePageAdapter.refreshData(selectPosition);
    }

    private boolean isGIF(String imagePath) {
        // inJustDecodeBounds reads only the header, so no bitmap is allocated. If the path cannot
        // be decoded, for example a remote url, outMimeType stays null and the method returns
        // false.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, opts);
        //获得图片类型
        String type = opts.outMimeType;
        Log.d(TAG, "图片类型1：" + type);
        if ("image/gif".equals(type)) { //判断是否是gif
            return true;
        }
        return false;
    }

    private RequestOptions getOptions() {
        // Glide request options with high priority.
        return new RequestOptions().priority(Priority.HIGH);
    }

    private void showDialog() {
        // The first option saves the shown picture; the second does nothing.
        new SavePicDialog.Builder(this)
                .setOnBtClickListener(new SavePicDialog.OnBottomSelectListener() {
                    @Override
                    public void onSelectFirst(View v) {
                        //保存图片
                        savePicToSD();
                    }

                    @Override
                    public void onSelectSecond(View v) {
                    }
                })
                .show();
    }

    /**
     * @Description :保存图片到本地  先解密出图片地址再保存
     */
    private void savePicToSD() {
        // The resolved address is kept in the deciphering field and then handed to BitmapUtil for
        // saving.
        deciphering = deciphering();
        BitmapUtil.saveUrlToSD(this, deciphering);
    }

    /**
     * @Description :解密得到加密过的图片
     */
    private String deciphering() {
        // Order of preference: the local path, then a url starting with "http" used as it is, else
        // the url decrypted by AESUtil with a fixed key string. When both are empty, imgAddress
        // keeps its earlier value, which is null if it was never set.
        if (!TextUtils.isEmpty(messageBean.getLocalUrl())) {
            imgAddress = messageBean.getLocalUrl();
        } else if (TextUtils.isEmpty(messageBean.getUrl())) {
        } else {
            if (messageBean.getUrl().startsWith("http")) {
                imgAddress = messageBean.getUrl();
            } else {
                imgAddress = AESUtil.decryptString(messageBean.getUrl(), "AES_KEY_16_BYTES");
            }
        }
        return imgAddress;
    }

    private void setCurrentPos(ViewPager viewPager, int pos) {
        // Shared by the start-page jump; false skips the smooth scroll.
        viewPager.setCurrentItem(pos, false);
    }


    void initCurrentItem() {
        // Sets the 1-based counter for the start page, for example position 0 of 4 gives "1/4".
        tvNo.setText((mCurrentItem + 1) + "/" + messageBeanList.size());
    }

    private void initEvent() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through finishShowPic so it gets the close animation and the refresh
        // event; returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {// 按下的如果是BACK
            Log.d("TAG", "onKeyDown: 点击了返回按钮");
            finishShowPic();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void finishShowPic() {
        finish();
        // The zoom-close transition is set right after finish so it replaces the default exit
        // animation.
        overridePendingTransition(0, R.anim.activity_zoom_close);
        // Subscribers to PersonInfoRefresh get the chance to reload, for example cash changed by a
        // purchase.
        EventBus.getDefault().post(new PersonInfoRefresh(true));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
