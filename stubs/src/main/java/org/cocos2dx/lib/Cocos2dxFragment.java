// Stand-in for Cocos2d-x's fragment, customised build (not served on Maven Central; the real one hosts the native
// engine's GL surface): an empty support Fragment that the big-gift dialog adds and removes.
package org.cocos2dx.lib;

import android.support.v4.app.Fragment;

public class Cocos2dxFragment extends Fragment {

    public Cocos2dxFragment() {
    }
}
