/*
 * Centered dialog that shows a seven-slot sign-in reward grid and lets the user sign in. onCreate
 * inflates the layout, sets up a four-column grid, fetches sign-in info from findSignInInfo, and
 * wires the close and sign-in buttons. Fetched entries are padded with blank DataBean items up to
 * seven and handed to one CheckRewardAdapter, which is created once and refreshed with setNewData
 * after that. A successful sign-in sets isChecked and fetches again, and that fetch then closes
 * the dialog after one second. A rejected sign-in closes it after five seconds.
 */
package com.zennolio.usee.module_work.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixderen.module.lib.dialog.MyBaseDialog;
import com.ixderen.module.lib.utils.ToastUtil;
import com.network.http.RequestParam;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.GsonEntity.CheckRewardInfoEntity;
import com.zennolio.usee.module_work.GsonEntity.UserSignEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.adapter.CheckRewardAdapter;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.utils.RecyclerViewNoBugGridLayoutManager;
import com.zennolio.usee.module_work.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class CheckRewardDialog extends MyBaseDialog {
    private Context context;

    public CheckRewardDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }
    /**
     * Holds the current grid contents. Each successful fetch replaces it, and addData pads it in
     * place, so it is not left null after a fetch.
     */
    private List<CheckRewardInfoEntity.DataBean> data = new ArrayList<>();
    private View layout_2;
    private TextView tv_check_in;
    private ImageView sing_in_close;
    private RecyclerView rl_check_reward;
    private CheckRewardAdapter checkRewardAdapter;
    private GridLayoutManager layoutManager;
    /**
     * Set only after the server accepts a sign-in. Once it is true, every later setCheckRewardInfo
     * schedules a dismissal.
     */
    private boolean isChecked ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init(){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout_2 = inflater.inflate(R.layout.dialog_check_reward,null);
        setContentView(layout_2);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        initView();
        requestCheckReward();
        sing_in_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_check_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpSender.enqueueGet(new RequestParam(HttpAPI.getUserSign()), new JsonCallback<UserSignEntity>() {
                    @Override
                    public void onSuccess(UserSignEntity bean) {
                        // A non-OK code shows no message here; the dialog just closes after 5000
                        // ms.
                        if (bean.getCode() == Code.OK){
                            isChecked = true;
                            if (data!= null){
                                // Empties the shown list before fetching again; requestCheckReward
                                // clears it a second time and then swaps in the new list.
                                data.clear();
                            }
                            requestCheckReward();
                        }else {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismiss();
                                }
                            },5000);
                        }
                    }
                });
            }
        });
    }

    private void initView(){
        sing_in_close = (ImageView) layout_2.findViewById(R.id.sing_in_close);
        tv_check_in = (TextView) layout_2.findViewById(R.id.tv_check_in);
        rl_check_reward = (RecyclerView) layout_2.findViewById(R.id.rl_check_reward);
        setRecycleType();
    }

    private void setRecycleType() {
        // Uses four columns flowing vertically. Positions 0 to 3 fill the first row, and positions
        // 4, 5 and 6 fill the second, with position 6 spanning two columns because 1 + 1 + 2 = 4.
        layoutManager = new RecyclerViewNoBugGridLayoutManager(context, 4);
        layoutManager.setSpanCount(4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 6){
                    return 2;
                }
                return 1;
            }
        });
        //设置方向
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rl_check_reward.clearOnChildAttachStateChangeListeners();

        //对item中间间距处理
        rl_check_reward.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
                if (position == 0 || position == 4){
                    outRect.set(0, 0, 0, 0);   // 第一列
                } else{
                    outRect.set(Utility.dip2px(context,2), 0, 0, 0);   // 其他列
                }
            }
        });

        rl_check_reward.setLayoutManager(layoutManager);
    }

    private void requestCheckReward(){
        HttpSender.enqueueGet(new RequestParam(HttpAPI.findSignInInfo()), new JsonCallback<CheckRewardInfoEntity>() {
            @Override
            public void onSuccess(CheckRewardInfoEntity bean) {
                if (bean.getCode() == Code.OK){
                    // Empties the old list before pointing the field at the server's list. A null
                    // data payload becomes an empty list, so the padding step still adds seven
                    // blanks.
                    if (data!= null){
                        data.clear();
                    }
                    data  = bean.getData();
                    if (data == null){
                        data = new ArrayList<>();
                    }
                    setCheckRewardInfo();
                }else {
                    ToastUtil.showToast(bean.getMsg());
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
            }
        });
    }

    // pads the list with empty entries up to seven days
    private void setCheckRewardInfo(){
        // Pads the list to exactly seven entries; for example, 3 fetched days get 4 blanks. A list
        // of seven or more is left as it is.
        if (data == null || data.size() == 0){
            addData(7);
        }else if (data.size() == 1){
            addData(6);
        }else if (data.size() == 2){
            addData(5);
        }else if (data.size() == 3){
            addData(4);
        }else if (data.size() == 4){
            addData(3);
        }else if (data.size() == 5){
            addData(2);
        }else if (data.size() == 6){
            addData(1);
        }
        if (checkRewardAdapter == null){
            checkRewardAdapter = new CheckRewardAdapter(context,data);
            // Stable ids are enabled before the adapter is attached, because RecyclerView rejects
            // this change once the adapter has registered observers.
            checkRewardAdapter.setHasStableIds(true);// 固定位置
            rl_check_reward.setAdapter(checkRewardAdapter);
        }else {
            checkRewardAdapter.setNewData(data);
        }
        // When a successful sign-in has set isChecked, the refreshed grid stays visible for 1000
        // ms before the dialog closes.
        if (isChecked){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            },1000);

        }

    }

    /**
     * Appends num default DataBean entries; a num of 0 adds nothing.
     */
    private void addData(int num){
        for (int i = 0 ;i < num;i++){
            data.add(new CheckRewardInfoEntity.DataBean());
        }
    }

}
