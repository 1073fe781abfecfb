/*
 * Lets the user pick at most two impression tags and returns the picks to the caller. onCreate
 * reads the caller's current anchor tags from the intent, then fetches the available tags over
 * HTTP. On success the adapter is built and matching tags are preselected. integerList records
 * selected positions in dataBeanList, oldest first. Clicking toggles a tag, and a third pick
 * evicts the oldest. Save maps those positions to entities and passes them to
 * AlterInfoActivity.setResult.
 */
package com.zennolio.usee.module_work.activity.profile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.network.http.RequestParam;
import com.zennolio.usee.module_common.entity.UserInformation;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.GsonEntity.ImpressTagEntity;
import com.zennolio.usee.module_work.GsonEntity.TmpressTagEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.BranchBaseActivity;
import com.zennolio.usee.module_work.adapter.TextTagAdapter;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.view.flow.TagFlowLayout;
import com.zennolio.usee.module_work.view.flow.TaoFlowLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 最多可选两个标签
 */
public class AlterTagActivity extends BranchBaseActivity {

    /**
     * Exceeding this does not refuse the new click; it deselects the earliest pick.
     */
    private static final int MAX_SELECT_COUNT = 2;

    /**
     * Overwritten in getIntentData by the intent extra, which can be null, so initAdapter checks
     * it.
     */
    List<UserInformation.AnchorTagsBean> anchorTags = new ArrayList<>();

    private TagFlowLayout id_flowlayout;
    private TextTagAdapter adapter;
    private TextView save_button;
    /**
     * Replaced by the server's list on success; integerList stores indices into it, not entities.
     */
    private List<ImpressTagEntity> dataBeanList = new ArrayList<>();
    @SuppressLint("NewApi")
    private List<Integer> integerList = new ArrayList<>();
    /**
     * Rebuilt from scratch on each save, so repeated saves do not accumulate entries.
     */
    private List<ImpressTagEntity> resultList = new ArrayList<>();

    public static void startActivity(Context context, List<UserInformation.AnchorTagsBean> anchorTags) {
        Intent intent = new Intent(context, AlterTagActivity.class);
        // The cast requires the passed list to be Serializable, or it throws ClassCastException
        // before the activity starts.
        intent.putExtra("anchorTags", (Serializable) anchorTags);
        ((Activity) context).startActivityForResult(intent, 5);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_tag);
        initView();
        // Intent data is read before the request is sent, so anchorTags is in place when the
        // success callback builds the adapter.
        getIntentData();
        getImpressTag();
        initListener();
    }

    private void getIntentData() {
        anchorTags = (List<UserInformation.AnchorTagsBean>) getIntent().getSerializableExtra("anchorTags");
    }

    private void initView() {
        setTitle(R.string.tag, false, true);
        id_flowlayout = (TagFlowLayout) findViewById(R.id.id_flowlayout);
        save_button = (TextView) findViewById(R.id.save_button);
    }

    private void initListener() {
        save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Positions are mapped in selection order; for example, integerList [3, 0] yields
                // entity 3 then entity 0.
                resultList.clear();
                for (int i = 0; i < integerList.size(); i++) {
                    resultList.add(dataBeanList.get(integerList.get(i)));
                }
                AlterInfoActivity.setResult(AlterTagActivity.this, resultList);
            }
        });
    }
    private void getImpressTag() {
        RequestParam params = new RequestParam(HttpAPI.getImpressTag());
        params.put("favorite", "FAVORITE_ENUM");
        HttpSender.enqueueGet(params, new JsonCallback<TmpressTagEntity>() {
            @Override
            public void onSuccess(TmpressTagEntity tmpressTagEntity) {
                if (isFinishing()) {//Activity已关闭，无需处理数据
                    return;
                }
                // Only code 200 fills the list. Otherwise no tags are shown, and save returns
                // an empty list.
                if (tmpressTagEntity.getCode() == Code.OK) {
                    dataBeanList = tmpressTagEntity.getData();
                    // Selection handling is attached only here, so tags are clickable only after a
                    // successful load.
                    initAdapter();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
            }

        });
    }

    private void initAdapter() {
        adapter = new TextTagAdapter(this, dataBeanList);
        //选中已有标签
        if (anchorTags != null) {
            // Each match marks the entity selected and appends its position, in dataBeanList
            // order.
            for (int i = 0; i < dataBeanList.size(); i++) {
                for (int j = 0; j < anchorTags.size(); j++) {
                    if (anchorTags.get(j).getId() == dataBeanList.get(i).getId()) {
                        dataBeanList.get(i).setSelector(true);
                        integerList.add(i);
                    }
                }
            }
        }
        id_flowlayout.setAdapter(adapter);

        id_flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, TaoFlowLayout parent) {
                ImpressTagEntity dataBean = dataBeanList.get(position);
                dataBean.setSelector(!dataBean.isSelector());//直接反选
                if (dataBean.isSelector()) {//表示选中 加入下面
                    integerList.add(position);
                } else {
                    // The Integer cast picks remove(Object), deleting the value; for example, [5,
                    // 2] minus position 2 gives [5] rather than removing index 2.
                    integerList.remove((Integer) position);
                }
                // For example, with [1, 4] selected, clicking 7 gives [1, 4, 7]; the size 3
                // exceeds 2, so tag 1 is deselected, leaving [4, 7].
                if (integerList.size() > MAX_SELECT_COUNT) {
                    int oldSelect = integerList.get(0);
                    ImpressTagEntity oldBean = dataBeanList.get(oldSelect);
                    oldBean.setSelector(false);
                    // This is the int overload, removing the earliest entry by index.
                    integerList.remove(0);
                }
                // Redraws every tag so that both the toggled tag and any evicted one show their
                // new state.
                adapter.notifyDataChanged();
                return true;
            }
        });
    }

}
