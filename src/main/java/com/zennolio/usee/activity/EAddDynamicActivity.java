/*
 * Screen for writing a post as text, optionally with up to nine picked images, which hands the
 * result to UploadDynamicService and closes. The type field records which kind of post is being
 * built. A picker result sets it to 1 and fills a gallery row that is inflated lazily from a
 * ViewStub. Deleting every image sets it back to 0. A keyboard watcher registered in onCreate
 * forwards keyboard open and close events so the body layout can be adjusted.
 */
package com.zennolio.usee.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixderen.module.lib.utils.ToastUtil;
import com.zennolio.usee.R;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.entity.PointIdStatus;
import com.zennolio.usee.module_work.adapter.DynamicSelectImageAdapter;
import com.zennolio.usee.module_work.chat.picker.PickImageHelper;
import com.zennolio.usee.module_work.chat.picker.activity.PickImageActivity;
import com.zennolio.usee.module_work.chat.picker.model.PhotoInfo;
import com.zennolio.usee.module_work.chat.picker.model.PickerContract;
import com.zennolio.usee.module_work.keybord.KeyboardUtils;
import com.zennolio.usee.module_work.keybord.KeyboardWatcher;
import com.zennolio.usee.module_work.service.UploadDynamicService;
import com.zennolio.usee.module_work.utils.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class EAddDynamicActivity extends EBranchBaseActivity
    implements KeyboardWatcher.SoftKeyboardStateListener {

  /**
   * Passed as the picker's maximum selection count.
   */
  private static final int PICK_IMAGE_COUNT = 9; //选择图片数量
  /**
   * Matched in onActivityResult to pick out the image picker's result from other results.
   */
  private static final int request_select_image = 291; //选择图片请求码
  @BindView(R.id.app_bar_layout) LinearLayout appBarLayout;
  @BindView(R.id.tv_content) EditText tvContent;
  @BindView(R.id.tv_add_topic) TextView tvAddTopic;
  @BindView(R.id.img_topic_close) ImageView imgTopicClose;
  @BindView(R.id.img_location_close) ImageView imgLocationClose;
  @BindView(R.id.img_audio) RadioButton imgAudio;
  @BindView(R.id.img_image) RadioButton imgImage;
  @BindView(R.id.img_video) RadioButton imgVideo;
  @BindView(R.id.sub_gallery) ViewStub subGallery;
  @BindView(R.id.body) LinearLayout body;
  /**
   * Read by submit and clickRight to decide which media list goes with the text.
   */
  private int type = 0;//动态类型 0文字动态 1图片动态 2视频动态 3音频动态
  /**
   * Created on the first initGallery call and shared with the adapter as its backing list. For
   * that reason it is cleared and refilled in place, never replaced.
   */
  List<PhotoInfo> galleryList;
  /**
   * Stays null until the gallery stub is inflated, and initGallery uses that null as its "not yet
   * set up" check.
   */
  RecyclerView recyclerView;
  //录音时长
  private long duration = 0;
  //音频地址
  private String audioPath = "";
  //位置信息
  String locate = "";
  //话题id
  private int topicId = -1;
  //话题名称
  private String topicTitle = "";
  //是否是vip话题
  private boolean isVipTopic = false;
  DynamicSelectImageAdapter adapter;

  public static void startActivity(Context context) {
    Intent intent = new Intent(context, EAddDynamicActivity.class);
    context.startActivity(intent);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.e_activity_add_dynamic);
    ButterKnife.bind(this);
    // The watcher is attached to the root content view, so it measures keyboard changes for the
    // whole window.
    setTitle(getString(R.string.title_add_dynamic), false);
    // 监听键盘状态
    keyboardWatcher = new KeyboardWatcher(findViewById(android.R.id.content));
    keyboardWatcher.addSoftKeyboardStateListener(this);
  }

  /**
   * Rejects empty text with a toast. Otherwise it uses the short getThisIntent overload with the
   * type, the text, a fixed 32 and a photo list. Any type other than 1 sends an empty list. For
   * type 1 it passes the gallery list object itself.
   */
  @OnClick(R.id.btn_submit)
  void submit(){
    String content = tvContent.getText().toString();
    if (content==null||"".equals(content)){
      ToastUtil.showToast(R.string.submit_content_empty);
      return;
    }
    List<PhotoInfo> photosList = new ArrayList<>();
    if (type==1){
      photosList = galleryList;
    }

    ToastUtil.showToast(R.string.upload_dynamic_submit);
    startService(
        UploadDynamicService.getThisIntent(this,type,content,32,photosList));
    finish();
  }

  /**
   * Title-bar action using the long getThisIntent overload. The media list depends on type: 1
   * sends the gallery list, 2 sends an empty list, and 3 sends a single PhotoInfo whose path is
   * audioPath.
   */
  @Override public void clickRight() {
    String content = tvContent.getText().toString();
    if (content==null||"".equals(content)){
      ToastUtil.showToast(R.string.submit_content_empty);
      return;
    }
    List<PhotoInfo> photosList = new ArrayList<>();
    if (type==1){
      photosList = galleryList;
    }else if (type == 2){

    }else if (type == 3){
      PhotoInfo photoInfo = new PhotoInfo();
      photoInfo.setAbsolutePath(audioPath);
      photosList.add(photoInfo);
    }
    ToastUtil.showToast(R.string.upload_dynamic_submit);
    // Converts milliseconds to rounded seconds. For example, 2499 becomes 2 and 2500 becomes 3.
    // The field itself is overwritten before the screen finishes.
    duration = Math.round(duration / 1000.0f);
    startService(
        UploadDynamicService.getThisIntent(this,content,"0",duration,locate,type,topicId,photosList,topicTitle,isVipTopic));
    finish();
  }

  /**
   * Records the point id before opening the picker and unchecks the audio and video buttons. The
   * option object only gathers values that are passed positionally to PickImageActivity.start.
   */
  @OnClick(R.id.img_image) void addImage() {
    AppStatus.pointId = PointIdStatus.ADDDYNAMICIMAGE;
    imgAudio.setChecked(false);
    imgVideo.setChecked(false);
    PickImageHelper.PickImageOption pickImageOption = new PickImageHelper.PickImageOption();
    pickImageOption.titleResId = R.string.title_add_dynamic;
    pickImageOption.multiSelect = true;
    pickImageOption.multiSelectMaxCount = PICK_IMAGE_COUNT;
    PickImageActivity.start(EAddDynamicActivity.this, request_select_image,
        1, pickImageOption.outputPath, pickImageOption.multiSelect,
        pickImageOption.multiSelectMaxCount, pickImageOption.multiSelect, false,
        0, 0);
  }

  /**
   * Ignores other request codes and cancelled picks. A null photo list shows a long error toast
   * and leaves type and the gallery unchanged. Duration has already been reset to 0 by then.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == request_select_image && resultCode == Activity.RESULT_OK) {
      duration = 0;
      List<PhotoInfo> list = PickerContract.getPhotos(data);
      if (list == null) {
        Toast.makeText(EAddDynamicActivity.this, R.string.picker_image_error, Toast.LENGTH_LONG)
            .show();
        return;
      }
      type = 1;//切换图片动态
      initGallery(list);
    }
  }


  /**
   * On the first call it inflates the stub, builds the adapter over galleryList and sets a
   * horizontal layout. A ViewStub can be inflated only once, so later calls skip this block and
   * just refresh the data.
   */
  private void initGallery(List<PhotoInfo> list){
    if (recyclerView==null){
      galleryList = new ArrayList<>();
      recyclerView = (RecyclerView) subGallery.inflate();
      adapter = new DynamicSelectImageAdapter(R.layout.e_item_dynamic_select_image,galleryList);
      recyclerView.setAdapter(adapter);
      //选择图片
      RecyclerViewNoBugLinearLayoutManager rv_llm = new RecyclerViewNoBugLinearLayoutManager(
          EAddDynamicActivity.this, LinearLayoutManager.HORIZONTAL, false);
      recyclerView.setLayoutManager(rv_llm);
      //图片全部删除后恢复文字动态
      adapter.setListener(new DynamicSelectImageAdapter.onDelAllListener() {
        @Override public void onDelAll() {
          // With every image removed, all three media buttons are enabled again, the row is hidden
          // and the post falls back to text.
          isCanToggle(true);
          recyclerView.setVisibility(View.GONE);
          type=0;
        }
      });
    }
    recyclerView.setVisibility(View.VISIBLE);
    // The adapter holds this same list, so it is refilled in place and then notified.
    galleryList.clear();
    galleryList.addAll(list);
    adapter.notifyDataSetChanged();//刷新
    // Disables all three buttons and then re-enables the image button. Only audio and video end up
    // blocked, and more images can still be picked.
    isCanToggle(false);
    imgImage.setEnabled(true);
  }

  private void isCanToggle(boolean aBoolean) {
    imgAudio.setEnabled(aBoolean);
    imgVideo.setEnabled(aBoolean);
    imgImage.setEnabled(aBoolean);
  }

  /**
   * Returns 0 when parsing fails. For example, "abc" gives 0, and so does null, because parseInt
   * throws on it.
   */
  private int String2int(String age) {
    try {
      return Integer.parseInt(age);
    } catch (Exception e) {
      return 0;
    }
  }

  /**
   * Rounds milliseconds to seconds and adds a double-prime mark. For example, 1500 becomes "2″".
   */
  private String getAudioLen(long l) {
    long len = Math.round(l / 1000.0f);
    return len +"\u2033";
  }

  //KeyboardWatcher
  private KeyboardWatcher keyboardWatcher;
  /**
   * Forwards the keyboard height and the body layout to KeyboardUtils only when the text field
   * does not have focus.
   */
  @Override public void onSoftKeyboardOpened(int keyboardHeightInPx) {
    if (!tvContent.isFocused()) {
      KeyboardUtils.softKeyboardOpened(keyboardHeightInPx,body,null);
    }

  }

  /**
   * Closing is forwarded whatever has focus.
   */
  @Override public void onSoftKeyboardClosed() {
    KeyboardUtils.softKeyboardClosed(body,null);
  }
}
