package com.zennolio.usee.module_work.view.flow;

import android.content.Context;
import android.util.AttributeSet;

import com.zennolio.usee.module_work.view.FlowLayout;

/**
 * The row layout under the tag views of TagFlowLayout; tag callbacks name it as the parent.
 */
public class TaoFlowLayout extends FlowLayout {

    public TaoFlowLayout(Context context) {
        super(context);
    }

    public TaoFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
