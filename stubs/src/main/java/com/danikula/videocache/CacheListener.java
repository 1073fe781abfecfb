// Stand-in for AndroidVideoCache 2.7.x (not served on Maven Central): hears how much of a video the proxy has cached.
package com.danikula.videocache;

import java.io.File;

public interface CacheListener {
    /** Called on the main thread as the download of url grows; percentsAvailable reaches 100 when it is complete. */
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
