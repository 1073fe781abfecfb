// Stand-in for tiange's cocos animation module (private JNI library over Cocos2d-x, not served): it keeps the
// queue of big-gift orders and, with no engine to draw them, plays each for ANIMATION_MS on the main looper,
// telling its listener when the scene is ready (once the listener is added) and when each animation starts and
// ends. Orders queued while one plays follow it; stop, close and clean end the run, drop the listener and
// empty the queue.
package com.tiange.miaolive.animation.cocos2dx.jni;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;

public class AnimationModule {
    private static final long ANIMATION_MS = 3000;
    private static AnimationModule instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinkedList<Order> orders = new LinkedList<>();
    private Cocos2dAnimationListener listener;
    private boolean playing;
    private String path;
    private String file;

    private final Runnable endRunnable = new Runnable() {
        @Override
        public void run() {
            playing = false;
            if (listener != null) {
                listener.cocos2dAnimationEnd();
            }
            playAnimation();
        }
    };

    public static synchronized AnimationModule getInstance() {
        if (instance == null) {
            instance = new AnimationModule();
        }
        return instance;
    }

    public void setPathFile(String path, String file) {
        this.path = path;
        this.file = file;
    }

    public void addCocosAnimationListener(final Cocos2dAnimationListener l) {
        listener = l;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == l) {
                    l.cocos2dAnimCreateComplete();
                }
            }
        });
    }

    public void addOrder(StAnimationUser user, StAnimationGift gift) {
        orders.add(new Order(user, gift));
    }

    public void playAnimation() {
        if (playing || orders.isEmpty()) {
            return;
        }
        orders.removeFirst();
        playing = true;
        if (listener != null) {
            listener.cocos2dAnimationStart();
        }
        handler.postDelayed(endRunnable, ANIMATION_MS);
    }

    public void stopAnimation() {
        handler.removeCallbacks(endRunnable);
        playing = false;
    }

    public void closeAnimation() {
        stopAnimation();
        listener = null;
    }

    public void cleanOrder() {
        orders.clear();
    }

    private static class Order {
        final StAnimationUser user;
        final StAnimationGift gift;

        Order(StAnimationUser user, StAnimationGift gift) {
            this.user = user;
            this.gift = gift;
        }
    }

    public interface Cocos2dAnimationListener {
        void cocos2dAnimationStart();

        void cocos2dAnimationEnd();

        void cocos2dAnimCreateComplete();
    }
}
