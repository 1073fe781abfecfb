/*
 * Collects three body measurements from text fields and returns them to the caller as one
 * comma-joined string. The caller opens it through startActivity and gets the result back under
 * request code 8. onCreate binds the views and wires the save button, which passes the values on
 * only when all three fields are non-empty.
 */
package com.zennolio.usee.module_work.activity.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixderen.module.lib.utils.ToastUtil;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.R2;
import com.zennolio.usee.module_work.activity.BranchBaseActivity;

/**
 * Description:三围
 * <p>
 */
public class ThreeCirclesActivity extends BranchBaseActivity {
    @BindView(R2.id.bust_edit)
    EditText bustEdit;
    @BindView(R2.id.the_waist_edit)
    EditText theWaistEdit;
    @BindView(R2.id.hipline_edit)
    EditText hiplineEdit;
    @BindView(R2.id.save_button)
    TextView saveButton;

    /**
     * The context is cast to Activity, so passing a non-Activity context throws
     * ClassCastException.
     */
    public static void startActivity(Context context) {
        Intent i = new Intent(context, ThreeCirclesActivity.class);
        ((Activity) context).startActivityForResult(i, 8);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_three_circles);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout; until then the fields are null.
        ButterKnife.bind(this);

        initView();
        initListener();
    }

    private void initView() {
        setTitle(R.string.san_wei, false, true);
    }

    private void initListener() {
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String bustEditStr = bustEdit.getText().toString();
                String theWaistEditStr = theWaistEdit.getText().toString();
                String hiplineEditStr = hiplineEdit.getText().toString();
                // Only the first empty field, in bust, waist, hip order, is reported;
                // whitespace-only text counts as filled.
                if (TextUtils.isEmpty(bustEditStr)) {
                    ToastUtil.showToast(getResources().getString(R.string.please_bustEdit));
                } else if (TextUtils.isEmpty(theWaistEditStr)) {
                    ToastUtil.showToast(getResources().getString(R.string.please_theWaistEdit));
                } else if (TextUtils.isEmpty(hiplineEditStr)) {
                    ToastUtil.showToast(getResources().getString(R.string.please_hiplineEdit));
                } else {
                    // Values are joined without trimming or number checks, e.g. 88, 62 and 90
                    // become "88,62,90".
                    AlterInfoActivity.setResult(ThreeCirclesActivity.this, bustEditStr + "," + theWaistEditStr + "," + hiplineEditStr);
                }
            }
        });
    }

}
