// Stand-in for the OpenInstall SDK (install attribution; not served on Maven Central): the attribution data of an install or a wake-up: its channel code and the
// custom data bound to the link, both empty when there is none.
package com.fm.openinstall.model;

public class AppData {
    private final String channel;
    private final String data;

    public AppData(String channel, String data) {
        this.channel = channel;
        this.data = data;
    }

    public String getChannel() {
        return channel;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "AppData{channel='" + channel + "', data='" + data + "'}";
    }
}
