/*
 * Hosts a WebView page inside a RelativeLayout and links it to native features. After inflation it
 * wires the header views, configures the WebView and registers JsInterface under the name
 * "bridge". Page script calls bridge methods, which run native actions (sharing, location, photo
 * picking, payment, navigation) and change the header either through runOnUiThread or through
 * uiHandler messages. Native code answers the page by loading "javascript:" URLs such as
 * getLocationHandler, getScanResult or payForVipState. The Context is cast to Activity throughout,
 * and the file chooser callbacks are only stored here and reached through the getters and setters.
 * When AppStatus.extensionChannel equals "200099", purchases go through a server order request and
 * the Google Play billing helper.
 */
package com.zennolio.usee.module_work.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.ixderen.module.lib.utils.DebugLog;
import com.ixderen.module.lib.utils.LocationUtil;
import com.ixderen.module.lib.utils.ToastUtil;
import com.google.gson.Gson;
import com.network.http.RequestParam;
import com.tjbaobao.gitee.billing.GoogleBillingUtil;
import com.tjbaobao.gitee.billing.OnGoogleBillingListener;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.entity.LiveConfig;
import com.zennolio.usee.module_common.entity.LiveConfigStatus;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.StringCallback;
import com.zennolio.usee.module_work.Event.GooglePayEvent;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.WebViewActivity;
import com.zennolio.usee.module_work.activity.profile.RechargeActivity;
import com.zennolio.usee.module_work.activity.userhomepage.UserPersonalInfoActivity;
import com.zennolio.usee.module_work.dialog.DialogPhotoSelect;
import com.zennolio.usee.module_work.dialog.InvitationPhotoDialog;
import com.zennolio.usee.module_work.dialog.PayChoseDialog;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.utils.PermissionUtils;
import com.zennolio.usee.module_work.utils.ShareUtils;
import com.zennolio.usee.module_work.utils.WebURLUtil;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ManageWebView extends RelativeLayout {
    final String TAG = "ManageWebView";
    /**
     * Must be an Activity: setUrl, the back button, the bridge methods and the chooser and camera
     * launches all cast it.
     */
    private Context context; //对应界面
    private String url;//显示的
    public WebView webView;
    /**
     * Holds the full "tel:" URL taken from shouldOverrideUrlLoading, and call() parses it as the
     * dial target.
     */
    public String phone;

    private ProgressBar manageProgressBar;   //加载条
    /**
     * Request code 274 is used by every file chooser launch in MyWebChromeClient, whether the
     * callback went to mUploadMessage or mUploadArrayMessage.
     */
    public static final int FILECHOOSER_RESULTCODE = 274; // 选择图片
    /**
     * 1 << 1 is 2; doSelectPhoto passes the literal 2, so the two requests share this value.
     */
    private static final int FILECHOOSER_RESULTCODE_ARRAY = 1 << 1;
    /**
     * Shift binds tighter than OR, so this is (1 << 1) | 1 = 3; the next constant is 1 << 2 = 4.
     */
    private static final int FILECHOOSER_RESULTCODE_FROM_JS_CAMERA = 1 << 1 | 1;
    private static final int FILECHOOSER_RESULTCODE_FROM_JS_ALBUM = 1 << 2;
    private static final int RESULTCODE_EditPicture = 5;

    /**
     * Single-Uri callback filled by the openFileChooser overloads; the array form below is filled
     * by onShowFileChooser.
     */
    private ValueCallback<Uri> mUploadMessage = null;       //5.0以下版本
    private ValueCallback<Uri[]> mUploadArrayMessage = null; //5.0及以上
    private View manageWebViewTitle;//头部
    private boolean fullScreen = false;       //是否全屏显示
    /**
     * Read only by showNavigationBar("1"), which then keeps closePageLlt hidden.
     */
    private boolean isFragmentFrom;//是否是Frament进来的，如果是就不显示关闭图标

    private TextView shareBtn, titleTxt;//头部右侧分享按钮
    public View back;//头部左侧返回
    private String title;     //WebView的标题
    /**
     * Stores the last argument of doShowTitle(boolean); true means the header was hidden and the
     * close layout shown.
     */
    private boolean titleHide;

    public ManageWebView(Context context) {
        this(context, null);
    }

    public ManageWebView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Billing setup runs here, before inflation, so googleBillingUtil exists before any page can
     * call PayForVip or PayForCoin.
     */
    public ManageWebView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if(AppStatus.extensionChannel.equals("200099")){
            initGooglePay();
        }
    }

    /**
     * Must be called after onFinishInflate, since webView is only assigned in initView. While
     * needParams is true (the default) the URL is first passed through WebURLUtil.MosaicInfo. A
     * URL containing "landscape=1" locks the Activity to landscape; any other URL forces portrait.
     */
    public void setUrl(String url) {
        if (needParams) {
            url = WebURLUtil.MosaicInfo(context, url);
        }
        DebugLog.d(TAG, url);
        if (url.contains("landscape=1")) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        webView.loadUrl(url);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // All child lookups need the inflated children, so view setup waits until inflation has
        // finished.
        initView();
    }

    //是否是Frament进来的，如果是就不显示关闭图标
    public boolean isFragmentFrom(boolean isFrom) {
        // The value is also returned so the call can be used inline.
        isFragmentFrom = isFrom;
        return isFragmentFrom;
    }


    /**
     * Public so the host can toggle it directly; doShowClosePageImage, doShowTitle(boolean) and
     * showNavigationBar also change it.
     */
    public LinearLayout closePageLlt;

    public void doShowClosePageImage() {
        closePageLlt.setVisibility(View.VISIBLE);
    }

    public void doShowTitle() {
        manageWebViewTitle.setVisibility(VISIBLE);
    }

    /**
     * The close layout and the header are kept in opposite states: true shows closePageLlt and
     * removes the header, false does the reverse.
     */
    public void doShowTitle(boolean isShow) {
        titleHide = isShow;
        if (isShow) {
            closePageLlt.setVisibility(VISIBLE);
            manageWebViewTitle.setVisibility(GONE);
        } else {
            closePageLlt.setVisibility(GONE);
            manageWebViewTitle.setVisibility(VISIBLE);
        }
    }

    /**
     * Finds the header views by id, so the inflated layout must contain close_page_llt,
     * manage_webView_title, title_center_text, title_right_btn and rl_back. The share button
     * starts hidden until the page enables it through showShareButton or shareButtonStatus; a
     * click runs the page's shareHandler function. The back view finishes the host Activity
     * instead of going back in WebView history.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initTitle() {
        closePageLlt = findViewById(R.id.close_page_llt);
        manageWebViewTitle = findViewById(R.id.manage_webView_title);
        titleTxt = (TextView) findViewById(R.id.title_center_text);
        shareBtn = (TextView) findViewById(R.id.title_right_btn);
        back = findViewById(R.id.rl_back);
        if (fullScreen) {
            manageWebViewTitle.setVisibility(View.GONE);//不显示标题
        }
        shareBtn.setText(getResources().getString(R.string.share));
        shareBtn.setVisibility(GONE);
        shareBtn.setOnClickListener(shareBtnClick);
        back.setVisibility(VISIBLE);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).finish();
            }
        });
        titleTxt.setText(title);
    }


    /**
     * Order matters: the header and the supported-method map are set up first, then the WebView
     * settings, clients, download listener and the "bridge" interface are installed.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        initTitle();
        jsSupportMethod();
        manageProgressBar = (ProgressBar) findViewById(R.id.manage_progressBar);//进度
        webView = (WebView) findViewById(R.id.manage_webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//支持内容重新布局
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // LOAD_NO_CACHE makes every load fetch from the network and ignore cached copies.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置支持flash
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setWebViewClient(new MyWebViewClient());

        //地理位置授权问题
        webSettings.setGeolocationEnabled(true);
        //下载功能
        webView.setDownloadListener(new MyWebViewDownLoadListener());
        //JS注册
        webView.addJavascriptInterface(new JsInterface(), "bridge");

        webSettings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, compatibility mode lets an HTTPS page load some HTTP
            // subresources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // This second call replaces the client set above. Its override cancels every SSL error, so
        // the confirmation dialog in MyWebViewClient.onReceivedSslError does not run for this
        // WebView; the other MyWebViewClient overrides still apply.
        webView.setWebViewClient(new MyWebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }


        });


    }

    //定位授权
    public boolean isAllowed = false;

    /**
     * Runs on the UI thread because loadUrl must be called there, while callers such as
     * getLocation run on the JavaScript bridge thread. It sends one JSON object to the page, for
     * example
     * getLocationHandler({"isAllowed":false,"reqFromH5":true,"latitude":...,"longtitude":...,"type":"WGS84"}),
     * and reqFromH5 tells the page whether it asked for the data itself.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void pushLocationInfo() {
        //将位置信息给h5
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LocationUtil.LoactionInfo loactionInfo = LocationUtil.getLngAndLat(context);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("isAllowed", isAllowed);
                    jsonObject.put("reqFromH5", reqFromH5);
                    jsonObject.put("latitude", loactionInfo.latitude);
                    jsonObject.put("longtitude", loactionInfo.longtitude);
                    jsonObject.put("type", "WGS84");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String locationInfoJs = "javascript:getLocationHandler(" + jsonObject.toString() + ")";
                webView.loadUrl(locationInfoJs);
            }
        });

    }

    /**
     * JSONObject.quote turns the content into a valid JavaScript string literal, so a scan result
     * like a"b arrives as "a\"b" and cannot break the call.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void doGetScanResult(String content) {
        String javascriptCmd = "javascript:getScanResult(" + JSONObject.quote(content) + ")";
        webView.loadUrl(javascriptCmd);
        DebugLog.e("12345678", javascriptCmd);
    }

    //获取照片
    @SuppressLint("SetJavaScriptEnabled")
    public void doAcceptAndroidPhoto(String imgS) {
        //将照片信息给h5
        String locationInfoJs = "javascript:acceptAndroidPhoto(" + imgS + ")";
        // Unlike doGetScanResult, imgS is inserted unquoted, so the caller must pass a complete
        // JavaScript expression such as a quoted string or JSON text.
        webView.loadUrl(locationInfoJs);
    }

    //4.4的方法调用
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void evaluateJavaScript(WebView webView) {
        webView.evaluateJavascript("JS方法", new ValueCallback<String>() {

            @Override
            public void onReceiveValue(String value) {
                DebugLog.e("JS方法", value);

            }
        });
    }

    /**
     * Routes the page's file pickers to system choosers, grants geolocation, drives the progress
     * bar and copies short page titles into the header.
     */
    private class MyWebChromeClient extends WebChromeClient {

        //定位权限
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            DebugLog.e(TAG, "onGeolocationPermissionsShowPrompt");
            // Grants every origin, and retain=true stores the grant so WebView does not ask again
            // for that origin.
            callback.invoke(origin, true, true);
        }

        /**
         * Every chooser overload stores the callback and starts a chooser with code 274; the
         * result must later be passed to the stored callback, reachable through getmUploadMessage.
         */
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            mUploadMessage = valueCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            ((Activity) context).startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
        }

        //3.0++
        public void openFileChooser(ValueCallback valueCallback, String acceptType) {
            mUploadMessage = valueCallback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            ((Activity) context).startActivityForResult(
                    Intent.createChooser(intent, "File Browser"),
                    FILECHOOSER_RESULTCODE);
        }

        //4,4.4
        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            mUploadMessage = valueCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            ((Activity) context).startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
        }


        /**
         * webview文件选择
         */
        // For Android > 5.0
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, WebChromeClient.FileChooserParams fileChooserParams) {
            // Returning true tells WebView this client owns the request, so uploadMsg must
            // eventually receive a value (null to cancel) before the page can open another
            // chooser.
            mUploadArrayMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            ((Activity) context).startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            return true;
        }

        //网页中的进度条
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // 100 means the load is complete, so the bar is hidden; any lower value shows it with
            // that progress.
            if (newProgress == 100)
                manageProgressBar.setVisibility(GONE);
            else {
                manageProgressBar.setVisibility(VISIBLE);
                manageProgressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String t) {
            //在这里实现title加载
            if (!TextUtils.isEmpty(t)) {
                // Titles over 24 characters return early, so a 30-character title leaves the
                // previous header text and skips the super call; empty titles fall through without
                // changing the header.
                if (t.length() > 24) {
                    return;
                } else {
                    titleTxt.setText(t);
                }
            }
            super.onReceivedTitle(view, t);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }
    }

    /**
     * Handles links the page navigates to: telephone links, links forced to open externally, and
     * header and orientation flags read from the URL text.
     */
    public class MyWebViewClient extends WebViewClient {

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // Leaves the choice to the user: "确定" proceeds past the certificate error and "取消"
            // cancels the load.
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setMessage("SSL认证失败，是否继续访问？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.proceed();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            builder.create().show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //WebViewClient帮助WebView去处理提醒、显示数据等操作
            /*运行在webView内部*/
            DebugLog.e(TAG, "OverrideUrl:" + url);
            // The bridge-loaded URL is left to WebView (false) before any other rule can act on
            // it.
            if ("wvjbscheme://__BRIDGE_LOADED__".equals(url)) {
                return false;
            }
            // Telephone links never load in the page; the URL is kept in phone and dialled only
            // after the call permission check returns 0.
            if (url.startsWith(WebView.SCHEME_TEL)) {
                phone = url;
                doCall();
                return true;
            }
            // A query parameter openType=1 opens the URL in an external app through ACTION_VIEW
            // and stops loading it here.
            Uri uri = Uri.parse(url);//解析

            String querStr = uri.getQueryParameter("openType");
            if (!TextUtils.isEmpty(querStr) && querStr.equals("1")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
                return true;
            } else if (url.contains("fullscreen")) {
                //全屏
                manageWebViewTitle.setVisibility(View.GONE);
            }

            // Same orientation rule as setUrl: "landscape=1" anywhere in the URL means landscape,
            // otherwise portrait.
            if (url.contains("landscape=1")) {
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            // Runs after the "fullscreen" check, so it decides the header state: a URL containing
            // both "fullscreen" and "needTitle" ends with the header visible.
            if (url.contains("needTitle")) {
                //显示标题头
                manageWebViewTitle.setVisibility(View.VISIBLE);
            } else {
                manageWebViewTitle.setVisibility(View.GONE);
            }
            return super.shouldOverrideUrlLoading(view, url);
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, final String description, final String failingUrl) {

            super.onReceivedError(view, errorCode, description, failingUrl);
            // Hides the whole WebView after a load error, so the failed page is not shown.
            webView.setVisibility(GONE);//错误时就是空白，不隐藏隐藏没办法
        }

    }


    /**
     * Every public method here is called from page script through "bridge". They run on the
     * WebView bridge thread, not the UI thread, which is why view changes go through runOnUiThread
     * or uiHandler.
     */
    public class JsInterface {
        public JsInterface() {
        }

        @JavascriptInterface
        public void share(final String parameters) {
            // Parses the share JSON, fills in defaults and opens the share panel; see
            // doSharePrepare.
            doSharePrepare(parameters);
        }

        @JavascriptInterface
        public void share2(final String template) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The dialog is built from the page's template string; saving the image needs
                    // the write permission check to return 0, otherwise only a toast is shown.
                    InvitationPhotoDialog dialog = new InvitationPhotoDialog(context, template);
                    dialog.setListener(new InvitationPhotoDialog.onInvitationClickListener() {
                        @Override

                        public void onSavePhoto() {
                            if (PermissionUtils.doWritePermission(context) != 0) {
                                ToastUtil.showToast(R.string.tips_no_write_permission);
                                return;
                            }
                            if (dialog != null)
                                dialog.doSavePhoto();
                        }
                    });
                    dialog.show();
                }
            });
        }


        //分享按钮
        @JavascriptInterface
        public void showShareButton(final String parameters) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only "0" and "1" change the button; any other value leaves it as it is.
                    if (parameters.equals("0")) {
                        shareBtn.setVisibility(GONE);
                    } else if (parameters.equals("1")) {
                        shareBtn.setVisibility(VISIBLE);
                    }
                }
            });
        }

        //关闭页面
        @JavascriptInterface
        public void close() {
            ((Activity) context).finish();
        }

        //web支付会员支付完成
        @JavascriptInterface
        public void webPay(String parameters) {
            // "1" marks the local user as VIP and sets AppStatus.isFinishWebView, but leaves the
            // page open; other values do nothing.
            if ("1".equals(parameters)) {
                AppStatus.ownUserInfo.setVip(true);
                AppStatus.isFinishWebView = true;
            }
        }

        //web支付会员支付完成
        @JavascriptInterface
        public void paySuccessAlipay(String parameters) {
            // Requires the host to be a WebViewActivity, since the context is cast before
            // finishing it.
            if ("1".equals(parameters)) {
                ((WebViewActivity) (context)).finish();
                AppStatus.isFinishWebView = true;
            }
        }


        @JavascriptInterface
        public void payByAlipay(String url) {
            DebugLog.e(TAG, url);
            // Both payByAlipay and newPage open another WebViewActivity; they differ only in the
            // boolean passed (false here, true in newPage).
            WebViewActivity.startActivity(context, url, false);
        }

        @JavascriptInterface
        public void shareButtonStatus(String parameters) {
            // Posted to uiHandler as UPDATE_SHARE_STATUE (1), where "1" shows and "0" hides the
            // share button.
            uiHandler.sendMessage(uiHandler.obtainMessage(UPDATE_SHARE_STATUE, parameters));
        }

        //判断新的方法
        @JavascriptInterface
        public int nativeSupport(String parameters) {
            // Looks the name up in the map built by jsSupportMethod(); "share" gives 1, while an
            // unregistered name such as "PayForVip" gives 0.
            Integer methodSupportStatue = jsSupportMethod.get(parameters);
            if (methodSupportStatue != null && methodSupportStatue == 1) {
                return 1;
            } else {
                return 0;
            }
        }

        @JavascriptInterface
        public void setTitle(String parameters) {
            // The text reaches the header through a SET_TITLE (2) message, because views can only
            // be changed on the UI thread.
            uiHandler.sendMessage(uiHandler.obtainMessage(SET_TITLE, parameters));
        }

        @JavascriptInterface
        public void getLocation() {
            // This method itself is passed to the permission helper as a reference; a nonzero
            // result ends this call before any location is sent.
            if (PermissionUtils.doApplyLocationPermission(context, this::getLocation) != 0) {
                return;
            }
            reqFromH5 = true;
            pushLocationInfo();
        }


        @JavascriptInterface
        public void openUserHomePage(String parameters) {
            // The argument must be a decimal user id; Long.valueOf parses it, and null is ignored.
            if (parameters != null)
                UserPersonalInfoActivity.startActivity(context, Long.valueOf(parameters));
        }

        @JavascriptInterface
        public void navigateBack(int step) {
            // Any step of 1 or less closes the page; larger steps do nothing here.
            if (step <= 1)
                ((Activity) context).finish();
        }

        @JavascriptInterface
        public void showNavigationBar(String parameters) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // "0" hides both the header and the close layout. "1" shows the header and
                    // shows the close layout only when isFragmentFrom is false. Other values
                    // change nothing.
                    if (parameters.equals("0")) {
                        manageWebViewTitle.setVisibility(View.GONE);
                        closePageLlt.setVisibility(GONE);
                    } else if (parameters.equals("1")) {
                        manageWebViewTitle.setVisibility(View.VISIBLE);
                        if (isFragmentFrom)
                            closePageLlt.setVisibility(GONE);
                        else
                            closePageLlt.setVisibility(VISIBLE);
                    }
                }
            });
        }

        @JavascriptInterface
        public void scanPaymentCode() {
        }


        @JavascriptInterface
        public void landscape(final String parameters) {
            // Sent as UPDATE_landscape (4); in uiHandler only "1" gives landscape, and any other
            // value, including null, gives portrait.
            uiHandler.sendMessage(uiHandler.obtainMessage(UPDATE_landscape, parameters));
        }

        @JavascriptInterface
        public void newPage(final String url) {
            WebViewActivity.startActivity(context, url, true);
        }

        //支付会员
        @JavascriptInterface
        public void PayForVip(String PayForVipParameter) {
            // "cost", "type" and "id" are required: getString throws JSONException when one is
            // missing, and the catch below then ends the call with nothing shown.
            try {
                JSONObject jsonObject = new JSONObject(PayForVipParameter);
                String cost = jsonObject.getString("cost");
                String type = jsonObject.getString("type");
                String id = jsonObject.getString("id");
                // Defaults to "0" when the page sends no pointId.
                String pointId = "0";
                if (jsonObject.has("pointId"))
                    pointId = jsonObject.getString("pointId");

                // In the "200099" channel a VIP purchase is sent as GooglePayEvent type 0;
                // onPurchaseSuccess treats type 0 as VIP and any other type as coins.
                if(AppStatus.extensionChannel.equals("200099")){
                    GooglePayEvent(new GooglePayEvent(0, pointId, id, jsonObject.optString("productId")));
                }else{
                    // One PayChoseDialog is created on first use and reused, so later calls only
                    // reset its type, id, money and points before it is shown.
                    if (payChoseDialog == null) {
                        payChoseDialog = new PayChoseDialog(context);
                    }
                    payChoseDialog.show();
                    payChoseDialog.setType(2).setVipTypeOrCoinId(Integer.parseInt(type))
                            .setMoney(cost).setPoint(Integer.parseInt(pointId));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void PayForCoin(String const_PayForCoinParameterString) {
            try {
                // Same flow as PayForVip, but the Google pay type is 1 (coins) and the dialog uses
                // setType(1) with "id" instead of "type".
                JSONObject jsonObject = new JSONObject(const_PayForCoinParameterString);
                String cost = jsonObject.getString("cost");
                String id = jsonObject.getString("id");
                String pointId = "0";
                if (jsonObject.has("pointId"))
                    pointId = jsonObject.getString("pointId");
                if(AppStatus.extensionChannel.equals("200099")){
                    GooglePayEvent(new GooglePayEvent(1, pointId, id, jsonObject.optString("productId")));
                }else{
                    if (payChoseDialog == null) {
                        payChoseDialog = new PayChoseDialog(context);
                    }
                    payChoseDialog.show();
                    payChoseDialog.setType(1).setVipTypeOrCoinId(Integer.parseInt(id))
                            .setMoney(cost).setPoint(Integer.parseInt(pointId));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void localOpenFileUpload(String parameters) {
            // Only the exact value "getPhoto" is handled; any other value, including null, is
            // ignored.
            if (parameters != null && parameters.equals("getPhoto")) {
                //弹出框 一个是拍照 一个是选取图片
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // For these six model strings the gallery picker opens directly; every
                        // other device first gets the camera-or-gallery dialog.
                        if (Build.MODEL.equalsIgnoreCase("SM-N9008S") ||
                                Build.MODEL.equalsIgnoreCase("SM-N9002") ||
                                Build.MODEL.equalsIgnoreCase("SM-N9006") ||
                                Build.MODEL.equalsIgnoreCase("SM-N9008") ||
                                Build.MODEL.equalsIgnoreCase("SM-N9009") ||
                                Build.MODEL.equalsIgnoreCase("SM-N9008V")) {
                            doSelectPhoto();
                        } else {
                            doSelectHead();
                        }
                    }
                });
            }
        }
    }

    /**
     * Offers camera or gallery. The camera path runs only when the camera check returns 0; the
     * gallery path needs no check here.
     */
    private void doSelectHead() {
        final DialogPhotoSelect photoSelect = new DialogPhotoSelect(context);
        photoSelect.show();
        photoSelect.setOnSelectClickListener(new DialogPhotoSelect.onSelectClickListener() {
            @Override
            public void onTakePhoto() {
                if (PermissionUtils.getCamera(context) != 0) {
                    return;
                }
                doTakePhoto();
            }

            @Override
            public void onSelectPhoto() {
                doSelectPhoto();
            }
        });
    }

    /**
     * Request code 22 marks the camera capture started by doTakePhoto.
     */
    private static final int RESULT_TAKE_PHOTO_HEAD = 22;
    /**
     * Static and public, so the latest capture file and its Uri outlive this view instance and can
     * be read by other code once the camera returns.
     */
    public static File outputFile;                      //图片路径
    public static Uri imageUri;

    public void doTakePhoto() {
        // A millisecond timestamp keeps each capture file name distinct; the file sits in the
        // app's external cache directory.
        outputFile = new File(context.getExternalCacheDir(), System.currentTimeMillis() + "_temp.jpg");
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
            imageUri = FileProvider.getUriForFile(context, AppStatus.packageName + ".FileProvider", outputFile);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        ((Activity) context).startActivityForResult(intent, RESULT_TAKE_PHOTO_HEAD);
    }


    /**
     * Picks an image from the media store with request code 2, the same value as
     * FILECHOOSER_RESULTCODE_ARRAY.
     */
    private void doSelectPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        ((Activity) context).startActivityForResult(intent, 2);
    }

    /**
     * Read by setUrl; needParams(false) must be called before setUrl to load the URL unchanged.
     */
    public boolean needParams = true;
    /**
     * Map of method names to support flags that nativeSupport answers from; it is filled once
     * during initView.
     */
    private HashMap<String, Integer> jsSupportMethod = new HashMap<String, Integer>();
    //更新UI界面
    private static final int UPDATE_SHARE_STATUE = 0x01;
    /**
     * The message codes are consecutive: UPDATE_SHARE_STATUE 1, SET_TITLE 2, UPDATE_NavigationBar
     * 3, UPDATE_landscape 4.
     */
    private static final int SET_TITLE = UPDATE_SHARE_STATUE + 1;
    private static final int UPDATE_NavigationBar = UPDATE_SHARE_STATUE + 2;
    private static final int UPDATE_landscape = UPDATE_SHARE_STATUE + 3;
    /**
     * Built with the no-argument Handler, so it binds to the Looper of the thread that creates
     * this view, and messages from the bridge thread change views there.
     */
    public Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case UPDATE_NavigationBar:
                        final String showNavigationBar = (String) msg.obj;
                        if (showNavigationBar.equals("1")) {
                            manageWebViewTitle.setVisibility(View.VISIBLE);
                        } else if (showNavigationBar.equals("0")) {
                            manageWebViewTitle.setVisibility(View.GONE);
                        }
                        break;
                    case UPDATE_SHARE_STATUE:
                        String showSharePatameter = (String) msg.obj;
                        if ("1".equals(showSharePatameter)) {
                            shareBtn.setVisibility(View.VISIBLE);
                        } else if ("0".equals(showSharePatameter)) {
                            shareBtn.setVisibility(View.GONE);
                        }
                        break;
                    case SET_TITLE:
                        final String pageTitle = (String) msg.obj;
                        titleTxt.setText(pageTitle);
                        break;
                    case UPDATE_landscape:
                        String status = (String) msg.obj;
                        if ("1".equals(status)) {
                            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        } else {
                            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                        break;
                }
            } catch (Exception e) {
                // Any exception while handling a message is printed and dropped, so one bad
                // message does not stop the handler.
                e.printStackTrace();
            }
        }
    };

    /**
     * Lists the names nativeSupport reports as available; a new bridge method is reported only
     * after its name is added here with value 1.
     */
    private void jsSupportMethod() {
        jsSupportMethod.put("nativeSupport", 1);
        jsSupportMethod.put("shareButtonStatus", 1);
        jsSupportMethod.put("setTitle", 1);
        jsSupportMethod.put("getLocation", 1);
        jsSupportMethod.put("share", 1);
        jsSupportMethod.put("showNavigationBar", 1);
        jsSupportMethod.put("showShareButton", 1);
        jsSupportMethod.put("shareHandler", 1);
        jsSupportMethod.put("openUserHomePage", 1);
        jsSupportMethod.put("localOpenFileUpload", 1);
        jsSupportMethod.put("navigateBack", 1);
        jsSupportMethod.put("scanPaymentCode", 1);
        jsSupportMethod.put("landscape", 1);
        jsSupportMethod.put("newPage", 1);
    }

    /**
     * Hands the click to the page by calling its shareHandler function; nothing is shared natively
     * at this point.
     */
    View.OnClickListener shareBtnClick = new OnClickListener() {
        @SuppressLint("SetJavaScriptEnabled")
        @Override
        public void onClick(View v) {
            webView.loadUrl("javascript:shareHandler()");
        }
    };

    /**
     * Filled by doSharePrepare and read later by the share callback in doShare, so they hold the
     * most recent share request.
     */
    private String shareTitle, shareDesc, shareImage, shareUrl;
    private int shareType;

    /**
     * Reads title, desc, image, url and type from the page JSON; a missing type becomes 4. An
     * empty title or description falls back to the header text.
     */
    private void doSharePrepare(String js0) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(js0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        shareTitle = jsonObject.optString("title");
        shareDesc = jsonObject.optString("desc");
        shareImage = jsonObject.optString("image");
        shareUrl = jsonObject.optString("url");
        shareType = jsonObject.optInt("type", 4);

        if (TextUtils.isEmpty(shareTitle)) shareTitle = titleTxt.getText().toString();
        if (TextUtils.isEmpty(shareDesc)) shareDesc = titleTxt.getText().toString();
        if (TextUtils.isEmpty(shareImage)) ;
        if (TextUtils.isEmpty(shareUrl)) {
            // With no URL from the page, an invite link is built from the INVITECODE config entry
            // plus the user's token, id, nick name, head image and invite code, each text value
            // URL-encoded. If that entry is absent, shareUrl stays empty.
            LiveConfig.DataBean dataBean = AppStatus.configMap.get(LiveConfigStatus.INVITECODE);
            if (dataBean != null) {
                final String inviteCode = dataBean.getData() +
                        "?key=" + Uri.encode(AppStatus.token) +
                        "&device=Android" +
                        "&anchorId=" + AppStatus.ownUserInfo.getUserId() +
                        "&nickName=" + Uri.encode(AppStatus.ownUserInfo.getNickName()) +
                        "&icon=" + Uri.encode(AppStatus.ownUserInfo.getHeadImage()) +
                        "&inviteCode=" + Uri.encode(AppStatus.ownUserInfo.getInviteCode());
                shareUrl = inviteCode;
            }
        }

        // Only the part before "?" is logged, because the query carries the token.
        try {
            // 只记录不含参数的地址，参数里带有token
            DebugLog.i(TAG, "shareUrl" + shareUrl.split("\\?")[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        doShare();
    }

    /**
     * Opens the share panel; its callback fills the parameters for the platform the user picked
     * from the saved share fields.
     */
    private void doShare() {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                //微信好友
                if (Wechat.NAME.equals(platform.getName())) {
                    // WeChat friends receive the description and the link joined by a newline as
                    // the text.
                    ShareUtils.shareWechat(shareTitle, shareUrl, shareDesc + "\n" + shareUrl, shareImage, paramsToShare, shareType);
                }
                //微信朋友圈
                else if (WechatMoments.NAME.equals(platform.getName())) {
                    // Moments receive the link itself as the text.
                    ShareUtils.sharePyq(shareTitle, shareUrl, shareUrl, shareImage, paramsToShare, shareType);
                } else if (Facebook.NAME.equals(platform.getName())) {
                    // Facebook and all other platforms share the WebView's current URL instead of
                    // shareUrl.
                    ShareUtils.shareFaceBook(webView.getUrl(), shareTitle, shareImage, paramsToShare, shareType);
                } else {
                    ShareUtils.shareOther(webView.getUrl(), shareTitle, shareImage, paramsToShare, shareType);
                }
            }
        });
        oks.show(context);
    }

    /**
     * Rebuilds the URL through the multi-argument URI constructor, which percent-encodes
     * characters not allowed in each part; a space in the path becomes %20. Empty input gives "",
     * and input that fails to parse is returned unchanged.
     */
    public static String formatEncode(String originUrl) {
        if (TextUtils.isEmpty(originUrl)) {
            return "";
        }
        try {
            URL url = new URL(originUrl);
            URI uri = new URI(url.getProtocol(),
                    url.getUserInfo(),
                    url.getHost(),
                    url.getPort(),
                    url.getPath(),
                    url.getQuery(),
                    url.getRef());
            url = uri.toURL();
            return url.toString();
        } catch (MalformedURLException e) {
            // A string that java.net.URL cannot parse, such as one without a scheme, is returned
            // as given.
            return originUrl;
        } catch (URISyntaxException e) {
            return originUrl;
        }
    }

    /**
     * Starts the call directly with ACTION_CALL on the stored tel: URL, so the CALL_PHONE
     * permission must already be granted; doCall checks it first.
     */
    @SuppressLint("MissingPermission")
    public void call() {
        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(phone));
        context.startActivity(callIntent);
    }

    private void doCall() {
        // A nonzero permission result ends the call here; the number stays in phone.
        if (PermissionUtils.doCallPermission(context) != 0) {
            return;
        }
        call();
    }

    /**
     * Downloads are not saved by the WebView; the URL is handed to whichever app handles
     * ACTION_VIEW.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        }


    }

    /**
     * 是否从h5请求定位信息
     */
    private boolean reqFromH5;//是是从h5

    public void onPause() {
        webView.onPause();
        // pauseTimers pauses layout, parsing and JavaScript timers for every WebView in the
        // process, not just this one, so onResume must resume them.
        webView.pauseTimers();  //小心():暂停整个webview所有布局、解析、JS
    }

    public void onResume() {
        // Must be called after onPause to undo its global pauseTimers.
        webView.resumeTimers();
        webView.onResume();
    }

    public void needParams(boolean needParams) {
        this.needParams = needParams;
    }

    public void onDestroy() {
        // After this the WebView is destroyed and the field is null, so no other method of this
        // view may be used.
        webView.destroy();
        webView = null;
        if (googleBillingUtil != null) {
            googleBillingUtil.onDestroy((Activity) context);
        }
    }

    /**
     * These accessors expose the pending chooser callbacks so the result for request code 274 can
     * be passed to them.
     */
    public void setmUploadMessage(ValueCallback<Uri> mUploadMessage) {
        this.mUploadMessage = mUploadMessage;
    }

    public void setmUploadArrayMessage(ValueCallback<Uri[]> mUploadArrayMessage) {
        this.mUploadArrayMessage = mUploadArrayMessage;
    }

    public ValueCallback<Uri> getmUploadMessage() {
        return mUploadMessage;
    }

    public ValueCallback<Uri[]> getmUploadArrayMessage() {
        return mUploadArrayMessage;
    }
    //----------------------------------------------谷歌支付-------------------------------------------------------
    private PayChoseDialog payChoseDialog;

    private GoogleBillingUtil googleBillingUtil;
    /**
     * Pay type of the last GooglePayEvent (0 VIP, 1 coins); onPurchaseSuccess reads it during
     * verification.
     */
    private int payType = 1;
    /**
     * Order id from the server for the purchase in progress; a newer GooglePayEvent overwrites it,
     * so only one pending purchase is tracked at a time.
     */
    private String googleOrderId = "";

    /**
     * Called only from the constructor in the "200099" channel. It registers the product ids the
     * helper may sell, turns on automatic acknowledgement and builds the helper bound to the host
     * Activity with OnMyGoogleBillingListener.
     */
    private void initGooglePay() {
        GoogleBillingUtil.isDebug(true);
        // A product id sent by the page must be in this list, or getInAppPositionBySku returns a
        // negative position and the purchase stops with a toast.
        GoogleBillingUtil.setSkus(new String[]{"com.xx.usee_oneyear","com.xx.usee_sixmonth","com.xx.usee_6","com.xx.usee_50","com.xx.usee_500","com.xx.usee_onemonth","com.xx.usee_30","com.xx.usee_20","com.xx.usee_18","com.xx.usee_10","com.xx.usee_100","com.xx.usee_1000"}, null);
        GoogleBillingUtil.setIsAutoAcknowledgePurchase(true);
        googleBillingUtil =  GoogleBillingUtil.getInstance()
                .addOnGoogleBillingListener((Activity) context, new OnMyGoogleBillingListener())
                .build((Activity) context);
    }

    /**
     * Creates a server order first; only a response with code 200 saves its data as googleOrderId
     * and starts the store purchase for event.productId. The request sends the key "ponitId" as
     * written.
     */
    public void GooglePayEvent(GooglePayEvent event) {
        payType = event.type;
        RequestParam params = new RequestParam(HttpAPI.GooglePay());
//        id   为套餐的ID
        params.put("id", event.id);
        params.put("payType", event.type);
        params.put("ponitId", event.ponitId);
        HttpSender.enqueuePost(params, new StringCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.getInt("code") == 200) {
                        googleOrderId = obj.getString("data");
                        // The helper works by list position, so the product id is turned into a
                        // position and back into the SKU string.
                        int position = googleBillingUtil.getInAppPositionBySku(event.productId);
                        if (position < 0) {
                            ToastUtil.showToast(R.string.unusual_else);
                        } else {
                            String sku = googleBillingUtil.getInAppSkuByPosition(position);
                            googleBillingUtil.purchaseInApp((Activity) context, sku);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                ToastUtil.showToast(R.string.tips_data_error);
            }
        });
    }

    /**
     * Receives billing results; only a successful purchase does real work, and the other callbacks
     * log or show a toast.
     */
    private class OnMyGoogleBillingListener extends OnGoogleBillingListener {

        @Override
        public void onSetupSuccess(boolean showLog) {
            DebugLog.e("google pay", "内购服务初始化完成");
        }

        @Override
        public void onQuerySuccess(@NonNull String skuType, @NonNull List<SkuDetails> skuDetailList, boolean showLog) {
            // With showLog false the query result is ignored.
            if (!showLog) return;
            DebugLog.e("google pay", new StringBuffer().append("查询商品信息成功($skuType):\n").toString());
        }

        @Override
        public boolean onRecheck(@NonNull String skuType, @NonNull Purchase purchase, boolean showLog) {
            DebugLog.e("google pay", new StringBuffer().append("检测到未处理的订单($skuType):${purchase.sku}(${getPurchaseStateTxt(purchase.purchaseState)})").toString());
            return true;
        }

        /**
         * Verifies the purchase with the server using googleOrderId and payType saved by
         * GooglePayEvent, together with the store's SKU, order id and purchase token. The local
         * user is updated only on a verification response with code 200.
         */
        @Override
        public boolean onPurchaseSuccess(@NonNull Purchase purchase, boolean showLog) {
            RequestParam params = new RequestParam(HttpAPI.GoogleVarify());
            params.put("outTradeNo", googleOrderId);
            params.put("payType", payType);
            params.put("productId", purchase.getSku());
            params.put("googleTradeNo", purchase.getOrderId());
            params.put("purchaseToken", purchase.getPurchaseToken());
            HttpSender.enqueuePost(params, new StringCallback() {
                @Override
                public void onSuccess(String result) {
                    try {
                        final JSONObject obj = new JSONObject(result);
                        if (obj.optInt("code") == 200) {
                            ToastUtil.showToast(R.string.pay_success);
                            if (payType == 0) {
                                AppStatus.ownUserInfo.setVip(true);
                                // Marks VIP for one day from now: 1000 * 60 * 60 * 24 = 86,400,000
                                // ms, stored as text.
                                long vipEndTime = System.currentTimeMillis() + 1000 * 60 * 60 * 24;
                                AppStatus.ownUserInfo.setVipExpirationTime(vipEndTime + "");

                                final Map<String, Object> map = new HashMap<>();
                                map.put("type", payType + "");
                                map.put("state", "1");
                                // Posted to the WebView so the script call runs on the UI thread,
                                // telling the page the purchase state as {"type":"0","state":"1"}.
                                webView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        webView.loadUrl("javascript:payForVipState(" + new Gson().toJson(map) + ")");
                                    }
                                });

                            } else {
                                // Coin purchases take the new balance from data.coin in the
                                // response, and the balance label is updated when the host is
                                // RechargeActivity.
                                JSONObject data = obj.optJSONObject("data");
                                AppStatus.ownUserInfo.setUserCash(data.optLong("coin"));
                                //如果在充值界面更新金额
                                if (context instanceof RechargeActivity) {
                                    ((RechargeActivity) context).tvAllMoney.setText(String.valueOf(AppStatus.ownUserInfo.getUserCash()));
                                }
                            }
                        } else {
                            ToastUtil.showToast(R.string.pay_fail);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String message) {
                    super.onFailure(message);
                }
            });
            // The log text depends on the purchase state: PURCHASED logs as bought, any other
            // state as not yet paid.
            StringBuffer sb = new StringBuffer();
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                sb.append("购买成功:");
            } else {
                sb.append("暂未支付:");
            }
            sb.append(String.format(Locale.getDefault(), "%s \n", purchase.getSku()));
            DebugLog.e("google pay", sb.toString());
            return true;
        }

        @Override
        public void onConsumeSuccess(@NonNull String purchaseToken, boolean showLog) {
            DebugLog.e("google pay", "消耗商品成功:$purchaseToken");
        }

        @Override
        public void onAcknowledgePurchaseSuccess(boolean showLog) {
            DebugLog.e("确认购买商品成功");
        }

        @Override
        public void onFail(@NonNull GoogleBillingUtil.GoogleBillingListenerTag tag, int responseCode, boolean showLog) {
            // Every failed billing operation shows the same generic toast, whatever the tag or
            // response code.
            ToastUtil.showToast(R.string.unusual_else);
            DebugLog.e("google pay", "操作失败:tag=${tag.name},responseCode=$responseCode");
        }

        @Override
        public void onError(@NonNull GoogleBillingUtil.GoogleBillingListenerTag tag, boolean showLog) {
            DebugLog.e("发生错误:tag=${tag.name}");
        }
    }
}
