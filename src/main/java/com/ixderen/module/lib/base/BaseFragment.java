/*
 * Abstract support fragment that keeps its host as a BaseActivity and forwards each fragment
 * helper to the host's method of the same name. isFinish tracks whether the fragment has been
 * destroyed, and resume and pause are reported to MobclickAgent. The helpers need the fragment to
 * be attached, because the host is only known after onAttach.
 */
package com.ixderen.module.lib.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixderen.module.lib.utils.ApplicationUtils;
import com.umeng.analytics.MobclickAgent;

@Keep
public abstract class BaseFragment extends Fragment {
    /**
     * Set in onAttach by a cast, so hosting this fragment in any other activity type throws
     * ClassCastException.
     */
    protected BaseActivity mActivity;
    /**
     * False from onCreateView until onDestroy, then true.
     */
    public boolean isFinish = false;//是否关闭

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        isFinish = false;
        // The base Fragment returns no view here, so subclasses supply the layout by overriding.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isFinish = true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (BaseActivity) context;
    }

    protected BaseActivity getHoldingActivity() {
        return mActivity;
    }

    /**
     * 加载Fragment
     *
     * @param fragment Fragment
     */
    protected void addFragment(BaseFragment fragment, @IdRes int containerId) {
        ApplicationUtils.checkNotNull(fragment);
        // The host is null before onAttach, so calling any helper before attaching throws
        // NullPointerException.
        getHoldingActivity().addFragment(fragment, containerId);
    }

    /**
     * 替换Fragment
     *
     * @param fragment Fragment
     */
    protected void replaceFragment(BaseFragment fragment, @IdRes int containerId) {
        ApplicationUtils.checkNotNull(fragment);
        getHoldingActivity().replaceFragment(fragment, containerId);
    }

    /**
     * 隐藏Fragment
     *
     * @param fragment Fragment
     */
    protected void hideFragment(BaseFragment fragment) {
        ApplicationUtils.checkNotNull(fragment);
        getHoldingActivity().hideFragment(fragment);
    }

    /**
     * 显示Fragment
     *
     * @param fragment Fragment
     */
    protected void showFragment(BaseFragment fragment) {
        ApplicationUtils.checkNotNull(fragment);
        getHoldingActivity().showFragment(fragment);
    }

    /**
     * 移除Fragment
     *
     * @param fragment Fragment
     */
    protected void removeFragment(BaseFragment fragment) {
        ApplicationUtils.checkNotNull(fragment);
        getHoldingActivity().removeFragment(fragment);
    }

    /**
     * Remove Top Fragment
     */
    protected void popFragment() {
        // May finish the host activity when it has one or no back stack entries.
        getHoldingActivity().popFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }
    /**
     * Hook with no default behavior.
     */
    public void addHeadView(View view){

    }
}
