/*
 * Binds each answer entry to the e_item_offical_secret_list row: the answering user's avatar,
 * name, sex icon, voice duration, optional location, time and read count. Taps on the record area
 * and on the avatar are forwarded to the onListener set through setListener. playAudio is called
 * with an adapter position and a heard count. It plays that item's voice url through the shared
 * AudioHelper and switches the row's play icon and duration text as playback starts, progresses,
 * finishes or fails.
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
import com.zennolio.usee.module_work.GsonEntity.OfficalSecretBean;
import com.zennolio.usee.module_work.utils.DynamicUtils;
import com.zennolio.usee.module_work.utils.audio.AudioHelper;

import java.util.List;

public class EOfficalMoreSecretListAdapter extends BaseQuickAdapter<OfficalSecretBean.AnswerPageBean.PageBean.ResultBean, BaseViewHolder> {

    public EOfficalMoreSecretListAdapter(@Nullable List<OfficalSecretBean.AnswerPageBean.PageBean.ResultBean> data) {
        super(R.layout.e_item_offical_secret_list, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final OfficalSecretBean.AnswerPageBean.PageBean.ResultBean item) {
        SimpleDraweeView anwserHead = helper.getView(R.id.anwser_head);
        FrescoUtil.loadUrl(item.getToUserHeadImage(), anwserHead);

        helper.setText(R.id.tv_anwser_name, item.getToUserNickname());
        // Sex value 1 shows ic_dynamic_nan; any other value shows ic_dynamic_nv.
        if (item.getToUserSex() == 1) {
            helper.setImageResource(R.id.img_anwser_sex, R.drawable.ic_dynamic_nan);
        } else {
            helper.setImageResource(R.id.img_anwser_sex, R.drawable.ic_dynamic_nv);
        }

        // The duration gets a ″ suffix, so 12 shows as "12″".
        helper.setText(R.id.tv_during, item.getVoiceDuration() + "″");
        // A null address hides the location view; visibility is set both ways so recycled rows
        // stay correct.
        String address = DynamicUtils.getAddress(helper.itemView.getContext(), item.getToUserLongitude(), item.getToUserLatitude());
        if (address != null) {
            helper.getView(R.id.tv_anwser_location).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_anwser_location, address);
        } else {
            helper.getView(R.id.tv_anwser_location).setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_anwser_time, item.getToUserTime());

        helper.setText(R.id.tv_heard, item.getReadCount() + "");

        helper.getView(R.id.ll_record_show).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition is read at click time, so it reflects the row's current
                    // position, header rows included.
                    listener.heardSecret(helper.getAdapterPosition(), item.getAnswerId());
                }
            }
        });

        // answerId -1: not answered yet
        if (item.getAnswerId() == -1) {
            helper.setVisible(R.id.ll_record_show, false);
            helper.setVisible(R.id.tv_wait_anwser, true);
        } else {
            helper.setVisible(R.id.ll_record_show, true);
            helper.setVisible(R.id.tv_wait_anwser, false);
        }


        helper.getView(R.id.anwser_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.toUserInfo(item.getToUserId());
                }
            }
        });
    }

    public void playAudio(Activity activity, int position, int pre_heard) {
        // Views are looked up by adapter position and can be null when that row has no bound view.
        final SimpleDraweeView imgAudioPlay = (SimpleDraweeView) getViewByPosition(position, R.id.img_audio_play);
        TextView tvDuring = (TextView) getViewByPosition(position, R.id.tv_during);
        TextView tvHeard = (TextView) getViewByPosition(position, R.id.tv_heard);
        // The heard count comes from the caller, not from the item, and is shown only when the
        // view is found.
        if (tvHeard != null) {
            tvHeard.setText(pre_heard + "");
        }

        // The adapter position counts header rows, so they are subtracted to index mData; with one
        // header, position 3 reads mData.get(2).
        final OfficalSecretBean.AnswerPageBean.PageBean.ResultBean item = mData.get(position - getHeaderLayoutCount());

        // Playback and the callback are started only when the play icon is found.
        if (imgAudioPlay != null) {
            AudioHelper.getInstance().playAudioformNet(activity, item.getVoiceUrl(), true);
            AudioHelper.getInstance().addFinishCallback(new AudioHelper.AudioFinishCallback() {
                @Override
                public void onStart() {
                    FrescoUtil.loadUrl("res:///" + R.drawable.ic_dynamic_audio_long_playing, imgAudioPlay);
                }

                @Override
                public void onFinish(boolean finish) {
                    DebugLog.e(TAG, "播放結束：=======");
                    FrescoUtil.loadUrl("res:///" + R.drawable.ic_dynamic_audio_long, imgAudioPlay);
                    tvDuring.setText(item.getVoiceDuration() + "″");
                }

                @Override
                public void onPlayError(String error) {
                    DebugLog.e(TAG, "播放錯誤：");
                    FrescoUtil.loadUrl("res:///" + R.drawable.ic_dynamic_audio_long, imgAudioPlay);
                    tvDuring.setText(item.getVoiceDuration() + "″");
                    ToastUtil.showToast(error);
                }

                @Override
                public void onProgress(final int time, int max) {
                    // The text is updated through runOnUiThread, so this callback may run on any
                    // thread without touching the view off the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Integer division drops the remainder, so a time of 4500 shows "4″".
                            tvDuring.setText((time / 1000) + "″");
                        }
                    });
                }
            });
        }
    }

    /**
     * Row actions that the adapter hands to its owner: playing a recorded answer, with its
     * position and answer id, and opening a user's info by id.
     */
    public interface onListener {
        void heardSecret(int position, int answerId);

        void toUserInfo(int userId);
    }

    private onListener listener;

    public void setListener(onListener listener) {
        this.listener = listener;
    }
}
