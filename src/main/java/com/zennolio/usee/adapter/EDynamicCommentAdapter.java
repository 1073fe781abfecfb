/*
 * Binds the comments under a dynamic post: author avatar and name, time, text, and a like checkbox
 * whose text also carries the like count. Toggling the checkbox sends a like request for the
 * comment and changes the count on both the item and the button right away, without waiting for
 * the reply. Report and delete taps go to an ExtraClickListener set by the host, and the adapter
 * removes nothing itself.
 */
package com.zennolio.usee.adapter;

import android.support.annotation.Nullable;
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
import com.zennolio.usee.entity.EDynamicCommentBean;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.entity.DynamicZanBean;
import com.zennolio.usee.module_work.utils.DynamicUtils;

import java.util.List;

/**
 * 字段注释:动态评论的适配器
 */
public class EDynamicCommentAdapter extends BaseQuickAdapter<EDynamicCommentBean, BaseViewHolder> {

    /**
     * Callbacks for a comment row's report and delete buttons; the two receive differently
     * computed positions, as the bind code shows.
     */
    public interface ExtraClickListener {
        void onDel(int position, EDynamicCommentBean bean);

        void onReport(int position, EDynamicCommentBean bean);
    }
    public ExtraClickListener listener;

    public EDynamicCommentAdapter(@Nullable List<EDynamicCommentBean> data) {
        super(R.layout.e_item_dynamic_comment, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final EDynamicCommentBean item) {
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
        tv_content.setText(item.getContent());
        // A count of zero or less shows the plain like label instead of a number.
        if (item.getLnum() > 0) {
            helper.setText(R.id.tv_zan, DynamicUtils.getNumStr(item.getLnum()));
        } else {
            helper.setText(R.id.tv_zan, helper.itemView.getContext().getString(R.string.cbx_dynamic_zan));
        }
        CheckBox cbx_zan = (CheckBox) helper.getView(R.id.tv_zan);
        // The listener is cleared before setChecked so that restoring a recycled row's state does
        // not fire the previous item's handler and send a like request.
        cbx_zan.setOnCheckedChangeListener(null);
        cbx_zan.setChecked(item.isLike());
        cbx_zan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //请求点赞接口
                zan(item.getId() + "");
                // The new count is worked out from the number on the button itself, so text 5 plus
                // a check gives 6 and an uncheck gives 4.
                int status = DynamicUtils.string2int(buttonView.getText().toString());
                item.setLike(isChecked);
                if (isChecked) {
                    status += 1;
                    item.setLnum(status);
                    // Appending to an empty string makes a CharSequence, because an int given to
                    // setText would be read as a string resource id.
                    buttonView.setText(status + "");
                } else {
                    status -= 1;
                    item.setLnum(status);
                    buttonView.setText(status + "");
                }
                // When unliking brings the count to 0, the label is shown instead of 0, matching
                // what the bind code shows for a zero count.
                if (status == 0) {
                    buttonView.setText(helper.itemView.getContext().getString(R.string.cbx_dynamic_zan));
                }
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
                    // Delete subtracts the header count so the index points into the data list,
                    // while report above passes the raw adapter position.
                    listener.onDel(position - getHeaderLayoutCount(), item);
                }
            }
        });
    }

    public void setListener(ExtraClickListener listener) {
        this.listener = listener;
    }

    /**
     * 请求点赞接口
     */
    private void zan(String id) {
        // Sends the comment id as likeId with TYPE_COMMENT as the type, as a form PUT queued by
        // HttpSender; the same request goes out for both like and unlike.
        RequestParam param = new RequestParam(EHttpAPI.zan());
        param.put("likeId", id);
        param.put("type", EDynamicDetailActivity.TYPE_COMMENT);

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
}
