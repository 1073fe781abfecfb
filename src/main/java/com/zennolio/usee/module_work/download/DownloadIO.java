/*
 * Lets download code release all its streams in one call, whatever state each is in.
 */
package com.zennolio.usee.module_work.download;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes download streams.
 */
public class DownloadIO {

    /**
     * Closes each non-null stream, ignoring failures to close.
     */
    public static void closeAll(Closeable... closeables) {
        // A null array, as from closeAll((Closeable[]) null), is a no-op.
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    // Only printed, so the loop goes on and every later stream is still closed.
                    e.printStackTrace();
                }
            }
        }
    }
}
