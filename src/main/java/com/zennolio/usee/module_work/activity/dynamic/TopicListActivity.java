/*
 * Lists topics page by page and acts on a tapped topic in one of two modes set by a launch extra.
 * In choose mode the tapped TopicBean is returned to the caller as the activity result. In view
 * mode TopicDynamicActivity is opened for the topic and this screen closes. refreshData loads
 * pages of 20 into topicList, the list handed to the adapter in getAdapter, and in choose mode it
 * drops role-1 topics for non-anchors. A VIP topic tapped by a user who is neither VIP nor anchor
 * opens a become-VIP dialog instead.
 */
package com.zennolio.usee.module_work.activity.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.network.http.RequestParam;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.BaseListActivity;
import com.zennolio.usee.module_work.adapter.TopicListAdapter;
import com.zennolio.usee.module_work.dialog.GoToChargeOrSendGiftsDialog;
import com.zennolio.usee.module_work.entity.BasePager;
import com.zennolio.usee.module_work.entity.BaseResult;
import com.zennolio.usee.module_work.entity.TopicBean;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.utils.GotoWebViewUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TopicListActivity extends BaseListActivity {
    
    /**
     * Shared with TopicListAdapter through getAdapter; refreshData changes it in place and then
     * notifies the adapter.
     */
    private List<TopicBean> topicList = new ArrayList<>();
    public static final String KEY_TYPE_TOPIC = "KEY_TYPE_TOPIC";
    /**
     * 选择话题
     */
    public static final int TYPE_CHOOSE_TOPIC = 0;
    /**
     * 话题查看列表
     */
    public static final int TYPE_CHANGE_TOPIC = 1;
    /**
     * onCreate overwrites this, and it uses TYPE_CHANGE_TOPIC when the extra is missing.
     */
    private int type = TYPE_CHOOSE_TOPIC;
    public static final String KEY_TOPIC_SELECT = "KEY_TOPIC_SELECT";

    /**
     * 进入动态话题的页面 带回的数据为TopicBean.完整数据
     * @param activity 上下文
     */
    public static void startActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, TopicListActivity.class);
        intent.putExtra(KEY_TYPE_TOPIC, TYPE_CHOOSE_TOPIC);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 不带参数返回的页面
     * @param activity 上下文
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, TopicListActivity.class);
        intent.putExtra(KEY_TYPE_TOPIC, TYPE_CHANGE_TOPIC);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra means view mode, not the field's initial choose mode.
        type = getIntent().getIntExtra(KEY_TYPE_TOPIC, TYPE_CHANGE_TOPIC);
        if (type==TYPE_CHOOSE_TOPIC){
            setTitle(R.string.title_topic, false,true);
        }else {
            setTitle(R.string.title_topic_list, false,true);
        }

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes topicList directly, so it relies on the adapter showing
                // topicList in the same order.
                TopicBean topicBean = topicList.get(position);
                // Only a VIP topic tapped by a non-VIP user is gated; anchors pass through, and
                // everyone else sees the VIP dialog and stops here.
                if (topicBean.isVip()&&!AppStatus.ownUserInfo.isVip()){
                    if (AppStatus.ownUserInfo.isAnchor()){

                    }else {
                        showVip();
                        return;
                    }
                }

                if (type==TYPE_CHANGE_TOPIC){
                    // Decides whether TopicDynamicActivity shows its add button: anchors always
                    // get it, and other users get it unless the topic's role is 1 (for example, a
                    // non-anchor on a role-1 topic gets false).
                    boolean isShow = false;
                    if (AppStatus.ownUserInfo.isAnchor()){
                        isShow = true;
                    }else isShow = topicBean.getRole()!=1;

                    TopicDynamicActivity.startActivity(TopicListActivity.this, topicBean.getTitle(), topicBean.getId(), isShow);
                    // Finishing means back from the topic page skips this list.
                    finish();
                    return;
                }
                // Choose mode: the whole bean goes back, so TopicBean must be Serializable or
                // Parcelable for this putExtra to compile.
                Intent intent = new Intent();
                intent.putExtra(KEY_TOPIC_SELECT, topicBean);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void refreshData() {
        // Asks for page pageNo with 20 items; page 1 replaces topicList and later pages append to
        // it.
        RequestParam requestParam = new RequestParam(HttpAPI.getTopicList());
        requestParam.put("pageNum", pageNo);
        requestParam.put("pageSize", 20);
        HttpSender.enqueueGet(requestParam, new JsonCallback<BaseResult<BasePager<TopicBean>>>() {
            @Override
            public void onSuccess(BaseResult<BasePager<TopicBean>> result) {
                List<TopicBean> topicListTemp = result.getData().getPage().getResult();
                // A null page list only stops both spinners and leaves topicList and the adapter
                // untouched.
                if (topicListTemp == null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    return;
                }
                if (pageNo == 1) {
                    topicList.clear();
                }

                // Filtering happens only in choose mode and only for non-anchors, so a page can
                // add fewer than 20 rows.
                if (type==TYPE_CHOOSE_TOPIC){
                    boolean isAnchor = AppStatus.ownUserInfo.isAnchor();
                    if (!isAnchor){
                        // Removing through the iterator avoids ConcurrentModificationException
                        // while looping over the list.
                        Iterator<TopicBean> iterator = topicListTemp.iterator();
                        while (iterator.hasNext()){
                            TopicBean dawn = iterator.next();           //使用Iterator的remove方法删除
                            if (dawn.getRole()==1){
                                iterator.remove();
                            }
                        }
                    }
                }

                topicList.addAll(topicListTemp);

                adapter.notifyDataSetChanged();
                // Both spinners are stopped because this callback serves both pull-to-refresh and
                // load-more.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(String errorCode) {
                super.onFailure(errorCode);
                // Failure also stops both spinners so the list does not stay in its loading state;
                // topicList is kept.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        // Wraps the shared topicList, so later changes made in refreshData show after
        // notifyDataSetChanged.
        return new TopicListAdapter(topicList);
    }

    /**
     * 显示vip的弹框
     */
    private void showVip() {
        GoToChargeOrSendGiftsDialog dialog = new GoToChargeOrSendGiftsDialog(this);
        if (type==TYPE_CHANGE_TOPIC){
            dialog.setContext(getString(R.string.tips_vip_topic));
        }else {
            dialog.setContext(getString(R.string.tips_vip_topic_choose));
        }

        dialog.show();
        dialog.setLookClickListener(new GoToChargeOrSendGiftsDialog.onLookClickListener() {
            @Override
            public void onBeToVipClick() {
                GotoWebViewUtil.goToVip(TopicListActivity.this);
            }
        });
    }
}
