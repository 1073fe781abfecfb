/*
 * Shows a list of letters in which selected entries are drawn highlighted, and a tap on a row
 * reports the bound item and its position to a registered listener. Selection state lives in each
 * LetterEntity. The highlight therefore only changes when an entity's flag changes and its row is
 * bound again, for example through notifyData.
 */
package com.zennolio.usee.module_work.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennolio.usee.module_work.GsonEntity.LetterEntity;
import com.zennolio.usee.module_work.R;

import java.util.ArrayList;
import java.util.List;

public class LetterListViewAdapter extends BaseQuickAdapter<LetterEntity, BaseViewHolder> {
    /**
     * Mirrors the list given to the base class; the constructor and notifyData both reassign it to
     * that same list.
     */
    private List<LetterEntity> letterEntities = new ArrayList<>();
    private Context context;

    public LetterListViewAdapter(Context context,List<LetterEntity> datas) {
        super(R.layout.item_letter, datas);
        this.context = context;
        this.letterEntities = datas;
    }
    private OnSelectListener onSelectListener;

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }
    public interface OnSelectListener {
        void onSelect(LetterEntity item,  int position);
    }

    @Override
        protected void convert(BaseViewHolder helper, LetterEntity item) {
            TextView tv_letter=helper.getView(R.id.tv_letter);
        RelativeLayout rl_letter=helper.getView(R.id.rl_letter);
        // The position is captured at bind time, so a tap reports the position the row had when it
        // was last bound, even if rows have moved since.
        int layoutPosition=helper.getLayoutPosition();
            tv_letter.setText(item.getLetter());
        // Highlight styling is applied only when isSelect() is true; a row bound again loses it.
        if (item.isSelect()) {
            tv_letter.setBackground(context.getResources().getDrawable(R.drawable.circle_shape_letter));
            tv_letter.setTextColor(context.getResources().getColor(R.color.color_FFFFFF));
        } else {
            tv_letter.setBackground(null);
            tv_letter.setTextColor(context.getResources().getColor(R.color.text_333333));
        }

            rl_letter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // There is no null check here, so setOnSelectListener must be called
                        // before any row can be tapped.
                        onSelectListener.onSelect(item, layoutPosition);
                }
            });
        }

    /**
     * Stores the given list, shows it, and redraws every row.
     */
    public void notifyData(List<LetterEntity> letterEntities) {
        this.letterEntities = letterEntities;
        setNewData(letterEntities);
    }
}
