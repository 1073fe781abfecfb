/*
 * Binds appointment comments to a head image and a text line. A comment's text is shown only when
 * the viewer wrote it or owns the appointment; every other viewer sees a fixed placeholder string.
 * The owner id comes from the constructor and can be replaced with setAppointmentUserId. Head taps
 * go to the listener, without any item data.
 */
package com.zennolio.usee.module_work.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.ixderen.module.lib.utils.FrescoUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.entity.AppointmentDetailBean;

import java.util.List;

public class AppointmentDetailAdapter extends BaseQuickAdapter<AppointmentDetailBean.CommentListBean, BaseViewHolder> {

    private onListener listener;
    /**
     * User id of the appointment's owner, compared against the signed-in user. It defaults to 0
     * until it is set.
     */
    private int appointmentUserId = 0;

    public AppointmentDetailAdapter(@Nullable List<AppointmentDetailBean.CommentListBean> data,int appointmentUserId) {
        super(R.layout.item_appointment_comment, data);
        this.appointmentUserId = appointmentUserId;
    }

    @Override
    protected void convert(BaseViewHolder helper, AppointmentDetailBean.CommentListBean item) {

        final SimpleDraweeView imgHead = helper.getView(R.id.img_head);
        TextView tvComment = helper.getView(R.id.tv_comment);
        // The placeholder is shown only when both ids differ from the viewer. For example, a
        // viewer with id 5 sees the text of comments written by user 5, and sees every comment's
        // text when appointmentUserId is 5.
        if (item.getUserId() != AppStatus.ownUserInfo.getUserId()
                && appointmentUserId != AppStatus.ownUserInfo.getUserId()) {
            tvComment.setText(helper.itemView.getContext().getString(R.string.txt_appointment_comment_no));
        } else {
            tvComment.setText(item.getContent());
        }

        FrescoUtil.loadUrl(item.getSmallImage(), imgHead);
        imgHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onHeadClick();
            }
        });
    }

    public void setListener(onListener listener) {
        this.listener = listener;
    }

    public void setAppointmentUserId(int appointmentUserId){
        this.appointmentUserId = appointmentUserId;
    }
    public interface onListener {
        void onHeadClick();
    }
}
