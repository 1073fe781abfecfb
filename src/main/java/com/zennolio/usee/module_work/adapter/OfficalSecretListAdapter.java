/*
 * Binds official question-and-answer entries into rows of the shared item_secret_list layout and
 * forwards row taps to a host-supplied onListener. convert runs on every bind of a recycled row,
 * so it first forces the fixed official-row look, then fills the question block and either the
 * answer block or the waiting label. playAudio is called separately with a row position; it starts
 * network playback through the AudioHelper singleton and drives that row's play icon and seconds
 * counter from the playback callbacks. setAnswerVisible shows or hides the answer widgets as one
 * group.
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
import com.zennolio.usee.module_work.GsonEntity.OfficalHistorySecretBean;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.utils.DynamicUtils;
import com.zennolio.usee.module_work.utils.audio.AudioHelper;

import java.util.List;

public class OfficalSecretListAdapter extends BaseQuickAdapter<OfficalHistorySecretBean, BaseViewHolder> {

    /**
     * Callback target set through setListener; every click handler checks it for null, so taps are
     * ignored until a host registers one.
     */
    private onListener listener;

    public OfficalSecretListAdapter(@Nullable List<OfficalHistorySecretBean> data) {
        super(R.layout.item_secret_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final OfficalHistorySecretBean item) {

        // These five settings are the same for every official row; they are written on each bind
        // because a recycled row may still hold the state of a previous item.
        helper.getView(R.id.tv_tag).setVisibility(View.VISIBLE);
        helper.setVisible(R.id.tv_right_list, false);
        helper.getView(R.id.img_quesion_sex).setVisibility(View.INVISIBLE);
        helper.setVisible(R.id.tv_more_secret, true);
        helper.setVisible(R.id.tv_submit_question, false);

        // The question header and text come from the nested question object, not from the entry
        // itself.
        if (item.getQuestion() != null) {
            SimpleDraweeView questionHead = helper.getView(R.id.question_head);
            FrescoUtil.loadUrl(item.getQuestion().getFromUserHeadImage(), questionHead);
            helper.setText(R.id.tv_question_name, item.getQuestion().getFromUserNickname());
            helper.setText(R.id.tv_question_time, item.getQuestion().getFromUserTime());
            helper.setText(R.id.tv_question, item.getQuestion().getContent());
        }

        if (item.getAnswer() != null) {
            // setAnswerVisible runs before the location check below, so the location view it shows
            // can still be hidden when no address resolves.
            setAnswerVisible(helper, true);
            SimpleDraweeView answerHead = helper.getView(R.id.anwser_head);
            FrescoUtil.loadUrl(item.getAnswer().getToUserHeadImage(), answerHead);
            helper.setText(R.id.tv_anwser_name, item.getAnswer().getToUserNickname());
            // Sex value 1 picks the ic_dynamic_nan icon; any other value, including 0, picks
            // ic_dynamic_nv.
            if (item.getAnswer().getToUserSex() == 1) {
                helper.setImageResource(R.id.img_anwser_sex, R.drawable.ic_dynamic_nan);
            } else {
                helper.setImageResource(R.id.img_anwser_sex, R.drawable.ic_dynamic_nv);
            }

            helper.setText(R.id.tv_anwser_time, item.getAnswer().getToUserTime());
            // getAddress turns the answerer's longitude and latitude into display text; a null
            // result hides the location line with GONE so it takes no space in the layout.
            String answerAdress = DynamicUtils.getAddress(helper.itemView.getContext(), item.getAnswer().getToUserLongitude(), item.getAnswer().getToUserLatitude());
            if (answerAdress != null) {
                helper.getView(R.id.tv_anwser_location).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_anwser_location, answerAdress);
            } else {
                helper.getView(R.id.tv_anwser_location).setVisibility(View.GONE);
            }

            // Appending an empty string turns the count into text; an int argument on its own
            // would be taken as a string resource id.
            helper.setText(R.id.tv_heard, item.getAnswer().getReadCount() + "");
            // Duration is the raw number followed by the ″ mark, so 15 shows as 15″; playAudio
            // writes this same text back after playback ends.
            helper.setText(R.id.tv_during, item.getAnswer().getVoiceDuration() + "″");

            // Only this answered branch hides tv_wait_anwser. The unanswered branch shows it.
            helper.setVisible(R.id.tv_wait_anwser, false);

        } else {
            // Hiding the whole answer group here keeps a recycled row that last showed an answer
            // from still showing it.
            setAnswerVisible(helper, false);
            helper.setVisible(R.id.tv_wait_anwser, true);
        }

        // getAdapterPosition is read at tap time, not at bind time, so heardSecret gets the row's
        // current position even after items moved.
        helper.getView(R.id.ll_record_show).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.heardSecret(helper.getAdapterPosition(), item.getAnswer().getAnswerId());
                }
            }
        });

        // The more handler reports the question id and does nothing when the entry has no
        // question.
        helper.getView(R.id.tv_more_secret).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && item.getQuestion() != null) {
                    listener.moreSecret(item.getQuestion().getId());
                }
            }
        });

        // The submit button is hidden on every bind above, but its handler still forwards the
        // answerer's id, avatar, nickname and sex to submitSecret.
        helper.getView(R.id.tv_submit_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.submitSecret(item.getAnswer().getToUserId(), item.getAnswer().getToUserHeadImage(), item.getAnswer().getToUserNickname(), item.getAnswer().getToUserSex());
                }
            }
        });

        // Delete reports the question id, not an answer id, and is skipped when the question is
        // null.
        helper.getView(R.id.img_opreate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && item.getQuestion() != null) {
                    listener.delSecret(item.getQuestion().getId());
                }
            }
        });


        helper.getView(R.id.question_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        // Taps on the answer-side avatar open that user's info through toUserInfo with the
        // answerer id.
        helper.getView(R.id.anwser_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.toUserInfo(item.getAnswer().getToUserId());
                }
            }
        });




    }


    /**
     * Callbacks the host implements; each receives ids taken from the bound entry rather than the
     * row object.
     */
    public interface onListener {
        void delSecret(int id);

        void heardSecret(int position, int voiceId);

        void submitSecret(int userId, String userHead, String userName, int sex);

        void moreSecret(int questionId);

        void toUserInfo(int fromUserId);
    }

    public void setListener(onListener listener) {
        this.listener = listener;
    }

    /**
     * getViewByPosition can return null, hence the checks; without the play icon nothing plays.
     * The heard count shown is the readCount argument, not the value stored in the entry.
     */
    public void playAudio(final Activity act, final int position, final int readCount) {
        final SimpleDraweeView imgAudioPlay = (SimpleDraweeView) getViewByPosition(position, R.id.img_audio_play);
        final TextView tvDuring = (TextView) getViewByPosition(position, R.id.tv_during);
        TextView tvHeard = (TextView) getViewByPosition(position, R.id.tv_heard);
        if (tvHeard != null) {
            tvHeard.setText(readCount + "");
        }
        final OfficalHistorySecretBean item = getData().get(position);
        if (imgAudioPlay != null) {
            AudioHelper.getInstance().playAudioformNet(act, item.getAnswer().getVoiceUrl(), true);
            // The callback captures this row's icon and duration view, so every later playback
            // event updates those exact views.
            AudioHelper.getInstance().addFinishCallback(new AudioHelper.AudioFinishCallback() {
                @Override
                public void onStart() {
                    FrescoUtil.loadUrl("res:///" + R.drawable.ic_dynamic_audio_long_playing, imgAudioPlay);
                }

                @Override
                public void onFinish(boolean success) {
                    DebugLog.e(TAG, "播放結束：=======");
                    // Finish and error both put back the idle icon and the full duration text,
                    // undoing whatever onProgress last wrote.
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
                public void onProgress(final int msec, int allmsec) {
                    // The update is posted with runOnUiThread because views may only change on the
                    // main thread; msec is cut to whole seconds, so 2500 ms shows 2″.
                    act.runOnUiThread(new Runnable() {
                        public void run() {
                            tvDuring.setText(msec / 1000 + "″");
                        }
                    });
                }
            });
        }
    }

    /**
     * Toggles the eight answer-side views together; the waiting label is set separately by the
     * caller.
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

}
