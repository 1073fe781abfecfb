/*
 * Shows the tags passed in by the caller as a flow of labels under a titled header. startActivity
 * puts the list into the intent as a Serializable extra. onCreate binds the views and sets the
 * title, then reads the list and attaches an adapter only when the list has items, so an empty or
 * missing list leaves the layout blank.
 */
package com.zennolio.usee.module_work.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennolio.usee.module_work.GsonEntity.AnchorInformationEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.adapter.UserImpressionAdapter;
import com.zennolio.usee.module_work.view.flow.TagFlowLayout;

import java.io.Serializable;
import java.util.List;

public class UserImpressionActivity extends BranchBaseActivity {

    @BindView(R.id.id_flowlayout)
    TagFlowLayout idFlowlayout;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_center_text)
    TextView titleCenterText;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.title_left_btn)
    TextView titleLeftBtn;
    @BindView(R.id.title_right_btn)
    TextView titleRightBtn;
    /**
     * Null when the extra is missing; in that case no adapter is ever set.
     */
    private List<AnchorInformationEntity.DataBean.OtherImpressTagsBean> otherImpressTags;
    private GridLayoutManager layoutManager;
    private UserImpressionAdapter<AnchorInformationEntity.DataBean.OtherImpressTagsBean> adapter;

    /**
     * The cast to Serializable fails with ClassCastException if the list's runtime class is not
     * serializable, for example a list that is not an ArrayList or similar.
     */
    public static void startActivity(FragmentActivity fragmentActivity, List<AnchorInformationEntity.DataBean.OtherImpressTagsBean> otherImpressTags) {
        Intent intent = new Intent(fragmentActivity, UserImpressionActivity.class);
        intent.putExtra("otherImpressTags", ((Serializable) otherImpressTags));
        fragmentActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_impression);
        ButterKnife.bind(this);
        // The title is set before the data is read, so the header appears even when no tags
        // arrive.
        initView();
        getIntentData();
    }

    private void getIntentData() {
        // Unchecked cast: the element type is not verified at runtime, so a list of another bean
        // type would only fail once the adapter reads it.
        otherImpressTags = (List<AnchorInformationEntity.DataBean.OtherImpressTagsBean>) getIntent().getSerializableExtra("otherImpressTags");
        if (otherImpressTags != null) {
            if (otherImpressTags.size() > 0) {
                initAdapter();
            }
        }

    }

    private void initView() {
        setTitle(R.string.user_impression, false, true);

    }

    private void initAdapter() {
        // The adapter receives the same list reference read from the intent.
        adapter = new UserImpressionAdapter<AnchorInformationEntity.DataBean.OtherImpressTagsBean>(this, otherImpressTags);
        idFlowlayout.setAdapter(adapter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
