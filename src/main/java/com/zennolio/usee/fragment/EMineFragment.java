/*
 * Profile screen. onResume fills the header from the shared AppStatus.ownUserInfo object, then
 * requests the profile from the server and writes the returned fields back into that same object.
 * The callback does not touch any view, so new values appear only at the next onResume. Clicks on
 * the header, name, sex or edit icon open the user-info screen. The follow and fans rows open the
 * follow/fans screen with different arguments. A ViewPager with a TabLayout hosts a single
 * settings page.
 */
package com.zennolio.usee.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixderen.module.lib.base.BaseFragment;
import com.ixderen.module.lib.utils.FrescoUtil;
import com.ixderen.module.lib.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.network.http.RequestParam;
import com.zennolio.usee.EHttpAPI;
import com.zennolio.usee.R;
import com.zennolio.usee.activity.EFollowAndFansActivity;
import com.zennolio.usee.activity.EUserInfoActivity;
import com.zennolio.usee.adapter.PagerAdapter;
import com.zennolio.usee.module_agora.view.ScreenUtil;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.entity.UserInformation;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.GsonEntity.UserProFileEntity;
import com.zennolio.usee.module_work.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*
 * 我的
 * */
public class EMineFragment extends BaseFragment {


    @BindView(R.id.e_mine_head_image)
    SimpleDraweeView eMineHeadImage;
    @BindView(R.id.e_mine_username)
    TextView eMineUsername;
    @BindView(R.id.e_mine_sex)
    TextView eMineSex;
    @BindView(R.id.e_mine_follow)
    TextView eMineFollow;
    @BindView(R.id.e_mine_coin)
    TextView e_mine_coin;
    @BindView(R.id.e_mine_fans)
    TextView eMineFans;
    @BindView(R.id.e_mine_edit)
    ImageView eMineEdit;
    @BindView(R.id.e_mine_viewpager)
    ViewPager eMineViewPager;
    @BindView(R.id.e_mine_TabLayout)
    TabLayout e_mine_TabLayout;
    Unbinder unbinder;
    private List<Fragment> fragments = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.e_fragment_mine, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The edit icon is positioned in code. Its top margin is dp2px of 15 plus the status-bar
        // height, which places it below the status bar.
        RelativeLayout.LayoutParams mineEditLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mineEditLayout.topMargin = DensityUtils.dp2px(getActivity(), 15) + ScreenUtil.getStatusBarHeight(getActivity());
        mineEditLayout.rightMargin = DensityUtils.dp2px(getActivity(), 15);
        // These new LayoutParams replace the ones from the XML, so only the margins and the
        // ALIGN_PARENT_RIGHT rule set here apply.
        mineEditLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        eMineEdit.setLayoutParams(mineEditLayout);


        // Clearing first stops pages from piling up when the view is recreated while this fragment
        // instance, and its list, survive.
        fragments.clear();
        fragments.add(ESettingFragment.newInstance());

        // One empty title for the one page, so the tab shows no label.
        String[] titles = {""};
        PagerAdapter pagerAdapter = new PagerAdapter(getChildFragmentManager(), Arrays.asList(titles), fragments);
        eMineViewPager.setAdapter(pagerAdapter);
        e_mine_TabLayout.setupWithViewPager(eMineViewPager);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the shared object directly and assumes it has already been filled in.
        UserInformation userInfo = AppStatus.ownUserInfo;
        FrescoUtil.loadUrl(userInfo.getHeadImage(), eMineHeadImage);
        eMineUsername.setText(userInfo.getNickName());
        // A sex code of 1 picks the man icon; any other value picks the woman icon.
        Drawable userSex = ContextCompat.getDrawable(getActivity(), userInfo.getUserSex() == 1 ? R.drawable.e_mine_man : R.drawable.e_mine_woman);
        eMineSex.setCompoundDrawablesWithIntrinsicBounds(userSex, null, null, null);
        // The text is cleared, so only the icon drawable is shown.
        eMineSex.setText("");

        // Concatenating with an empty string turns the count into text, so setText is never handed
        // a number that it would read as a string resource id.
        eMineFollow.setText(userInfo.getFollow()+"");
        eMineFans.setText(userInfo.getFans()+"");
        e_mine_coin.setText(userInfo.getUserCash()+"");

        // Called after the views are filled, so fetched values show up only the next time the
        // screen resumes.
        getUserProFile();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.e_mine_head_image, R.id.e_mine_username, R.id.e_mine_sex, R.id.e_mine_follow_layout, R.id.e_mine_fans_layout, R.id.e_mine_edit})
    public void onClick(View view) {
        // The first four ids share one branch that opens the user-info screen.
        switch (view.getId()) {
            case R.id.e_mine_head_image:
            case R.id.e_mine_username:
            case R.id.e_mine_sex:
            case R.id.e_mine_edit:
                Intent intent = new Intent(getActivity(), EUserInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.e_mine_follow_layout:
                // The follow row passes 1 and the fans row passes 2 to the same screen.
                EFollowAndFansActivity.open(getActivity(), 1);
                break;
            case R.id.e_mine_fans_layout:
                EFollowAndFansActivity.open(getActivity(), 2);
                break;
        }
    }


    /**
     * 获取用户信息
     */
    private void getUserProFile() {
        // The success path writes only to AppStatus.ownUserInfo and never to views, so it needs no
        // check for an unbound view.
        HttpSender.enqueueGet(new RequestParam(EHttpAPI.getUserProFile()), new JsonCallback<UserProFileEntity>() {
            @Override
            public void onSuccess(UserProFileEntity entity) {
                if (entity.getCode() == Code.OK) {
                    UserProFileEntity.DataBean data = entity.getData();
                    AppStatus.ownUserInfo.setAnchor(data.isAnchor());
                    // The small image becomes the head image and the big image becomes the
                    // background image.
                    AppStatus.ownUserInfo.setHeadImage(data.getSmallImage());
                    AppStatus.ownUserInfo.setUserBgImage(data.getBigImage());
                    AppStatus.ownUserInfo.setChatPrice(data.getChatPrice());
                    AppStatus.ownUserInfo.setFollow(data.getFollowsQuantity());
                    AppStatus.ownUserInfo.setFans(data.getFansQuantity());
                    AppStatus.ownUserInfo.setUserCash(data.getGoldCoin());
                    AppStatus.ownUserInfo.setBaseLevel(data.getLevel());
                    AppStatus.ownUserInfo.setNickName(data.getNickName());
                    AppStatus.ownUserInfo.setAuthStatus(data.getAuthStatus());

                } else {
                    // A non-OK code shows the server's message; a transport failure falls to
                    // JsonCallback's default onFailure.
                    ToastUtil.showToast(entity.getMsg());
                }
            }
        });
    }
}
