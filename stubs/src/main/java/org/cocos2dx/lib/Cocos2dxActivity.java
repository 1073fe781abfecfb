// Stand-in for Cocos2d-x's Java activity, customised build (not served on Maven Central; the real one loads the
// native engine): the root of every activity here, a plain AppCompatActivity with nothing cocos-specific.
package org.cocos2dx.lib;

import android.support.v7.app.AppCompatActivity;

public abstract class Cocos2dxActivity extends AppCompatActivity {
}
