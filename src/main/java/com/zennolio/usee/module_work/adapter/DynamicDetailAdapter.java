/*
 * Binds a two-level comment list: top-level comments with avatar, text, time and a like checkbox,
 * and replies drawn as one spannable line with clickable user names. A like updates the row and
 * the bound comment at once and then sends a PUT request; on failure the checkbox and count are
 * rolled back, but only if the view still carries the same listener. Taps on names in replies go
 * to the onSonCommentClickListener with the parent comment's position. The context field is set on
 * each bind and read later by the spans' click handlers.
 */
package com.zennolio.usee.module_work.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixderen.module.lib.utils.ApplicationUtils;
import com.ixderen.module.lib.utils.FrescoUtil;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.network.http.RequestParam;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.userhomepage.UserPersonalInfoActivity;
import com.zennolio.usee.module_work.entity.DynamicCommentBean;
import com.zennolio.usee.module_work.entity.DynamicSonCommentBean;
import com.zennolio.usee.module_work.entity.DynamicZanBean;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.utils.DynamicUtils;

import java.util.List;

public class DynamicDetailAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Values for the item type of each MultiItemEntity: level 1 is a comment, level 2 a reply
     * under it.
     */
    public static final int TYPE_LEVEL1 = 0;
    public static final int TYPE_LEVEL2 = 1;

    /**
     * Optional; while it is null, taps on names in replies do nothing.
     */
    private onSonCommentClickListener listener;
    /**
     * Set only in convert, so it is null until the first row is bound; the span click handlers use
     * it to resolve a colour.
     */
    private Context context;

    public DynamicDetailAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL1, R.layout.item_dynamic_detail_comment);
        addItemType(TYPE_LEVEL2, R.layout.item_dynamic_son_comment);
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        int type = helper.getItemViewType();
        context = helper.itemView.getContext();
        if (type == TYPE_LEVEL1) {
            final CheckBox zan = helper.getView(R.id.img_zan);
            final DynamicCommentBean data = (DynamicCommentBean) item;
            SimpleDraweeView head = helper.getView(R.id.img_head);
            helper.setText(R.id.tv_name, data.getUserName());
            helper.setText(R.id.tv_content, data.getContent());
            helper.setText(R.id.tv_time, data.getShowTime());
            // The like count is the checkbox's label text, and the listener below parses the count
            // back from that text.
            helper.setText(R.id.img_zan, data.getLikes() + "");
            FrescoUtil.loadUrl(data.getPic(), head);
            head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserPersonalInfoActivity.startActivity(helper.itemView.getContext(), data.getUserId());
                }
            });
            // a recycled view still holds the previous item's listener
            zan.setOnCheckedChangeListener(null);
            // Clearing the tag means a failure callback from a request sent for an earlier item no
            // longer matches this view and leaves it alone.
            zan.setTag(null);
            // The checked state is restored before the new listener is attached, so binding does
            // not send a like request.
            zan.setChecked(data.isLikeFlag());
            zan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The tag marks this listener as the view's current owner; zan's failure
                    // handler compares against it before rolling back.
                    buttonView.setTag(this);
                    zan(data.getId()+"", buttonView, isChecked, this);
                    TextView txt = (TextView) buttonView;
                    // The comment keeps the new state, so a row bound again shows it.
                    data.setLikeFlag(isChecked);
                    if (isChecked) {
                        // The count is read from the label, not from data.getLikes(); for example
                        // a label of 12 becomes 13 when checked and 11 when unchecked.
                        int num = DynamicUtils.string2int(txt.getText().toString()) + 1;
                        txt.setText(num + "");
                        data.setLikes(num);
                    } else {
                        int num = DynamicUtils.string2int(txt.getText().toString()) - 1;
                        txt.setText(num + "");
                        data.setLikes(num);
                    }
                }
            });
        } else {
            // Any exception while building the reply line, such as a failed cast or a null name,
            // is only printed, and the row's text is not reset.
            try {
                final DynamicSonCommentBean data = (DynamicSonCommentBean) item;
                if(data != null){
                    TextView txt_comment = (TextView) helper.getView(R.id.tv_comment);
                    // A reply with no target (null name or id 0) reads "user:content"; otherwise
                    // it reads user, then the reply string, then "target:content".
                    if (data.getToUserName() == null || data.getToUserId() == 0) {
                        SpannableStringBuilder style = new SpannableStringBuilder(data.getUserName() + ":" + data.getContent());
                        // Only the author name, from 0 to the name length, is coloured and
                        // clickable.
                        style.setSpan(new ForegroundColorSpan(Color.parseColor("#FFDC63FF")), 0, data.getUserName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        style.setSpan(new UserClick(data, txt_comment), 0, data.getUserName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // LinkMovementMethod is what passes taps in the TextView on to the
                        // ClickableSpans.
                        txt_comment.setMovementMethod(LinkMovementMethod.getInstance());
                        txt_comment.setText(style);
                    } else {
                        SpannableStringBuilder style = new SpannableStringBuilder(data.getUserName() + ApplicationUtils.getString(R.string.text_dynamic_comment_reply) + data.getToUserName() + ":" + data.getContent());
                        style.setSpan(new ForegroundColorSpan(Color.parseColor("#FFDC63FF")), 0, data.getUserName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        style.setSpan(new UserClick(data, txt_comment), 0, data.getUserName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // The target name starts right after the author name and the reply string.
                        int start = data.getUserName().length() + ApplicationUtils.getString(R.string.text_dynamic_comment_reply).length();
                        // The +1 takes in the colon after the target name; e.g. author "Ann" (3),
                        // reply string of length 4 and target "Bob" (3) give a span from 7 to 11,
                        // covering "Bob:".
                        int end = data.getUserName().length() + ApplicationUtils.getString(R.string.text_dynamic_comment_reply).length() + data.getToUserName().length() + 1;
                        style.setSpan(new ForegroundColorSpan(Color.parseColor("#FFDC63FF")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        style.setSpan(new ToUserClick(data, txt_comment), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        txt_comment.setMovementMethod(LinkMovementMethod.getInstance());
                        txt_comment.setText(style);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void setListener(onSonCommentClickListener listener) {
        this.listener = listener;
    }

    public interface onSonCommentClickListener {
        /**
         * position is the parent comment's position from getParentPosition; commentId is the
         * reply's comment id.
         */
        void onUserClick(int position,String userName,int userId, int commentId);
    }

    /**
     * Span over a reply's author name; a tap is ignored when the author is the signed-in user.
     */
    private class UserClick extends ClickableSpan {
        DynamicSonCommentBean data;
        TextView comment;

        public UserClick(DynamicSonCommentBean data, TextView comment) {
            this.data = data;
            this.comment = comment;
        }

        @Override
        public void onClick(@NonNull View widget) {
            // A transparent highlight keeps the TextView from showing a selection colour when the
            // span is tapped.
            comment.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
            if (data.getUserId() != AppStatus.ownUserInfo.getUserId()) {
                if (listener != null){
                    listener.onUserClick(getParentPosition(data),data.getUserName(),data.getUserId(),data.getCommentId());
                }
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
            ds.clearShadowLayer();
        }
    }

    /**
     * Span over a reply's target name, added only when the reply has a target.
     */
    private class ToUserClick extends ClickableSpan {
        DynamicSonCommentBean data;
        TextView comment;

        public ToUserClick(DynamicSonCommentBean data, TextView comment) {
            this.data = data;
            this.comment = comment;
        }

        @Override
        public void onClick(@NonNull View widget) {
            comment.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
            // Forwards the tap only when a target exists and is not the signed-in user.
            if (data.getToUserId() != AppStatus.ownUserInfo.getUserId() && data.getToUserId() != 0 && data.getToUserName() != null) {
                if (listener != null){
                    listener.onUserClick(getParentPosition(data),data.getToUserName(),data.getToUserId(),data.getCommentId());
                }
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
            ds.clearShadowLayer();
        }
    }
    /**
     * Overload with no view, so a failed request is not rolled back on screen.
     */
    private void zan(String commendId){
        zan(commendId, null, false, null);
    }

    /**
     * The request carries only the comment id, so checking and unchecking send the same call.
     */
    private void zan(String commendId, final CompoundButton button, final boolean isChecked, final CompoundButton.OnCheckedChangeListener checkedListener){
        final RequestParam param = new RequestParam(HttpAPI.likeComment());
        param.put("commentId",commendId);
        HttpSender.enqueuePutForm(param, new JsonCallback<DynamicZanBean>() {
            @Override
            public void onSuccess(DynamicZanBean entity) {
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                // Rolls back only while the view is still tagged with the listener that sent this
                // request; a row bound again has a new listener, or a null tag.
                if (button != null && button.getTag() == checkedListener) {
                    // The listener is removed during the rollback so that setChecked does not send
                    // another request.
                    button.setOnCheckedChangeListener(null);
                    button.setChecked(!isChecked);
                    // Undoes the local change: a failed like subtracts 1 and a failed unlike adds
                    // 1.
                    int num = DynamicUtils.string2int(button.getText().toString()) + (isChecked ? -1 : 1);
                    button.setText(num + "");
                    button.setOnCheckedChangeListener(checkedListener);
                }
            }
        });
    }
}
