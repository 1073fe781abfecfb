/*
 * Lists the answers to one question, paged from the server, and lets the user answer by holding
 * down a record button. onCreate reads the question id, wires pull-to-refresh and load-more to
 * getData, and autoRefresh starts the first load; each reply fills the header from the question
 * and replaces or extends the answer list. Holding the button asks for audio permissions and then
 * starts the AudioRecorder, whose callbacks drive the timer overlay. A long enough recording is
 * uploaded, its URL is submitted as an answer, and the list is refreshed. The started, cancelled
 * and touched flags are shared between the touch listener and the recorder callbacks.
 */
package com.zennolio.usee.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixderen.module.lib.base.BaseActivity;
import com.ixderen.module.lib.utils.DebugLog;
import com.ixderen.module.lib.utils.FrescoUtil;
import com.ixderen.module.lib.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.network.http.RequestParam;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zennolio.usee.EHttpAPI;
import com.zennolio.usee.EQiNiuUploadUtil;
import com.zennolio.usee.R;
import com.zennolio.usee.R2;
import com.zennolio.usee.adapter.EOfficalMoreSecretListAdapter;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.entity.PointIdStatus;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.GsonEntity.OfficalSecretBean;
import com.zennolio.usee.module_work.chat.audio.IAudioRecordCallback;
import com.zennolio.usee.module_work.chat.audio.RecordType;
import com.zennolio.usee.module_work.entity.BaseResult;
import com.zennolio.usee.module_work.entity.ListenSecretResult;
import com.zennolio.usee.module_work.utils.RecyclerViewNoBugLinearLayoutManager;
import com.zennolio.usee.module_work.utils.audio.AudioHelper;
import com.zennolio.usee.module_work.utils.audio.AudioRecorder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EOfficalQuestionListActivity extends EBranchBaseActivity {

    public static final String KEY_QUESTIONID = "KEY_QUESTIONID";
    private static final String TAG = "EOfficalQuestionListActivity";
    public static final String KEY_TYPE = "KEY_TYPE";
    @BindView(R2.id.refresh_loading)
    SimpleDraweeView refreshLoading;
    @BindView(R2.id.loadmore)
    SimpleDraweeView loadmore;
    @BindView(R2.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R2.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R2.id.tv_nodata_tip)
    TextView tvNodataTip;
    @BindView(R2.id.audioRecord)
    //录音button
    Button audioRecord;
    // 录制语音
    protected View audioAnimLayout;
    private Chronometer time;
    private TextView timerTip;
    private LinearLayout timerTipContainer;
    AudioRecorder audioMessageHelper;
    LinearLayoutManager linearLayoutManager;
    @BindView(R2.id.rl_no_data)
    LinearLayout llNoData;
    private EOfficalMoreSecretListAdapter adapter;
    private List<OfficalSecretBean.AnswerPageBean.PageBean.ResultBean> list;
    /**
     * Taken from each successful page that carries a result list; it starts true, so the first
     * load-more is allowed before any reply has said otherwise.
     */
    private boolean hasNext = true;
    /**
     * Page to request next: refresh resets it to PAGER_START, load-more increments it, and a
     * failed load-more steps it back.
     */
    int pagerNo = PAGER_START;
    private static final int PAGER_START = 1;
    private int questionId;//问题的id
    /**
     * Inflated once by initHeadView and added as the adapter header; later replies only refill its
     * views.
     */
    private View headView;


    /**
     * The question id travels as an int extra; a caller that omits it leaves onCreate reading 0.
     */
    public static void startThisActivity(Context context, int questionId) {
        Intent intent = new Intent(context, EOfficalQuestionListActivity.class);
        intent.putExtra(KEY_QUESTIONID, questionId);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is created before initHeadView hands it to the adapter; getData later clears
        // and fills it in place and then notifies the adapter.
        list = new ArrayList<>();
        setContentView(R.layout.activity_offical_question_more);
        ButterKnife.bind(this);
        setTitle(getString(R.string.titile_Official_question), false);
        questionId = getIntent().getIntExtra(KEY_QUESTIONID, 0);
        initAudioRecord();
        // Refresh returns to the first page, which both skips the no-more-pages check in getData
        // and makes a successful reply clear the list before adding rows.
        refreshLayout.setOnRefreshListener((refreshlayout) -> {
            pagerNo = PAGER_START;
            FrescoUtil.loadUrl("res:///" + R.mipmap.loading, refreshLoading);
            getData();
        });

        // Load-more asks for the next page; if the last reply said there is none, getData shows a
        // toast and stops the indicators instead of sending a request.
        refreshLayout.setOnLoadMoreListener((refreshlayout) -> {
            pagerNo++;
            FrescoUtil.loadUrl("res:///" + R.mipmap.loading, loadmore);
            getData();
        });
        initHotDynamic();
        // autoRefresh fires the refresh listener above, so the first page loads without a separate
        // getData call.
        refreshLayout.autoRefresh();

    }

    /**
     * started runs from onRecordStart until onEndAudioRecord; cancelled mirrors the tip currently
     * shown; touched says whether the finger is still on the button.
     */
    private boolean started = false;
    private boolean cancelled = false;
    private boolean touched = false;

    /**
     * Called from onCreate and again on every ACTION_DOWN; a repeat call attaches a new listener
     * and looks the views up again, while the null check below keeps a single AudioRecorder.
     */
    private void initAudioRecord() {
        //设置按住说话触摸事件
        audioRecord.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touched = true;
                    initAudioRecord();
                    getAudioPermession();


                } else if (event.getAction() == MotionEvent.ACTION_CANCEL ||
                        event.getAction() == MotionEvent.ACTION_UP) {//松开手势时执行录制完成
                    touched = false;
                    // On release or cancel, the finger position decides whether the recording is
                    // kept or dropped.
                    onEndAudioRecord(isCancelled(v, event));
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {  //move时判断手指滑动时位置判断是否可发送
                    touched = true;
                    // Moves only switch the tip between its send and cancel states; the recording
                    // itself continues.
                    cancelAudioRecord(isCancelled(v, event));

                }
                // Returning false leaves the event unconsumed, so the button's own touch handling
                // still runs.
                return false;
            }
        });
        audioAnimLayout = findViewById(R.id.layoutPlayAudio);
        time = findViewById(R.id.timer);
        timerTip = findViewById(R.id.timer_tip);
        timerTipContainer = findViewById(R.id.timer_tip_container);
        //长按说话，录制音频
        if (audioMessageHelper == null) {
            audioMessageHelper = new AudioRecorder(new IAudioRecordCallback() {

                @Override
                public void onRecordReady() {
                }

                @Override
                public void onRecordStart(String path) {
                    started = true;
                    // The permission request can delay the start; if the finger is already up,
                    // started is still set but no overlay appears.
                    if (!touched) {
                        return;
                    }
                    updateTimerTip(false);
                    playAudioRecordAnim();
                }

                @Override
                public void onRecordSuccess(String audioPath, long audioLength) {  //录制音频成功
                    // A length of 4200 is rejected with a toast, while 5000 or more is uploaded;
                    // the same length is divided by 1000 for voiceDuration in submitAnswer.
                    if (audioLength < 5000) {
                        ToastUtil.showToast(R.string.tips_secret_audio_len_not_enough);
                        return;
                    } else {
                        uploadAudio(audioPath, audioLength);//达标上传录音
                    }


                }

                @Override
                public void onRecordFail(String errorMsg) { //录制音频失败
                    if (errorMsg == null) {
                        ToastUtil.showToast(R.string.recording_error);
                    } else {
                        ToastUtil.showToast(errorMsg);
                    }
                }

                @Override
                public void onRecordCancel() {  //取消录制，复原按钮
                    stopAudioRecordAnim();
                }

                @Override
                public void onRecordProgress(final long currentTime) {  //当前时间大于规定时间，讲话结束
                    // Integer division: 60000 gives 60 and ends the recording as kept, while 59999
                    // gives 59 and lets it continue. The end runs on the UI thread because it
                    // changes window flags and views.
                    if ((currentTime / 1000) >= 60) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onEndAudioRecord(false);
                            }
                        });
                    }
                }
            });
        }
    }

    private void getAudioPermession() {
        // All three permissions are requested together; on denial nothing happens, so the press
        // simply records nothing.
        OnRequestPermission(new BaseActivity.onPermissionCallbackListener() {
            @Override
            public void onGranted() { //选择确定权限
                DebugLog.d(TAG, "onGranted: 获取了权限");
                //开始录制语音
                try {
                    // Any exception from starting the recorder is printed and swallowed, so the
                    // touch handling carries on.
                    onStartAudioRecord();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
            }
        }, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private void initHotDynamic() {
        adapter = new EOfficalMoreSecretListAdapter(list);
        adapter.bindToRecyclerView(recyclerview);
        linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(this);
        recyclerview.setLayoutManager(linearLayoutManager);
        adapter.setListener(new EOfficalMoreSecretListAdapter.onListener() {
            @Override
            public void heardSecret(int position, int todo) {
                EOfficalQuestionListActivity.this.heardSecret(position, todo);
            }

            @Override
            public void toUserInfo(int userId) {
                EUserPersonalInfoActivity.startActivity(EOfficalQuestionListActivity.this, userId);
            }
        });
    }

    //偷听别人的秘密
    private void heardSecret(int position, int todo) {
        // The global pointId is set before playback starts so that it is already in place while
        // the clip plays.
        AppStatus.pointId = PointIdStatus.COINPRIVATEEAVESDROPPING;
        adapter.playAudio(this, position, 2);
    }

    //提交回复音频
    private void uploadAudio(final String audioPath, final long audioLength) {
        // An empty or null path ends the chain silently, without a toast.
        if (TextUtils.isEmpty(audioPath)) {
            return;
        }
        EQiNiuUploadUtil util = new EQiNiuUploadUtil(this, false);
        // Chain: upload the file, receive its URL in onUploadSuccess, then submitAnswer posts that
        // URL with the length.
        util.uploadAudio(audioPath);
        util.setOnUploadListener(new EQiNiuUploadUtil.UploadListener() {
            @Override
            public void onUploadSuccess(String url) {
                submitAnswer(audioLength, url);
            }

            @Override
            public void onUploadFail(String message) {
                ToastUtil.showToast(R.string.tips_upload_audio_fail);
            }

            @Override
            public void onProgress(int pro) {
            }
        });
    }

    //提交回复音频
    private void submitAnswer(long audioLength, String url) {
        RequestParam requestParam = new RequestParam(EHttpAPI.submitAnswer());
        requestParam.put("questionId", questionId);
        requestParam.put("questionType", "FROM_OFFICE");
        // The length is truncated by long division, so 7500 is sent as 7.
        requestParam.put("voiceDuration", audioLength / 1000);
        requestParam.put("voiceUrl", url);
        HttpSender.enqueuePost(requestParam, new JsonCallback<BaseResult<ListenSecretResult>>() {
            @Override
            public void onSuccess(BaseResult<ListenSecretResult> listenSecretResultBaseResult) {
                // On Code.OK the list is refreshed so the new answer can appear; any other code
                // shows the server's message instead.
                if (listenSecretResultBaseResult.getCode() == Code.OK) {
                    ToastUtil.showToast(R.string.tips_reply_success);
                    if (refreshLayout != null) {
                        refreshLayout.autoRefresh();
                    }
                } else {
                    ToastUtil.showToast(listenSecretResultBaseResult.getMsg());
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                super.onFailure(errorMessage);
            }
        });
    }

    private void initHeadView(OfficalSecretBean.QuestionBean questionBean) {
        // Only the first call inflates and registers the header; later calls reuse it and just
        // rebind the question data.
        if (headView == null) {
            headView = LayoutInflater.from(this).inflate(R.layout.layout_offical_secret_head, null);
            adapter.addHeaderView(headView);
        }
        if (headView != null) {
            SimpleDraweeView questionHead = headView.findViewById(R.id.question_head);
            TextView tvRightList = headView.findViewById(R.id.tv_right_list);
            TextView tvQuestionLocation = headView.findViewById(R.id.tv_question_location);
            TextView tvQuestionName = headView.findViewById(R.id.tv_question_name);
            TextView tvQuestion = headView.findViewById(R.id.tv_question);
            TextView tvQuestionTime = headView.findViewById(R.id.tv_question_time);
            TextView tvTag = headView.findViewById(R.id.tv_tag);
            FrescoUtil.loadUrl(questionBean.getFromUserHeadImage(), questionHead);
            tvRightList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EOfficalQuestionHistoriesActivity.startThisActivity(EOfficalQuestionListActivity.this);
                }
            });
            questionHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // The location text is always cleared rather than filled from the question.
            tvQuestionLocation.setText("");
            tvQuestionName.setText(questionBean.getFromUserNickname());
            tvQuestion.setText(questionBean.getContent());
            tvQuestionTime.setText(questionBean.getFromUserTime());
        }
    }


    private void getData() {
        // Playback is stopped before the list is reloaded, so no clip keeps playing for rows that
        // are about to be replaced.
        if (com.zennolio.usee.module_work.utils.audio.AudioHelper.getInstance().isPlaying()) {
            com.zennolio.usee.module_work.utils.audio.AudioHelper.getInstance().stopPlayer();
        }
        // Example: after a reply with hasNext false on page 3, load-more sets pagerNo to 4 and
        // ends here, while a refresh at PAGER_START still loads.
        if (!hasNext && pagerNo != PAGER_START) {
            ToastUtil.showToast(R.string.text_no_next_page);
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
            return;
        } else {
            RequestParam requestParam = new RequestParam(EHttpAPI.officeMore(questionId));
            requestParam.put("pageNum", pagerNo);
            requestParam.put("pageSize", 20);
            HttpSender.enqueueGet(requestParam, new JsonCallback<BaseResult<OfficalSecretBean>>() {
                @Override
                public void onSuccess(BaseResult<OfficalSecretBean> result) {

                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    // The first page replaces the list; any later page is appended to it.
                    if (pagerNo == PAGER_START) {
                        list.clear();
                    }
                    initHeadView(result.getData().getQuestion());
                    // When the page has no result list, nothing is added and hasNext keeps its
                    // previous value.
                    if (result.getData().getAnswerPage().getPage().getResult() != null) {
                        list.addAll(result.getData().getAnswerPage().getPage().getResult());
                        hasNext = result.getData().getAnswerPage().getPage().isHasNext();
                    }

                    adapter.notifyDataSetChanged();
                    // The no-data view follows the list size after this reply, so it appears when
                    // a refresh returns no answers.
                    if (llNoData != null) {
                        if (list.size() > 0) {
                            llNoData.setVisibility(View.GONE);
                        } else {
                            llNoData.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onFailure(String errorMessage) {
                    super.onFailure(errorMessage);
                    // On failure the loaded rows stay; the indicators stop and a load-more page
                    // number goes back, so the same page is asked for again.
                    if (pagerNo > PAGER_START) {
                        pagerNo--;
                    }
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops any clip still playing so the audio does not outlive the screen.
        if (com.zennolio.usee.module_work.utils.audio.AudioHelper.getInstance().isPlaying()) {
            com.zennolio.usee.module_work.utils.audio.AudioHelper.getInstance().stopPlayer();
        }
    }

    /**
     * Cancels when the finger leaves the button sideways or rises more than 40 px above its top.
     * For example, with the button at x=100, width 200 and top 800, rawX 350 or rawY 750 cancels,
     * while rawX 250 with rawY 770 does not.
     */
    private static boolean isCancelled(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        if (event.getRawX() < location[0] || event.getRawX() > location[0] + view.getWidth()  //此处判断语音录制取消条件
                || event.getRawY() < location[1] - 40) {
            return true;
        }
        return false;
    }

    private void onStartAudioRecord() {
        // Keeps the screen awake for the length of the recording; onEndAudioRecord clears the flag
        // again.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        audioMessageHelper.startRecord(this, RecordType.AAC);
        // Resetting cancelled means the first move is compared against the non-cancel tip that
        // onRecordStart shows.
        cancelled = false;
    }

    //取消录音
    private void cancelAudioRecord(boolean cancel) {
        // Moves made before the recorder reports its start are ignored.
        if (!started) {
            return;
        }

        // no need to change
        if (cancelled == cancel) {
            return;
        }

        // The tip is redrawn only when the cancel state flips, not on every move event.
        cancelled = cancel;
        updateTimerTip(cancel);
    }

    private void onEndAudioRecord(boolean cancel) {
        // started is cleared first so that moves arriving after the end no longer touch the tip.
        started = false;
        // setFlags with value 0 and the keep-screen-on mask clears only that flag.
        getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Passes the keep or cancel decision to the recorder, whose callbacks report the outcome.
        audioMessageHelper.completeRecord(cancel);
        stopAudioRecordAnim();
    }

    private void updateTimerTip(boolean cancel) {
        if (cancel) {
            timerTip.setText(R.string.recording_cancel_tip);
            // The cancel state shows its tip on a red background; the normal state removes the
            // background with resource 0.
            timerTipContainer.setBackgroundColor(getResources().getColor(R.color.text_FF0444));
        } else {
            timerTip.setText(R.string.recording_cancel);
            timerTipContainer.setBackgroundResource(0);
        }
    }

    //播放录音动画和计时器
    private void playAudioRecordAnim() {
        audioAnimLayout.setVisibility(View.VISIBLE);
        // Setting the base to the current time makes the timer count from zero.
        time.setBase(SystemClock.elapsedRealtime());
        time.start();
    }

    //停止录音动画和计时器
    private void stopAudioRecordAnim() {
        audioAnimLayout.setVisibility(View.GONE);
        time.stop();
        // Resets the base so that the stopped timer reads zero until the next start.
        time.setBase(SystemClock.elapsedRealtime());
    }
}
