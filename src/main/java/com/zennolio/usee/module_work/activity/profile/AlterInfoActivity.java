/*
 * Runs the edit-profile screen for the signed-in user: it fills the fields from the shared
 * AppStatus.ownUserInfo, lets each field be changed through a dialog, a picker or a child screen,
 * and sends all fields in one PUT when the user saves. Child screens return values through the
 * static setResult helpers with result code 16, and onActivityResult writes each value into both a
 * field and its TextView. A photo grid of up to eight cells is loaded from the server and
 * refreshed after each upload or delete. Camera or gallery images go through UCrop before upload.
 * A background thread parses a province/city asset into the option lists used by the picker.
 */
package com.zennolio.usee.module_work.activity.profile;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.ixderen.module.lib.base.BaseActivity;
import com.ixderen.module.lib.utils.DebugLog;
import com.ixderen.module.lib.utils.ToastUtil;
import com.ixderen.module.lib.utils.UCropUtils;
import com.google.gson.Gson;
import com.network.http.RequestParam;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.entity.UserInformation;
import com.zennolio.usee.module_common.kprogress.KProgressHUD;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.GsonEntity.BaseEntity;
import com.zennolio.usee.module_work.GsonEntity.CountryEntity;
import com.zennolio.usee.module_work.GsonEntity.ImpressTagEntity;
import com.zennolio.usee.module_work.GsonEntity.UploadPhotoEntity;
import com.zennolio.usee.module_work.GsonEntity.UserPhotoEntity;
import com.zennolio.usee.module_work.GsonEntity.UserProFileEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.BranchBaseActivity;
import com.zennolio.usee.module_work.adapter.AlterInfoPhotoAdapter;
import com.zennolio.usee.module_work.countrypicker.bean.JsonBean;
import com.zennolio.usee.module_work.dialog.DialogAlterPhoto;
import com.zennolio.usee.module_work.dialog.DialogPhotoSelect;
import com.zennolio.usee.module_work.dialog.GenderDialog;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.utils.GetJsonDataUtil;
import com.zennolio.usee.module_work.utils.RecyclerViewNoBugGridLayoutManager;
import com.zennolio.usee.module_work.utils.Utility;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

/**
 * Field values such as name, sexType and tagId hold what will be submitted, while the TextViews
 * show them; both are updated together in each edit path.
 */
public class AlterInfoActivity extends BranchBaseActivity {



    private RecyclerView recyclerView;
    private RelativeLayout name_rel;
    private TextView  name_text;
    private RelativeLayout gender_rel;
    private TextView  gender_text;
    private RelativeLayout birthday_rel;
    private TextView  birthday_text;
    private RelativeLayout introduction_rel;
    private TextView  introduction_text;
    private RelativeLayout height_rel;
    private TextView  height_text;
    private RelativeLayout country_rel;
    private TextView  country_text;
    private RelativeLayout tag_rel;
    private TextView  tag_textView_one,tag_textView_two;
    private LinearLayout  add_tag_llt;
    private LinearLayout  create_tag;
    private TextView  save_button;

    /**
     * Static, so it is shared by all instances for the life of the process; the handler sets it
     * true on MSG_LOAD_SUCCESS and false on MSG_LOAD_FAILED.
     */
    private static boolean isLoaded = false;


    /**
     * Background parser thread; once it is non-null, later MSG_LOAD_DATA messages do not start
     * another.
     */
    private Thread thread;
    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;

    private OptionsPickerView pvOptions;

    /**
     * countryId is assigned only in the country branch of onActivityResult; initData sets country
     * but not countryId, so until a country is picked here the submitted value is null.
     */
    private String name,birthday,introduction,country,countryId;

    private int sexType,height;

    private KProgressHUD hud;

    @BindView(R.id.for_anchor)
    LinearLayout llForAnchor;
    @BindView(R.id.tv_occupation)
    TextView  occupationText;
    @BindView(R.id.tv_emotional_state)
    TextView  emotionalStateText;
    @BindView(R.id.tv_bust)
    TextView  bustText;
    @BindView(R.id.tv_the_waist)
    TextView  theWaistText;
    @BindView(R.id.tv_hipline)
    TextView  hiplineText;
    @BindView(R.id.occupation)
    RelativeLayout occupation;
    @BindView(R.id.emotional_state)
    RelativeLayout emotionalState;
    @BindView(R.id.san_wei)
    RelativeLayout sanWei;



    /**
     * Comma-joined tag ids with a leading comma, for example ",3,7"; doInformation strips the
     * first comma before sending.
     */
    private String tagId ="";
    private String youroccupation,yourEmotionalState;
    private String bust,theWaist,hipline,threeCircles;
    private List<UserInformation.AnchorTagsBean> anchorTags = new ArrayList<>();
    private TimePickerView pvCustomLunar;

    private AlterInfoPhotoAdapter adapter;
    /**
     * Static, so the camera target file and its Uri outlive this instance; the camera result
     * branch reads imageUri to start cropping.
     */
    public static File outputFile;
    private static Uri imageUri;

    /**
     * Collects the data of each successful upload response.
     */
    private List<UploadPhotoEntity.DataBean> imageList = new ArrayList<>();

    /**
     * Grid data source; after getPhotos it holds the server photos plus, when there are fewer than
     * eight, one trailing placeholder entry whose image is a drawable resource id.
     */
    private ArrayList<UserPhotoEntity.DataBean> userPhotoList = new ArrayList<>();
    /**
     * Three-level option lists filled by initJsonData on the parser thread and read by
     * showPickerView on the UI thread; index i at each level refers to the same province.
     */
    private List<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    /**
     * Receives parser status on the main thread; MSG_LOAD_DATA starts the parse, and the parse
     * itself posts MSG_LOAD_SUCCESS or MSG_LOAD_FAILED back here.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case MSG_LOAD_DATA:
                    if (thread == null) {//如果已创建就不再重新创建子线程了

                        DebugLog.e("\u5f00\u59cb\u89e3\u6790");
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                initJsonData();
                            }
                        });
                        thread.start();
                    }
                    break;

                case MSG_LOAD_SUCCESS:
                    DebugLog.e("\u89e3\u6790\u6210\u529f");
                    isLoaded = true;
                    break;

                case MSG_LOAD_FAILED:
                    DebugLog.e("\u89e3\u6790\u5931\u8d25");
                    isLoaded = false;
                    break;
            }
        }

    };

    /**
     * Opens this screen without a request code, so it returns no result to the caller.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AlterInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_info);
        // Binding must come before initData and initListener, which use the @BindView fields such
        // as occupationText and sanWei.
        ButterKnife.bind(this);
        initView();
        // Queues the parse request; the parse runs off the UI thread, so onCreate continues at
        // once.
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);
        initHud();
        // Requests the profile and the photos asynchronously; initAdapter runs before getPhotos is
        // requested, and the photo callback calls adapter.setDatas.
        getUserProFile();
        initData();
        initAdapter();
        getPhotos();
        initListener();
    }

    /**
     * 初始化Hud
     */
    private void initHud(){
        // Progress overlay shown while a photo uploads; cancelling it only dismisses it, and the
        // upload request keeps running.
        hud = KProgressHUD.create(this).setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE)
                .setLabel(getString(R.string.put))
                .setCancellable(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        hud.dismiss();
                    }
                });
        hud.setMaxProgress(100);
    }


    /**
     * Copies every editable field from AppStatus.ownUserInfo into the local fields and views;
     * sexType 0 shows female and 1 shows male, and any other value leaves the gender text
     * unchanged.
     */
    private void initData() {
        name = AppStatus.ownUserInfo.getNickName();
        name_text.setText(name);
        sexType = AppStatus.ownUserInfo.getUserSex();
        if (sexType == 0){
            gender_text.setText(getString(R.string.female));
        }else if (sexType == 1){
            gender_text.setText(getString(R.string.male));
        }
        birthday = AppStatus.ownUserInfo.getBirthDay();
        birthday_text.setText(birthday);

        introduction = AppStatus.ownUserInfo.getSignatures();
        introduction_text.setText(introduction);

        height = AppStatus.ownUserInfo.getHeight();
        height_text.setText(String.valueOf(height));

        country = AppStatus.ownUserInfo.getCountry();
        country_text.setText(country);

        youroccupation = AppStatus.ownUserInfo.getOccupation();
        yourEmotionalState = AppStatus.ownUserInfo.getEmotionally();
        bust = AppStatus.ownUserInfo.getBust();
        theWaist = AppStatus.ownUserInfo.getWaistline();
        hipline = AppStatus.ownUserInfo.getHip();

        occupationText.setText(youroccupation);
        emotionalStateText.setText(yourEmotionalState);
        bustText.setText(bust);
        theWaistText.setText(theWaist);
        hiplineText.setText(hipline);
        GradientDrawable gradientDrawable_one = new GradientDrawable();
        GradientDrawable gradientDrawable_two = new GradientDrawable();
        anchorTags = AppStatus.ownUserInfo.getAnchorTags();
        // Only one or two tags are drawn; Color.parseColor throws on a colour string it cannot
        // parse, so each tag colour must be a valid colour string.
        if (anchorTags != null) {
            add_tag_llt.setVisibility(View.VISIBLE);
            String tagIds= "";
            for (UserInformation.AnchorTagsBean anchorTag : anchorTags) {
                // Builds the leading-comma id list, for example ids 3 then 7 give ",3,7".
                tagIds = tagIds + "," + anchorTag.getId();
            }
            tagId = tagIds;
            if (anchorTags.size()==1) {
                gradientDrawable_one.setCornerRadius(36);
                gradientDrawable_one.setColor(Color.parseColor(anchorTags.get(0).getColor()));
                tag_textView_one.setText(anchorTags.get(0).getEnName());
                tag_textView_one.setBackground(gradientDrawable_one);
                add_tag_llt.setVisibility(View.VISIBLE);
                tag_textView_two.setVisibility(View.GONE);
            }
            // With two tags, the first view shows the second tag and the second view shows the
            // first, and the add-tag layout is hidden.
            if (anchorTags.size()==2) {
                gradientDrawable_one.setCornerRadius(36);
                gradientDrawable_one.setColor(Color.parseColor(anchorTags.get(1).getColor()));
                tag_textView_one.setText(anchorTags.get(1).getEnName());
                tag_textView_one.setBackground(gradientDrawable_one);
                gradientDrawable_two.setCornerRadius(36);
                gradientDrawable_two.setColor(Color.parseColor(anchorTags.get(0).getColor()));
                tag_textView_two.setText(anchorTags.get(0).getEnName());
                tag_textView_two.setBackground(gradientDrawable_two);
                tag_textView_two.setVisibility(View.VISIBLE);
                add_tag_llt.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {

        //网格布局,一行显示四个
        GridLayoutManager gridLayoutManager = new RecyclerViewNoBugGridLayoutManager(this, 4);
        // Four columns per row; the grid holds at most eight cells, so two rows.
        gridLayoutManager.setSpanCount(4);

        //垂直方向
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        //空出来的矩形,可以设置成item的间隙 具体留多大空间看rect怎么设置
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The column index is the adapter position modulo 4; each of the four columns gets
                // the same 12dp top and 12dp right gap, so, for example, position 5 is column 1.
                int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition() % 4;
                if (position==0){
                    outRect.set(0, Utility.dip2px(AlterInfoActivity.this,12),Utility.dip2px(AlterInfoActivity.this,12),0);
                } else if (position == 1){
                    outRect.set(0, Utility.dip2px(AlterInfoActivity.this,12),Utility.dip2px(AlterInfoActivity.this,12),0);
                } else if (position == 2){
                    outRect.set(0, Utility.dip2px(AlterInfoActivity.this,12),Utility.dip2px(AlterInfoActivity.this,12),0);
                } else if (position == 3){
                    outRect.set(0, Utility.dip2px(AlterInfoActivity.this,12),Utility.dip2px(AlterInfoActivity.this,12),0);
                }
            }
        });
        //设置layoutManager
        recyclerView.setLayoutManager(gridLayoutManager);


        adapter = new AlterInfoPhotoAdapter(this);

        recyclerView.setAdapter(adapter);

        // Tapping a grid item always opens the upload-source dialog, whatever item was tapped.
        adapter.setOnItemClick(new AlterInfoPhotoAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(UserPhotoEntity.DataBean bean) {
                doSelectImage();
            }
        });
        //删除图片
        adapter.setDelClickListener(new AlterInfoPhotoAdapter.OnItemDelClickListener() {
            @Override
            public void OnItemDelClick(UserPhotoEntity.DataBean data , int position) {
                // Acts only when the list, which may include the placeholder, has more than two
                // entries and the item is not at position 0; for example, two photos plus the
                // placeholder give size 3, so the second photo can be changed.
                if (userPhotoList.size()>2) { //图片多于两张且不是第一张时才可操作
                    if (position > 0) {
                        doOnItemDelClick(data , position);
                    }
                }
            }
        });

    }

    /**
     * 已有图片:设为头像或删除
     * @param data
     */
    private void doOnItemDelClick(UserPhotoEntity.DataBean data , int position) {
        // The listener is attached after show(); its two actions either set the photo as the head
        // image or delete it.
        DialogAlterPhoto dialogAlterPhoto = new DialogAlterPhoto(this);
        dialogAlterPhoto.show();
        dialogAlterPhoto.setPhotoClickListener(new DialogAlterPhoto.onSetPhotoClickListener() {
            @Override
            public void onSetAsPortrait() {
                doPhotoHead(data);
            }

            @Override
            public void onDelete() {
                if (data != null) {
                    doDeletePhoto(data);
                }
            }
        });

        }

    /**
     * 选择上传方式
     */
    private void doSelectImage() {

        final DialogPhotoSelect dialogPhotoSelect = new DialogPhotoSelect(this);
        dialogPhotoSelect.show();
        dialogPhotoSelect.setOnSelectClickListener(new DialogPhotoSelect.onSelectClickListener() {
            @Override
            public void onTakePhoto() {
                // The camera is opened only after both camera and storage permissions are granted;
                // a denial does nothing.
                OnRequestPermission(new BaseActivity.onPermissionCallbackListener() {
                    @Override
                    public void onGranted() {
                        doTakePhoto();
                    }

                    @Override
                    public void onDenied(List<String> deniedPermission) {

                    }
                }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            @Override
            public void onSelectPhoto() {
                doSelectPhoto();
            }
        });
    }

    /**
     * Creates an empty temp file in the external cache, named with the current time in millis, as
     * the camera's output target.
     */
    private void doTakePhoto() {
        //创建File对象，用户贮存摄像头拍下的图片
        outputFile = new File(getExternalCacheDir(), System.currentTimeMillis()+ "_temp.jpg");
        // An IOException here is only logged, and the camera intent is still sent.
        try {
            if (outputFile.exists()) {
                outputFile.delete();
            }
            outputFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            imageUri = Uri.fromFile(outputFile);
        } else {
            imageUri = FileProvider.getUriForFile(this, getPackageName() + ".FileProvider", outputFile);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Request code 4 with RESULT_OK is handled as a captured photo in onActivityResult.
        startActivityForResult(intent, 4);
    }

    /**
     * 打开图片相册
     */
    private void doSelectPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Request code 5 with RESULT_OK is handled as a gallery pick; the picked content Uri comes
        // back as data.getData().
        startActivityForResult(intent, 5);
    }

    /**
     * Appends the add-image placeholder; its image is a resource id in decimal form, which is
     * shorter than 20 characters, so doCheckData removes it later.
     */
    private void setViewInfo() {
        UserPhotoEntity.DataBean set = new UserPhotoEntity.DataBean();
        set.setImage(String.valueOf(R.drawable.add_image));
        set.setAdd(true);
        userPhotoList.add(set);
    }

    /**
     * 初始化view
     */
    private void initView() {
        setTitle(R.string.edit_profile, false, true);

        recyclerView = findViewById(R.id.info_photo_recy);

        name_rel = findViewById(R.id.name_rel);
        name_text = findViewById(R.id.name_text);

        gender_rel = findViewById(R.id.gender_rel);
        gender_text = findViewById(R.id.gender_text);

        birthday_rel = findViewById(R.id.birthday_rel);
        birthday_text = findViewById(R.id.birthday_text);

        introduction_rel = findViewById(R.id.introduction_rel);
        introduction_text = findViewById(R.id.introduction_text);

        height_rel = findViewById(R.id.height_rel);
        height_text = findViewById(R.id.height_text);

        country_rel = findViewById(R.id.country_rel);
        country_text = findViewById(R.id.country_text);

        tag_rel = findViewById(R.id.tag_rel);
        add_tag_llt = findViewById(R.id.add_tag_llt);
        create_tag = findViewById(R.id.create_tag);
        tag_textView_two = findViewById(R.id.tag_textView_two);
        tag_textView_one = findViewById(R.id.tag_textView_one);

        save_button = findViewById(R.id.save_button);

        // Starts with the add-tag layout visible; initData or a tag result may hide it.
        add_tag_llt.setVisibility(View.VISIBLE);



    }

    /**
     * 初始化监听
     */
    private void initListener() {
        // All of these route to onClick below, which picks the action by view id.
        name_rel.setOnClickListener(this);
        gender_rel.setOnClickListener(this);
        birthday_rel.setOnClickListener(this);
        introduction_rel.setOnClickListener(this);
        height_rel.setOnClickListener(this);
        country_rel.setOnClickListener(this);
        tag_rel.setOnClickListener(this);
        sanWei.setOnClickListener(this);
        occupation.setOnClickListener(this);
        emotionalState.setOnClickListener(this);
        save_button.setOnClickListener(this);
    }




    /**
     * Called by a child screen with its own Activity as context (the cast requires an Activity);
     * returns the string under "info" with result code 16 and finishes that screen.
     */
    public static void setResult(Context context,String info) {
        Intent intent = new Intent();
        intent.putExtra("info", info);
        ((Activity) context).setResult(16, intent);
        ((Activity) context).finish();
    }

    /**
     * Same as above for a selected country, sent under "courty".
     */
    public static void setResult(Context context,CountryEntity.DataBean.CourtyBean courty) {
        Intent intent = new Intent();
        intent.putExtra("courty", courty);
        ((Activity) context).setResult(16, intent);
        ((Activity) context).finish();
    }

    /**
     * Same as above for chosen tags; the list is cast to Serializable, so the object passed in
     * must be serializable at runtime.
     */
    public static void setResult(Context context,List<ImpressTagEntity> dataBeanList) {
        Intent intent = new Intent();
        intent.putExtra("dataBeanList",(Serializable)dataBeanList);
        ((Activity) context).setResult(16, intent);
        ((Activity) context).finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 16 is checked first, so request codes 4 and 5 from child screens reach the
        // country and tag branches, and never the camera and gallery branches further down.
        if (resultCode == 16) {
            String info = data.getStringExtra("info");
            if (requestCode == 1) {
                name_text.setText(info);
                name = name_text.getText().toString();
            } else if (requestCode == 2) {
                introduction_text.setText(info);
                introduction = introduction_text.getText().toString();
            } else if (requestCode == 3) {
                height_text.setText(info);
                // The returned text must be an integer string, because Integer.valueOf throws on
                // anything else.
                height = Integer.valueOf(height_text.getText().toString());
            } else if (requestCode == 4) {
                CountryEntity.DataBean.CourtyBean countryEntity = (CountryEntity.DataBean.CourtyBean) data.getSerializableExtra("courty");
                // languageType "0" or "1" selects the localized name, and every other value
                // selects the English name.
                if ("0".equals(AppStatus.languageType) || "1".equals(AppStatus.languageType)){
                    country= countryEntity.getName();
                }else {
                    country= countryEntity.getNameEn();
                }
                countryId = String.valueOf(countryEntity.getId());
                country_text.setText(country);
            } else if (requestCode == 5) {
                // Rebuilds the tags and tagId from scratch, so the previous selection is replaced
                // and not merged.
                List<ImpressTagEntity> dataBeanList = (List<ImpressTagEntity>) data.getSerializableExtra("dataBeanList");
                anchorTags = new ArrayList<>();
                tagId = "";
                for (ImpressTagEntity impressTagEntity : dataBeanList){
                    UserInformation.AnchorTagsBean anchorTagsBean = new UserInformation.AnchorTagsBean();
                    anchorTagsBean.setId(impressTagEntity.getId());
                    anchorTagsBean.setColor(impressTagEntity.getColor());
                    anchorTagsBean.setEnName(impressTagEntity.getEnName());
                    anchorTags.add(anchorTagsBean);
                    tagId = tagId +","+ impressTagEntity.getId();
                }
                GradientDrawable gradientDrawable_one = new GradientDrawable();
                GradientDrawable gradientDrawable_two = new GradientDrawable();

                // The same one-tag and two-tag layout as initData; the empty case here also hides
                // both tag views and shows the add-tag layout again.
                if (anchorTags.size()==1) {
                    gradientDrawable_one.setCornerRadius(36);
                    gradientDrawable_one.setColor(Color.parseColor(anchorTags.get(0).getColor()));
                    tag_textView_one.setText(anchorTags.get(0).getEnName());
                    tag_textView_one.setBackground(gradientDrawable_one);
                    tag_textView_one.setVisibility(View.VISIBLE);

                    add_tag_llt.setVisibility(View.VISIBLE);
                    tag_textView_two.setVisibility(View.GONE);
                }

                else if (anchorTags.size()==2) {
                    add_tag_llt.setVisibility(View.GONE);
                    tag_textView_one.setVisibility(View.VISIBLE);
                    tag_textView_two.setVisibility(View.VISIBLE);
                    gradientDrawable_one.setCornerRadius(36);
                    gradientDrawable_one.setColor(Color.parseColor(anchorTags.get(1).getColor()));
                    tag_textView_one.setText(anchorTags.get(1).getEnName());
                    tag_textView_one.setBackground(gradientDrawable_one);
                    gradientDrawable_two.setCornerRadius(36);
                    gradientDrawable_two.setColor(Color.parseColor(anchorTags.get(0).getColor()));
                    tag_textView_two.setText(anchorTags.get(0).getEnName());
                    tag_textView_two.setBackground(gradientDrawable_two);
                } else if (anchorTags.isEmpty()) {
                    tag_textView_one.setVisibility(View.GONE);
                    tag_textView_two.setVisibility(View.GONE);
                    add_tag_llt.setVisibility(View.VISIBLE);
                }
            }else if (requestCode ==6){
                occupationText.setText(info);
                youroccupation = occupationText.getText().toString();
            }else if (requestCode ==7){
                emotionalStateText.setText(info);
                yourEmotionalState = emotionalStateText.getText().toString();
            }else if (requestCode ==8){
                // Expects at least three comma-separated parts in the order bust, waist, hip; for
                // example "34,24,36" gives bust 34, waist 24 and hip 36, and fewer parts throw an
                // index exception.
                String[] splitInfo = info.split(",");
                bust = splitInfo[0];
                theWaist = splitInfo[1];
                hipline = splitInfo[2];
                bustText.setText(splitInfo[0]);
                theWaistText.setText(splitInfo[1]);
                hiplineText.setText(splitInfo[2]);
                threeCircles = info;
            }


        }else if (requestCode == 4 && resultCode == RESULT_OK) {
            //调用裁剪图片方法
            try {
                // Reached only when the result code is not 16; the camera wrote to the file behind
                // imageUri, so that Uri, not the intent, is sent to cropping.
                if (imageUri != null) {
                    UCropUtils.startUCrop(this, imageUri, 1, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 5 && resultCode == RESULT_OK) {
            // For a gallery pick, the image Uri comes from the returned intent.
            if (data != null) {
                //调用裁剪图片方法
                try {
                    UCropUtils.startUCrop(this, data.getData(), 1, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {

            // A successful crop produces an output Uri, which is converted to a File and uploaded.
            final Uri resultUri = UCrop.getOutput(data);
            if (resultUri != null) {
                upLoadPhoto(UCropUtils.getFileByUri(resultUri, this));
            }
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == UCrop.RESULT_ERROR) {
            // A crop error is only logged, and nothing is uploaded.
            DebugLog.e("cropError",UCrop.getError(data).getMessage());

        }
    }

    /**
     * 遍历集合,去掉占位图片
     */
    private void doCheckData() {
        // Removes every entry whose image string is shorter than 20 characters, which removes the
        // placeholder before the list is refetched.
        Iterator<UserPhotoEntity.DataBean> iterator = userPhotoList.iterator();
        while (iterator.hasNext()) {
            UserPhotoEntity.DataBean dataBean = iterator.next();
            if (dataBean.getImage().length()<20){
                iterator.remove();
            }
        }
    }

    /**
     * The choice changes the local sexType and the text only; nothing is sent until save.
     */
    private void doSelectGender() {
        GenderDialog genderDialog = new GenderDialog(this);
        genderDialog.show();
        genderDialog.setOnSelectClickListener(new GenderDialog.onSelectClickListener() {

            @Override
            public void onSelectFemale() {
                gender_text.setText(getString(R.string.female));
                sexType = 0;
            }

            @Override
            public void onSelectMale() {
                gender_text.setText(getString(R.string.male));
                sexType = 1;
            }
        });
    }

    private void doSetBirthday() {

        // The picker opens at 1 January 1990 (Calendar months are zero-based, so 0 is January) and
        // allows 1 January 1900 up to now.
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.set(1990,
                0, 1);

        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 0, 1);
        Calendar endDate = Calendar.getInstance();

        //时间选择器
        pvCustomLunar = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The formatted date is stored as birthday, so the submitted value uses the
                // getTime format.
                birthday_text.setText(getTime(date));
                birthday = birthday_text.getText().toString();
            }
        })

                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_lunar, new CustomListener() {
                    @Override
                    public void customLayout(View v) {

                        final TextView tvSubmit = v.findViewById(R.id.tv_finish);

                        final TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);

                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData fires onTimeSelect with the current wheel date, and
                                // then the picker closes.
                                pvCustomLunar.returnData();
                                pvCustomLunar.dismiss();
                            }
                        });


                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomLunar.dismiss();
                            }
                        });

                    }
                })

                .setType(new boolean[]{true, true, true, false, false, false})
                .isCenterLabel(false)
                .build();
    }

    /**
     * Formats as month-day-year; for example 5 March 1990 gives "03-05-1990".
     */
    private String getTime(Date date) {
        DebugLog.e("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("MM-dd-yyyy");
        return format.format(date);
    }



    /**
     * Editors for name, introduction, height, country, tags, emotional state, occupation and
     * measurements open child screens whose results arrive in onActivityResult; gender and
     * birthday are edited in place.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.name_rel) {
            AlterNameActivity.startActivity(AlterInfoActivity.this);
        } else if (id == R.id.gender_rel) {
            doSelectGender();
        } else if (id == R.id.birthday_rel) {
            // A new picker is built on each tap, so it always opens at the default date and not at
            // the current birthday.
            doSetBirthday();
            pvCustomLunar.show();
        } else if (id == R.id.introduction_rel) {
            AlterIntroductionActivity.startActivity(AlterInfoActivity.this);
        } else if (id == R.id.height_rel) {
            AlterHeightActivity.startActivity(AlterInfoActivity.this);
        } else if (id == R.id.country_rel) {       //选择国家
            AlterCountryActivity.startActivity(AlterInfoActivity.this);
        } else if (id == R.id.tag_rel) {
            AlterTagActivity.startActivity(AlterInfoActivity.this,anchorTags);
        } else if (id == R.id.emotional_state) {
            EmotionalStateActivity.startActivity(AlterInfoActivity.this);
        } else if (id == R.id.occupation) {
            OccupationActivity.startActivity(AlterInfoActivity.this);
        } else if (id == R.id.san_wei) {
            ThreeCirclesActivity.startActivity(AlterInfoActivity.this);
        }else if (id == R.id.save_button) {
            doInformation();
        }
    }


    /**
     * Builds a two-level picker from the parsed province data; the selected second-level name is
     * written to the country text.
     */
    private void showPickerView() {// 弹出选择器

        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.size() > 0 ?
                        options1Items.get(options1).getPickerViewText() : "";

                // Empty strings are used when a level has no entries, which keeps the get calls
                // from running past a list's end.
                String tx2 = options2Items.size() > 0
                        && options2Items.get(options1).size() > 0 ?
                        options2Items.get(options1).get(options2) : "";

                String tx3 =  options2Items.size() > 0
                        && options3Items.get(options1).size() > 0
                        && options3Items.get(options1).get(options2).size() > 0 ?
                        options3Items.get(options1).get(options2).get(options3) : "";

                String tx4 = tx + tx2 + tx3;
                country_text.setText(tx2);

            }
        })

                .setTitleBgColor(getResources().getColor(R.color.white))
                .setCancelColor(getResources().getColor(R.color.text_292929))
                .setSubmitColor(getResources().getColor(R.color.color_FF0444))
                .setDividerColor(getResources().getColor(R.color.have_line))
                .setTextColorCenter(0xFF000000)
                .setContentTextSize(18)
                .build();


        // Only the first two levels are given to the picker, so options3 is 0 and the third-level
        // lookup is not shown.
        pvOptions.setPicker(options1Items, options2Items);//二级选择器
        pvOptions.show();
    }



    /**
     * Runs on the parser thread; it fills the shared option lists without synchronization, so
     * readers must wait for MSG_LOAD_SUCCESS.
     */
    private void initJsonData() {//解析数据

            String JsonData = new GetJsonDataUtil().getJson(this,"province.json");//获取assets目录下的json文件数据

            ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

            /**
             * 添加省份数据
             */
            options1Items = jsonBean;

            // For each province, the city names go into level two, and each city's area list goes
            // into level three at the same index.
            for (int i=0;i<jsonBean.size();i++){//遍历省份
                ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
                ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）

                for (int c=0; c<jsonBean.get(i).getCityList().size(); c++){//遍历该省份的所有城市
                    String CityName = jsonBean.get(i).getCityList().get(c).getName();
                    CityList.add(CityName);//添加城市

                    ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                    City_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());
                    Province_AreaList.add(City_AreaList);//添加该省所有地区数据
                }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }


        // Posted after the loops finish, including when parseData returned an empty list.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);

    }

    /**
     * Parses a JSON array of province objects one by one with Gson; on any exception it logs,
     * posts MSG_LOAD_FAILED and returns the entries parsed up to that point.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }


    /**
     * Marks the data as loaded and opens the picker.
     */
    private void doSetCountry(){
        isLoaded = true;
        showPickerView();
    }


    /**
     * 资料提交
     */
    private void doInformation() {
        // Strips the leading comma, for example ",3,7" becomes "3,7", and an empty tagId stays
        // empty.
        String anchorTagIds = tagId.replaceFirst(",","");
        RequestParam param = new RequestParam(HttpAPI.doInformation());
        param.put("anchorTag",anchorTagIds);
        param.put("autograph",introduction);
        param.put("birthday",birthday);
        param.put("country",countryId);
        param.put("height",height);
        param.put("nickName",name);
        param.put("sex",sexType);
        param.put("occupation",youroccupation);
        param.put("emotionally",yourEmotionalState);
        param.put("bust",bust);
        param.put("waistline",theWaist);
        param.put("hip",hipline);

        // Sent as a PUT; the shared profile is updated only after the server answers with Code.OK,
        // and then the screen closes.
        HttpSender.enqueuePut(param, new JsonCallback<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity response) {
                // Each callback returns early once the activity is finishing, so no views or
                // shared state are touched after close.
                if (isFinishing()) {
                    return;
                }
                if (response.getCode() == Code.OK) {
                    // Text-backed values are read from the TextViews, so the shared profile gets
                    // the displayed strings.
                    AppStatus.ownUserInfo.setAnchorTags(anchorTags);
                    AppStatus.ownUserInfo.setSignatures(introduction_text.getText().toString());
                    AppStatus.ownUserInfo.setBirthDay(birthday_text.getText().toString());
                    AppStatus.ownUserInfo.setCountry(country_text.getText().toString());
                    AppStatus.ownUserInfo.setHeight(height);
                    AppStatus.ownUserInfo.setNickName(name_text.getText().toString());
                    AppStatus.ownUserInfo.setUserSex(sexType);
                    AppStatus.ownUserInfo.setOccupation(youroccupation);
                    AppStatus.ownUserInfo.setEmotionally(yourEmotionalState);
                    AppStatus.ownUserInfo.setBust(bust);
                    AppStatus.ownUserInfo.setWaistline(theWaist);
                    AppStatus.ownUserInfo.setHip(hipline);
                    finish();
                } else {
                    ToastUtil.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(String errorText) {
                super.onFailure(errorText);
                ToastUtil.showToast(R.string.tips_data_error);
            }
        });
    }


    /**
     * 上传图片
     * @param file
     */
    private void upLoadPhoto(File file) {
        // The HUD is shown before the request and closed in every result path below.
        if (hud != null){
            hud.show();
        }
        RequestParam params = new RequestParam(com.zennolio.usee.module_work.global.HttpAPI.upLoadPhoto());
        HttpSender.enqueuePostUpLoadPhoto(params, file,
                new JsonCallback<UploadPhotoEntity>() {
                    @Override
                    public void onSuccess(UploadPhotoEntity response) {
                        if (isFinishing()) {
                            return;
                        }
                        if (response.getCode() == Code.OK) {
                            closeHud();
                            // The placeholder is removed before the refetch so that the list is
                            // not left with a stale add cell; getPhotos then replaces the list
                            // when its reply arrives.
                            doCheckData();
                            getPhotos();
                            imageList.add(response.getData());
                        } else {
                            closeHud();
                        }

                    }

                    @Override
                    public void onFailure(String errorText) {
                        super.onFailure(errorText);
                        closeHud();
                    }
                });
    }

    /**
     * Safe to call before initHud because of the null check.
     */
    private void closeHud(){
        if (hud != null){
            hud.dismiss();
        }
    }


    /**
     * 获取所有照片
     */
    private void getPhotos() {
        // Replaces the grid data with the server list; entries are marked as real photos, and
        // their display image is taken from imgAddress.
        HttpSender.enqueueGet(new RequestParam(HttpAPI.getPhotos()), new JsonCallback<UserPhotoEntity>() {
            @Override
            public void onSuccess(UserPhotoEntity response) {
                if (isFinishing()) {
                    return;
                }
                if (response.getCode() == Code.OK) {
                    // clear() empties the old list object, and the next line swaps in the response
                    // list.
                    userPhotoList.clear();
                    userPhotoList = (ArrayList<UserPhotoEntity.DataBean>) response.getData();
                    for (UserPhotoEntity.DataBean dataBean : userPhotoList){
                        dataBean.setAdd(false);
                        dataBean.setImage(dataBean.getImgAddress());
                    }
                    //八张图片
                    if (userPhotoList.size() < 8) {//不足八张添加占位图
                        // Adds the add-image placeholder so that the grid can offer an upload
                        // while fewer than eight photos exist.
                        setViewInfo();
                    }
                    adapter.setDatas(userPhotoList);
                } else {
                    ToastUtil.showToast(response.getMsg());
                }
            }
        });

    }

    /**
     * Deletes by photo id, then removes the placeholder and refetches so that the grid matches the
     * server.
     */
    private void doDeletePhoto(UserPhotoEntity.DataBean data) {
        RequestParam param = new RequestParam(HttpAPI.doDeletePhoto(data.getId()));

        HttpSender.enqueueDeleteForm(param, new JsonCallback<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity response) {
                if (isFinishing()) {
                    return;
                }
                if (response.getCode() == Code.OK) {
                    doCheckData();
                    getPhotos();
                } else {
                    ToastUtil.showToast(response.getMsg());
                }

            }
        });
    }

    //设为头像
    private void doPhotoHead(UserPhotoEntity.DataBean data) {
        // Sets the chosen photo as the head image on the server; the message shown depends on
        // whether the user is an anchor.
        HttpSender.enqueuePut(new RequestParam(HttpAPI.doPhotoHead(data.getId())), new JsonCallback<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity response) {
                if (isFinishing()) {
                    return;
                }
                if (response.getCode() == Code.OK) {
                    if (AppStatus.ownUserInfo.isAnchor()){
                        ToastUtil.showToast(getResources().getString(R.string.set_head_image_waiting));
                    }else {
                        ToastUtil.showToast(getResources().getString(R.string.set_success));
                    }
                    // Redraws the grid from the current list without refetching it.
                    adapter.setDatas(userPhotoList);
                } else {
                    ToastUtil.showToast(response.getMsg());
                }
            }
        });
    }

    /**
     * Refreshes the shared profile's account fields from the server; it does not update the edited
     * fields already shown except through later reads.
     */
    private void getUserProFile() {
        HttpSender.enqueueGet(new RequestParam(HttpAPI.getUserProFile()), new JsonCallback<UserProFileEntity>() {
            @Override
            public void onSuccess(UserProFileEntity response) {
                if (isFinishing()) {
                    return;
                }

                if (response.getCode() == Code.OK) {
                    UserProFileEntity.DataBean data = response.getData();
                    AppStatus.ownUserInfo.setAnchor(data.isAnchor());
                    AppStatus.ownUserInfo.setHeadImage(data.getSmallImage());
                    AppStatus.ownUserInfo.setUserBgImage(data.getBigImage());
                    AppStatus.ownUserInfo.setChatPrice(data.getChatPrice());
                    AppStatus.ownUserInfo.setFollow(data.getFollowsQuantity());
                    AppStatus.ownUserInfo.setFans(data.getFansQuantity());
                    AppStatus.ownUserInfo.setUserCash(data.getGoldCoin());
                    AppStatus.ownUserInfo.setBaseLevel(data.getLevel());
                    AppStatus.ownUserInfo.setNickName(data.getNickName());
                    AppStatus.ownUserInfo.setAuthStatus(data.getAuthStatus());

                    // The tag row and the anchor-only section are revealed only for anchors.
                    if (AppStatus.ownUserInfo.isAnchor()) {
                        tag_rel.setVisibility(View.VISIBLE);
                        llForAnchor.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtil.showToast(response.getMsg());
                }
            }
        });
    }
}
