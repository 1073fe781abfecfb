/*
 * Shows a full-screen, swipeable gallery of image URLs and lets the user save the visible one. The
 * static launchers pack the URLs, a single URL and a start index into intent extras. onCreate
 * reads them back, hands the list to ViewPicAdapter, jumps to the start page and shows an
 * "n/total" counter. urls and selectPosition are shared with the save path, so the dialog always
 * saves the page currently on screen. Tapping a photo, tapping the counter or pressing back all
 * close through finishShowPic, which plays the zoom-out animation and posts PersonInfoRefresh.
 */
package com.zennolio.usee.module_work.activity.viewPic;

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
import android.widget.TextView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.ixderen.module.lib.base.BaseActivity;
import com.zennolio.usee.module_work.Event.PersonInfoRefresh;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.dialog.SavePicDialog;
import com.zennolio.usee.module_work.utils.photopreview.Image;
import com.zennolio.usee.module_work.utils.takephoto.BitmapUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ViewPicActivity extends BaseActivity {


    private static final String TAG = "ViewPicActivity";
    public static final String LIST_URL_KEY = "LIST_URL_KEY";
    public static final String URL_KEY = "URL_KEY";
    /**
     * 图片位置
     */
    public static final String POSITION_KEY = "POSITION_KEY";

    private static final String EXTRA_KEY_ITEM_IMAGE_URL = "BIG_PIC_URL";

    private ViewPager viewPager;

    /**
     * Zero-based start page read from POSITION_KEY; it also seeds selectPosition.
     */
    private int mCurrentItem = 0;
    /**
     * Index of the page the user is looking at; savePicToSD reads it to pick the URL.
     */
    private int selectPosition;

    private List<String> urls = new ArrayList<>();
    private String imgUrl;
    TextView tvNo;

    TextView tvOpt;



    ViewPicAdapter imagePageAdapter;
    ArrayList<Image> imageList = new ArrayList<>();


    /**
     * imgListUrls may be any List: it travels as an ArrayList copy in a Serializable extra, and
     * initData casts it back to ArrayList. position is zero-based.
     */
    public static void previewList(Context context, String imgUrl, List<String> imgListUrls, int position) {
        Intent intent = new Intent(context, ViewPicActivity.class);
        intent.putExtra(URL_KEY, imgUrl);
        intent.putExtra(LIST_URL_KEY, new ArrayList<>(imgListUrls));
        intent.putExtra(POSITION_KEY, position);
        context.startActivity(intent);
        Log.d(TAG, "看大图");
    }


    /**
     * No list extra is sent, so initData later wraps imgUrl into a one-item list.
     */
    public static void previewSingle(Context context, String imgUrl) {
        Intent intent = new Intent(context, ViewPicActivity.class);
        intent.putExtra(URL_KEY, imgUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        overridePendingTransition(R.anim.activity_zoom_open, 0);
        setContentView(R.layout.activity_large_pic);

        // initViews must run first because initData and initCurrentItem write to the counter
        // views; initCurrentItem must follow initData because it needs urls.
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
        tvNo=findViewById(R.id.tv_no);
        tvOpt=findViewById(R.id.tv_opt);
    }

    private void initData() {


        // This is null when the activity was opened through previewSingle.
        urls= (ArrayList<String>) getIntent().getSerializableExtra(LIST_URL_KEY);
        imgUrl= getIntent().getStringExtra(URL_KEY);
        mCurrentItem = getIntent().getIntExtra(POSITION_KEY, 0);
        selectPosition= mCurrentItem;

        // Falls back to a single-page gallery built from URL_KEY, which keeps urls non-null for
        // the adapter, the counter and savePicToSD.
        if (urls == null) {
            urls= new ArrayList<>();
            urls.add(imgUrl);
        }


        imagePageAdapter = new ViewPicAdapter(this, urls);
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
            public void onPageScrollStateChanged(int arg0) {
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            // arg0 is zero-based, so with five URLs the third page shows "3/5".
            public void onPageSelected(int arg0) {

                selectPosition= arg0;

                tvNo.setText(arg0 + 1 + "/" + urls.size());

            }
        });

        if (urls.size() < 1&&!TextUtils.isEmpty(imgUrl)) {
            tvNo.setVisibility(View.INVISIBLE);

        }

        // The counter is hidden for zero or one image. For example, previewSingle gives a size of
        // 1, so no "1/1" is shown.
        if (urls.size() < 2) {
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


    }



    /**
     * inJustDecodeBounds fills in only size and MIME type from the file header. If the file cannot
     * be decoded, outMimeType stays null and this returns false.
     */
    private boolean isGIF( String file) {


        // 只需解析图片头部就能拿到类型，不必把整张图片加载到内存
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, opts);

        String imgType = opts.outMimeType;
        Log.d(TAG, "图片类型1：" + imgType);

        if ("image/gif".equals(imgType)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Glide request options that only raise the load priority to HIGH.
     */
    private RequestOptions getOptions() {

        RequestOptions options = new RequestOptions()
                .priority(Priority.HIGH);

        return options;
    }


    private void showDialog() {

        SavePicDialog.Builder builder = new SavePicDialog.Builder(this);
        // Only the first button does anything: it saves the current picture. The second button
        // just lets the dialog close.
        builder.setOnBtClickListener(new SavePicDialog.OnBottomSelectListener() {
            @Override
            public void onSelectFirst(View v) {
                savePicToSD();
            }

            @Override
            public void onSelectSecond(View v) {

            }
        });

        builder.show();

    }


    private void savePicToSD() {
        // Until the user swipes, selectPosition equals the start index, so the first page shown is
        // the one saved.
        BitmapUtil.saveUrlToSD(ViewPicActivity.this, urls.get(selectPosition));
    }






    private void setCurrentPos(ViewPager vp, int pos) {

        vp.setCurrentItem(pos, false);

    }

    void initCurrentItem() {
        // The index is shifted by one for display. Starting at index 0 with three URLs gives
        // "1/3".
        String no = (mCurrentItem + 1) + "/" + urls.size();
        tvNo.setText(no);
    }


    private void initEvent() {


    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        // Back is consumed here so that the close animation and refresh event in finishShowPic run
        // instead of the default back behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK  && event.getAction() == KeyEvent.ACTION_DOWN) {

            // 按下返回按钮
            Log.d("TAG", "onKeyDown: 点击了返回按钮");

            finishShowPic();

            return  true;


        }


        return super.onKeyDown(keyCode, event);
    }


    public void finishShowPic() {

        this.finish();

        // This has to come after finish() so the zoom-close animation applies to this activity's
        // exit.
        overridePendingTransition(0, R.anim.activity_zoom_close);
        // Every close path posts this on the default EventBus so that listeners can refresh person
        // info.
        EventBus.getDefault().post(new PersonInfoRefresh( true));


    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Takes this activity off the default EventBus when it is torn down.
        EventBus.getDefault().unregister(this);

    }
}
