package com.zennolio.usee.standins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The list screens add the header row's count to data positions (notifyItemChanged(i +
 * getHeaderLayoutCount()), collapse/expand(getHeaderLayoutCount() + i)) and read click positions
 * as data positions (getData().get(position)).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuickAdapterPositionsTest {
    private Activity activity;
    private RecyclerView recyclerView;

    static class TextAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        TextAdapter(List<String> data) {
            super(android.R.layout.simple_list_item_2, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(android.R.id.text1, item).addOnClickListener(android.R.id.text2);
        }
    }

    static class Child implements MultiItemEntity {
        final String name;

        Child(String name) {
            this.name = name;
        }

        @Override
        public int getItemType() {
            return 1;
        }
    }

    static class Parent extends AbstractExpandableItem<Child> implements MultiItemEntity {
        @Override
        public int getItemType() {
            return 0;
        }
    }

    static class TreeAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
        TreeAdapter(List<MultiItemEntity> data) {
            super(data);
            addItemType(0, android.R.layout.simple_list_item_1);
            addItemType(1, android.R.layout.simple_list_item_2);
        }

        @Override
        protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(recyclerView);
    }

    private void layout() {
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 2000);
    }

    private View row(int adapterPosition) {
        return recyclerView.findViewHolderForAdapterPosition(adapterPosition).itemView;
    }

    @Test
    public void headersShareOneRowAndClicksGiveDataPositions() {
        TextAdapter adapter = new TextAdapter(new ArrayList<>(Arrays.asList("a", "b", "c")));
        adapter.bindToRecyclerView(recyclerView);
        adapter.addHeaderView(new TextView(activity));
        adapter.addHeaderView(new TextView(activity));
        adapter.addFooterView(new TextView(activity));
        final int[] clicked = {-1, -1};
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                clicked[0] = position;
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
                clicked[1] = position;
            }
        });
        layout();

        assertEquals(1, adapter.getHeaderLayoutCount());
        assertEquals(5, adapter.getItemCount());
        assertEquals("b", ((TextView) row(2).findViewById(android.R.id.text1)).getText().toString());

        row(2).performClick();
        assertEquals(1, clicked[0]);
        assertEquals("b", adapter.getItem(clicked[0]));
        row(3).findViewById(android.R.id.text2).performClick();
        assertEquals(2, clicked[1]);

        adapter.remove(0);
        layout();
        assertEquals(4, adapter.getItemCount());
        assertEquals("b", ((TextView) row(1).findViewById(android.R.id.text1)).getText().toString());
    }

    @Test
    public void emptyViewIsTheOnlyRowWhileThereIsNoData() {
        TextAdapter adapter = new TextAdapter(null);
        adapter.bindToRecyclerView(recyclerView);
        adapter.addHeaderView(new TextView(activity));
        adapter.setEmptyView(new TextView(activity));
        layout();
        assertEquals(1, adapter.getItemCount());

        adapter.addData(0, "x");
        layout();
        assertEquals(2, adapter.getItemCount());
        assertEquals("x", ((TextView) row(1).findViewById(android.R.id.text1)).getText().toString());
    }

    @Test
    public void expandShowsSubItemsUnderTheParentAndRemoveForgetsThem() {
        Parent first = new Parent();
        first.addSubItem(new Child("1a"));
        first.addSubItem(new Child("1b"));
        Parent second = new Parent();
        second.addSubItem(new Child("2a"));
        List<MultiItemEntity> list = new ArrayList<MultiItemEntity>(Arrays.asList(first, second));
        TreeAdapter adapter = new TreeAdapter(list);
        adapter.bindToRecyclerView(recyclerView);
        adapter.addHeaderView(new TextView(activity));
        layout();

        adapter.expandAll();
        layout();
        assertEquals(Arrays.<MultiItemEntity>asList(first, first.getSubItems().get(0), first.getSubItems().get(1),
                second, second.getSubItems().get(0)), list);
        assertEquals(0, adapter.getParentPosition(first.getSubItems().get(1)));

        Child removed = first.getSubItems().get(0);
        adapter.remove(1);
        assertFalse(first.getSubItems().contains(removed));

        adapter.collapse(adapter.getHeaderLayoutCount() + 0);
        layout();
        assertEquals(Arrays.<MultiItemEntity>asList(first, second, second.getSubItems().get(0)), list);
        assertEquals(1, adapter.expand(adapter.getHeaderLayoutCount() + 0));
        layout();
        assertTrue(list.indexOf(second) == 2 && adapter.getItemCount() == 1 + 4);
    }
}
