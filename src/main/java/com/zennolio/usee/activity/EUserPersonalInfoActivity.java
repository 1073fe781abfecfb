/*
 * Shows another user's profile: an avatar with a blurred copy, nickname, sex icon, age, follow
 * state and a list of their moments, with actions to report, follow or unfollow, and open a chat.
 * The static startActivity passes the user id as the "anchorId" extra. onCreate binds the views,
 * reads that id and starts one GET for the profile. When it returns with an OK code, the callback
 * stores user, momentPage and result and calls initData, which fills the views and the list
 * adapter. The follow, chat and report handlers do nothing while user is still null, and follow
 * caches user.isFollow(), which each successful follow or unfollow POST updates.
 */
package com.zennolio.usee.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixderen.module.lib.utils.FrescoUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.network.http.RequestParam;
import com.zennolio.usee.EHttpAPI;
import com.zennolio.usee.R;
import com.zennolio.usee.adapter.EMomentAdapter;
import com.zennolio.usee.entity.EAnchorInformationEntity;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.GsonEntity.AttentionEntity;
import com.zennolio.usee.module_work.entity.ContactBean;

import java.util.List;

/**
 * 用户主页信息
 */
public class EUserPersonalInfoActivity extends EBranchBaseActivity {
    @BindView(R.id.rl_dynamic)
    RecyclerView rlDynamic;
    @BindView(R.id.tv_concern)
    TextView tvConcern;
    @BindView(R.id.tv_chat)
    TextView tvChat;
    /**
     * Replaced by each request method, so it holds the parameters of the latest request sent.
     */
    private RequestParam requestParam;
    /**
     * Mirrors user.isFollow() and is set by setIsFollowing and by the follow and unfollow
     * callbacks. onConcernClicked reads it to choose which request to send.
     */
    private boolean follow;
    private List<EAnchorInformationEntity.DataBean.MomentPageBean.ResultBean> result;
    private EAnchorInformationEntity.DataBean.UserBean user;
    private long uid;
    private EAnchorInformationEntity.DataBean.MomentPageBean momentPage;
    @BindView(R.id.sd_head_image_big)
    SimpleDraweeView sdHeadImageBig;
    @BindView(R.id.title_center_text)
    TextView titleCenterText;
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_left_btn)
    TextView titleLeftBtn;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.title_right_btn)
    TextView titleRightBtn;
    @BindView(R.id.picker_image_preview_photos_select)
    ImageButton pickerImagePreviewPhotosSelect;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.app_bar_layout)
    LinearLayout appBarLayout;
    @BindView(R.id.sd_head_image)
    SimpleDraweeView sdHeadImage;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.ll_sex_and_age)
    LinearLayout llSexAndAge;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.rl_no_data)
    LinearLayout rlNoData;

    /**
     * The id is stored as a long under "anchorId", the key that initGetIntentData reads back.
     */
    public static void startActivity(Context context, long anchorId) {
        Intent intent = new Intent(context, EUserPersonalInfoActivity.class);
        intent.putExtra("anchorId", anchorId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_euser_personal_info);
        ButterKnife.bind(this);
        setTitle(R.string.personal_info, false, true);
        titleRightBtn.setText(getResources().getString(R.string.e_dynamic_report));
        // Report opens EReportActivity with the loaded user's id. Taps before the profile has
        // loaded are ignored because user is still null.
        titleRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user != null) {
                    EReportActivity.startActivity(EUserPersonalInfoActivity.this, user.getId(), 0);
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlDynamic.setLayoutManager(linearLayoutManager);
        // Runs last so that the views and the list's layout manager exist before the request can
        // complete.
        initGetIntentData();

    }

    private void initGetIntentData() {
        // A missing extra yields 0. When the id matches the signed-in user's id, the follow, chat
        // and report controls are hidden.
        uid = this.getIntent().getLongExtra("anchorId", 0);
        if (uid == AppStatus.ownUserInfo.getUserId()) {
            tvConcern.setVisibility(View.GONE);
            tvChat.setVisibility(View.GONE);
            titleRightBtn.setVisibility(View.GONE);
        }
        getUserInfo();
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        requestParam = new RequestParam(EHttpAPI.getUserInformation(uid));
        HttpSender.enqueueGet(requestParam, new JsonCallback<EAnchorInformationEntity>() {
            @Override
            public void onSuccess(EAnchorInformationEntity o) {
                // A non-OK code leaves user null, so the views stay unfilled and the follow, chat
                // and report actions keep ignoring taps.
                if (o.getCode() == Code.OK) {
                    EAnchorInformationEntity.DataBean data = o.getData();
                    user = data.getUser();
                    momentPage = data.getMomentPage();
                    result = momentPage.getResult();
                    initData();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
            }

        });
    }

    private void initData() {
        // The sharp avatar and the blurred background both come from the same small image URL. The
        // values 3 and 6 are passed straight to showUrlBlur.
        FrescoUtil.loadUrl(user.getSmallImage(), sdHeadImage);
        FrescoUtil.showUrlBlur(sdHeadImageBig, user.getSmallImage(), 3, 6);

        tvName.setText(user.getNickName());
        setSex();
        tvAge.setText(String.valueOf(user.getAge()));
        setIsFollowing();
        EMomentAdapter momentAdapter = new EMomentAdapter(result);
        rlDynamic.setAdapter(momentAdapter);
        // The empty-state view is shown only when the moment list has no entries. With one or more
        // entries, only the list is visible.
        if (rlNoData != null) {
            if (result.size() > 0) {
                rlNoData.setVisibility(View.GONE);
            } else {
                rlNoData.setVisibility(View.VISIBLE);
            }
        }
        //点击进入详情
        momentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the same result list the adapter was built from, so the tapped
                // row's moment id opens its detail screen.
                int id = result.get(position).getId();
                EDynamicDetailActivity.startActivity(EUserPersonalInfoActivity.this, id);
            }
        });
    }

    private void setIsFollowing() {
        follow = user.isFollow();
        if (follow) {
            tvConcern.setText(getResources().getString(R.string.e_has_follow));
        } else {
            tvConcern.setText(getResources().getString(R.string.e_dynamic_follow));
        }
    }

    private void setSex() {
        // Only 0 and 1 change the icon: 0 sets the woman drawable and 1 the man drawable. Any
        // other value leaves the background as it was.
        int sex = user.getSex();
        if (sex == 0) {
            ivSex.setBackgroundResource(R.drawable.e_mine_woman);
        } else if (sex == 1) {
            ivSex.setBackgroundResource(R.drawable.e_mine_man);
        }
    }

    @OnClick(R.id.tv_concern)
    public void onConcernClicked() {
        if (user == null) {
            return;
        }
        // If follow is true, the tap sends an unfollow request, otherwise a follow request. The
        // flag and label change only when the reply arrives with an OK code, so a tap made before
        // a reply sends the same request again.
        if (follow) {
            //被关注了
            attentionOff(user.getId());
        } else {
            //没有关注
            attentionOn(user.getId());
        }
    }

    @OnClick(R.id.tv_chat)
    public void onChatClicked() {
        if (user != null) {
            // Chat opens only for another user. The contact carries that user's id, nickname and
            // small image, with voice off and the signed-in user's id as the friend id.
            if (user.getId() != AppStatus.ownUserInfo.getUserId()) {
                ContactBean contactBean = new ContactBean(String.valueOf(user.getId()), user.getNickName(), user.getSmallImage(), false);
                contactBean.setIsOpenVoice(false);
                contactBean.setFriendId(String.valueOf(AppStatus.ownUserInfo.getUserId()));
                EChatActivity.startThisActivity(this, contactBean);
            }
        }
    }

    /**
     * 取消关注
     */
    public void attentionOff(long userId) {
        // Posts the target id as "userId". onSuccess is the only override here, and a non-OK reply
        // leaves the label and flag unchanged.
        requestParam = new RequestParam(EHttpAPI.attentionOff());
        requestParam.put("userId", userId);
        HttpSender.enqueuePost(requestParam, new JsonCallback<AttentionEntity>() {
            @Override
            public void onSuccess(AttentionEntity o) {
                // The user's flag and the cached follow are updated together before the label is
                // refreshed, so a second tap sends the opposite request. Only a reply with code
                // 200 counts.
                if (o.getCode() != Code.OK) {
                    return;
                }
                user.setFollow(false);
                follow = false;
                setIsFollowing();
            }
        });
    }

    /**
     * 添加关注
     */
    public void attentionOn(long userId) {
        // Mirror of attentionOff: on an OK reply it sets both user's follow state and the cached
        // flag to true, then relabels the button.
        requestParam = new RequestParam(EHttpAPI.attentionOn());
        requestParam.put("userId", userId);
        HttpSender.enqueuePost(requestParam, new JsonCallback<AttentionEntity>() {
            @Override
            public void onSuccess(AttentionEntity o) {
                if (o.getCode() != Code.OK) {
                    return;
                }
                user.setFollow(true);
                follow = true;
                setIsFollowing();
            }
        });
    }
}
