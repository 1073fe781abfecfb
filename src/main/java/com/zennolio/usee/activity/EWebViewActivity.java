/*
 * Hosts a ManageWebView, inflated from a ViewStub, that loads the URL passed in the "weburl"
 * extra. The on-screen back button and the hardware back key share one rule: go back in web
 * history unless AppStatus.isFinishWebView is set, otherwise finish and reset the flag. A
 * VipPayEvent from EventBus updates the local VIP status and is passed to the page by calling its
 * payForVipState JavaScript function. File chooser results from the page are routed back into the
 * upload callbacks that ManageWebView holds.
 */
package com.zennolio.usee.activity;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.webkit.ValueCallback;

import com.google.gson.Gson;
import com.zennolio.usee.R;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_work.Event.VipPayEvent;
import com.zennolio.usee.module_work.view.ManageWebView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EWebViewActivity extends EBranchBaseActivity {
    private ManageWebView manageWebView;
    private ValueCallback<Uri> uploadMessage = null;
    private ValueCallback<Uri[]> uploadMessageAboveL = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        Intent intent = getIntent();
        String weburl = intent.getStringExtra("weburl");
        boolean ishidetitle = intent.getBooleanExtra("titleHide", false);


        ViewStub viewStubCommon = (ViewStub) findViewById(R.id.viewStub);
        if (viewStubCommon != null) {
            // manageWebView is assigned only here; every later lifecycle and listener method
            // dereferences it.
            manageWebView = (ManageWebView) viewStubCommon.inflate();
        }

        manageWebView.needParams(true);
        manageWebView.setUrl(weburl);
        initListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        manageWebView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        manageWebView.onResume();
    }

    @Override
    protected void onDestroy() {
        // Unregister from EventBus before the web view is destroyed, so no VipPayEvent reaches a
        // page that has already been torn down.
        EventBus.getDefault().unregister(this);
        manageWebView.onDestroy();
        super.onDestroy();
    }

    /**
     * The extra keys must match the ones read in onCreate.
     */
    public static void startActivity(Context context, String weburl, boolean ishidetitle) {
        Intent intent = new Intent(context, EWebViewActivity.class);
        intent.putExtra("weburl", weburl);
        intent.putExtra("titleHide", ishidetitle);
        context.startActivity(intent);
    }

    private void initListener() {


        manageWebView.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isFinishWebView forces the activity to close even when the page has history;
                // resetting it after finish gives the next web screen normal back behaviour.
                if (manageWebView.webView.canGoBack() && !AppStatus.isFinishWebView) {
                    manageWebView.webView.goBack();
                } else {
                    finish();
                    AppStatus.isFinishWebView = false;
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (manageWebView.webView.canGoBack() && !AppStatus.isFinishWebView) {
                manageWebView.webView.goBack();
            } else {
                finish();
                AppStatus.isFinishWebView = false;
            }
            // Returning true consumes the back key, so the default handling does not also finish
            // the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VipPayEvent event) {
        // State 1 marks the user as VIP locally, with an expiry 24 hours (86,400,000 ms) from now
        // stored as a string; e.g. a current time of 1,000 ms gives "86401000".
        if (event.getState() == 1) {
            AppStatus.ownUserInfo.setVip(true);
            AppStatus.ownUserInfo.setVipExpirationTime(System.currentTimeMillis() + 24 * 60 * 60 * 1000L + "");

        }
        // Gson turns the map into a JSON object literal that becomes the script argument, e.g.
        // {"type":"2","state":"1"}; HashMap does not fix the key order.
        final Map<String, String> map = new HashMap<>();
        map.put("type", event.getType() + "");
        map.put("state", event.getState() + "");

        // The script call is posted onto the web view's queue rather than run directly inside the
        // event handler.
        manageWebView.webView.post(new Runnable() {
            @Override
            public void run() {
                manageWebView.webView.loadUrl("javascript:payForVipState(" + new Gson().toJson(map) + ")");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a file chooser result fetches the pending callbacks from ManageWebView. The array
        // callback takes precedence over the single-Uri one.
        if (requestCode == ManageWebView.FILECHOOSER_RESULTCODE) {
            uploadMessage = manageWebView.getmUploadMessage();
            uploadMessageAboveL = manageWebView.getmUploadArrayMessage();

            if (uploadMessage == null && uploadMessageAboveL == null)
                return;

            // A missing intent or a cancelled result (any code other than RESULT_OK) yields null,
            // which tells the page that nothing was chosen.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();

            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        } else {
            // For any other request code, a callback still held in these fields is answered with
            // null, so it is not left waiting.
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            } else if (uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(null);
                uploadMessageAboveL = null;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode == ManageWebView.FILECHOOSER_RESULTCODE && uploadMessageAboveL != null) {
            Uri[] results = null;
            if (resultCode == RESULT_OK && intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // A multiple selection arrives as ClipData, with one Uri per item.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // A non-null data string replaces any array built from ClipData with a single
                // parsed Uri.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
            uploadMessageAboveL.onReceiveValue(results);
            // Each callback is answered once and then dropped.
            uploadMessageAboveL = null;
        }

    }

}
