/*
 * Shows one cell per check-in reward and picks the sub-layout from the item's coin count and gift
 * id: coins only, gift only, both, or neither. The cell at layout position 6, the seventh, gets a
 * wider, separate layout with its own text and icon views. Gift icons come from GiftManager,
 * looked up by the item's gift id. notifyItemUpdate redraws every row rather than a single one.
 */
package com.zennolio.usee.module_work.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixderen.module.lib.utils.FrescoUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolio.usee.module_work.GsonEntity.CheckRewardInfoEntity;
import com.zennolio.usee.module_work.GsonEntity.Gift;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.manager.GiftManager;
import com.zennolio.usee.module_work.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class CheckRewardAdapter extends BaseQuickAdapter<CheckRewardInfoEntity.DataBean, BaseViewHolder> {


    private Context context;
    private List<CheckRewardInfoEntity.DataBean> dataList = new ArrayList<>();
    public CheckRewardAdapter(Context context,List<CheckRewardInfoEntity.DataBean> dataList) {
        super(R.layout.item_check_reward,dataList);
        this.dataList = dataList;
        this.context = context;
    }

    public long getItemId(int position){
        return super.getItemId(position);
    }

    /**
     * The argument is ignored, and every row is rebound.
     */
    public void notifyItemUpdate(CheckRewardInfoEntity.DataBean data){
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckRewardInfoEntity.DataBean item) {
        // The branches below test only for zero and positive values. A negative coin count or gift
        // id matches none of the branches outside the seventh cell.
        int coin = item.getCoin();
        int giftId = item.getGiftId();
        // The layout position, not the item, decides whether the special seventh-cell layout is
        // used, so it depends on where the row sits.
        int pos = helper.getLayoutPosition();
        final RelativeLayout rl_check =  helper.getView(R.id.rl_check);
        TextView tv_only_coin =  helper.getView(R.id.tv_only_coin);

        // The lookup runs for every row, even when giftId is 0. Only the branches with a positive
        // gift id read the result.
        final Gift gift =  GiftManager.getGiftManager(context).getGiftById(giftId);
        // Index 6 is the seventh cell. Its container widens to 97 dp, the rl_7 block is shown and
        // the regular block rl_check_six is hidden.
        if(pos == 6){
            final TextView tv_7 =  helper.getView(R.id.tv_7);
            ViewGroup.LayoutParams  rl_check_params =  rl_check.getLayoutParams();
            rl_check_params.width = Utility.dip2px(context,97);
            rl_check.setLayoutParams(rl_check_params);
            helper.getView(R.id.rl_7).setVisibility(View.VISIBLE);
            RelativeLayout rl_check_six =  helper.getView(R.id.rl_check_six);
            rl_check_six.setVisibility(View.GONE);

            // With any reward, ll_7 shows a number, and iv_7 is hidden unless a gift icon replaces
            // it. Example: coin 0, giftId 3, quantity 2 shows "2" with that gift's icon.
            if((item.getCoin() > 0) || (item.getGiftId() > 0)){
                helper.getView(R.id.ll_7).setVisibility(View.VISIBLE);
                helper.getView(R.id.iv_7).setVisibility(View.GONE);

                if((item.getCoin() > 0)&&(item.getGiftId() == 0)){
                    tv_7.setText(String.valueOf(item.getCoin()));
                }else if((item.getCoin() == 0)&&(item.getGiftId()>0)){
                    tv_7.setText(String.valueOf(item.getGiftQuantity()));

                    FrescoUtil
                            .loadUrl(gift.getIcon(), (SimpleDraweeView) helper.getView(R.id.iv_7));
                    helper.getView(R.id.iv_7).setVisibility(View.VISIBLE);

                }else if((item.getCoin() > 0)&&(item.getGiftId() > 0)){
                    // With both coins and a gift, only the gift quantity is shown here, and no
                    // icon is loaded.
                    tv_7.setText(String.valueOf(item.getGiftQuantity()));
                }
            }else{
                // With no reward, the number is hidden and iv_7 is shown with whatever image the
                // layout gives it.
                helper.getView(R.id.ll_7).setVisibility(View.GONE);
                helper.getView(R.id.iv_7).setVisibility(View.VISIBLE);
            }

        }else if((coin == 0)&&(giftId == 0)){
            // At other positions with no reward, only ll_7 is hidden. The other views keep their
            // layout defaults or the state left by a previous bind.
            helper.getView(R.id.ll_7).setVisibility(View.GONE);
        }else if((coin == 0)&&(giftId>0)){
            // Gift only: the single-value block rl_only_coin shows the gift quantity with the
            // gift's icon.
            helper.getView(R.id.rl_only_coin).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_1).setVisibility(View.GONE);
            helper.getView(R.id.ll_coin_and_gift).setVisibility(View.GONE);
            helper.getView(R.id.ll_7).setVisibility(View.GONE);
            tv_only_coin.setText(String.valueOf(item.getGiftQuantity()));
            FrescoUtil
                    .loadUrl(gift.getIcon(), (SimpleDraweeView) helper.getView(R.id.iv_only_coin));
        }else if((coin > 0)&&(giftId == 0)){
            // Coins only: the same single-value block shows the coin count, so coin 50 displays
            // "50".
            helper.getView(R.id.rl_only_coin).setVisibility(View.VISIBLE);
            helper.getView(R.id.ll_coin_and_gift).setVisibility(View.GONE);
            helper.getView(R.id.ll_7).setVisibility(View.GONE);
            helper.getView(R.id.iv_1).setVisibility(View.GONE);
            helper.getView(R.id.rl_only_coin).setVisibility(View.VISIBLE);
            tv_only_coin.setText(String.valueOf(item.getCoin()));
        }else if((coin>0)&&(giftId>0)){
            // Both rewards: the two-value block shows the coin count and gift quantity side by
            // side, with the gift's icon.
            helper.getView(R.id.rl_only_coin).setVisibility(View.GONE);
            helper.getView(R.id.ll_coin_and_gift).setVisibility(View.VISIBLE);
            helper.getView(R.id.ll_7).setVisibility(View.GONE);
            helper.getView(R.id.iv_1).setVisibility(View.GONE);
            TextView tv_gift_two = helper.getView(R.id.tv_gift_two);
            TextView tv_coin_two = helper.getView(R.id.tv_coin_two);
            tv_coin_two.setText(String.valueOf(item.getCoin()));
            tv_gift_two.setText(String.valueOf(item.getGiftQuantity()));
            FrescoUtil
                    .loadUrl(gift.getIcon(), (SimpleDraweeView) helper.getView(R.id.iv_gift_two));
        }
    }
}
