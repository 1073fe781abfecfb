/*
 * Hosts a ManageWebView for a URL passed in the intent and forwards pause, resume and destroy to
 * it. Back presses walk the page history unless the shared AppStatus.isFinishWebView flag forces
 * the screen to close. VIP payment events are pushed into the page through a JavaScript call, and
 * file-picker results are delivered to the upload callbacks that ManageWebView holds for the page.
 */
package com.zennolio.usee.module_work.activity;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.webkit.ValueCallback;

import com.google.gson.Gson;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_work.Event.VipPayEvent;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.view.ManageWebView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebViewActivity extends BranchBaseActivity {

  /**
   * Only results with this request code are routed to the page's pending upload callbacks; any
   * other result cancels them.
   */
  private static final int CODE_PICK_PHOTO = 274;

  private ManageWebView manageWebView;
  /**
   * Single-Uri upload callback; filled from ManageWebView when a pick result arrives.
   */
  private ValueCallback<Uri> uploadMessage = null;
  /**
   * Multi-Uri upload callback; when both are present it takes priority over the single one.
   */
  private ValueCallback<Uri[]> uploadMessageAboveL = null;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_webview);
    Intent intent = getIntent();
    String url = intent.getStringExtra("weburl");
    boolean titleHide = intent.getBooleanExtra("titleHide", false);

    // The web view sits in a ViewStub and is inflated here; every later lifecycle method relies on
    // this field.
    ViewStub stub = (ViewStub) findViewById(R.id.viewStub);
    if (stub != null) {
      manageWebView = (ManageWebView) stub.inflate();
    }
    // titleHide is passed through as-is and defaults to false when the extra is absent.
    manageWebView.doShowTitle(titleHide);
    manageWebView.needParams(true);
    manageWebView.setUrl(url);
    initListener();
  }

  @Override protected void onPause() {
    super.onPause();
    manageWebView.onPause();
  }

  @Override public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  @Override protected void onResume() {
    super.onResume();
    manageWebView.onResume();
  }

  @Override protected void onDestroy() {
    EventBus.getDefault().unregister(this);
    manageWebView.onDestroy();
    super.onDestroy();
  }

  public static void startActivity(Context context, String url, boolean titleHide) {
    Intent intent = new Intent(context, WebViewActivity.class);
    intent.putExtra("weburl", url);
    intent.putExtra("titleHide", titleHide);
    context.startActivity(intent);
  }

  private void initListener() {
    manageWebView.back.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Goes back in page history while there is history and the global flag is not set.
        // Finishing also clears the flag, so the next WebViewActivity starts with it false.
        if (manageWebView.webView.canGoBack() && !AppStatus.isFinishWebView) {
          manageWebView.webView.goBack();
        } else {
          finish();
          AppStatus.isFinishWebView = false;
        }
      }
    });
  }

  /**
   * Applies the same rule to the hardware back key. Returning true consumes the key, so super
   * never handles back.
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {

    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
      if (manageWebView.webView.canGoBack() && !AppStatus.isFinishWebView) {
        manageWebView.webView.goBack();
      } else {
        finish();
        AppStatus.isFinishWebView = false;
      }
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(VipPayEvent vipPayEvent) {
    // State 1 marks the user as VIP locally, with an expiry of now plus one day in milliseconds
    // stored as a string; now = 1000 gives "86401000".
    if (vipPayEvent.getState() == 1) {
      AppStatus.ownUserInfo.setVip(true);
      String vipExpirationTime =
          System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1) + "";
      AppStatus.ownUserInfo.setVipExpirationTime(vipExpirationTime);
    }
    // Type and state are always sent to the page, whatever the state, as a JSON object passed to
    // payForVipState.
    final Map<String, String> map = new HashMap<>();
    map.put("type", vipPayEvent.getType()+"");
    map.put("state", vipPayEvent.getState()+"");
    // Posting queues the JavaScript call on the web view's message queue instead of running it
    // inside the event callback.
    manageWebView.webView.post(new Runnable() {
      @Override
      public void run() {
        manageWebView.webView.loadUrl("javascript:payForVipState(" + new Gson().toJson(map)+")");
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    if (requestCode == CODE_PICK_PHOTO) {
      // The pending callbacks are read from ManageWebView at result time instead of being kept
      // from earlier.
      uploadMessage = manageWebView.getmUploadMessage();
      uploadMessageAboveL= manageWebView.getmUploadArrayMessage();

      if (null == uploadMessage && null == uploadMessageAboveL) return;
      // Null when the picker was cancelled or returned no intent, so the single callback still
      // receives a value and is cleared.
      Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
      if (uploadMessageAboveL != null) {
        onActivityResultAboveL(requestCode, resultCode, intent);
      } else if (uploadMessage != null) {
        uploadMessage.onReceiveValue(result);
        uploadMessage = null;
      }
    } else {
      //将上传文件路径置空，否则无法再次选择文件
      if (uploadMessage != null) {
        uploadMessage.onReceiveValue(null);
        uploadMessage = null;
      } else if (uploadMessageAboveL != null) {
        uploadMessageAboveL.onReceiveValue(null);
        uploadMessageAboveL = null;
      }
    }
  }

  /**
   * Builds the Uri array for the multi-file callback: one Uri per ClipData item, but a non-null
   * data string replaces them with a single Uri. For example, three clip items plus a data string
   * give one Uri. On cancel or a missing intent it delivers null. The callback is then cleared, so
   * the page can open the chooser again.
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
    if (requestCode != CODE_PICK_PHOTO || uploadMessageAboveL == null) {
      return;
    }

    Uri[] results = null;
    if (resultCode == RESULT_OK) {
      if (intent != null) {
        String dataString = intent.getDataString();
        ClipData clipData = intent.getClipData();
        if (clipData != null) {
          results = new Uri[clipData.getItemCount()];
          for (int i = 0; i < clipData.getItemCount(); i++) {
            ClipData.Item item = clipData.getItemAt(i);
            results[i] = item.getUri();
          }
        }

        if (dataString != null) {
          results = new Uri[] { Uri.parse(dataString) };
        }
      }
    }
    uploadMessageAboveL.onReceiveValue(results);
    uploadMessageAboveL = null;
  }
}
