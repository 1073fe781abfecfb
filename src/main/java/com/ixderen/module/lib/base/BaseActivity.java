/*
 * Abstract base activity built on the Cocos2d-x activity. It registers itself with
 * BaseActivityManager on create and removes itself on destroy, and on API 23+ makes the status bar
 * transparent with a light style. It offers fragment helpers that all use commitAllowingStateLoss.
 * It runs a runtime permission flow: OnRequestPermission asks for the missing permissions under
 * request code 1, and onRequestPermissionsResult ends in onGranted, onDenied or a dialog that
 * leads to the settings page. Title bar helpers route back and right-button clicks into onClick,
 * and resume and pause are reported to MobclickAgent.
 */
package com.ixderen.module.lib.base;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.IdRes;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixderen.module.lib.R;
import com.ixderen.module.lib.utils.ApplicationUtils;
import com.ixderen.module.lib.utils.DebugLog;
import com.ixderen.module.lib.utils.DeviceUtil;
import com.ixderen.module.lib.utils.PermissionNameUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

import qiu.niorgai.StatusBarCompat;

@Keep
public abstract class BaseActivity extends Cocos2dxActivity implements View.OnClickListener {
    /**
     * Holds the listener from the latest OnRequestPermission call; a newer request replaces it, so
     * only the most recent caller hears the outcome of request code 1.
     */
    private onPermissionCallbackListener mListener;
    /**
     * Set in onDestroy and read by isDestroyedCompatible below API 17, where Activity.isDestroyed
     * does not exist.
     */
    private boolean destroyed = false;
    /**
     * 快速findViewById()
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T $(@IdRes int id) {
        // Unchecked cast: the target type picks T, so a mismatched view type fails with
        // ClassCastException where the result is assigned.
        return (T)super.findViewById(id);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this instance with the shared manager; onDestroy passes the same instance to
        // finishActivity, so the two calls must stay paired.
        BaseActivityManager.getInstance().addActivity(this);
        // Both steps run only on API 23 and up, so devices on 19 to 22 keep the default status bar
        // even though setTranslucentStatus itself handles those levels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            setTranslucentStatus(getWindow());
            DeviceUtil.setLightStatusBar(this);
        }
    }

    /**
     * 设置 Android 状态栏的背景为半透明
     * @param window the window of activity.
     */
    protected void setTranslucentStatus(Window window) {
        if (window == null) {
            return;
        }
        // On 21+ the window draws the bar itself and colors it transparent; on 19 and 20 the older
        // translucent flag is used; below 19 nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // SDK 21
            if (needSetDecordView()) {
                // Existing visibility flags are OR-ed in, not replaced. LAYOUT_FULLSCREEN lets
                // content draw under the status bar and LAYOUT_STABLE keeps the insets steady.
                // Subclasses skip this by returning false from needSetDecordView.
                View decorView = window.getDecorView();
                int systemUiVisibility = decorView.getSystemUiVisibility();
                int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                systemUiVisibility = systemUiVisibility | flags;
                decorView.setSystemUiVisibility(systemUiVisibility);
            }
            // setStatusBarColor only takes effect when the window draws the system bar
            // backgrounds, so this flag must be added first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // SDK 19
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        BaseActivityManager.getInstance().finishActivity(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
    /**
     * On API 17+ the framework answers. Below that, it also returns true while the activity is
     * only finishing, before onDestroy has set the flag.
     */
    public boolean isDestroyedCompatible() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return isDestroyedCompatible17();
        } else {
            return destroyed || super.isFinishing();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private boolean isDestroyedCompatible17() {
        return super.isDestroyed();
    }
    /**
     * Apply translucent status bar.
     */
    public void setTranslucentStatusBar() {
        StatusBarCompat.translucentStatusBar(this, true);
        // As in onCreate, the light status bar is applied only on API 23+.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            DeviceUtil.setLightStatusBar(this);
    }

    /**
     * setup toolbar
     * @param toolbar
     * @param hideTitle
     */
    protected void setupToolBar(Toolbar toolbar, boolean hideTitle) {
        // setSupportActionBar must run before getSupportActionBar. If no action bar results, none
        // of the indicator or title settings are applied.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            if (hideTitle) {
                actionBar.setDisplayShowTitleEnabled(false);
            }
        }
    }

    /**
     * 加载Fragment
     *
     * @param fragment Fragment
     */
    protected void addFragment(BaseFragment fragment, @IdRes int containerId) {
        ApplicationUtils.checkNotNull(fragment);
        // Tags use the class's simple name, so two instances of one fragment class share a tag.
        // commitAllowingStateLoss lets this run after onSaveInstanceState, but the change can then
        // be lost when state is restored.
        getSupportFragmentManager().beginTransaction().add(containerId, fragment,
                fragment.getClass().getSimpleName()).commitAllowingStateLoss();
    }

    /**
     * 替换Fragment
     *
     * @param fragment Fragment
     */
    protected void replaceFragment(BaseFragment fragment, @IdRes int containerId) {
        ApplicationUtils.checkNotNull(fragment);
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment,
                fragment.getClass().getSimpleName()).commitAllowingStateLoss();
    }

    /**
     * 隐藏Fragment
     *
     * @param fragment Fragment
     */
    protected void hideFragment(BaseFragment fragment) {
        ApplicationUtils.checkNotNull(fragment);
        getSupportFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
    }

    /**
     * 显示Fragment
     *
     * @param fragment Fragment
     */
    protected void showFragment(BaseFragment fragment) {
        ApplicationUtils.checkNotNull(fragment);
        getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
    }

    /**
     * 移除Fragment
     *
     * @param fragment Fragment
     */
    protected void removeFragment(BaseFragment fragment) {
        ApplicationUtils.checkNotNull(fragment);
        getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    /**
     * Remove Top Fragment
     */
    protected void popFragment() {
        // Pops only while more than one back stack entry exists. Example: with 2 entries the first
        // call leaves 1, and the next call finishes the activity instead of popping.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    /**
     * Callback for OnRequestPermission. onDenied receives display names from PermissionNameUtil,
     * not raw permission strings.
     */
    public interface onPermissionCallbackListener {
        void onGranted();
        void onDenied(List<String> deniedPermission);
    }

    /**
     * 申请权限
     * @param listener 权限回调
     * @param permissions 需要的权限
     */
    public void OnRequestPermission(onPermissionCallbackListener listener, String... permissions) {
        mListener = listener;
        List<String> req = new ArrayList<>();
        // Only ungranted permissions are requested. Example: CAMERA granted and RECORD_AUDIO not,
        // so only RECORD_AUDIO is asked for. No permissions passed, or all already granted, goes
        // straight to onGranted with no system dialog.
        for(String per:permissions) {
            if(ActivityCompat.checkSelfPermission(this, per)!= PackageManager.PERMISSION_GRANTED) {
                req.add(per);
            }
        }
        if(!req.isEmpty()) {
            // Request code 1 must match the check in onRequestPermissionsResult, or the result is
            // never handled here.
            ActivityCompat.requestPermissions(this, req.toArray(new String[req.size()]), 1);
        } else {
            if (mListener != null)
                mListener.onGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // super runs first so the parent's handling of the result still happens.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            List<String> deniedList = new ArrayList<>();
            // permissions and grantResults are parallel arrays indexed together. An empty
            // grantResults array, as when the request is interrupted, leaves deniedList empty.
            if (grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        deniedList.add(permissions[i]);
                    }
                }
            }
            boolean shouldShowRequestPermissionRationale = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Stops at the first denied permission with no rationale. The flag ends true only if
                // every denied permission has a rationale. Below API 23 it stays false, so any
                // denial shows the settings dialog.
                for (String permission : deniedList) {
                    shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale(permission);
                    if (!shouldShowRequestPermissionRationale) {
                        break;
                    }
                }
            }
            // The outcome below is decided from this name list, not from deniedList directly.
            List<String> names = PermissionNameUtil.getInstance().getPermissionName(deniedList);
            // Three outcomes. If names exist and every denial still allows a rationale, onDenied
            // lets the caller explain and ask again. If there are no names, onGranted is called.
            // Otherwise, for example a denial with no rationale below API 23, the settings dialog
            // is shown and the listener is not called at all.
            if (!names.isEmpty() && shouldShowRequestPermissionRationale) {
                if (mListener != null)
                    mListener.onDenied(names);
            } else if (names.isEmpty()) {
                if (mListener != null)
                    mListener.onGranted();
            } else {
                // Names are joined one per line by list2String.
                showTipsDialog(list2String(names));
            }
        }
        // Results for any other request code belong to their own requesters and are not reported here.
    }

    /**
     * The dialog cannot be dismissed by back or outside touch, only by its buttons. Cancel just
     * closes it. No listener is notified when the user comes back from settings.
     */
    public void showTipsDialog(String permissionName) {
        new AlertDialog.Builder(this).setTitle(ApplicationUtils.getString(R.string.permission_can_not_use))
                .setMessage(ApplicationUtils.getString(R.string.can_not_get) +
                        permissionName + "," + ApplicationUtils.getString(R.string.go_to_open))
                .setPositiveButton(ApplicationUtils.getString(R.string.go_to_open_right_now), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DebugLog.e(BaseActivity.class.getSimpleName(), "要开启进行权限设置");
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // ACTION_APPLICATION_DETAILS_SETTINGS expects a "package:" URI naming this
                        // app.
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    }
                })
                .setNegativeButton(ApplicationUtils.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setCancelable(false).show();
    }

    /**
     * Resource IDs are positive, so 0 leaves the title text unchanged. The layout must contain
     * title_center_text and rl_back.
     */
    public void setTitle(int title_id,boolean isHideBack ,boolean isNavBold) {
        if (title_id > 0) {
            TextView titleTv = (TextView) this.findViewById(R.id.title_center_text);
            titleTv.setText(title_id);
            titleTv.getPaint().setFakeBoldText(isNavBold);
        }
        ((RelativeLayout)findViewById(R.id.rl_back)).setOnClickListener(this);
        if(isHideBack){
            ((RelativeLayout)findViewById(R.id.rl_back)).setVisibility(View.GONE);
        }else{
            ((RelativeLayout)findViewById(R.id.rl_back)).setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty string keeps the current title; title_str must not be null because length() is
     * called on it.
     */
    public void setTitle(String title_str, boolean isHideBack) {
        if (title_str.length() > 0) {
            ((TextView) this.findViewById(R.id.title_center_text)).setText(title_str);
        }
        ((RelativeLayout)findViewById(R.id.rl_back)).setOnClickListener(this);
        if(isHideBack){
            ((RelativeLayout)findViewById(R.id.rl_back)).setVisibility(View.GONE);
        }else{
            ((RelativeLayout)findViewById(R.id.rl_back)).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike the other overloads, all setup is skipped when the layout has no title_center_text.
     * The right button is shown and wired only when right_id > 0; otherwise its visibility is left
     * as it was.
     */
    public void setTitle(int title_id, int right_id, boolean isHideBack) {

        if (findViewById(R.id.title_center_text) != null) {
            if (title_id > 0) {
                ((TextView) this.findViewById(R.id.title_center_text)).setText(title_id);
            }
            RelativeLayout rlBack =  ((RelativeLayout) this.findViewById(R.id.rl_back));
            if(isHideBack){
                rlBack.setVisibility(View.GONE);
            }else{
                rlBack.setVisibility(View.VISIBLE);
            }
            rlBack.setOnClickListener(this);

            if (right_id > 0) {
                TextView right_text = (TextView) this.findViewById(R.id.title_right_btn);
                right_text.setText(right_id);
                right_text.setVisibility(View.VISIBLE);
                right_text.setOnClickListener(this);

            }
        }

    }
    @Override
    public void onClick(View v) {
        // Back closes the activity and the right button calls clickRight. Subclasses that override
        // onClick must call super to keep both.
        int i = v.getId();
        if (i == R.id.rl_back) {
            finish();

        } else if (i == R.id.title_right_btn) {
            clickRight();

        }
    }
    /**
     * Hook for the right title button; it does nothing by default.
     */
    public void clickRight(){

    }

    /**
     * Every entry gets a trailing newline. Example: ["Camera", "Storage"] becomes
     * "Camera\nStorage\n".
     */
    protected String list2String(List<String> list) {
        StringBuffer stringBuffer = new StringBuffer();
        for (String permission_str : list) {
            stringBuffer.append(permission_str + "\n");
        }
        return stringBuffer.toString();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent.onResume here and onPause below must stay paired so analytics sessions are
        // measured.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    /**
     * Default true; subclasses return false to keep content from laying out under the status bar.
     */
    protected boolean needSetDecordView()
    {
        return true;
    }
}
