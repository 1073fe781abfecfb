// Stand-in for tiange's rtmpplay PlayerManager (private library, not served): the app only declares one and
// stops it; nothing plays through it here, so stop() has nothing to end.
package com.tiange.rtmpplay.manger;

public class PlayerManager {

    public void stop() {
    }
}
