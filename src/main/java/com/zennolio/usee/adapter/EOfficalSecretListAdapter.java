/*
 * Fills e_item_secret_list rows from OfficalHistorySecretBean items, each with a question and an
 * optional answer, and forwards row taps to one onListener set through setListener. convert first
 * fixes this list's layout, then fills the question block and either the answer block or the
 * waiting label. playAudio is called from outside with a row position. It writes the caller's
 * heard count to that row, starts network playback of the answer voice through the shared
 * AudioHelper, and swaps the row's play icon and duration text from the playback callbacks.
 */
package com.zennolio.usee.adapter;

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
import com.zennolio.usee.R;
import com.zennolio.usee.module_work.GsonEntity.OfficalHistorySecretBean;
import com.zennolio.usee.module_work.utils.DynamicUtils;
import com.zennolio.usee.module_work.utils.audio.AudioHelper;

import java.util.List;

public class EOfficalSecretListAdapter extends BaseQuickAdapter<OfficalHistorySecretBean, BaseViewHolder> {


    /**
     * Read when a tap happens; while it is null, every click handler in convert does nothing.
     */
    private onListener listener;

    public EOfficalSecretListAdapter(@Nullable List<OfficalHistorySecretBean> data) {
        super(R.layout.e_item_secret_list, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final OfficalHistorySecretBean item) {
        // These fixed settings run on every bind because row views are recycled and must not keep
        // a state from an earlier item.
        helper.getView(R.id.tv_tag).setVisibility(View.VISIBLE);
        helper.setVisible(R.id.tv_right_list, false);
        helper.getView(R.id.img_quesion_sex).setVisibility(View.INVISIBLE);
        helper.setVisible(R.id.tv_more_secret, true);
        helper.setVisible(R.id.tv_submit_question, false);
        // Without a question, the question views are left untouched in this bind.
        if (item.getQuestion() != null) {
            SimpleDraweeView question_head = (SimpleDraweeView) helper.getView(R.id.question_head);
            FrescoUtil.loadUrl(item.getQuestion().getFromUserHeadImage(), question_head);

            helper.setText(R.id.tv_question_name, item.getQuestion().getFromUserNickname());
            helper.setText(R.id.tv_question_time, item.getQuestion().getFromUserTime());
            helper.setText(R.id.tv_question, item.getQuestion().getContent());
        }
        if (item.getAnswer() != null) {
            SimpleDraweeView anwser_head = (SimpleDraweeView) helper.getView(R.id.anwser_head);
            FrescoUtil.loadUrl(item.getAnswer().getToUserHeadImage(), anwser_head);
            helper.setText(R.id.tv_anwser_name, item.getAnswer().getToUserNickname());
            // A sex value of exactly 1 picks ic_dynamic_nan; any other value picks ic_dynamic_nv.
            if (item.getAnswer().getToUserSex() == 1) {
                helper.setImageResource(R.id.img_anwser_sex, R.drawable.ic_dynamic_nan);
            } else {
                helper.setImageResource(R.id.img_anwser_sex, R.drawable.ic_dynamic_nv);

            }
            helper.setText(R.id.tv_anwser_time, item.getAnswer().getToUserTime());
            String address = DynamicUtils.getAddress(helper.itemView.getContext(), item.getAnswer().getToUserLongitude(), item.getAnswer().getToUserLatitude());
            if (address != null) {
                helper.getView(R.id.tv_anwser_location).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_anwser_location, address);
            } else {
                helper.getView(R.id.tv_anwser_location).setVisibility(View.GONE);
            }
            helper.setText(R.id.tv_heard, item.getAnswer().getReadCount() + "");

            // Shown with a trailing ″ mark, e.g. 15 becomes 15″; playAudio restores this same text
            // when playback ends or fails.
            helper.setText(R.id.tv_during, item.getAnswer().getVoiceDuration() + "″");
            setAnswerVisible(helper, true);
            // setAnswerVisible(true) just made tv_anwser_location visible again, undoing the GONE
            // above, so a missing address must be hidden a second time here.
            if (address == null) {
                helper.getView(R.id.tv_anwser_location).setVisibility(View.GONE);
            }

            helper.setVisible(R.id.tv_wait_anwser, false);
        } else {
            setAnswerVisible(helper, false);
            helper.setVisible(R.id.tv_wait_anwser, true);

        }

        // Handlers are reattached on each bind so they capture the current item, and
        // getAdapterPosition is read at tap time. The record view only gets taps when an answer
        // exists, since setAnswerVisible(helper, false) hides it otherwise.
        helper.getView(R.id.ll_record_show).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.heardSecret(helper.getAdapterPosition(), item.getAnswer().getAnswerId());
                }
            }
        });

        // More and delete both pass the question id and are skipped when the row has no question.
        helper.getView(R.id.tv_more_secret).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null && item.getQuestion() != null) {
                    listener.moreSecret(item.getQuestion().getId());
                }
            }
        });

        helper.getView(R.id.tv_submit_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.submitSecret(item.getAnswer().getToUserId(), item.getAnswer().getToUserHeadImage(), item.getAnswer().getToUserNickname(), item.getAnswer().getToUserSex());
                }
            }
        });
        helper.getView(R.id.img_opreate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null && item.getQuestion() != null) {
                    listener.delSecret(item.getQuestion().getId());
                }
            }
        });

        helper.getView(R.id.question_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // The answer avatar is hidden when there is no answer, so taps here come only from rows
        // that have one.
        helper.getView(R.id.anwser_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.toUserInfo(item.getAnswer().getToUserId());
                }
            }
        });
    }

    /**
     * position indexes mData directly, so it must be a valid row index. Any of the three views may
     * come back null, so the heard count and playback are guarded separately. readCount is only
     * written to the screen, not into the bean.
     */
    public void playAudio(final Activity act, int position, final int readCount) {
        final SimpleDraweeView imgAudioPlay = (SimpleDraweeView) getViewByPosition(position, R.id.img_audio_play);
        final TextView tvDuring = (TextView) getViewByPosition(position, R.id.tv_during);
        TextView tvhear = (TextView) getViewByPosition(position, R.id.tv_heard);
        if (tvhear != null) {
            tvhear.setText(readCount + "");
        }
        final OfficalHistorySecretBean item = mData.get(position);
        //播放中效果 ：图片变化、时长变化
        if (imgAudioPlay != null) {
            // Nothing is played or registered when the play icon view is not found.
            AudioHelper.getInstance().playAudioformNet(act, item.getAnswer().getVoiceUrl(), true);
            AudioHelper.getInstance().addFinishCallback(new AudioHelper.AudioFinishCallback() {
                @Override
                public void onStart() {
                    FrescoUtil.loadUrl("res:///" + R.drawable.ic_dynamic_audio_long_playing, imgAudioPlay);
                }

                @Override
                public void onFinish(boolean completed) {
                    DebugLog.e(TAG, "播放結束：=======");
                    FrescoUtil.loadUrl("res:///" + R.drawable.ic_dynamic_audio_long, imgAudioPlay);
                    tvDuring.setText(item.getAnswer().getVoiceDuration() + "″");
                }

                @Override
                public void onPlayError(String msg) {
                    DebugLog.e(TAG, "播放錯誤：");
                    FrescoUtil.loadUrl("res:///" + R.drawable.ic_dynamic_audio_long, imgAudioPlay);
                    tvDuring.setText(item.getAnswer().getVoiceDuration() + "″");
                    ToastUtil.showToast(msg);
                }

                @Override
                public void onProgress(final int curPosition, final int duration) {
                    // Progress text is set inside runOnUiThread; integer division drops the
                    // remainder, so a curPosition of 4500 shows 4″.
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvDuring.setText((curPosition / 1000) + "″");
                        }
                    });
                }
            });
        }

    }

    /**
     * Toggles the whole answer block as one unit, including location, heard count and duration;
     * any single view that needs another state must be set after this call.
     */
    private void setAnswerVisible(BaseViewHolder helper, boolean b) {
        helper.setVisible(R.id.ll_record_show, b);
        helper.setVisible(R.id.anwser_head, b);
        helper.setVisible(R.id.tv_anwser_name, b);
        helper.setVisible(R.id.img_anwser_sex, b);
        helper.setVisible(R.id.tv_anwser_location, b);
        helper.setVisible(R.id.tv_anwser_time, b);
        helper.setVisible(R.id.tv_heard, b);
        helper.setVisible(R.id.tv_during, b);
    }


    /**
     * The handlers read the field when tapped, so a replaced listener also applies to rows that
     * are already bound.
     */
    public void setListener(EOfficalSecretListAdapter.onListener listener) {
        this.listener = listener;
    }


    public interface onListener {
        void heardSecret(int position, int answerId);

        void moreSecret(int id);

        void submitSecret(int toUserId, String toUserHeadImage,String toUserNickname,int toUserSex);

        void delSecret(int id);

        void toUserInfo(int toUserId);


    }
}
