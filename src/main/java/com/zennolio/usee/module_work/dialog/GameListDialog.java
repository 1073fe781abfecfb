/*
 * Shows a centered dialog listing the caller's games in a two-column grid, with a close button.
 * The constructor keeps the caller's list itself rather than a copy, so the selection flags set
 * here change the caller's entries. On each tap, the click handler marks only the tapped entry
 * selected, redraws the grid, and passes the position to onLookClickListener if one is set. An
 * item decoration spaces the items and indents the right-hand column.
 */
package com.zennolio.usee.module_work.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ixderen.module.lib.dialog.MyBaseDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zennolio.usee.module_work.GsonEntity.AnchorGameListEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.adapter.GameListAdapter;
import com.zennolio.usee.module_work.utils.RecyclerViewNoBugGridLayoutManager;
import com.zennolio.usee.module_work.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class GameListDialog extends MyBaseDialog {
    private ImageView iv_close;
    private RecyclerView rl_game_list;
    /**
     * The constructor's context, used to get the LayoutInflater and to build the adapter in init.
     */
    private Context context;
    private View layout_2;
    List<AnchorGameListEntity.DataBean> data=new ArrayList<>();
    public GameListDialog(@NonNull Context context,List<AnchorGameListEntity.DataBean> data) {
        super(context);
        this.context = context;
        this.data=data;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }
    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and set as the content view. The close button and the grid below
        // are then looked up in this root.
        layout_2 = inflater.inflate(R.layout.dialog_game_list, null);
        setContentView(layout_2);
        getWindow().setGravity(Gravity.CENTER);
        iv_close = (ImageView) layout_2.findViewById(R.id.iv_close);
        rl_game_list = (RecyclerView) layout_2.findViewById(R.id.rl_game_list);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        GridLayoutManager gridLayoutManager=new RecyclerViewNoBugGridLayoutManager(context,2);
        gridLayoutManager.setSpanCount(2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rl_game_list.setLayoutManager(gridLayoutManager);
        // Clears any child attach listeners already on the RecyclerView before the decoration and
        // adapter are added.
        rl_game_list.clearOnChildAttachStateChangeListeners();
        rl_game_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adapter position modulo 2 gives the column in this two-column grid: position 5
                // gives 1 (right column) and position 4 gives 0 (left column). If the position is
                // NO_POSITION (-1), Java's remainder is -1, so neither branch matches and the
                // offsets keep whatever super set.
                int childLayoutPosition = ((RecyclerView.LayoutParams) (view.getLayoutParams())).getViewAdapterPosition() % 2;
                if (childLayoutPosition == 0) {
                    outRect.set(0, Utility.dip2px(getContext(), 15), 0,0);
                } else if (childLayoutPosition == 1) {
                    // Right column gets a 15dp gap on the left and on top; the left column gets
                    // only the top gap.
                    outRect.set(Utility.dip2px(getContext(), 15), Utility.dip2px(getContext(), 15), 0,0);
                }
            }
        });
        GameListAdapter gameListAdapter=new GameListAdapter(context,data);
        rl_game_list.setAdapter(gameListAdapter);
        gameListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single selection: for a position inside the list, only the tapped entry ends the
                // loop with selected set to true.
                for (int i=0;i<data.size();i++){
                    if (i==position){
                        data.get(i).setSelected(true);
                    }else{
                        data.get(i).setSelected(false);
                    }
                }
                if (gameListAdapter!=null){
                    gameListAdapter.notifyDataSetChanged();
                }
                // The callback is optional; without it, a tap only updates the selection flags and
                // redraws the grid.
                if (onLookClickListener!=null){
                    onLookClickListener.onLookClick(position);
                }
            }
        });
    }
    public GameListDialog.onLookClickListener onLookClickListener;
    public interface onLookClickListener {
        void onLookClick(int position);
    }
    public void setLookClickListener(GameListDialog.onLookClickListener onLookClickListener) {
        this.onLookClickListener = onLookClickListener;
    }
}
