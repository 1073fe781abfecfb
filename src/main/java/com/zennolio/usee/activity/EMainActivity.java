/*
 * Switches the screen between five tab fragments that share the e_content container, driven by a
 * bottom bar. A tap on a tab calls setTabSelection with that tab's index. That method hides every
 * fragment created so far, then adds the chosen one on first use or shows it again, and calls
 * setBtnBg so the same index highlights one label and icon. The five fragment fields are the
 * shared state: each stays null until its tab is first opened, or until onCreate recovers it from
 * the fragment manager by its class-name tag after recreation. The index mapping (0 home, 1
 * dynamic, 2 secret list, 3 message, 4 mine) must agree in both methods.
 */
package com.zennolio.usee.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolio.usee.R;
import com.zennolio.usee.fragment.EDynamicFragment;
import com.zennolio.usee.fragment.EMessageFragment;
import com.zennolio.usee.fragment.EMineFragment;
import com.zennolio.usee.fragment.ESecretListFragment;
import com.zennolio.usee.fragment.HomeLayoutFragment;
import com.zennolio.usee.module_work.base.ChatApplication;

public class EMainActivity extends EBranchBaseActivity {
    @BindView(R.id.video_icon)
    SimpleDraweeView videoIcon;
    @BindView(R.id.tv_first)
    TextView tvFirst;
    @BindView(R.id.rb_video)
    LinearLayout rbVideo;
    @BindView(R.id.rank_icon)
    SimpleDraweeView rankIcon;
    @BindView(R.id.tv_second)
    TextView tvSecond;
    /**
     * Bound as optional: binding leaves this field null instead of failing when the layout has no
     * rb_rank view.
     */
    @Nullable
    @BindView(R.id.rb_rank)
    LinearLayout rbRank;
    @BindView(R.id.message_icon)
    SimpleDraweeView messageIcon;
    @BindView(R.id.tv_thrid)
    TextView tvThrid;
    @BindView(R.id.rb_message)
    LinearLayout rbMessage;
    @BindView(R.id.my_icon)
    SimpleDraweeView myIcon;
    @BindView(R.id.tv_four)
    TextView tvFour;
    @BindView(R.id.rb_my)
    LinearLayout rbMy;
    @BindView(R.id.tabLayout)
    LinearLayout tabLayout;
    @BindView(R.id.e_content)
    LinearLayout eContent;
    @BindView(R.id.secret_icon)
    SimpleDraweeView secretIcon;
    @BindView(R.id.tv_secret)
    TextView tvSecret;
    @BindView(R.id.rb_secret)
    LinearLayout rbSecret;
    @BindView(R.id.bottom)
    LinearLayout bottom;

    /**
     * Each tab fragment is created lazily by setTabSelection and then kept, so switching tabs only
     * hides and shows it and its state survives; null means the tab was not opened yet and no
     * restored instance was found.
     */
    private HomeLayoutFragment homeFragment;
    private EDynamicFragment dynamicFragment;
    private EMessageFragment messageFragment;
    private EMineFragment mineFragment;
    private ESecretListFragment secretListFragment;

    /**
     * Reassigned from getSupportFragmentManager on every setTabSelection call; no other method
     * reads it.
     */
    private FragmentManager fragmentManager;

    /**
     * Uses a plain intent with no extras, so the screen opens on tab 0.
     */
    public static void startThisActivity(Context mContext) {
        Intent intent = new Intent(mContext, EMainActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e_activity_main);
        ButterKnife.bind(this);
        // The tags looked up here are the class names that setTabSelection passes to add, so the
        // two must stay in step; a fragment that was never opened before recreation comes back
        // null and is created on demand.
        if (savedInstanceState != null) {
            // 恢复系统已保存的fragment,避免重复add
            homeFragment=(HomeLayoutFragment)getSupportFragmentManager().findFragmentByTag(HomeLayoutFragment.class.getName());
            dynamicFragment=(EDynamicFragment) getSupportFragmentManager().findFragmentByTag(EDynamicFragment.class.getName());
            secretListFragment=(ESecretListFragment) getSupportFragmentManager().findFragmentByTag(ESecretListFragment.class.getName());
            messageFragment=(EMessageFragment) getSupportFragmentManager().findFragmentByTag(EMessageFragment.class.getName());
            mineFragment=(EMineFragment) getSupportFragmentManager().findFragmentByTag(EMineFragment.class.getName());
        }
        // Tab 0 is selected even after recreation; because hideFragments first hides every
        // restored fragment, only the home fragment ends up visible, whichever tab was showing
        // before.
        setTabSelection(0);
        // The indexes wired here (rbVideo 0, rbRank 1, rbSecret 2, rbMessage 3, rbMy 4) are the
        // ones setTabSelection and setBtnBg switch on.
        rbVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabSelection(0);
            }
        });
        rbRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabSelection(1);
            }
        });
        rbSecret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabSelection(2);
            }
        });
        rbMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabSelection(3);
            }
        });
        rbMy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabSelection(4);
            }
        });

        //检查xmpp连接是否断开
        ChatApplication.getInstance().checkXmppConn();
    }

    /**
     * Builds one transaction that hides every existing tab fragment and then reveals the chosen
     * one, so for indexes 0 to 4 exactly one is visible afterwards. For example, the first tap on
     * rbSecret gives index 2: home is hidden, and ESecretListFragment is created and added under
     * its class-name tag. A later tap finds the field set and only shows it. Any other index only
     * hides everything and leaves the bar colors unchanged.
     */
    private void setTabSelection(int index) {
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // 隐藏所有的Fragment
        hideFragments(fragmentTransaction);
        switch (index) {
            case 0:
                setBtnBg(0);
                if (homeFragment == null) {
                    homeFragment = new HomeLayoutFragment();
                    // The class-name tag lets onCreate find this instance again with
                    // findFragmentByTag after the activity is recreated.
                    fragmentTransaction.add(R.id.e_content, homeFragment, homeFragment.getClass().getName());
                } else {
                    fragmentTransaction.show(homeFragment);
                }
                break;
            case 1:
                setBtnBg(1);
                if (dynamicFragment == null) {
                    dynamicFragment = new EDynamicFragment();
                    fragmentTransaction.add(R.id.e_content, dynamicFragment, dynamicFragment.getClass().getName());
                } else {
                    fragmentTransaction.show(dynamicFragment);
                }
                break;
            case 2:
                setBtnBg(2);
                if (secretListFragment == null) {
                    secretListFragment = new ESecretListFragment();
                    fragmentTransaction.add(R.id.e_content, secretListFragment, secretListFragment.getClass().getName());
                } else {
                    fragmentTransaction.show(secretListFragment);
                }
                break;
            case 3:
                setBtnBg(3);
                if (messageFragment == null) {
                    messageFragment = new EMessageFragment();
                    fragmentTransaction.add(R.id.e_content, messageFragment, messageFragment.getClass().getName());
                } else {
                    fragmentTransaction.show(messageFragment);
                }
                break;
            case 4:
                setBtnBg(4);
                if (mineFragment == null) {
                    mineFragment = new EMineFragment();
                    fragmentTransaction.add(R.id.e_content, mineFragment, mineFragment.getClass().getName());
                } else {
                    fragmentTransaction.show(mineFragment);
                }
                break;
            default:
                break;
        }
        // commitAllowingStateLoss lets the switch run even after the activity state was saved,
        // where commit would throw; a switch made that late can be lost if the activity is later
        // restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    //隐藏所有的fragment
    private void hideFragments(FragmentTransaction transaction) {
        // Null checks skip tabs never opened; hide keeps each fragment attached with its views,
        // unlike remove or replace.
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (dynamicFragment != null) {
            transaction.hide(dynamicFragment);
        }
        if (messageFragment != null) {
            transaction.hide(messageFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
        if (secretListFragment != null) {
            transaction.hide(secretListFragment);
        }
    }
//修改底部导航icon的图标和字体颜色
    private void setBtnBg(int index) {
        // Each branch paints one label with the main color and gives its icon the checked
        // drawable, and resets the other four to the faded color and plain icon, so only one tab
        // looks selected; indexes outside 0 to 4 change nothing. Pairs are tvFirst/videoIcon 0,
        // tvSecond/rankIcon 1, tvSecret/secretIcon 2, tvThrid/messageIcon 3, tvFour/myIcon 4.
        int light = getResources().getColor(R.color.main);
        int fade = getResources().getColor(R.color.color_66333333);

        if (index == 0) {
            tvFirst.setTextColor(light);
            tvSecond.setTextColor(fade);
            tvThrid.setTextColor(fade);
            tvFour.setTextColor(fade);
            tvSecret.setTextColor(fade);

            videoIcon.setImageResource(R.drawable.e_ic_home_checked);
            rankIcon.setImageResource(R.drawable.e_ic_dynamic);
            messageIcon.setImageResource(R.drawable.e_ic_message);
            secretIcon.setImageResource(R.drawable.e_ic_ask);
            myIcon.setImageResource(R.drawable.e_ic_mine);
        } else if (index == 1) {
            tvFirst.setTextColor(fade);
            tvSecond.setTextColor(light);
            tvThrid.setTextColor(fade);
            tvFour.setTextColor(fade);
            tvSecret.setTextColor(fade);

            videoIcon.setImageResource(R.drawable.e_ic_home);
            rankIcon.setImageResource(R.drawable.e_ic_dynamic_checked);
            messageIcon.setImageResource(R.drawable.e_ic_message);
            myIcon.setImageResource(R.drawable.e_ic_mine);
            secretIcon.setImageResource(R.drawable.e_ic_ask);
        } else if (index == 2) {
            tvFirst.setTextColor(fade);
            tvSecond.setTextColor(fade);
            tvThrid.setTextColor(fade);
            tvFour.setTextColor(fade);
            tvSecret.setTextColor(light);

            videoIcon.setImageResource(R.drawable.e_ic_home);
            rankIcon.setImageResource(R.drawable.e_ic_dynamic);
            messageIcon.setImageResource(R.drawable.e_ic_message);
            myIcon.setImageResource(R.drawable.e_ic_mine);
            secretIcon.setImageResource(R.drawable.e_ic_ask_checked);
        } else if (index == 3) {
            tvFirst.setTextColor(fade);
            tvSecond.setTextColor(fade);
            tvThrid.setTextColor(light);
            tvFour.setTextColor(fade);
            tvSecret.setTextColor(fade);

            videoIcon.setImageResource(R.drawable.e_ic_home);
            rankIcon.setImageResource(R.drawable.e_ic_dynamic);
            messageIcon.setImageResource(R.drawable.e_ic_message_checked);
            myIcon.setImageResource(R.drawable.e_ic_mine);
            secretIcon.setImageResource(R.drawable.e_ic_ask);
        } else if (index == 4) {
            tvFirst.setTextColor(fade);
            tvSecond.setTextColor(fade);
            tvThrid.setTextColor(fade);
            tvFour.setTextColor(light);
            tvSecret.setTextColor(fade);

            videoIcon.setImageResource(R.drawable.e_ic_home);
            rankIcon.setImageResource(R.drawable.e_ic_dynamic);
            messageIcon.setImageResource(R.drawable.e_ic_message);
            myIcon.setImageResource(R.drawable.e_ic_mine_checked);
            secretIcon.setImageResource(R.drawable.e_ic_ask);
        }
    }
}
