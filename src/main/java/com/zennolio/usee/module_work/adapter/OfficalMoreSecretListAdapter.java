/*
 * Lists answers to a secret question. Each row shows the answerer's avatar, name, sex icon, voice
 * duration, location, time and listen count; rows whose answerId is -1 show a waiting label
 * instead of the playback area. Taps on the playback area and on the avatar are passed to
 * onListener. The host then calls playAudio with the same adapter position, and playAudio updates
 * the count, starts the voice clip through the AudioHelper singleton and swaps the play icon and
 * the duration text as playback callbacks arrive.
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
import com.zennolio.usee.module_work.GsonEntity.OfficalSecretBean;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.utils.DynamicUtils;
import com.zennolio.usee.module_work.utils.audio.AudioHelper;

import java.util.List;

public class OfficalMoreSecretListAdapter extends BaseQuickAdapter<OfficalSecretBean.AnswerPageBean.PageBean.ResultBean, BaseViewHolder> {


    public OfficalMoreSecretListAdapter(@Nullable List<OfficalSecretBean.AnswerPageBean.PageBean.ResultBean> data) {
        super(R.layout.item_offical_secret_list, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, final OfficalSecretBean.AnswerPageBean.PageBean.ResultBean item) {
        SimpleDraweeView img_anwser = helper.getView(R.id.anwser_head);
        FrescoUtil.loadUrl(item.getToUserHeadImage(),img_anwser);

        helper.setText(R.id.tv_anwser_name,item.getToUserNickname());
        // Sex value 1 selects one icon; any other value, including 0, selects the other.
        if (item.getToUserSex() == 1) {
            helper.setImageResource(R.id.img_anwser_sex, R.drawable.ic_dynamic_nan);
        } else {
            helper.setImageResource(R.id.img_anwser_sex, R.drawable.ic_dynamic_nv);
        }

        // The double-prime mark shows seconds, e.g. a duration of 12 is shown as 12″; playback
        // progress later uses the same format.
        helper.setText(R.id.tv_during, item.getVoiceDuration() + "″");

        // A null address from the coordinates hides the location line; any non-null string is
        // shown, even an empty one.
        String address = DynamicUtils.getAddress(helper.itemView.getContext(), item.getToUserLongitude(), item.getToUserLatitude());
        if (address != null) {
            helper.getView(R.id.tv_anwser_location).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_anwser_location, address);
        } else {
            helper.getView(R.id.tv_anwser_location).setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_anwser_time, item.getToUserTime());
        // Concatenation turns the int count into text before it is shown.
        helper.setText(R.id.tv_heard, item.getReadCount()+"");

        //听客户的小秘密
        helper.getView(R.id.ll_record_show).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if(listener!=null){
                   listener.heardSecret(helper.getAdapterPosition(),item.getAnswerId());
               }
            }
        });
        // An answerId of -1 means there is no reply yet; the click listener above stays attached,
        // but its view is hidden.
        if(item.getAnswerId()==-1){
            //没有回复
            helper.setVisible(R.id.ll_record_show,false);
            helper.setVisible(R.id.tv_wait_anwser,true);

        }else{
            helper.setVisible(R.id.ll_record_show,true);
            helper.setVisible(R.id.tv_wait_anwser,false);

        }
        helper.getView(R.id.anwser_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.toUserInfo(item.getToUserId());
                }
            }
        });
    }
    /**
     * position is an adapter position that includes headers. The view lookups may return null, and
     * when the play icon is missing no audio is started, though the count is still updated if its
     * view exists.
     */
    public void playAudio(final Activity context,int position,int readCount){

        final SimpleDraweeView imgAudioPlay = (SimpleDraweeView) getViewByPosition(position, R.id.img_audio_play);
        final TextView tvDuring = (TextView) getViewByPosition(position, R.id.tv_during);
        TextView tv_heard = (TextView) getViewByPosition(position, R.id.tv_heard);
        if (tv_heard != null) {
            tv_heard.setText(readCount+"");
        }
        final OfficalSecretBean.AnswerPageBean.PageBean.ResultBean item = mData.get(position-getHeaderLayoutCount());
        if(imgAudioPlay!=null){
            AudioHelper.getInstance().playAudioformNet(context,item.getVoiceUrl(),true);
            AudioHelper.getInstance().addFinishCallback(new AudioHelper.AudioFinishCallback() {
                @Override
                public void onStart() {
                    FrescoUtil.loadUrl("res:///" + R.drawable.ic_dynamic_audio_long_playing, imgAudioPlay);
                }

                @Override
                public void onFinish(boolean finish) {
                    // Both finish and error restore the idle icon and the full voice duration, so
                    // the row never stays showing progress.
                    DebugLog.e(TAG, "播放結束：=======");
                    FrescoUtil.loadUrl("res:///" + R.drawable.ic_dynamic_audio_long, imgAudioPlay);
                    tvDuring.setText(item.getVoiceDuration() + "″");
                }

                @Override
                public void onPlayError(String errorinfo) {
                    DebugLog.e(TAG, "播放錯誤：");
                    FrescoUtil.loadUrl("res:///" + R.drawable.ic_dynamic_audio_long, imgAudioPlay);
                    tvDuring.setText(item.getVoiceDuration() + "″");
                    ToastUtil.showToast(errorinfo);
                }

                @Override
                public void onProgress(final int curPosition, int maxLenght) {
                    // Progress is posted to the UI thread before the TextView is touched, and
                    // milliseconds are converted to whole seconds, e.g. 7350 is shown as 7″.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvDuring.setText((curPosition / 1000) + "″");
                        }
                    });
                }
            });
        }

    }
    public void setListener(onListener listener) {
        this.listener = listener;
    }

    private onListener listener;

    /**
     * heardSecret receives the adapter position and the answer id; toUserInfo receives the
     * answering user's id from an avatar tap.
     */
    public interface onListener{
        void heardSecret(int pos,int answerId);
        void toUserInfo(int userId);
    }
}
