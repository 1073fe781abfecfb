/*
 * Supplies a fixed number of identical rows, each inflated from the star layout; the count is set
 * once in the constructor, and rows carry no data per position.
 */
package com.zennolio.usee.module_work.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennolio.usee.module_work.R;

public class StartAdapter extends RecyclerView.Adapter<StartAdapter.ViewHolder> {
    private Context context;
    /**
     * Returned unchanged by getItemCount; nothing shown here changes it after construction.
     */
    private int itemCount;
    public StartAdapter(Context context,int itemCount) {
        this.context = context;
        this.itemCount = itemCount;
    }
    @Override
    public StartAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so RecyclerView adds the view itself while the parent's layout
        // params still apply.
        View view = LayoutInflater.from(context).inflate(R.layout.item_star,parent,false);
        return new ViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public void onBindViewHolder(StartAdapter.ViewHolder holder, int position) {

    }


    public class ViewHolder extends RecyclerView.ViewHolder
    {
        private TextView name;

        public ViewHolder(View view)
        {
            super(view);
        }
    }
}
