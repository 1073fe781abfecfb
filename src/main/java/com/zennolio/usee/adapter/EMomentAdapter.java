/*
 * Binds each moment entry of an anchor's information page to the e_personal_dynamic_item row:
 * avatar, nickname, time, title, like and comment counters, and a nested three-column image grid.
 * convert fills the row and then hands the grid to initImageHolder. Toggling the tv_zan check box
 * calls zan to enqueue the request, and updates the item's like flag and count locally without
 * waiting for the response. Tapping the comment counter opens DynamicDetailActivity for the item's
 * id. Tapping a grid image sets AppStatus.pointId and opens ViewPicActivity over that item's whole
 * image list.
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
import com.zennolio.usee.entity.EAnchorInformationEntity;
import com.zennolio.usee.entity.EDynamicBean;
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

public class EMomentAdapter extends BaseQuickAdapter<EAnchorInformationEntity.DataBean.MomentPageBean.ResultBean, BaseViewHolder> {
    private Context context;

    /**
     * Delete and report callbacks, each given the row position and an EDynamicBean; an
     * implementation is stored through setListener.
     */
    public interface ExtraClickListener {
        void onDel(int position, EDynamicBean bean);
        void onReport(int position, EDynamicBean bean);
    }

    public ExtraClickListener listener;

    EAnchorInformationEntity.DataBean.MomentPageBean.ResultBean resultBean;

    public EMomentAdapter(List<EAnchorInformationEntity.DataBean.MomentPageBean.ResultBean> data) {
        super(R.layout.e_personal_dynamic_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final EAnchorInformationEntity.DataBean.MomentPageBean.ResultBean item) {
        context = helper.itemView.getContext();

        SimpleDraweeView sd_head_image = (SimpleDraweeView) helper.getView(R.id.sd_head_image);
        FrescoUtil.loadUrl(item.getSmallImage(), sd_head_image);

        helper.setText(R.id.tv_name, item.getNickName());
        helper.setText(R.id.tv_time, item.getCreateTime());

        TextView tv_content = helper.getView(R.id.tv_content);
        tv_content.setText(item.getTitle());

        // A positive count is formatted by DynamicUtils.getNumStr; zero or less shows the
        // cbx_dynamic_zan label text instead of a number.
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
        // The listener is cleared before setChecked because a recycled row still holds the
        // listener bound to its previous item. Without this, restoring the checked state would
        // fire that old listener, send a zan request and change the count of the wrong item.
        tv_zan.setOnCheckedChangeListener(null);
        tv_zan.setChecked(item.isLike());
        tv_zan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The same zan request is sent for both check and uncheck, before the local state
                // changes.
                zan(item.getId() + "");
                // The count is taken from the button's visible text rather than item.getLnum();
                // for text "3", checking gives 4 and unchecking gives 2, and the result is written
                // back to the item so a rebind shows it.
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
                // A count that drops to zero shows the label again, matching how convert renders a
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

    private void initImageHolder(final BaseViewHolder helper, EAnchorInformationEntity.DataBean.MomentPageBean.ResultBean item) {
        RecyclerView rv_image = helper.getView(R.id.rv_image);
        String url = item.getUrl();
        // Rows with a null or empty url hide the grid and return; because visibility is set on
        // both paths, a recycled row never keeps a grid from an earlier item.
        if (url == null || "".equals(url)) {
            rv_image.setVisibility(View.GONE);
            return;
        }
        rv_image.setVisibility(View.VISIBLE);
        // url holds comma-separated image addresses, so "a.jpg,b.jpg" yields two cells.
        List<String> data = Arrays.asList(url.split(","));

        // A fresh image adapter and layout manager are made on every bind, so the grid always
        // reflects this item's list.
        EDynamicImageAdapter imageHolderAdapter = new EDynamicImageAdapter(data);
        rv_image.setAdapter(imageHolderAdapter);
        GridLayoutManager layoutManager = new GridLayoutManager(helper.itemView.getContext(), 3);
        imageHolderAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AppStatus.pointId = PointIdStatus.DYNAMICSERCRETIMAGE;
                // The clicked address and the full list come from the image adapter, so the
                // preview opens at the tapped position.
                String url = (String) adapter.getData().get(position);
                ViewPicActivity.previewList(helper.itemView.getContext(), url, adapter.getData(), position);
            }
        });
        rv_image.setLayoutManager(layoutManager);
        // A recycled row already carries the decoration added on its earlier bind; removing it
        // first keeps the offsets from adding up on each rebind.
        if (rv_image.getItemDecorationCount() > 0) rv_image.removeItemDecoration(rv_image.getItemDecorationAt(0));
        rv_image.addItemDecoration(
                new RecyclerView.ItemDecoration() {

                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        int childPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                        // In a 3-column grid, positions 3 and up are on the second row or later,
                        // so only they get 5dp top spacing; every cell gets 5dp right spacing. For
                        // example, position 4 gets both offsets and position 2 only the right one.
                        if (childPosition >= 3) {
                            outRect.top = Utility.dip2px(helper.itemView.getContext(), 5);
                        }
                        outRect.right = Utility.dip2px(helper.itemView.getContext(), 5);
                    }
                }
        );
    }

    private void zan(String likeId) {
        // Sent as a form PUT with type 0 and likeId; success is ignored and failures go to
        // JsonCallback's own onFailure.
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

    /**
     * Only stores the reference; the adapter itself doesn't reset it.
     */
    public void setListener(ExtraClickListener listener) {
        this.listener = listener;
    }
}
