/*
 * Binds secret entries to item_secret_list rows, each with an asker, an optional voice answer and
 * action buttons. Type 1 entries are laid out as questions, and all other types as answered or
 * waiting secrets. convert also wires every clickable view to the single onListener set through
 * setListener, and each handler checks it for null first. AppStatus.ownUserInfo decides which rows
 * show the operate icon and whether listening opens a VIP dialog. playAudio updates an already
 * bound row by position and plays its voice through the shared AudioHelper.
 */
package com.zennolio.usee.module_work.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.ixderen.module.lib.utils.DebugLog;
import com.ixderen.module.lib.utils.FrescoUtil;
import com.ixderen.module.lib.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_work.GsonEntity.SecretBean;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.utils.DynamicUtils;
import com.zennolio.usee.module_work.utils.audio.AudioHelper;

import java.util.List;

public class SecretListAdapter extends BaseQuickAdapter<SecretBean, BaseViewHolder> {
    public SecretListAdapter(@Nullable List<SecretBean> data) {
        super(R.layout.item_secret_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final SecretBean item) {
        // Type 1 rows show the tag, the right-hand list link and the more-secrets button, and hide
        // the submit button; the sex icon goes INVISIBLE so its space is kept. The answer block
        // appears only once answerId differs from -1, and the wait label stays hidden in both
        // cases.
        if (item.getType() == 1) {
            //提问
            helper.getView(R.id.tv_tag).setVisibility(View.VISIBLE);
            helper.setVisible(R.id.tv_right_list, true);
            helper.getView(R.id.img_quesion_sex).setVisibility(View.INVISIBLE);
            helper.setVisible(R.id.tv_more_secret, true);
            helper.setVisible(R.id.tv_submit_question, false);
            if (item.getAnswerId() == -1) {
                //未被回答
                setAnswerVisible(helper, false);
                helper.setVisible(R.id.tv_wait_anwser, false);
            } else {
                setAnswerVisible(helper, true);
                helper.setVisible(R.id.tv_wait_anwser, false);
            }
        } else {
            // For other types the answer block is always shown, with the sex icon chosen by
            // fromUserSex: 1 gives ic_dynamic_nan, and anything else gives ic_dynamic_nv.
            helper.getView(R.id.tv_tag).setVisibility(View.GONE);
            helper.setVisible(R.id.tv_right_list, false);
            helper.getView(R.id.img_quesion_sex).setVisibility(View.VISIBLE);
            if (item.getFromUserSex() == 1) {
                helper.setImageResource(R.id.img_quesion_sex, R.drawable.ic_dynamic_nan);
            } else {
                helper.setImageResource(R.id.img_quesion_sex, R.drawable.ic_dynamic_nv);
            }
            helper.setVisible(R.id.tv_more_secret, false);
            helper.setVisible(R.id.tv_submit_question, true);
            setAnswerVisible(helper, true);
            // This runs after setAnswerVisible(true), so an unanswered entry (answerId -1) hides
            // only the record row and shows the wait label instead.
            if (item.getAnswerId() == -1) {
                helper.setVisible(R.id.ll_record_show, false);
                helper.setVisible(R.id.tv_wait_anwser, true);
            } else {
                helper.setVisible(R.id.ll_record_show, true);
                helper.setVisible(R.id.tv_wait_anwser, false);
            }
        }

        SimpleDraweeView question_head = helper.getView(R.id.question_head);
        FrescoUtil.loadUrl(item.getFromUserHeadImage(), question_head);
        helper.setText(R.id.tv_question_name, item.getFromUserNickname());
        String address = DynamicUtils.getAddress(helper.itemView.getContext(), item.getFromUserLongitude(), item.getFromUserLatitude());
        // A null address from DynamicUtils hides the asker's location line.
        if (address != null) {
            helper.getView(R.id.tv_question_location).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_question_location, address);
        } else {
            helper.getView(R.id.tv_question_location).setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_question_time, item.getFromUserTime());
        helper.setText(R.id.tv_question, item.getContent());


        SimpleDraweeView answer_head = helper.getView(R.id.anwser_head);
        FrescoUtil.loadUrl(item.getToUserHeadImage(), answer_head);
        helper.setText(R.id.tv_anwser_name, item.getToUserNickname());
        if (item.getToUserSex() == 1) {
            helper.setImageResource(R.id.img_anwser_sex, R.drawable.ic_dynamic_nan);
        } else {
            helper.setImageResource(R.id.img_anwser_sex, R.drawable.ic_dynamic_nv);
        }
        String address2 = DynamicUtils.getAddress(helper.itemView.getContext(), item.getToUserLongitude(), item.getToUserLatitude());
        // The answerer's location needs an address and must not belong to an unanswered question.
        // For example, type 1 with answerId -1 hides it even when an address exists.
        if (address2 != null && (item.getType() != 1 || item.getAnswerId() != -1)) {
            helper.getView(R.id.tv_anwser_location).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_anwser_location, address2);
        } else {
            helper.getView(R.id.tv_anwser_location).setVisibility(View.GONE);
        }

        helper.setText(R.id.tv_anwser_time, item.getToUserTime());
        // Concatenating with "" turns the count into text, so it is shown as a number rather than
        // taken as a resource id.
        helper.setText(R.id.tv_heard, "" + item.getReadCount());
        // The duration gets a double-prime seconds mark, e.g. 15 becomes "15″".
        helper.setText(R.id.tv_during, item.getVoiceDuration() + "″");

        // The operate icon, which triggers delSecret, appears only on rows asked by the current
        // user.
        if (item.getFromUserId() == AppStatus.ownUserInfo.getUserId()) {
            helper.getView(R.id.img_opreate).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.img_opreate).setVisibility(View.GONE);
        }

        helper.getView(R.id.ll_record_show).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The VIP dialog is shown only when every condition holds: the user is neither
                // anchor nor VIP, has not listened to this entry, is neither its asker nor
                // answerer, and the entry is not a question. Positions come from
                // getAdapterPosition at click time, not at bind time.
                if (!AppStatus.ownUserInfo.isAnchor() && !AppStatus.ownUserInfo.isVip() && !item.isCurrentUserListened() && item.getFromUserId() != AppStatus.ownUserInfo.getUserId() && item.getToUserId() != AppStatus.ownUserInfo.getUserId() && item.getType() != 1) {
                    //我是观众，不是vip，并且不是发的神秘或者回答的神秘，也不是提问
                    if (listener != null)
                        listener.showNotVipDialog(helper.getAdapterPosition(), item.getAnswerId());
                } else {
                    if (listener != null)
                        listener.heardSecret(helper.getAdapterPosition(), item.getAnswerId());
                }
            }
        });

        helper.getView(R.id.tv_more_secret).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.moreSecret(item.getId());
            }
        });

        helper.getView(R.id.tv_submit_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.submitSecret(item.getToUserId(), item.getToUserHeadImage(), item.getToUserNickname(), item.getToUserSex());
            }
        });

        helper.getView(R.id.img_opreate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.delSecret(item.getId());
            }
        });

        helper.getView(R.id.tv_right_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.secretHistory();
            }
        });

        helper.getView(R.id.question_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asker avatars on question rows ignore taps.
                if (item.getType() == 1) {
                    return;
                }
                if (listener != null)
                    listener.toUserInfo(item.getFromUserId());
            }
        });

        helper.getView(R.id.anwser_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.toUserInfo(item.getToUserId());
            }
        });
    }

    /**
     * Updates the heard count, marks the item as listened, and plays its voice with the icon and
     * timer tracking playback.
     */
    public void playAudio(final Activity act, int position, final int readCount) {
        // getViewByPosition yields null for a row that has no bound view, so each view is checked
        // before use.
        final SimpleDraweeView imgAudioPlay = (SimpleDraweeView) getViewByPosition(position, R.id.img_audio_play);
        final TextView tvDuring = (TextView) getViewByPosition(position, R.id.tv_during);
        TextView tvHeard = (TextView) getViewByPosition(position, R.id.tv_heard);
        if (tvHeard != null) {
            tvHeard.setText("" + readCount);
        }
        final SecretBean item = mData.get(position);
        // The flag is set before playback starts, so later taps on this row's record go to
        // heardSecret instead of the VIP dialog.
        item.setCurrentUserListened(true);
        // Without the play icon view nothing is played, though the heard count and listened flag
        // are already updated.
        if(imgAudioPlay != null){
            AudioHelper.getInstance().playAudioformNet(act, item.getVoiceUrl(), true);
            AudioHelper.getInstance().addFinishCallback(new AudioHelper.AudioFinishCallback() {
                @Override
                public void onStart() {
                    FrescoUtil.loadUrl("res:///" + R.drawable.ic_dynamic_audio_long_playing, imgAudioPlay);
                }

                @Override
                public void onFinish(boolean play) {
                    DebugLog.e(TAG, "播放結束：=======");
                    FrescoUtil.loadUrl("res:///" + R.drawable.ic_dynamic_audio_long, imgAudioPlay);
                    // After finishing or failing, the timer shows the full duration again.
                    tvDuring.setText(item.getVoiceDuration() + "″");
                }

                @Override
                public void onPlayError(String msg) {
                    DebugLog.e(TAG, "播放錯誤：");
                    FrescoUtil.loadUrl("res:///" + R.drawable.ic_dynamic_audio_long, imgAudioPlay);
                    tvDuring.setText(item.getVoiceDuration() + "″");
                    ToastUtil.showToast(msg);
                }

                @Override
                public void onProgress(final int curPosition, int max) {
                    // The text update is posted to the UI thread through the activity.
                    // Milliseconds are cut to whole seconds, e.g. 4500 shows "4″".
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvDuring.setText(curPosition / 1000 + "″");
                        }
                    });
                }
            });
        }
    }

    /**
     * Toggles the eight views of the answer block together, including the record row and the
     * answerer's location. Callers may override single views afterwards.
     */
    private void setAnswerVisible(BaseViewHolder helper, boolean visible) {
        helper.setVisible(R.id.ll_record_show, visible);
        helper.setVisible(R.id.anwser_head, visible);
        helper.setVisible(R.id.tv_anwser_name, visible);
        helper.setVisible(R.id.img_anwser_sex, visible);
        helper.setVisible(R.id.tv_anwser_location, visible);
        helper.setVisible(R.id.tv_anwser_time, visible);
        helper.setVisible(R.id.tv_heard, visible);
        helper.setVisible(R.id.tv_during, visible);
    }

    /**
     * Null until setListener is called; every click handler checks it before calling.
     */
    private onListener listener;

    public void setListener(onListener listener) {
        this.listener = listener;
    }

    /**
     * moreSecret and delSecret receive the entry id, and submitSecret receives the answerer's id,
     * head image, nickname and sex. toUserInfo receives either the asker's or the answerer's id.
     */
    public interface onListener {
        void heardSecret(int position, int answerId);

        void showNotVipDialog(int position, int answerId);

        void moreSecret(int questionId);

        void submitSecret(int id, String headimg, String name, int sex);

        void delSecret(int id);

        void secretHistory();

        void toUserInfo(int id);
    }
}
