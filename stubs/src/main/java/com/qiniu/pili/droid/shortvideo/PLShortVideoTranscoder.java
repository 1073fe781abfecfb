// Stand-in for PLDroid ShortVideo (Qiniu; not served on Maven Central, native): the transcoder. With no encoder here it hands back its input file: transcode reports
// full progress and then success with the source path, at once on the calling thread.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

public class PLShortVideoTranscoder {
    private final String srcFilePath;

    public PLShortVideoTranscoder(Context context, String srcFilePath, String dstFilePath) {
        this.srcFilePath = srcFilePath;
    }

    public boolean transcode(int width, int height, int bitrate, boolean reverse, PLVideoSaveListener listener) {
        listener.onProgressUpdate(1.0f);
        listener.onSaveVideoSuccess(srcFilePath);
        return true;
    }
}
