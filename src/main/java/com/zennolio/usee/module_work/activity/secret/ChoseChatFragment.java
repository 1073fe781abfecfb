/*
 * Shows a three-column grid of anchors with a footer holding tag chips and a switch-batch button,
 * all filled from one chat-selection request. getData sends a switch type, the selected tag id and
 * the current anchor ids. Its callback always replaces the tags, then either swaps a single grid
 * cell or refills the whole list. Tapping a call button stores the anchor in a field that
 * startCall reads later, after the VIP and network checks. The EventBus registration made in
 * onCreateView is undone in onDestroyView, and the lifecycle hooks pause, resume or clear videos
 * through CustomManager.
 */
package com.zennolio.usee.module_work.activity.secret;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixderen.module.lib.base.BaseFragment;
import com.ixderen.module.lib.utils.FrescoUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.network.http.RequestParam;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.dialog.ConfirmCancelDialog;
import com.zennolio.usee.module_common.dialog.SimpleConfirmDialog;
import com.zennolio.usee.module_common.entity.PointIdStatus;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_common.utils.NetWorkUtil;
import com.zennolio.usee.module_work.Event.GoToRechargeDialogEvent;
import com.zennolio.usee.module_work.GsonEntity.ChoseChatEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.profile.RechargeActivity;
import com.zennolio.usee.module_work.adapter.ChoseChatAdapter;
import com.zennolio.usee.module_work.adapter.SecretChoseChatTagAdapter;
import com.zennolio.usee.module_work.base.ChatApplication;
import com.zennolio.usee.module_work.dialog.GoToChargeDialog;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.utils.CustomManager;
import com.zennolio.usee.module_work.utils.GotoWebViewUtil;
import com.zennolio.usee.module_work.utils.RecyclerViewNoBugGridLayoutManager;
import com.zennolio.usee.module_work.view.flow.TagFlowLayout;
import com.zennolio.usee.module_work.view.flow.TaoFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 精选通话
 */
public class ChoseChatFragment extends BaseFragment {
    /**
     * Kept as a field so the SWITCH_ONE callback can look up the on-screen view for the position
     * it replaced.
     */
    private GridLayoutManager layoutManager;
    Unbinder unbinder;
    private ChoseChatAdapter mAdapter;
    /**
     * The callback clears and refills this same list object rather than assigning a new one, then
     * notifies the tag adapter that was built with it.
     */
    private List<ChoseChatEntity.DataBean.ImpressTagsBean> mTags = new ArrayList<>();//选择标签
    /**
     * Also refilled in place; entries with id -1 are padding cells added when the server returns
     * fewer than three anchors.
     */
    private List<ChoseChatEntity.DataBean.AnchorsBean> mList = new ArrayList<>();//列表数据
    private SecretChoseChatTagAdapter mSecretChoseChatTagAdapter;
    private Button mChoseChatNotify;
    @BindView(R.id.fragment_chose_chat_list)
    RecyclerView mRecyclerView;
    private TagFlowLayout mTagFlowLayout;
    private View mHeadView;
    private static final String ARG_PARAM1 = "param1";
    /**
     * These four values are sent as chooseChatSwitchType and decide how the callback in getData
     * applies the response.
     */
    private final String ALL = "ALL";//获取标签列表信息
    private final String SWITCH_TAG = "SWITCH_TAG";//切换标签
    private final String SWITCH_ONE = "SWITCH_ONE";//换一组(单个主播)
    private final String SWITCH_BATCH = "SWITCH_BATCH";//换一批

    public static ChoseChatFragment newInstance(String param1) {
        ChoseChatFragment fragment = new ChoseChatFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    public ChoseChatFragment() {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chose_chat, container, false);
        EventBus.getDefault().register(this);
        unbinder = ButterKnife.bind(this, view);
        // Inflated without a parent, then attached below the grid as the adapter's footer, so the
        // tags and switch button scroll with the list.
        mHeadView = LayoutInflater.from(getActivity()).inflate(R.layout.item_chose_chat_tag, null);
        layoutManager = new RecyclerViewNoBugGridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new ChoseChatAdapter(mList);
        mAdapter.addFooterView(mHeadView);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Asks the server for a replacement for this one cell only; the position is used
                // both for switchUserId and for the cell the callback overwrites.
                if (view.getId() == R.id.item_chose_chat_notify)
                    getData(SWITCH_ONE, position);
                if (view.getId() == R.id.item_chose_chat_btn) {
                    // Stored in a field because startCall may run later from the not-on-Wi-Fi
                    // confirm dialog and needs the last tapped anchor.
                    anchorsBean = mList.get(position);
                    // Taps on padding cells (id -1) are ignored.
                    if (anchorsBean.getId() != -1) {
                        // When isCallNeedVip returns false the call goes through the network
                        // checks; otherwise a VIP dialog is shown after recording the point id.
                        if (!GotoWebViewUtil.isCallNeedVip())
                            netWorkUnavilable();
                        else {
                            AppStatus.pointId = PointIdStatus.SELECTCHATVIDEOCOVER;
                            GotoWebViewUtil.goToVipDialog(getActivity(), R.string.chose_chat_no_vip);
                        }
                    }
                }
            }
        });
        mChoseChatNotify = (Button) mHeadView.findViewById(R.id.item_chose_chat_tag_notify);
        mTagFlowLayout = (TagFlowLayout) mHeadView.findViewById(R.id.item_chose_chat_flow_layout);
        mSecretChoseChatTagAdapter = new SecretChoseChatTagAdapter(getActivity(), mTags);
        mTagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, TaoFlowLayout parent) {
                // The selected id must be set before getData, because getData reads it from the
                // adapter as impressTagId.
                mSecretChoseChatTagAdapter.setSelectId(mTags.get(position).getId());
                mSecretChoseChatTagAdapter.notifyDataChanged();
                getData(SWITCH_TAG, -1);
                return false;
            }
        });
        mTagFlowLayout.setAdapter(mSecretChoseChatTagAdapter);
        mChoseChatNotify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData(SWITCH_BATCH, -1);
            }
        });
        // First load asks for everything; position -1 is never used as an index because only
        // SWITCH_ONE reads it.
        getData(ALL, -1);

        return view;
    }


    /**
     * Records the point id, then picks by connection: no Wi-Fi and no mobile shows the unavailable
     * dialog, mobile only asks for confirmation, Wi-Fi calls directly.
     */
    private void netWorkUnavilable() {
        AppStatus.pointId = PointIdStatus.COINPRIVATEEAVESDROPPING;
        NetWorkUtil.NetWorkDetail net = NetWorkUtil.getIns().getNetWorkDetail(getActivity());
        String message;
        message = getString(R.string.video_network_unavailable);

        boolean isMobileNet = net.isMobile();
        boolean isWifiNet = net.isWifi();

        if (!isWifiNet && !isMobileNet) {
            new SimpleConfirmDialog.Builder(getActivity())
                    .setTileVisible(View.GONE)
                    .setContent(message)
                    .show();
        } else {
            if (!isWifiNet) {
                showNotWifiConfirm();
            } else {
                startCall();
            }
        }
    }

    private void showNotWifiConfirm() {
        new ConfirmCancelDialog.Builder(getActivity())
                .setTileVisible(View.GONE)
                .setContent(getString(R.string.network_notwifi_noti))
                .setOnBtClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startCall();
                    }
                }).show();
    }

    private ChoseChatEntity.DataBean.AnchorsBean anchorsBean;

    /**
     * Returns early when no anchor has been tapped yet, and sends no request when the anchor is
     * the logged-in user.
     */
    private void startCall() {
        if (anchorsBean == null)
            return;

        if (anchorsBean.getId() == AppStatus.ownUserInfo.getUserId()) {
            //自己
        } else {
            ChatApplication.getInstance().sendVideoRequest(anchorsBean.getId(), 8, false);
        }
    }

    /**
     * Joins all current ids, padding cells included, with commas and then drops the leading comma;
     * for ids 5, 7, -1 the loop builds ",5,7,-1" and the result is "5,7,-1". An empty list gives
     * "".
     */
    private String getIds() {
        String ids = "";
        for (ChoseChatEntity.DataBean.AnchorsBean bean : mList) {
            ids += "," + bean.getId();
        }
        return ids.replaceFirst(",", "");
    }

    /**
     * Used for the first load, tag changes, batch switches and single-cell switches; the callback
     * updates mTags and mList on success.
     */
    private void getData(String type, final int position) {
        RequestParam requestParam = new RequestParam(HttpAPI.getChooseChat());
        requestParam.put("chooseChatSwitchType", type);
        requestParam.put("impressTagId", mSecretChoseChatTagAdapter.getSelectId());
        // Only SWITCH_ONE reads mList at the position, so other types send an empty switchUserId
        // and never index with -1.
        requestParam.put("switchUserId", "" + (type.equals(SWITCH_ONE) ? mList.get(position).getId() : ""));
        // Both switch types send every id currently shown, so the server is given the full list of
        // anchors already on screen.
        requestParam.put("switchUserIds", "" + (type.equals(SWITCH_ONE) || type.equals(SWITCH_BATCH) ? getIds() : ""));
        HttpSender.enqueuePost(requestParam, new JsonCallback<ChoseChatEntity>() {
            @Override
            public void onSuccess(ChoseChatEntity choseChatEntity) {
                // The tags are replaced on every successful non-null response, whatever the switch
                // type.
                if (choseChatEntity != null && choseChatEntity.getData() != null) {
                    mTags.clear();
                    mTags.addAll(choseChatEntity.getData().getImpressTags());
                    mSecretChoseChatTagAdapter.notifyDataChanged();
                    if (type.equals(SWITCH_ONE)) {
                        // An empty result leaves the old anchor in place.
                        if (choseChatEntity.getData().getAnchors().isEmpty())
                            return;
                        // Only the first returned anchor is used to overwrite the tapped cell.
                        mList.set(position, choseChatEntity.getData().getAnchors().get(0));
                        // If the cell is on screen, its image is made visible and loaded right
                        // away, before notifyItemChanged rebinds it.
                        View v = layoutManager.findViewByPosition(position);
                        if (v != null) {
                            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) v.findViewById(R.id.item_chose_chat_image);
                            simpleDraweeView.setVisibility(View.VISIBLE);
                            FrescoUtil.loadUrl(mList.get(position).getVideoPhotoUrl(),simpleDraweeView);
                        }
                        mAdapter.notifyItemChanged(position);
                    } else {
                        mList.clear();
                        mList.addAll(choseChatEntity.getData().getAnchors());
                       // Pads the list to at least three entries with id -1, for example one
                       // anchor becomes one real cell plus two padding cells, while three or more
                       // are left unchanged.
                       if (mList.size()==0){
                           mList.add(new ChoseChatEntity.DataBean.AnchorsBean(-1));
                           mList.add(new ChoseChatEntity.DataBean.AnchorsBean(-1));
                           mList.add(new ChoseChatEntity.DataBean.AnchorsBean(-1));
                       }else  if (mList.size()==1){
                           mList.add(new ChoseChatEntity.DataBean.AnchorsBean(-1));
                           mList.add(new ChoseChatEntity.DataBean.AnchorsBean(-1));
                       }else  if (mList.size()==2){
                           mList.add(new ChoseChatEntity.DataBean.AnchorsBean(-1));
                       }
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GoToRechargeDialogEvent event) {
        // Only events whose fromWhere is 8 open the recharge dialog.
        if (event.getFromWhere() == 8) {
            showGoToRechargeDialog();
        }
    }

    private GoToChargeDialog goToChargeDialog;

    /**
     * The look button opens RechargeActivity and then dismisses the dialog.
     */
    private void showGoToRechargeDialog() {
        final GoToChargeDialog dialog = new GoToChargeDialog(getActivity());
        goToChargeDialog = dialog;
        goToChargeDialog.setContext(getResources().getString(R.string.go_to_charge));
        goToChargeDialog.show();
        goToChargeDialog.setLookClickListener(new GoToChargeDialog.onLookClickListener() {
            @Override
            public void onLookClick() {
                RechargeActivity.startActivity(getActivity());
                dialog.dismiss();
            }
        });

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            CustomManager.onResumeAll();
            if (mAdapter != null)
                mAdapter.notifyDataSetChanged();
        } else {
            CustomManager.clearAllVideo();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        CustomManager.clearAllVideo();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("TAG", "onPause: =======================");
        CustomManager.onPauseAll();

    }

    @Override
    public void onStop() {
        Log.d("TAG", "onStop: =======================");
        super.onStop();
        CustomManager.clearAllVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
        CustomManager.onResumeAll();
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }
}
