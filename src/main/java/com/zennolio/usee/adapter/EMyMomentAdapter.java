/*
 * Binds each of the user's own moment entries to the e_personal_dynamic_item row: avatar,
 * nickname, time, title, like and comment counters, and a three-column image grid. Unlike the
 * anchor moment list, tapping the avatar here opens EUserPersonalInfoActivity for the item's user
 * id. convert fills the row and passes the grid to initImageHolder. Toggling the tv_zan check box
 * enqueues a zan request and updates the item's like flag and count locally, whatever the server
 * answers. The comment counter opens DynamicDetailActivity, and grid images open ViewPicActivity
 * after AppStatus.pointId is set.
 */
package com.zennolio.usee.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixderen.module.lib.utils.FrescoUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.network.http.RequestParam;
import com.zennolio.usee.EHttpAPI;
import com.zennolio.usee.R;
import com.zennolio.usee.activity.EUserPersonalInfoActivity;
import com.zennolio.usee.entity.EAnchorInformationEntity;
import com.zennolio.usee.entity.EDynamicBean;
import com.zennolio.usee.entity.EMyMomentEntity;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.entity.PointIdStatus;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.activity.dynamic.DynamicDetailActivity;
import com.zennolio.usee.module_work.activity.viewPic.ViewPicActivity;
import com.zennolio.usee.module_work.entity.DynamicZanBean;
import com.zennolio.usee.module_work.utils.DynamicUtils;
import com.zennolio.usee.module_work.utils.Utility;

import java.util.Arrays;
import java.util.List;

public class EMyMomentAdapter extends BaseQuickAdapter<EMyMomentEntity.DataBean.ResultBean, BaseViewHolder> {
    private Context context;

    /**
     * Delete and report callbacks taking the row position and an EDynamicBean; set through
     * setListener.
     */
    public interface ExtraClickListener {
        void onDel(int position, EDynamicBean bean);
        void onReport(int position, EDynamicBean bean);
    }

    public ExtraClickListener listener;

    EAnchorInformationEntity.DataBean.MomentPageBean.ResultBean resultBean;

    public EMyMomentAdapter(List<EMyMomentEntity.DataBean.ResultBean> data) {
        super(R.layout.e_personal_dynamic_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final EMyMomentEntity.DataBean.ResultBean item) {
        context = helper.itemView.getContext();

        SimpleDraweeView sd_head_image = (SimpleDraweeView) helper.getView(R.id.sd_head_image);
        FrescoUtil.loadUrl(item.getSmallImage(), sd_head_image);
        // The click handler is replaced on every bind, so a recycled row opens the profile of its
        // current item's user.
        sd_head_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EUserPersonalInfoActivity.startActivity(helper.itemView.getContext(),item.getUserId());
            }
        });

        helper.setText(R.id.tv_name, item.getNickName());
        helper.setText(R.id.tv_time, item.getCreateTime());

        TextView tv_content = helper.getView(R.id.tv_content);
        tv_content.setText(item.getTitle());

        // Positive counts go through DynamicUtils.getNumStr; zero or less shows the
        // cbx_dynamic_zan label.
        if (item.getLnum() > 0) {
            helper.setText(R.id.tv_zan, DynamicUtils.getNumStr(item.getLnum()));
        } else {
            helper.setText(R.id.tv_zan, helper.itemView.getContext().getString(R.string.cbx_dynamic_zan));
        }

        if (item.getCnum() > 0) {
            helper.setText(R.id.tv_comment, DynamicUtils.getNumStr(item.getCnum()));
        } else {
            helper.setText(R.id.tv_comment, helper.itemView.getContext().getString(R.string.cbx_dynamic_comment));
        }

        CheckBox tv_zan = helper.getView(R.id.tv_zan);
        // Detaching the old listener first stops setChecked from firing the listener of the item
        // this recycled row showed before, which would send a zan request and change that item's
        // count.
        tv_zan.setOnCheckedChangeListener(null);
        tv_zan.setChecked(item.isLike());
        tv_zan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The request goes out on every change, whether the box was checked or unchecked.
                zan(item.getId() + "");
                // The new count is parsed from the displayed text, not from item.getLnum(); text
                // "7" becomes 8 on check or 6 on uncheck, and is stored back with setLnum so later
                // binds agree.
                int num = DynamicUtils.string2int(buttonView.getText().toString());
                item.setLike(isChecked);
                if (isChecked) {
                    num++;
                    item.setLnum(num);
                    buttonView.setText(num + "");
                } else {
                    num--;
                    item.setLnum(num);
                    buttonView.setText(num + "");
                }
                // Reaching zero swaps the "0" for the label, the same rendering convert uses for a
                // zero count.
                if (num == 0) {
                    buttonView.setText(helper.itemView.getContext().getString(R.string.cbx_dynamic_zan));
                }
            }
        });

        helper.getView(R.id.tv_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DynamicDetailActivity.startActivity(helper.itemView.getContext(), item.getId() + "");
            }
        });
        initImageHolder(helper, item);
    }

    private void initImageHolder(final BaseViewHolder helper, EMyMomentEntity.DataBean.ResultBean item) {
        RecyclerView rv_image = helper.getView(R.id.rv_image);
        String url = item.getUrl();
        // A missing or empty url hides the grid and returns early; since the visible path sets
        // VISIBLE again, a recycled row shows the grid only when its own item has images.
        if (url == null || "".equals(url)) {
            rv_image.setVisibility(View.GONE);
            return;
        }
        rv_image.setVisibility(View.VISIBLE);
        // The comma-separated url string is split into one cell per address;
        // "x.png,y.png,z.png,w.png" fills one full row and one cell on the next.
        List<String> data = Arrays.asList(url.split(","));

        // Each bind builds a new image adapter and a 3-column layout manager, so no state from a
        // previous item remains.
        EDynamicImageAdapter imageHolderAdapter = new EDynamicImageAdapter(data);
        rv_image.setAdapter(imageHolderAdapter);
        GridLayoutManager layoutManager = new GridLayoutManager(helper.itemView.getContext(), 3);
        imageHolderAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // pointId is global app state, set just before the preview starts.
                AppStatus.pointId = PointIdStatus.DYNAMICSERCRETIMAGE;
                String url = (String) adapter.getData().get(position);
                ViewPicActivity.previewList(helper.itemView.getContext(), url, adapter.getData(), position);
            }
        });
        rv_image.setLayoutManager(layoutManager);
        // Each bind adds one decoration, so the one left from the row's previous bind is removed
        // first; otherwise the offsets would grow on every rebind.
        if (rv_image.getItemDecorationCount() > 0) rv_image.removeItemDecoration(rv_image.getItemDecorationAt(0));
        rv_image.addItemDecoration(
                new RecyclerView.ItemDecoration() {

                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        int childPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                        // Positions 3 and up start the second grid row, so only they get a 5dp top
                        // gap; every cell gets a 5dp right gap.
                        if (childPosition >= 3) {
                            outRect.top = Utility.dip2px(helper.itemView.getContext(), 5);
                        }
                        outRect.right = Utility.dip2px(helper.itemView.getContext(), 5);
                    }
                }
        );
    }

    private void zan(String likeId) {
        // Enqueued as a form PUT with type 0 and the moment id as likeId; the success callback
        // does nothing, and failures fall through to JsonCallback's onFailure.
        RequestParam param = new RequestParam(EHttpAPI.zan());
        param.put("type", 0);
        param.put("likeId", likeId);
        HttpSender.enqueuePutForm(param, new JsonCallback<DynamicZanBean>() {

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
            }

            @Override
            public void onSuccess(DynamicZanBean data) {

            }
        });
    }

    public void setListener(ExtraClickListener listener) {
        this.listener = listener;
    }
}
