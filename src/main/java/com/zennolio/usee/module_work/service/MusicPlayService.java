/*
 * Shows a floating, semi-transparent music control overlay for as long as the service runs:
 * onCreate inflates the layout and adds it through the window manager, and onDestroy removes it.
 * The service itself is the click listener for the disc image and the three buttons. Tapping the
 * disc shows or hides the button row, and the pause button flips a playing flag and starts or
 * stops the disc's endless rotation. Previous and next presses are only logged, and the service
 * offers no binder.
 */
package com.zennolio.usee.module_work.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.usee.module_work.R;

import java.util.List;

public class MusicPlayService extends Service implements View.OnClickListener {
    private static final String TAG = "MusicPlayService";
    /**
     * Null until the overlay is built; once set, it is attached to the window manager, which is
     * why onDestroy removes it only when non-null.
     */
    private View defaultMusicView;
    /**
     * Cached by getWindowManager, so every caller shares this one instance.
     */
    WindowManager mWindowManager;
    private ImageView imgMusic;
    private LinearLayout llOperation;
    private TextView btnPre;
    private TextView btnPause;
    private TextView btnNext;
    private List playList;//音乐列表
    public static final String KEY_PLAY_LIST="KEY_PLAY_LIST";
    /**
     * Starts false and is flipped by each pause press.
     */
    private boolean  isPlaying=false;


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        createDefaultMusicView();

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The overlay window goes with the service.
        if (defaultMusicView != null) {
            getWindowManager(getApplicationContext()).removeView(defaultMusicView);
        }
    }

    /**
     * Builds an explicit intent that starts this service.
     */
    public static Intent getThisIntent(Context context,List list) {
        Intent intent=new Intent(context,MusicPlayService.class);

        return intent;
    }

    private void createDefaultMusicView() {
        WindowManager windowManager = getWindowManager(getApplicationContext());
        // Guard so a second call never adds a second overlay window.
        if (defaultMusicView == null) {
            final LayoutInflater layoutInflater = LayoutInflater.from(this);
            // Inflated with no parent because the window manager sizes it from the params built
            // below.
            defaultMusicView = layoutInflater.inflate(R.layout.windows_layout_music_play_default, null);
            final WindowManager.LayoutParams wrapContentParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT
                    , WindowManager.LayoutParams.WRAP_CONTENT);
            // Draws over other applications, which needs the system overlay permission.
            wrapContentParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            // 0.8 makes the whole overlay 80% opaque.
            wrapContentParams.alpha = 0.8f;
            // Takes no focus, so touches outside the overlay reach the screens below it.
            wrapContentParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

            windowManager.addView(defaultMusicView, wrapContentParams);
            //init view

            imgMusic = defaultMusicView.findViewById(R.id.img_music);
            llOperation = defaultMusicView.findViewById(R.id.ll_operation);
            btnPre = defaultMusicView.findViewById(R.id.btn_pre);
            btnPause = defaultMusicView.findViewById(R.id.btn_pause);
            btnNext = defaultMusicView.findViewById(R.id.btn_next);
            // All four clicks go to onClick, which tells them apart by view id.
            imgMusic.setOnClickListener(this);
            btnPause.setOnClickListener(this);
            btnNext.setOnClickListener(this);
            btnPre.setOnClickListener(this);
        }
    }

    /**
     * Holds the latest rotation so removeRotateMusicImage can cancel it; each start replaces it.
     */
    RotateAnimation animation;

    private void rotateMusicImage() {
        if(imgMusic==null)return;
        // Pivots on the image's own centre (0.5 of its width and height) and turns 360 degrees
        // every 3000 ms, restarting endlessly.
        animation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(3000);
        animation.setRepeatMode(Animation.RESTART);
        animation.setRepeatCount(Animation.INFINITE);
        imgMusic.startAnimation(animation);
    }
    private void removeRotateMusicImage(){
        // Null until the rotation has been started once.
        if(animation!=null){
            animation.cancel();;
        }
    }

    private void preMusic() {
        Log.d(TAG, "preMusic: ");
    }

    private void pauseMusic() {
        Log.d(TAG, "pauseMusic: ");
        // Going from true to false starts the rotation; going from false to true cancels it.
        if(isPlaying){
            isPlaying=false;
            rotateMusicImage();
        }else {
            isPlaying=true;
            removeRotateMusicImage();
        }

    }

    private void nextMusic() {
        Log.d(TAG, "nextMusic: ");
    }

    /**
     * Fetched from the context on first use only, then reused.
     */
    private WindowManager getWindowManager(Context context) {
        if (mWindowManager == null) {
            mWindowManager = (WindowManager)
                    context.getSystemService(Context.WINDOW_SERVICE);
        }
        return mWindowManager;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Null means clients that bind get no interface; the service is only used started.
        return null;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_pre) {
            preMusic();
        } else if (v.getId() == R.id.btn_next) {
            nextMusic();
        } else if (v.getId() == R.id.btn_pause) {
            pauseMusic();
        } else if (v.getId() == R.id.img_music) {
            // GONE rather than INVISIBLE frees the row's space, so the WRAP_CONTENT overlay
            // shrinks to the disc.
            if(llOperation.getVisibility()==View.VISIBLE){
                llOperation.setVisibility(View.GONE);
            }else {
                llOperation.setVisibility(View.VISIBLE);
            }
        }
    }
}
