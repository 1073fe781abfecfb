// Stand-in for PLDroid ShortVideo (Qiniu; not served on Maven Central, native): told an upload's progress as a fraction from 0 to 1.
package com.qiniu.pili.droid.shortvideo;

public interface PLUploadProgressListener {
    void onUploadProgress(String fileName, double percent);
}
