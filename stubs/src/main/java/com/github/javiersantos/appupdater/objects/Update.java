// Stand-in for AppUpdater 2.7 (store update check; not served on Maven Central): the result of a check: where the update is downloaded (the app's store page).
package com.github.javiersantos.appupdater.objects;

import java.net.URL;

public class Update {
    private final URL urlToDownload;

    public Update(URL urlToDownload) {
        this.urlToDownload = urlToDownload;
    }

    public URL getUrlToDownload() {
        return urlToDownload;
    }
}
