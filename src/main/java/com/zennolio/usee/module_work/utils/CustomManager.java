/*
 * Each CustomManager adds a weak reference to itself to a static list when it is built. The static
 * methods take a snapshot of the managers still alive through managers(), dropping cleared
 * references, and pass pause, resume, completion and release, or mute to each one. A manager that
 * nothing else references drops out of the group by itself.
 */
package com.zennolio.usee.module_work.utils;

import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Video manager for lists where several players play at once: each player keeps a CustomManager
 * of its own, and the static methods act on all of them together (pause, resume, mute, release).
 */
public class CustomManager extends GSYVideoBaseManager {

    /**
     * Guarded by locking on the list itself; weak references keep registration from holding
     * managers in memory.
     */
    private static final List<WeakReference<CustomManager>> MANAGERS = new ArrayList<>();

    public CustomManager() {
        init();
        synchronized (MANAGERS) {
            MANAGERS.add(new WeakReference<>(this));
        }
    }

    @Override
    protected IPlayerManager getPlayManager() {
        // Returns a fresh IjkPlayerManager on each call.
        return new IjkPlayerManager();
    }

    /**
     * Returns a copy, so the callbacks run without holding the lock; cleared references are
     * removed while iterating.
     */
    private static List<CustomManager> managers() {
        List<CustomManager> result = new ArrayList<>();
        synchronized (MANAGERS) {
            Iterator<WeakReference<CustomManager>> iterator = MANAGERS.iterator();
            while (iterator.hasNext()) {
                CustomManager manager = iterator.next().get();
                if (manager == null) {
                    iterator.remove();
                } else {
                    result.add(manager);
                }
            }
        }
        return result;
    }

    public static void onPauseAll() {
        for (CustomManager manager : managers()) {
            // A manager with no listener is skipped.
            GSYMediaPlayerListener listener = manager.listener();
            if (listener != null) {
                listener.onVideoPause();
            }
        }
    }

    public static void onResumeAll() {
        for (CustomManager manager : managers()) {
            GSYMediaPlayerListener listener = manager.listener();
            if (listener != null) {
                listener.onVideoResume();
            }
        }
    }

    /**
     * Ends every player's video and releases its kernel.
     */
    public static void clearAllVideo() {
        for (CustomManager manager : managers()) {
            GSYMediaPlayerListener listener = manager.listener();
            if (listener != null) {
                // The listener hears of completion before the player is released.
                listener.onCompletion();
            }
            manager.releaseMediaPlayer();
        }
    }

    public static void setAllNeedMute(boolean needMute) {
        for (CustomManager manager : managers()) {
            manager.setNeedMute(needMute);
        }
    }
}
