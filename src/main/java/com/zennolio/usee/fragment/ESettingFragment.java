/*
 * Settings screen whose rows each open another screen or run an action. A single click handler
 * serves every row. ButterKnife binds the views in onCreateView, and onDestroyView releases them,
 * so the view fields are only valid between those two calls.
 */
package com.zennolio.usee.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixderen.module.lib.utils.ToastUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.zennolio.usee.R;
import com.zennolio.usee.activity.EAboutUsActivity;
import com.zennolio.usee.activity.EAuthActivity;
import com.zennolio.usee.activity.EAuthStateActivity;
import com.zennolio.usee.activity.EDynamicListActivity;
import com.zennolio.usee.activity.EFeedbackActivity;
import com.zennolio.usee.activity.EWebViewActivity;
import com.zennolio.usee.manager.ELogManagerUtil;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.entity.LiveConfig;
import com.zennolio.usee.module_common.entity.LiveConfigStatus;
import com.zennolio.usee.module_work.activity.profile.RechargeActivity;

public class ESettingFragment extends Fragment {

    @BindView(R.id.e_mine_wallet)
    TextView eMineWallet;
    @BindView(R.id.e_mine_feedback)
    TextView eMineFeedback;
    @BindView(R.id.e_mine_privacy)
    TextView eMinePrivacy;
    @BindView(R.id.e_mine_clean)
    TextView eMineClean;
    @BindView(R.id.e_mine_about)
    TextView eMineAbout;
    @BindView(R.id.e_mine_exit)
    Button eMineExit;

    Unbinder unbinder;

    /**
     * Keeps the last privacy link read from the config; it is only overwritten when a config entry
     * exists.
     */
    private String url;
    private LiveConfig.DataBean dataBean;

    public ESettingFragment() {
    }

    /**
     * Attaches an empty argument bundle; nothing in this fragment reads arguments.
     */
    public static ESettingFragment newInstance() {
        ESettingFragment fragment = new ESettingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_esetting, container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * e_mine_auth and e_mine_secret have no fields, so these views are reached only through this
     * handler.
     */
    @OnClick({R.id.e_mine_wallet, R.id.e_mine_feedback, R.id.e_mine_privacy, R.id.e_mine_clean,
            R.id.e_mine_about, R.id.e_mine_exit, R.id.e_mine_auth, R.id.e_mine_secret})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.e_mine_wallet: //钱包
                startActivity(new Intent(getActivity(), RechargeActivity.class));
                break;
            case R.id.e_mine_feedback: //反馈
                startActivity(new Intent(getActivity(), EFeedbackActivity.class));
                break;
            case R.id.e_mine_privacy: //隐私政策
                // If PRIVACYPOLICY has no config entry, url keeps its earlier value, null before
                // any lookup succeeded, and that value is still handed to EWebViewActivity.
                dataBean = AppStatus.configMap.get(LiveConfigStatus.PRIVACYPOLICY);
                if (dataBean != null)
                    url = dataBean.getData();
                EWebViewActivity.startActivity(getContext(), url, false);
                break;
            case R.id.e_mine_clean: //清理缓存
                // Clears Fresco's in-memory and disk image caches, so later image loads fetch
                // again.
                Fresco.getImagePipeline().clearCaches();
                ToastUtil.showToast(R.string.e_clean_success);
                break;
            case R.id.e_mine_about: //关于我们
                EAboutUsActivity.startActivity(getContext());
                break;
            case R.id.e_mine_exit: //退出登录
                ELogManagerUtil.getLogOutManager().doLogOut(getContext());
                break;
            case R.id.e_mine_auth: //认证
                // The current user's id is compared with a fixed constant: a match opens
                // EAuthStateActivity with argument 1, and any other user gets EAuthActivity.
                if (AppStatus.ownUserInfo.getUserId() == 1000079)
                    EAuthStateActivity.open(getActivity(), 1);
                else{
                    Intent intent = new Intent(getActivity(), EAuthActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.e_mine_secret:
                Intent intent = new Intent(getActivity(), EDynamicListActivity.class);
                startActivity(intent);
                break;
        }
    }

}
