/*
 * Lists the evaluations of a user, each with an avatar, a nickname and up to two impression tags
 * drawn on backgrounds built from each tag's colour string. The last row hides its bottom divider.
 * Only the first two tags of an item are read: tag 0 goes to the right view, and when there are
 * two or more tags, tag 1 goes to the left view.
 */
package com.zennolio.usee.module_work.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.ixderen.module.lib.utils.FrescoUtil;
import com.ixderen.module.lib.utils.StringUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolio.usee.module_work.GsonEntity.UserCommentInfoEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.utils.ShapeBackGround;

import java.util.ArrayList;
import java.util.List;

public class EvaluaitonListAdapter extends BaseQuickAdapter<UserCommentInfoEntity.DataBean.ResultBean, BaseViewHolder> {
    /**
     * The same list reference the base adapter holds, used here to find the last row.
     */
    private List<UserCommentInfoEntity.DataBean.ResultBean> data = new ArrayList<>();
    /**
     * Holds the tags of the most recently bound item and is replaced on every convert.
     */
    private List<UserCommentInfoEntity.DataBean.ResultBean.ImpressTagResponseVOsBean> impressTagResponseVOs;
    private Context context;

    public EvaluaitonListAdapter(FragmentActivity activity, List<UserCommentInfoEntity.DataBean.ResultBean> data) {

        super(R.layout.fm_evaluation_item, data);
        this.context = activity;
        this.data = data;

    }

    @Override
    protected void convert(BaseViewHolder helper, UserCommentInfoEntity.DataBean.ResultBean item) {

        // The divider is hidden only on the final row; e.g. with 5 items, position 4 hides it, and
        // the else branch shows it again on recycled rows.
        if(helper.getLayoutPosition()==data.size()-1){
            helper.getView(R.id.v_bottom_line).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.v_bottom_line).setVisibility(View.VISIBLE);
        }
        TextView tv_evaluation_name = helper.getView(R.id.tv_evaluation_name);
        TextView tv_evaluation_left = helper.getView(R.id.tv_evaluation_left);
        TextView tv_evaluation_right = helper.getView(R.id.tv_evaluation_right);
        SimpleDraweeView sd_evaluation_head = helper.getView(R.id.sd_evaluation_head);
        // The avatar URL is the small image path with its suffix appended.
        FrescoUtil.loadUrl(item.getSmallImage() + item.getSmallPhotoSuffix(), sd_evaluation_head);
        tv_evaluation_name.setText(item.getNickName());
        impressTagResponseVOs = item.getImpressTagResponseVOs();
        if (null != impressTagResponseVOs && impressTagResponseVOs.size() > 0) {
            // With one tag, the tag shows in the right view and the left view is hidden.
            if (impressTagResponseVOs.size() == 1) {

                tv_evaluation_left.setVisibility(View.GONE);
                tv_evaluation_right.setVisibility(View.VISIBLE);
                String enName = impressTagResponseVOs.get(0).getEnName();
                String color = impressTagResponseVOs.get(0).getColor();
                // filterEmptyChar cleans the colour string before ShapeBackGround builds the
                // drawable from it.
                GradientDrawable evaluationBackGround = ShapeBackGround.setEvaluaitonBackGround(StringUtil.filterEmptyChar(color));
                tv_evaluation_right.setText(enName);
                tv_evaluation_right.setBackgroundDrawable(evaluationBackGround);
            } else {
                // With two or more tags, index 0 goes right and index 1 goes left; any further
                // tags are not shown.
                String right_enName = impressTagResponseVOs.get(0).getEnName();
                String left_enName = impressTagResponseVOs.get(1).getEnName();
                String right_color = impressTagResponseVOs.get(0).getColor();
                String left_color = impressTagResponseVOs.get(1).getColor();
                GradientDrawable right_evaluationBackGround =
                        ShapeBackGround.setEvaluaitonBackGround(StringUtil.filterEmptyChar(right_color));
                GradientDrawable left_evaluationBackGround =
                        ShapeBackGround.setEvaluaitonBackGround(StringUtil.filterEmptyChar(left_color));
                tv_evaluation_left.setVisibility(View.VISIBLE);
                tv_evaluation_right.setVisibility(View.VISIBLE);
                tv_evaluation_left.setText(left_enName);
                tv_evaluation_left.setBackgroundDrawable(left_evaluationBackGround);
                tv_evaluation_right.setText(right_enName);
                tv_evaluation_right.setBackgroundDrawable(right_evaluationBackGround);
            }

        } else {
            // A null or empty tag list hides both tag views.
            tv_evaluation_left.setVisibility(View.GONE);
            tv_evaluation_right.setVisibility(View.GONE);
        }


    }

}
