// Stand-in for ijkplayer's IjkMediaPlayer (not served on Maven Central; the real one decodes in native code):
// a player with no media, so its duration and position stay 0. It holds the looping flag and the buffering
// listener it is given, and carries the log level constant the app passes to IjkPlayerManager.
package tv.danmaku.ijk.media.player;

public final class IjkMediaPlayer implements IMediaPlayer {
    public static final int IJK_LOG_SILENT = 8;

    private boolean looping;
    private OnBufferingUpdateListener onBufferingUpdateListener;

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        return 0;
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        this.onBufferingUpdateListener = listener;
    }
}
