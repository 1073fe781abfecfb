/*
 * Fills e_item_secret_list rows from SecretBean items and picks one of two layouts by getType,
 * with an answerId of -1 marking a row that has no answer yet. Type 1 rows show the tag, the right
 * list link and the more button, and they show their answer block only when an answer exists.
 * Other types show the question sex icon, the submit button and the answer block, and they trade
 * the record button for a waiting label when unanswered. Taps go to one onListener, and playAudio
 * plays a row's voice through the shared AudioHelper while updating that row's icon, duration and
 * heard count.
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
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_work.GsonEntity.SecretBean;
import com.zennolio.usee.module_work.utils.DynamicUtils;
import com.zennolio.usee.module_work.utils.audio.AudioHelper;

import java.util.List;

public class ESecretListAdapter extends BaseQuickAdapter<SecretBean, BaseViewHolder> {


    private onListener listener;

    public ESecretListAdapter(@Nullable List<SecretBean> data) {
        super(R.layout.e_item_secret_list, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final SecretBean item) {
        // Every visibility is set in both branches because row views are recycled; a view left
        // unset would keep the state of whatever item used the row before.
        if (item.getType() == 1) {
            helper.getView(R.id.tv_tag).setVisibility(View.VISIBLE);
            helper.setVisible(R.id.tv_right_list, true);
            helper.getView(R.id.img_quesion_sex).setVisibility(View.INVISIBLE);
            helper.setVisible(R.id.tv_more_secret, true);
            helper.setVisible(R.id.tv_submit_question, false);
            // For type 1 the waiting label stays hidden whether or not an answer exists; only the
            // answer block follows answerId.
            if (item.getAnswerId() == -1) {
                setAnswerVisible(helper, false);
                helper.setVisible(R.id.tv_wait_anwser, false);
            } else {
                setAnswerVisible(helper, true);
                helper.setVisible(R.id.tv_wait_anwser, false);
            }

        } else {
            helper.getView(R.id.tv_tag).setVisibility(View.GONE);
            helper.setVisible(R.id.tv_right_list, false);
            // Other types show the asker's sex icon: a value of exactly 1 picks ic_dynamic_nan,
            // and any other value picks ic_dynamic_nv.
            helper.getView(R.id.img_quesion_sex).setVisibility(View.VISIBLE);
            if (item.getFromUserSex() == 1) {
                helper.setImageResource(R.id.img_quesion_sex, R.drawable.ic_dynamic_nan);
            } else {
                helper.setImageResource(R.id.img_quesion_sex, R.drawable.ic_dynamic_nv);
            }
            helper.setVisible(R.id.tv_more_secret, false);
            helper.setVisible(R.id.tv_submit_question, true);
            // The whole answer block is shown first so the record view can then be overridden by
            // answerId; swapping the order would always show the record button.
            setAnswerVisible(helper, true);

            if (item.getAnswerId() == -1) {
                helper.setVisible(R.id.ll_record_show, false);
                helper.setVisible(R.id.tv_wait_anwser, true);
            } else {
                helper.setVisible(R.id.ll_record_show, true);
                helper.setVisible(R.id.tv_wait_anwser, false);
            }
        }


        // Question and answer fields are filled for both types, even where the answer views are
        // hidden.
        SimpleDraweeView question_head = (SimpleDraweeView) helper.getView(R.id.question_head);
        FrescoUtil.loadUrl(item.getFromUserHeadImage(), question_head);

        helper.setText(R.id.tv_question_name, item.getFromUserNickname());
        String address = DynamicUtils.getAddress(helper.itemView.getContext(), item.getFromUserLongitude(), item.getFromUserLatitude());
        if (address != null) {
            helper.getView(R.id.tv_question_location).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_question_location, address);
        } else {
            helper.getView(R.id.tv_question_location).setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_question_time, item.getFromUserTime());
        helper.setText(R.id.tv_question, item.getContent());
        SimpleDraweeView anwser_head = (SimpleDraweeView) helper.getView(R.id.anwser_head);
        FrescoUtil.loadUrl(item.getToUserHeadImage(), anwser_head);
        helper.setText(R.id.tv_anwser_name, item.getToUserNickname());
        if (item.getToUserSex() == 1) {
            helper.setImageResource(R.id.img_anwser_sex, R.drawable.ic_dynamic_nan);
        } else {
            helper.setImageResource(R.id.img_anwser_sex, R.drawable.ic_dynamic_nv);

        }
        String anwser_address = DynamicUtils.getAddress(helper.itemView.getContext(), item.getToUserLongitude(), item.getToUserLatitude());
        // setAnswerVisible already set this view, so the extra test keeps it GONE for an
        // unanswered type 1 row even when the coordinates resolve. Type 1 with answerId -1 hides
        // it, while any other type with answerId -1 shows it if an address exists.
        if (anwser_address != null && (item.getType() != 1 || item.getAnswerId() != -1)) {
            helper.getView(R.id.tv_anwser_location).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_anwser_location, anwser_address);
        } else {
            helper.getView(R.id.tv_anwser_location).setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_anwser_time, item.getToUserTime());
        // Appending an empty string turns the int counts into text, e.g. 12 becomes 12 and a
        // duration of 15 becomes 15″.
        helper.setText(R.id.tv_heard, item.getReadCount() + "");

        helper.setText(R.id.tv_during, item.getVoiceDuration() + "″");
        // The operate view is shown only on rows whose fromUserId equals the id in
        // AppStatus.ownUserInfo, so delSecret can only be reached from those rows.
        if (item.getFromUserId() == AppStatus.ownUserInfo.getUserId()) {
            helper.getView(R.id.img_opreate).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.img_opreate).setVisibility(View.GONE);
        }
        // getAdapterPosition is read at tap time. The record view is hidden on every row with
        // answerId -1, so this handler does not run for them.
        helper.getView(R.id.ll_record_show).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.heardSecret(helper.getAdapterPosition(), item.getAnswerId());
                }
            }
        });

        helper.getView(R.id.tv_more_secret).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.moreSecret(item.getId());
                }
            }
        });

        helper.getView(R.id.tv_submit_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.submitSecret(item.getToUserId(), item.getToUserHeadImage(), item.getToUserNickname(), item.getToUserSex());
                }
            }
        });
        helper.getView(R.id.img_opreate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.delSecret(item.getId());
                }
            }
        });
        // tv_right_list is visible only on type 1 rows, so secretHistory is only reachable from
        // them.
        helper.getView(R.id.tv_right_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.secretHistory();
                }
            }
        });
        helper.getView(R.id.question_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Type 1 rows ignore question avatar taps; other types open the asker by
                // fromUserId.
                if (item.getType() == 1) {
                    return;
                }
                if (listener != null) {
                    listener.toUserInfo(item.getFromUserId());
                }
            }
        });
        helper.getView(R.id.anwser_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.toUserInfo(item.getToUserId());
                }
            }
        });
    }

    /**
     * position indexes mData directly, so it must be a valid row index. The bean is marked
     * listened before the play icon is checked, so the flag is set even when the row's views are
     * not found. readCount is only shown, not stored.
     */
    public void playAudio(final Activity act, int position, final int readCount) {
        final SimpleDraweeView imgAudioPlay = (SimpleDraweeView) getViewByPosition(position, R.id.img_audio_play);
        final TextView tvDuring = (TextView) getViewByPosition(position, R.id.tv_during);
        TextView tvhear = (TextView) getViewByPosition(position, R.id.tv_heard);
        if (tvhear != null) {
            tvhear.setText(readCount + "");
        }
        final SecretBean item = mData.get(position);
        item.setCurrentUserListened(true);
        //播放中效果 ：图片变化、时长变化
        if (imgAudioPlay != null) {
            // Playback and the callback only start when the play icon view is found.
            AudioHelper.getInstance().playAudioformNet(act, item.getVoiceUrl(), true);
            AudioHelper.getInstance().addFinishCallback(new AudioHelper.AudioFinishCallback() {
                @Override
                public void onStart() {
                    FrescoUtil.loadUrl("res:///" + R.drawable.ic_dynamic_audio_long_playing, imgAudioPlay);
                }

                @Override
                public void onFinish(boolean completed) {
                    DebugLog.e(TAG, "播放結束：=======");
                    // onFinish and onPlayError both restore the idle icon and reset the text to
                    // the full duration, e.g. 15″, which replaces the last progress value;
                    // onPlayError also shows the message as a toast.
                    FrescoUtil.loadUrl("res:///" + R.drawable.ic_dynamic_audio_long, imgAudioPlay);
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
     * Toggles the answer block as one unit; where their state must differ, convert sets
     * ll_record_show and tv_anwser_location again after calling it.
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
     * Handlers read the field when tapped, so a new listener also serves rows that are already
     * bound.
     */
    public void setListener(ESecretListAdapter.onListener listener) {
        this.listener = listener;
    }


    public interface onListener {
        /**
         * Receives the row position along with the answer id, the same kind of position playAudio
         * takes.
         */
        void heardSecret(int position, int answerId);

        void moreSecret(int id);

        void submitSecret(int toUserId, String toUserHeadImage,String toUserNickname,int toUserSex);

        void delSecret(int id);

        void toUserInfo(int toUserId);

        void secretHistory();

        void showNotVipDialog(int askId ,int askContext);

    }
}
