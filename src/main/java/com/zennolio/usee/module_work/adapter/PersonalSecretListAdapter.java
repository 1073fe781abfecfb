/*
 * Binds personal secret entries, a question and its voice answer, into item_secret_list rows and
 * routes taps to a host onListener. convert sets the views on each bind: type 1 rows get the tag
 * and history link, other rows show the asker's sex and a submit button, and answerId -1 marks an
 * unanswered row. When the current user, read from AppStatus.ownUserInfo, is the answerer, the
 * submit button becomes a press-to-reply control whose touch handler reports recording start, drag
 * cancel state and end through the listener. playAudio plays the answer for a given row and marks
 * it listened so later taps pass the listen gate.
 */
package com.zennolio.usee.module_work.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixderen.module.lib.utils.ApplicationUtils;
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

public class PersonalSecretListAdapter extends BaseQuickAdapter<SecretBean, BaseViewHolder> {

    /**
     * Host callbacks; each handler checks for null, so taps are dropped until setListener is
     * called.
     */
    private onListener listener;

    public PersonalSecretListAdapter(@Nullable List<SecretBean> data) {
        super(R.layout.item_secret_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final SecretBean item) {

        // Type 1 rows show the tag, history link and more button and hide submit; other rows do
        // the reverse and show the asker's sex icon. Both branches set every one of these views
        // because rows are recycled.
        if (item.getType() == 1) {
            helper.getView(R.id.tv_tag).setVisibility(View.VISIBLE);
            helper.setVisible(R.id.tv_right_list, true);
            helper.getView(R.id.img_quesion_sex).setVisibility(View.INVISIBLE);
            helper.setVisible(R.id.tv_more_secret, true);
            helper.setVisible(R.id.tv_submit_question, false);

        } else {
            helper.getView(R.id.tv_tag).setVisibility(View.GONE);
            helper.setVisible(R.id.tv_right_list, false);
            helper.getView(R.id.img_quesion_sex).setVisibility(View.VISIBLE);

            // Sex 1 picks ic_dynamic_nan; every other value picks ic_dynamic_nv, the same rule as
            // the answerer icon below.
            if (item.getFromUserSex() == 1) {
                helper.setImageResource(R.id.img_quesion_sex, R.drawable.ic_dynamic_nan);
            } else {
                helper.setImageResource(R.id.img_quesion_sex, R.drawable.ic_dynamic_nv);
            }

            helper.setVisible(R.id.tv_more_secret, false);
            helper.setVisible(R.id.tv_submit_question, true);
        }
        SimpleDraweeView questionHead = helper.getView(R.id.question_head);
        FrescoUtil.loadUrl(item.getFromUserHeadImage(), questionHead);
        helper.setText(R.id.tv_question_name, item.getFromUserNickname());

        // A null address hides the location line with GONE; otherwise it is shown and filled, here
        // for the asker and below for the answerer.
        String questionAdress = DynamicUtils.getAddress(helper.itemView.getContext(), item.getFromUserLongitude(), item.getFromUserLatitude());
        if (questionAdress != null) {
            helper.getView(R.id.tv_question_location).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_question_location, questionAdress);
        } else {
            helper.getView(R.id.tv_question_location).setVisibility(View.GONE);
        }

        helper.setText(R.id.tv_question_time, item.getFromUserTime());
        helper.setText(R.id.tv_question, item.getContent());


        SimpleDraweeView answerHead = helper.getView(R.id.anwser_head);
        FrescoUtil.loadUrl(item.getToUserHeadImage(), answerHead);
        helper.setText(R.id.tv_anwser_name, item.getToUserNickname());
        if (item.getToUserSex() == 1) {
            helper.setImageResource(R.id.img_anwser_sex, R.drawable.ic_dynamic_nan);
        } else {
            helper.setImageResource(R.id.img_anwser_sex, R.drawable.ic_dynamic_nv);
        }

        String answerAdress = DynamicUtils.getAddress(helper.itemView.getContext(), item.getToUserLongitude(), item.getToUserLatitude());
        if (answerAdress != null) {
            helper.getView(R.id.tv_anwser_location).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_anwser_location, answerAdress);
        } else {
            helper.getView(R.id.tv_anwser_location).setVisibility(View.GONE);
        }

        helper.setText(R.id.tv_anwser_time, item.getToUserTime());
        helper.setText(R.id.tv_heard, item.getReadCount() + "");
        helper.setText(R.id.tv_during, item.getVoiceDuration() + "″");

        // answerId -1 means no answer yet, so the recording area is hidden and the waiting label
        // shown; any other id shows the recording area.
        if (item.getAnswerId() == -1) {
            helper.setVisible(R.id.ll_record_show, false);
            helper.setVisible(R.id.tv_wait_anwser, true);
        } else {
            helper.setVisible(R.id.ll_record_show, true);
            helper.setVisible(R.id.tv_wait_anwser, false);
        }

        // The dialog path is taken only when none of the six checks grants access. Example: a user
        // who is neither anchor nor VIP, did not ask or answer, and has not listened gets
        // showNotVipDialog on a row whose type is not 1, but goes straight to heardSecret on a
        // type 1 row.
        helper.getView(R.id.ll_record_show).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 不是主播 -- 不是vip -- 不是免费听或者不是自己的 -- 不是自己投稿的
                if (!AppStatus.ownUserInfo.isAnchor() && !AppStatus.ownUserInfo.isVip() && !item.isCurrentUserListened() && item.getFromUserId() != AppStatus.ownUserInfo.getUserId() && item.getToUserId() != AppStatus.ownUserInfo.getUserId() && item.getType() != 1) {
                    if (listener != null) {
                        listener.showNotVipDialog(helper.getAdapterPosition(), item.getAnswerId());
                    }
                } else {
                    if (listener != null) {
                        listener.heardSecret(helper.getAdapterPosition(), item.getAnswerId());
                    }
                }

            }
        });

        helper.getView(R.id.tv_more_secret).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.moreSecret(item.getId());
                }
            }
        });

        // These two passes override the submit visibility set in the type branch: anchors and type
        // 1 rows hide it, then for the answerer it is shown only while unanswered, so a type 1 row
        // the current user still has to answer ends up visible.
        if (AppStatus.ownUserInfo.isAnchor() || item.getType() == 1) {
            helper.getView(R.id.tv_submit_question).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_submit_question).setVisibility(View.VISIBLE);
        }

        if (AppStatus.ownUserInfo.getUserId() == item.getToUserId()) {
            if (item.getAnswerId() != -1) {
                helper.getView(R.id.tv_submit_question).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.tv_submit_question).setVisibility(View.VISIBLE);
            }
        }

        helper.getView(R.id.tv_submit_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Anchors return here whenever the button is visible for them, so submitSecret is
                // never called for an anchor.
                if (AppStatus.ownUserInfo.isAnchor()) { // 主播进来直接跳过
                    return;
                }
                if (listener != null) {
                    listener.submitSecret(item.getToUserId(), item.getToUserHeadImage(), item.getToUserNickname(), item.getToUserSex());
                }
            }
        });

        helper.getView(R.id.img_opreate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.delSecret(item.getId());
                }
            }
        });

        helper.getView(R.id.tv_right_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.secretHistory();
                }
            }
        });

        helper.getView(R.id.question_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.toUserInfo(item.getFromUserId());
                }
            }
        });

        helper.getView(R.id.anwser_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.toUserInfo(item.getToUserId());
                }
            }
        });

        // For the answerer the same button becomes press-to-reply with a recording touch handler;
        // for everyone else the touch handler is cleared so a recycled row cannot keep a previous
        // row's recording behaviour.
        if (item.getToUserId() == AppStatus.ownUserInfo.getUserId()) { // 自己的偷听 显示可以录制的状态
            helper.setText(R.id.tv_submit_question, ApplicationUtils.getString(R.string.text_press_reply));
            initAudioRecord(item.getId(), helper.getView(R.id.tv_submit_question));
        } else {
            helper.setText(R.id.tv_submit_question, ApplicationUtils.getString(R.string.text_submit_secret));
            helper.getView(R.id.tv_submit_question).setOnTouchListener(null);
        }
    }

    /**
     * The heard count shown is the readCount argument; views come from getViewByPosition and may
     * be null, and with no play icon nothing plays.
     */
    public void playAudio(final Activity act, final int position, final int readCount) {
        final SimpleDraweeView imgAudioPlay = (SimpleDraweeView) getViewByPosition(position, R.id.img_audio_play);
        final TextView tvDuring = (TextView) getViewByPosition(position, R.id.tv_during);
        TextView tvHeard = (TextView) getViewByPosition(position, R.id.tv_heard);
        if (tvHeard != null) {
            tvHeard.setText(readCount + "");
        }
        final SecretBean item = getData().get(position);
        // Marking the entry listened before playback lets the next tap on this row pass the gate
        // in the recording-area handler without the VIP dialog.
        item.setCurrentUserListened(true);
        if (imgAudioPlay != null) {
            AudioHelper.getInstance().playAudioformNet(act, item.getVoiceUrl(), true);
            // The callback holds this row's icon and duration view: onStart shows the playing
            // icon, finish and error restore the idle icon and full duration, and error also shows
            // its message as a toast.
            AudioHelper.getInstance().addFinishCallback(new AudioHelper.AudioFinishCallback() {
                @Override
                public void onStart() {
                    FrescoUtil.loadUrl("res:///" + R.drawable.ic_dynamic_audio_long_playing, imgAudioPlay);
                }

                @Override
                public void onFinish(boolean success) {
                    DebugLog.e(TAG, "播放結束：=======");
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
                public void onProgress(final int msec, int allmsec) {
                    // Posted with runOnUiThread because views may only change on the main thread;
                    // msec is truncated to seconds, so 2999 ms shows 2″.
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
     * Callbacks the host implements; the last three carry the press-to-reply flow: start on press,
     * cancel state while dragging, and end with a final cancel flag.
     */
    public interface onListener {
        void delSecret(int id);

        void heardSecret(int position, int voiceId);

        void submitSecret(int userId, String userHead, String userName, int sex);

        void moreSecret(int questionId);

        void secretHistory();

        void toUserInfo(int fromUserId);

        void showNotVipDialog(int adapterPosition, int answerId);

        void onStartAudioRecord(int questionId);

        void cancelAudioRecord(boolean cancel);

        void onEndAudioRecord(int questionId, boolean isCancelled);
    }

    public void setListener(onListener listener) {
        this.listener = listener;
    }

    /**
     * True while a finger is down on a press-to-reply button, set by the touch handler; hosts read
     * it through isTouched.
     */
    private boolean touched = false;

    public boolean isTouched() {
        return touched;
    }

    /**
     * 初始化语音录制
     *
     * @param questionId
     */
    private void initAudioRecord(final int questionId, final View audioRecord) {
        // The handler returns false, so the event is not consumed and the view's own touch
        // handling, including its click listener, still runs after it.
        audioRecord.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // On press the parent is told not to intercept, so a drag inside a scrolling list
                // keeps reaching this button instead of scrolling the list.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touched = true;
                    initAudioRecord(questionId, audioRecord);
                    audioRecord.getParent().requestDisallowInterceptTouchEvent(true);
                    if (listener != null) {
                        listener.onStartAudioRecord(questionId);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                    touched = false;
                    if (listener != null) {
                        listener.onEndAudioRecord(questionId, isCancelled(v, event));
                    }
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Each move reports whether the finger is currently outside the allowed area.
                    touched = true;
                    boolean cancel = isCancelled(v, event);
                    if (listener != null) {
                        listener.cancelAudioRecord(cancel);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    audioRecord.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
    }

    /**
     * Returns true when the finger's raw screen position is left or right of the view, or more
     * than 40 px above its top; positions below the view never count. Example: a view at (100,
     * 500) with width 200 cancels for rawX 350 or rawY 450, but not for (150, 480).
     */
    private static boolean isCancelled(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        if (event.getRawX() < location[0] || event.getRawX() > location[0] + view.getWidth() || event.getRawY() < location[1] - 40) {
            return true; // 是否取消
        }
        return false;
    }

}
