/*
 * Binds the dynamic feed, where each post row shows the author, time, title text, like and comment
 * counts and, if present, a grid of images. The like checkbox sends a like request for the post
 * and changes the count on the item and the button right away. The comment button opens the post's
 * detail screen. Report and delete taps go to an ExtraClickListener set by the host, with the raw
 * adapter position. Images come from the post's comma-separated url field and are rebuilt in a
 * nested three-column RecyclerView on every bind.
 */
package com.zennolio.usee.adapter;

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
import com.zennolio.usee.activity.EDynamicDetailActivity;
import com.zennolio.usee.activity.EUserPersonalInfoActivity;
import com.zennolio.usee.entity.EDynamicBean;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.entity.PointIdStatus;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.activity.viewPic.ViewPicActivity;
import com.zennolio.usee.module_work.adapter.DynamicImageAdapter;
import com.zennolio.usee.module_work.entity.DynamicZanBean;
import com.zennolio.usee.module_work.utils.DynamicUtils;
import com.zennolio.usee.module_work.utils.Utility;

import java.util.Arrays;
import java.util.List;

/**
 * 字段注释:动态列表的适配器，包含对控件的各种操作，点赞、举报、删除等
 */

public class EHotDynamicAdapter extends BaseQuickAdapter<EDynamicBean, BaseViewHolder> {

    public interface ExtraClickListener {//举报、删除的接口

        void onDel(int position, EDynamicBean bean);

        void onReport(int position, EDynamicBean bean);
    }

    /**
     * Optional; while it is null, the report and delete buttons do nothing.
     */
    public ExtraClickListener listener;

    public EHotDynamicAdapter(List<EDynamicBean> data) {
        super(R.layout.e_item_dynamic, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final EDynamicBean item) {

        SimpleDraweeView view = helper.getView(R.id.img_head);
        FrescoUtil.loadUrl(item.getSmallImage(), view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EUserPersonalInfoActivity.startActivity(helper.itemView.getContext(), item.getUserId());
            }
        });
        helper.setText(R.id.tv_name, item.getNickName());
        helper.setText(R.id.tv_time, item.getCreateTime());
        TextView tv_content = (TextView) helper.getView(R.id.tv_content);
        tv_content.setText(item.getTitle());

        // A count of zero or less shows the plain label instead of a number, for likes and
        // comments alike.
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
        CheckBox cbx_zan = (CheckBox) helper.getView(R.id.tv_zan);
        // Clearing the listener first stops setChecked on a recycled row from firing the old
        // item's handler and sending a like request.
        cbx_zan.setOnCheckedChangeListener(null);
        cbx_zan.setChecked(item.isLike());
        cbx_zan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //请求点赞接口
                zan(item.getId() + "");
                // The new count comes from the text now on the button, so 12 plus a check gives 12
                // + 1 = 13; the request goes out before this local change and its reply is not
                // used.
                int status = DynamicUtils.string2int(buttonView.getText().toString());
                item.setLike(isChecked);
                if (isChecked) {
                    status += 1;
                    item.setLnum(status);
                    // Concatenating with an empty string makes a CharSequence, since an int given
                    // to setText is treated as a resource id.
                    buttonView.setText(status + "");
                } else {
                    status -= 1;
                    item.setLnum(status);
                    buttonView.setText(status + "");
                }
                // Reaching 0 on unlike shows the plain label again, as the bind code does for a
                // zero count.
                if (status == 0) {
                    buttonView.setText(helper.itemView.getContext().getString(R.string.cbx_dynamic_zan));
                }
            }
        });
        helper.getView(R.id.tv_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EDynamicDetailActivity.startActivity(helper.itemView.getContext(), item.getId());//进入详情页面
            }
        });

        helper.getView(R.id.tv_dynamic_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = helper.getAdapterPosition();
                if (listener != null) {
                    listener.onReport(position, item);
                }
            }
        });

        helper.getView(R.id.tv_dynamic_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = helper.getAdapterPosition();
                if (listener != null) {
                    // No header count is subtracted here, so the listener receives the raw adapter
                    // position for delete as well as report.
                    listener.onDel(position, item);
                }
            }
        });
        initImageHolder(helper, item);
    }

    /**
     * 初始化图片
     */
    private void initImageHolder(final BaseViewHolder helper, EDynamicBean item) {
        RecyclerView rv_image = helper.getView(R.id.rv_image);
        String url = item.getUrl();
        // A null or empty url hides the image grid, and the grid is shown again explicitly
        // otherwise, because the row may be recycled from a post with different images.
        if (url == null || "".equals(url)) {
            rv_image.setVisibility(View.GONE);
            return;
        } else {
            rv_image.setVisibility(View.VISIBLE);
        }
        // Splitting on commas gives one entry per image, so "a,b,c" yields three cells;
        // Arrays.asList returns a fixed-size list backed by the split array.
        List<String> list = (List) Arrays.asList(url.split(","));
        // A fresh image adapter is built on every bind, so no image data carries over between
        // recycled rows.
        DynamicImageAdapter adapter = new DynamicImageAdapter(list, true, item.getUserId(), 0);
        rv_image.setAdapter(adapter);
        GridLayoutManager manager = new GridLayoutManager(helper.itemView.getContext(), 3);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The view point is recorded in AppStatus before the preview opens, and then
                // ViewPicActivity receives the tapped address, the full list and the tapped index.
                AppStatus.pointId = PointIdStatus.DYNAMICSERCRETIMAGE;
                String o = (String) adapter.getData().get(position);
                ViewPicActivity.previewList(helper.itemView.getContext(),o,adapter.getData(),position);
            }
        });
        rv_image.setLayoutManager(manager);
        // Every bind adds a decoration, so the one left by an earlier bind is removed first;
        // without this the offsets would pile up on a recycled grid.
        if (rv_image.getItemDecorationCount() > 0) rv_image.removeItemDecoration(rv_image.getItemDecorationAt(0));
        rv_image.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                int offset = params.getViewLayoutPosition();
                // With three columns, positions 3 and above sit in the second row or later and get
                // a 5dp top gap; with five images, cells 3 and 4 get it and cells 0 to 2 do not.
                if (offset >= 3) {
                    outRect.top = Utility.dip2px(helper.itemView.getContext(), 5);
                }
                // Every cell gets a 5dp right gap, the last column included.
                outRect.right = Utility.dip2px(helper.itemView.getContext(), 5);
            }
        });
    }

    /**
     * 请求点赞接口
     */
    private void zan(String id) {
        // Sends the post id as momentId in a form PUT queued by HttpSender; the same request goes
        // out for both like and unlike.
        RequestParam param = new RequestParam(EHttpAPI.likeDynamic());
        param.put("momentId", id);

        HttpSender.enqueuePutForm(param, new JsonCallback<DynamicZanBean>() {
            @Override
            public void onSuccess(DynamicZanBean bean) {
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
            }
        });
    }

    public void setListener(ExtraClickListener listener) {
        this.listener = listener;
    }
}
