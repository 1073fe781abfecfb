/*
 * Shows one question with a paged list of answers, lets the user pay to hear an answer, and
 * records a voice reply that is uploaded and then submitted. onCreate binds the views, prepares
 * the recorder and the adapter, and then calls autoRefresh, whose listener loads page one through
 * getData. Load more moves pagerNo forward and calls getData again. Every response refills the
 * shared list and the header. A recording runs from press to permission to startRecord, then
 * through the recorder callbacks to uploadAudio, submitAnswer and a fresh refresh. The touched,
 * started and cancelled flags link the touch handler to those callbacks.
 */
package com.zennolio.usee.module_work.activity.secret;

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
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.entity.PointIdStatus;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.GsonEntity.OfficalSecretBean;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.BranchBaseActivity;
import com.zennolio.usee.module_work.activity.userhomepage.UserPersonalInfoActivity;
import com.zennolio.usee.module_work.adapter.OfficalMoreSecretListAdapter;
import com.zennolio.usee.module_work.chat.audio.IAudioRecordCallback;
import com.zennolio.usee.module_work.chat.audio.RecordType;
import com.zennolio.usee.module_work.entity.BaseResult;
import com.zennolio.usee.module_work.entity.ListenSecretResult;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.utils.QiNiuUploadUtil;
import com.zennolio.usee.module_work.utils.RecyclerViewNoBugLinearLayoutManager;
import com.zennolio.usee.module_work.utils.audio.AudioHelper;
import com.zennolio.usee.module_work.utils.audio.AudioRecorder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OfficalQuestionListActivity extends BranchBaseActivity {
  private static final String TAG = "OfficalQuestionListActivity";

  /**
   * Intent extra that carries the question id; onCreate reads it with 0 as the default.
   */
  public static final String KEY_QUESTIONID = "KEY_QUESTIONID";
  public static final String KEY_TYPE = "KEY_TYPE";
  /**
   * getData clears the list when pagerNo equals this value, and the "no next page" check lets this
   * page through.
   */
  private static final int PAGER_START = 1;
  @BindView(R.id.refresh_loading)
  SimpleDraweeView refreshLoading;
  @BindView(R.id.loadmore)
  SimpleDraweeView loadmore;

  private OfficalMoreSecretListAdapter adapter;
  /**
   * The adapter is built on this same instance, so after it is changed notifyDataSetChanged is
   * enough to show the new rows.
   */
  private List<OfficalSecretBean.AnswerPageBean.PageBean.ResultBean> list;
  /**
   * Holds the value from the last response. It starts true so the first load more is not blocked
   * before any page has arrived.
   */
  private boolean hasNext = true;

  LinearLayoutManager linearLayoutManager;

  /**
   * Page to request next; the refresh listener resets it and load more increments it.
   */
  int pagerNo = PAGER_START;

  @BindView(R.id.recyclerview)
  RecyclerView recyclerview;
  @BindView(R.id.refresh_layout)
  SmartRefreshLayout refreshLayout;

  //底部视图
  @BindView(R.id.tv_nodata_tip)
  TextView tvNodataTip;
  //语音
  @BindView(R.id.audioRecord)
  Button audioRecord;

  private int questionId;

  @BindView(R.id.rl_no_data)
  LinearLayout llNoData;

  /**
   * Inflated on the first response only and kept, so later responses refill its fields instead of
   * adding another header.
   */
  private View headView;
  /**
   * 语音动画
   */
  protected View audioAnimLayout;
  /**
   * 控件
   */
  private Chronometer time;
  private LinearLayout timerTipContainer;
  private TextView timerTip;
  /**
   * Created in initAudioRecord only while it is null, so repeated calls keep the same recorder.
   */
  AudioRecorder audioMessageHelper;

  public static void startThisActivity(Context context, int questionId) {
    Intent intent = new Intent(context, OfficalQuestionListActivity.class);
    intent.putExtra(KEY_QUESTIONID, questionId);
    context.startActivity(intent);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The list must exist before initHotDynamic hands it to the adapter.
    list = new ArrayList<>();
    setContentView(R.layout.activity_offical_question_more);
    ButterKnife.bind(this);
    setTitle(getString(R.string.titile_Official_question), false);
    questionId = getIntent().getIntExtra(KEY_QUESTIONID, 0);
    // Runs after ButterKnife.bind because it attaches a listener to audioRecord and finds the
    // recording overlay views.
    initAudioRecord();
    refreshLayout.setOnRefreshListener(refreshLayout -> {
      // Back to page one, so the response replaces the list instead of adding to it.
      pagerNo = PAGER_START;
      FrescoUtil.loadUrl("res:///" + R.drawable.refresh_loading, refreshLoading);
      getData();
    });
    refreshLayout.setOnLoadMoreListener(refreshLayout -> {
      // Incremented before the request. If the request fails, getData steps it back so the same
      // page is asked for again.
      pagerNo++;
      FrescoUtil.loadUrl("res:///" + R.drawable.refresh_loading, loadmore);
      getData();
    });
    initHotDynamic();
    // The adapter from initHotDynamic must exist first, because this starts the refresh listener,
    // which loads the first page.
    refreshLayout.autoRefresh();
  }

  private void getAudioPermession() {
    // Asks for audio and storage permissions. Recording starts only in onGranted, so a press
    // without them records nothing.
    OnRequestPermission(new BaseActivity.onPermissionCallbackListener() {
      @Override public void onGranted() {
        DebugLog.d(TAG, "onGranted: 获取了权限");
        try {
          onStartAudioRecord();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override public void onDenied(List<String> permissions) {
        DebugLog.d(TAG, "onGranted: 拒絕了權限");
        showTipsDialog(list2String(permissions));
      }
    }, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE);
  }

  private boolean touched = false; // 是否按着
  private boolean started = false; // 是否开始录音
  private boolean cancelled = false; // 是否手指滑出区域，如果滑出区域则为取消状态

  private void initAudioRecord() {
    audioRecord.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          // 手指按下

          touched = true;
          // Called again on every press. It re-attaches this listener and re-finds the overlay
          // views, but the recorder is kept because of its null check.
          initAudioRecord();
          // The permission request runs before any recording. Recording starts asynchronously from
          // its callback.
          getAudioPermession();
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL
            || event.getAction() == MotionEvent.ACTION_UP) {
          // 手指抬起
          touched = false;
          // On release, isCancelled decides whether the recording is discarded: a finger outside
          // the button's area cancels it.
          onEndAudioRecord(isCancelled(v, event));
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
          touched = true;
          // While the finger moves, the tip switches between the cancel prompt and the normal
          // prompt each time it crosses the edge of the area.
          cancelAudioRecord(isCancelled(v, event));
        }

        // Returning false leaves the event unconsumed, so the button's default touch handling
        // still runs.
        return false;
      }
    });

    audioAnimLayout = findViewById(R.id.layoutPlayAudio);
    time = (Chronometer) findViewById(R.id.timer);
    timerTip = (TextView) findViewById(R.id.timer_tip);
    timerTipContainer = (LinearLayout) findViewById(R.id.timer_tip_container);

    if (audioMessageHelper == null) {
      audioMessageHelper = new AudioRecorder(new IAudioRecordCallback() {
        @Override public void onRecordReady() {

        }

        @Override public void onRecordStart(String audioFile) {
          started = true;

          // If the finger was lifted before the recorder actually started, the timer and overlay
          // are not shown.
          if (!touched) {
            return;
          }

          updateTimerTip(false);
          playAudioRecordAnim();
        }

        @Override public void onRecordSuccess(String audioFile, long length) {
          // Recordings under five seconds are rejected with a toast. For example, a 4200 ms clip
          // is never uploaded, while one of 5000 ms or more goes on.
          if (length < 5000) {
            ToastUtil.showToast(R.string.tips_secret_audio_len_not_enough);
            return;
          }
          uploadAudio(audioFile, length);
        }

        @Override public void onRecordFail(String message) {
          if (message == null) {
            ToastUtil.showToast(R.string.recording_error);
          } else {
            ToastUtil.showToast(message);
          }
        }

        @Override public void onRecordCancel() {
          stopAudioRecordAnim();
        }

        @Override public void onRecordProgress(final long milliSecond) {
          // Ends the recording automatically at 60 seconds: 60000 / 1000 = 60 meets the limit. The
          // call is posted to the UI thread because it changes window flags and views.
          if (milliSecond / 1000 >= 60) {
            OfficalQuestionListActivity.this.runOnUiThread(new Runnable() {
              @Override public void run() {
                onEndAudioRecord(false);
              }
            });
          }
        }
      });
    }
  }

  private void initHotDynamic() {
    adapter = new OfficalMoreSecretListAdapter(list);
    // Binding the adapter to the RecyclerView lets it manage the header view added later in
    // initHeadView.
    adapter.bindToRecyclerView(recyclerview);
    linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(this);
    recyclerview.setLayoutManager(linearLayoutManager);
    adapter.setListener(new OfficalMoreSecretListAdapter.onListener() {
      // Forwards the tapped row position so the adapter can play that row after the server
      // confirms.
      @Override public void heardSecret(int position, int secretId) {
        OfficalQuestionListActivity.this.heardSecret(position, secretId);
      }

      @Override public void toUserInfo(int userId) {
        UserPersonalInfoActivity.startActivity(OfficalQuestionListActivity.this, userId);
      }
    });
  }

  private void heardSecret(final int position, int secretId) {
    // Set just before the listen request.
    AppStatus.pointId = PointIdStatus.COINPRIVATEEAVESDROPPING;
    HttpSender.enqueuePost(new RequestParam(HttpAPI.listenSecret(secretId)),
        new JsonCallback<BaseResult<ListenSecretResult>>() {
          @Override public void onSuccess(BaseResult<ListenSecretResult> model) {
            // On success the adapter plays the row using the read count from the server. The
            // locally held user cash is then replaced with the returned coin balance.
            if (model.getCode() == Code.OK) {
              adapter.playAudio(OfficalQuestionListActivity.this, position,
                  model.getData().getReadCount());
              AppStatus.ownUserInfo.setUserCash(model.getData().getCoin());
            } else {
              ToastUtil.showToast(model.getMsg());
            }
          }

          @Override public void onFailure(String msg) {
            super.onFailure(msg);
          }
        });
  }

  private void uploadAudio(String audioFile, long length) {
    // An empty or null path ends here without an upload.
    if (TextUtils.isEmpty(audioFile)) {
      return;
    }

    QiNiuUploadUtil qiNiuUploadUtil = new QiNiuUploadUtil(this, false);
    qiNiuUploadUtil.uploadAudio(audioFile);
    // Chains the upload into submitAnswer, passing the recorded length and the URL of the uploaded
    // file. A failed upload only shows a toast.
    qiNiuUploadUtil.setOnUploadListener(new QiNiuUploadUtil.UploadListener() {
      @Override public void onUploadSuccess(String url) {

        submitAnswer(length, url);
      }

      @Override public void onUploadFail(String message) {
        ToastUtil.showToast(R.string.tips_upload_audio_fail);
      }

      @Override public void onProgress(int percent) {

      }
    });
  }

  private void submitAnswer(long audioLen, String url) {
    RequestParam param = new RequestParam(HttpAPI.submitAnswer());
    param.put("questionId", questionId);
    param.put("questionType", "FROM_OFFICE");
    // The length is sent in whole seconds with the fraction dropped. For example, 7800 ms becomes
    // 7.
    param.put("voiceDuration", audioLen / 1000);
    param.put("voiceUrl", url);
    HttpSender.enqueuePost(param, new JsonCallback<BaseResult<ListenSecretResult>>() {
      @Override public void onSuccess(BaseResult<ListenSecretResult> model) {
        if (model.getCode() == Code.OK) {
          ToastUtil.showToast(R.string.tips_reply_success);
          if (refreshLayout != null) {
            // Reloads from page one so the new answer appears. The null check covers a response
            // that arrives after the views were unbound.
            refreshLayout.autoRefresh();
          }
        } else {
          ToastUtil.showToast(model.getMsg());
        }
      }

      @Override public void onFailure(String msg) {
        super.onFailure(msg);
      }
    });
  }

  /**
   * The question header is added to the adapter once, while its text and image come from each
   * response.
   */
  private void initHeadView(OfficalSecretBean.QuestionBean officalSecretQuestionBean) {
    if (headView == null) {
      headView = LayoutInflater.from(this).inflate(R.layout.layout_offical_secret_head, null);
      adapter.addHeaderView(headView);
    }
    if (headView != null) {
      SimpleDraweeView questionHead = (SimpleDraweeView) headView.findViewById(R.id.question_head);
      TextView tvRightList = (TextView) headView.findViewById(R.id.tv_right_list);
      TextView tvQuestionLocation = (TextView) headView.findViewById(R.id.tv_question_location);
      TextView tvQuestionName = (TextView) headView.findViewById(R.id.tv_question_name);
      TextView tvQuestion = (TextView) headView.findViewById(R.id.tv_question);
      TextView tvQuestionTime = (TextView) headView.findViewById(R.id.tv_question_time);
      TextView tvTag = (TextView) headView.findViewById(R.id.tv_tag);
      FrescoUtil.loadUrl(officalSecretQuestionBean.getFromUserHeadImage(), questionHead);
      tvRightList.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          OfficalQuestionHistoriesActivity.startThisActivity(OfficalQuestionListActivity.this);
        }
      });
      questionHead.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
        }
      });
      // The location line is always left empty.
      tvQuestionLocation.setText("");
      tvQuestionName.setText(officalSecretQuestionBean.getFromUserNickname());
      tvQuestion.setText(officalSecretQuestionBean.getContent());
      tvQuestionTime.setText(officalSecretQuestionBean.getFromUserTime());
    }
  }

  private void getData() {
    // Any playing answer is stopped before new data arrives, because the rows it belongs to may be
    // replaced.
    if (AudioHelper.getInstance().isPlaying()) {
      AudioHelper.getInstance().stopPlayer();
    }
    // Only a load more past the last page stops here; a refresh always goes through. For example,
    // with hasNext false and pagerNo 3, the user gets a toast, both indicators stop and no request
    // is sent.
    if (!hasNext && pagerNo != PAGER_START) {
      ToastUtil.showToast(R.string.text_no_next_page);
      if (refreshLayout != null) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
      }
      return;
    }
    RequestParam param = new RequestParam(HttpAPI.officeMore(questionId));
    param.put("pageNum", pagerNo);
    // Pages hold 20 answers each.
    param.put("pageSize", 20);
    HttpSender.enqueueGet(param, new JsonCallback<BaseResult<OfficalSecretBean>>() {
      @Override public void onSuccess(BaseResult<OfficalSecretBean> model) {
        if (refreshLayout != null) {
          refreshLayout.finishRefresh();
          refreshLayout.finishLoadMore();
        }
        // A first-page response replaces the list, and later pages are appended.
        if (pagerNo == PAGER_START) {
          list.clear();
        }
        initHeadView(model.getData().getQuestion());
        // When the result is null the rows and hasNext stay as they were, yet the adapter is still
        // notified and the empty state is rechecked.
        if (model.getData().getAnswerPage().getPage().getResult() != null) {
          list.addAll(model.getData().getAnswerPage().getPage().getResult());
          hasNext = model.getData().getAnswerPage().getPage().isHasNext();
        }
        adapter.notifyDataSetChanged();
        // The empty-state view shows whenever the list has no rows, including after a first page
        // with no answers.
        if (llNoData != null) {
          if (list.size() > 0) {
            llNoData.setVisibility(View.GONE);
          } else {
            llNoData.setVisibility(View.VISIBLE);
          }
        }
      }

      @Override public void onFailure(String msg) {
        super.onFailure(msg);
        // On failure the indicators stop, a failed later page is stepped back so it is requested
        // again, and the list keeps its current rows.
        if (pagerNo != PAGER_START) {
          pagerNo--;
        }
        if (refreshLayout != null) {
          refreshLayout.finishRefresh();
          refreshLayout.finishLoadMore();
        }
      }
    });
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    // Stops a playing answer so audio does not continue after the screen is gone.
    if (AudioHelper.getInstance().isPlaying()) {
      AudioHelper.getInstance().stopPlayer();
    }
  }

  ///////////////////////////////////////录制动画的切换//////////////////////////////////////////////
  private static boolean isCancelled(View view, MotionEvent event) {
    // The finger counts as outside when it is left or right of the button, or more than 40 px
    // above its top; movement below the button never cancels. For example, with the top at y=1000,
    // rawY 950 cancels and 970 does not.
    int[] location = new int[2];
    view.getLocationOnScreen(location);

    if (event.getRawX() < location[0] || event.getRawX() > location[0] + view.getWidth()
        || event.getRawY() < location[1] - 40) {
      return true;
    }

    return false;
  }

  // 按下语音录制按钮时
  private void onStartAudioRecord() {
    // Keeps the screen awake during recording. onEndAudioRecord clears the flag by passing 0 with
    // the same mask.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    audioMessageHelper.startRecord(this, RecordType.AAC);
    // Each new recording starts in the non-cancel state, so the first move outside the button
    // changes the tip.
    cancelled = false;
  }

  // 当手指移出范围时，cancel为true
  private void cancelAudioRecord(boolean cancel) {
    // Moves before the recorder reports its start are ignored, because no recording overlay is
    // showing yet.
    if (!started) {
      return;
    }

    // no change
    if (cancelled == cancel) {
      return;
    }

    cancelled = cancel;
    updateTimerTip(cancel);
  }

  // 当手指离开按钮时
  private void onEndAudioRecord(boolean cancel) {
    // Cleared first so moves that arrive after release no longer change the tip.
    started = false;
    getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    // Passes whether the finger was outside, and the recorder reports the outcome through the
    // callbacks set in initAudioRecord.
    audioMessageHelper.completeRecord(cancel);
    stopAudioRecordAnim();
  }

  // 更新录音提示文字
  private void updateTimerTip(boolean cancel) {
    if (cancel) {
      timerTip.setText(R.string.recording_cancel_tip);
      // A red background marks that lifting the finger now would discard the recording.
      timerTipContainer.setBackgroundColor(getResources().getColor(R.color.text_FF0444));
    } else {
      timerTip.setText(R.string.recording_cancel);
      // A resource id of 0 removes the background when the finger is back over the button.
      timerTipContainer.setBackgroundResource(0);
    }
  }

  // 播放动画，开始计时
  private void playAudioRecordAnim() {
    audioAnimLayout.setVisibility(View.VISIBLE);
    // Resetting the base to now makes the chronometer count up from zero for this recording.
    time.setBase(SystemClock.elapsedRealtime());
    time.start();
  }

  // 停止录音动画，重置状态
  private void stopAudioRecordAnim() {
    audioAnimLayout.setVisibility(View.GONE);
    time.stop();
    // The base is reset after stopping so the display goes back to zero for the next recording.
    time.setBase(SystemClock.elapsedRealtime());
  }
}
