/*
 * Runs a keyword search screen backed by a paged server request, with pull-to-refresh, load-more,
 * a saved list of recent keywords, and recommendation grids. Every entry point sends its keyword
 * through search: the Enter key, typing four or more characters, tapping a history label, refresh
 * and load-more. search stores the keyword in searchText and reads pageNum, and its callback drops
 * any answer whose keyword no longer matches searchText before handing hits to initSearchData,
 * which merges them into anchorlist. onLoadMore increments pageNum and finishLoading takes it back
 * after a failed page. mHistoryKeywords is kept in step with both a SharedPreferences string and
 * the label views in searchHistoryList.
 */
package com.zennolio.usee.module_work.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixderen.module.lib.utils.DebugLog;
import com.ixderen.module.lib.utils.FrescoUtil;
import com.ixderen.module.lib.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.network.http.RequestParam;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.GsonEntity.AttentionAndFansInfo;
import com.zennolio.usee.module_work.GsonEntity.RecommendEntity;
import com.zennolio.usee.module_work.GsonEntity.SearchEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.userhomepage.UserPersonalInfoActivity;
import com.zennolio.usee.module_work.adapter.SearchAnchorListAdapter;
import com.zennolio.usee.module_work.adapter.SearchRecommendListAdapter;
import com.zennolio.usee.module_work.dialog.SimpleTipDialog;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.utils.RecyclerViewNoBugGridLayoutManager;
import com.zennolio.usee.module_work.utils.RecyclerViewNoBugLinearLayoutManager;
import com.zennolio.usee.module_work.utils.Utility;
import com.zennolio.usee.module_work.view.FlowLayout;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Which panels are visible shows the screen state. lyReady and ll_not_search are shown before a
 * search, searchAnchorList shows hits, and nodataSearch with rv_recommend appears when a search
 * returns nothing. Each search response picks among them.
 */
public class SearchActivity extends BranchBaseActivity {
    private String TAG = "SearchActivityOld";
    private EditText searchEdit;
    /**
     * Fetched in initSearchView and used only to hide the soft keyboard when Enter is pressed.
     */
    private InputMethodManager imm;
    private RecyclerView searchAnchorList;
    private SearchAnchorListAdapter anchorlistAdapter = null;
    /**
     * Hits for the current keyword, with no two entries sharing an id. The result adapter is built
     * on this list and is handed it again through setNewData after each page.
     */
    private List<AttentionAndFansInfo> anchorlist = new ArrayList<>();
    private LinearLayout nodataSearch;
    private List<AttentionAndFansInfo> anchorlistTmp = new ArrayList<>();

    private SharedPreferences mPref;
    /**
     * Newest keyword at index 0, capped at KEY_SEARCH_MAX entries. Each change is written back to
     * preferences and shown as labels in searchHistoryList.
     */
    private List<String> mHistoryKeywords = new ArrayList<>();
    private static final int KEY_SEARCH_MAX = 15;
    private TextView searchHistoryClear;
    private FlowLayout searchHistoryList;
    private static final String KEY_SEARCH_HISTORY_KEYWORD = "key_search_history_keyword";
    private TextView searchHistoryEmptyTips;
    private LayoutInflater mInflater;
    private TextView recentEmptyTips;
    private LinearLayout lyReady;
    private RecyclerView recentRecyclerview;
    /**
     * pageSize is sent with every request. pageNum is 1-based and goes back to 1 before each new
     * keyword or refresh.
     */
    private static final int pageSize = 20;
    private int pageNum = 1;
    /**
     * Set true by search and false by searchReady.
     */
    private boolean isSearched;
    private SmartRefreshLayout refreshLayout;
    /**
     * Keyword of the latest request. Response callbacks compare their own keyword against it to
     * discard outdated answers.
     */
    private String searchText;
    private SimpleDraweeView refreshLoading;
    private SimpleDraweeView loadMoreLoading;
    private ImageView iv_back;
    /**
     * Both grid setup methods assign this field. Because setRecycleViewType runs second, it ends
     * up holding the manager of rv_recommend.
     */
    private GridLayoutManager layoutManager;
    private SearchRecommendListAdapter searchRecommendListAdapter;
    private RecyclerView rv_recommend;
    private LinearLayout rl_no_data_recommend;
    private LinearLayout rl_no_data_recommend_special;
    private LinearLayout ll_not_search;
    RecyclerView recentRecyclerviewNotSearch;

    /**
     * Launches the screen with no extras. Its state comes from preferences and from the server.
     */
    public static void startActivity(FragmentActivity activity) {
        Intent intent = new Intent(activity, SearchActivity.class);
        activity.startActivity(intent);
    }

    /**
     * initView runs first because every later call in onCreate uses the views it finds. loadMore
     * and refresh only register listeners. The only request sent at start is the pre-search
     * recommendation fetch issued from initView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        // Views are bound again by hand in initView, so the fields below are set even if
        // ButterKnife binds nothing.
        ButterKnife.bind(this);
        initView();
        initSearchView();
        initSearchHistory();
        loadMore();
        refresh();
    }

    private void initView() {
        searchEdit = findViewById(R.id.search_edit);
        searchAnchorList = findViewById(R.id.search_anchor_list);
        nodataSearch = findViewById(R.id.nodata_search);
        searchHistoryClear = findViewById(R.id.search_history_clear);
        searchHistoryEmptyTips = findViewById(R.id.search_history_empty_tips);
        searchHistoryList = findViewById(R.id.search_history_list);
        recentEmptyTips = findViewById(R.id.recent_empty_tips);
        recentRecyclerview = findViewById(R.id.recent_recyclerview);
        lyReady = findViewById(R.id.ly_ready);
        refreshLoading = findViewById(R.id.refresh_loading);
        loadMoreLoading = findViewById(R.id.loadMore_loading);
        refreshLayout = findViewById(R.id.refresh_layout);
        iv_back = findViewById(R.id.iv_back);
        rv_recommend = findViewById(R.id.rv_recommend);
        rl_no_data_recommend = findViewById(R.id.rl_no_data_recommend);
        rl_no_data_recommend_special = findViewById(R.id.rl_no_data_recommend_special);
        recentRecyclerviewNotSearch = findViewById(R.id.recent_recyclerview_not_search);
        ll_not_search = findViewById(R.id.ll_not_search);
        // The back arrow closes the screen, the same as the hardware Back key handled in
        // onKeyDown.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Besides setting up the grid, this call sends the first recommendation request.
        setRecycleViewTypeNotSearch();
        setRecycleViewType();
    }

    /**
     * Sets up the two-column grid shown before any search, then fetches its recommendations. The
     * adapter is attached only when that answer arrives.
     */
    private void setRecycleViewTypeNotSearch() {
        layoutManager = new RecyclerViewNoBugGridLayoutManager(SearchActivity.this, 2);
        layoutManager.setSpanCount(2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        // Clears child-attach listeners on the view. The spacing comes from the item decoration
        // added next, which is attached once because initView runs once.
        recentRecyclerviewNotSearch.clearOnChildAttachStateChangeListeners();
        recentRecyclerviewNotSearch.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // This position can be NO_POSITION (-1) while a row is being removed. In Java -1 %
                // 2 is -1, so setMargin matches no case and keeps the offsets left by super.
                int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
                setMargin(outRect, position);

            }
        });

        recentRecyclerviewNotSearch.setLayoutManager(layoutManager);
        showRecommendListNotSearch();
    }

    /**
     * Even adapter positions form the left column and odd ones the right. For example, position 4
     * gets 5dp left and 5dp top, while position 7 gets 3dp left, 5dp top and 5dp right. No bottom
     * offset is set.
     */
    private void setMargin(Rect outRect, int position) {
        switch (position % 2) {
            case 0:
                outRect.set(Utility.dip2px(SearchActivity.this, 5), Utility.dip2px(SearchActivity.this, 5), 0, 0);
                break;
            case 1:
                outRect.set(Utility.dip2px(SearchActivity.this, 3), Utility.dip2px(SearchActivity.this, 5), Utility.dip2px(SearchActivity.this, 5), 0);
                break;
        }
    }

    /**
     * Same two-column grid and spacing for rv_recommend inside the no-data panel. No request is
     * sent here; showRecommendList attaches the adapter after a search that finds nothing.
     */
    private void setRecycleViewType() {
        layoutManager = new RecyclerViewNoBugGridLayoutManager(SearchActivity.this, 2);
        layoutManager.setSpanCount(2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rv_recommend.clearOnChildAttachStateChangeListeners();
        rv_recommend.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
                setMargin(outRect, position);

            }
        });
        rv_recommend.setLayoutManager(layoutManager);
    }


    private void initSearchView() {
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN of Enter is handled, so one key press sends one search and the
                // matching ACTION_UP is ignored.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    //隐藏软键盘
                    try {
                        if (imm.isActive()) {
                            // getCurrentFocus can return null. The resulting exception is caught
                            // together with any other failure so the search still proceeds.
                            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //搜索主播
                    String searchtype = searchEdit.getText().toString();
                    // Here the keyword is recorded in history (flag true). Empty input only shows
                    // a hint toast and sends nothing.
                    if (searchtype.length() > 0) {
                        pageNum = 1;
                        search(true, searchtype, true);
                    } else {
                        ToastUtil.showToast(getString(R.string.place_input_search_info));
                    }
                }
                // Returning false leaves the key event unconsumed, so the EditText still gets its
                // default handling of Enter.
                return false;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String searchtype = searchEdit.getText().toString();
                // Every edit at four or more characters sends a refresh search that is not
                // recorded in history. Typing "abcdef" sends requests for "abcd", "abcde" and
                // "abcdef", and only the last answer is applied because of the keyword check in
                // search.
                if (searchtype.length() >= 4) {
                    pageNum = 1;
                    search(true, searchtype, false);
                }
            }
        });

    }

    //搜索准备状态
    private void searchReady() {
        // Returns the screen to its pre-search panel and empties the hit list. Clearing the text
        // fires afterTextChanged, but a length of 0 is under the four-character threshold, so no
        // search starts.
        isSearched = false;
        searchEdit.setText("");
        nodataSearch.setVisibility(View.GONE);
        searchAnchorList.setVisibility(View.GONE);
        lyReady.setVisibility(View.VISIBLE);
        anchorlist.clear();

    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // Registers the load-more handler on the refresh layout. Nothing is requested until the
        // user pulls up.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The next page number is set before the request. If the request fails or returns
                // a non-OK code, finishLoading undoes this increment.
                pageNum++;
                FrescoUtil.loadUrlAutoPalyLoopCount("res:///" + R.drawable.refresh_loading, loadMoreLoading, 1);
                if (!TextUtils.isEmpty(searchText)) {
                    search(false, searchText, true);
                } else {
                    // No keyword has been searched yet, so the spinner is stopped with nothing to
                    // load.
                    refreshLayout.finishLoadMore();
                }
            }

        });
    }

    /**
     * 刷新
     */
    private void refresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always restarts at page 1. initSearchData then replaces the list
                // rather than appending to it.
                pageNum = 1;
                FrescoUtil.loadUrlAutoPalyLoopCount("res:///" + R.drawable.refresh_loading, refreshLoading, 1);
                if (!TextUtils.isEmpty(searchText)) {
                    // Repeats the last keyword with flag true, which moves that keyword to the
                    // front of the history again.
                    search(true, searchText, true);
                } else {
                    refreshLayout.finishRefresh();
                }
            }
        });
    }


    //从服务器上搜索主播
    private void search(final boolean isRefresh, final String seachType, boolean flag) {
        // searchText is set before the request is queued, so an older request that answers late no
        // longer matches. For example, if "abcd" then "abcde" are sent and the "abcd" answer
        // arrives last, "abcd" differs from "abcde" and that answer is ignored.
        searchText = seachType;
        isSearched = true;
        RequestParam param = new RequestParam(HttpAPI.getSearchUser());
        // The one-argument URLEncoder.encode uses the platform default charset.
        param.put("keyword", URLEncoder.encode(seachType));
        // pageNum is read now, so the request carries the page number as it stands when this call
        // is made.
        param.put("pageNum", pageNum);
        param.put("pageSize", pageSize);
        HttpSender.enqueueGet(param, new JsonCallback<SearchEntity>() {
            @Override
            public void onSuccess(SearchEntity entity) {
                // Once the activity is finishing, responses make no view changes.
                if (isFinishing()) return;
                // Drops answers whose keyword is no longer the latest.
                if (!seachType.equals(searchText)) return;
                // Only code 200 counts as success. Any other code ends the loading indicator and,
                // when nothing is loaded yet, shows the no-data panel and loads recommendations
                // into rv_recommend.
                if (entity.getCode() == Code.OK) {
                    initSearchData(entity, isRefresh);
                } else {
                    finishLoading(isRefresh);
                    // If hits are already listed, for example when a load-more page comes back
                    // with a non-OK code, the list stays on screen.
                    if (!anchorlist.isEmpty()) return;
                    searchAnchorList.setVisibility(View.GONE);
                    nodataSearch.setVisibility(View.VISIBLE);
                    lyReady.setVisibility(View.GONE);
                    ll_not_search.setVisibility(View.GONE);
                    showRecommendList();
                }

            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);

                if (isFinishing()) return;
                if (!seachType.equals(searchText)) return;
                // A network failure ends the spinner and, for load-more, undoes the page step. The
                // panels and the list stay as they were.
                finishLoading(isRefresh);
                ToastUtil.showToast(getString(R.string.network_failure));
            }
        });
        // History is updated right after the request is queued, whatever the server later answers.
        if (flag) {
            addHistory(seachType);
        }

    }

    /**
     * A refresh keeps pageNum at 1. A failed load-more steps it back: if page 3 fails, pageNum
     * returns to 2, so the next pull asks for page 3 again.
     */
    private void finishLoading(boolean isRefresh) {
        if (isRefresh) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
            pageNum--;
        }
    }

    /**
     * Fetches the recommendation list for the grid shown before searching. An empty list, a non-OK
     * code or a network failure all show rl_no_data_recommend_special in place of the grid.
     */
    private void showRecommendListNotSearch() {
        HttpSender.enqueueGet(new RequestParam(HttpAPI.getRecommendList()), new JsonCallback<RecommendEntity>() {
            @Override
            public void onSuccess(RecommendEntity entity) {
                if (isFinishing()) return;

                if (entity.getCode() == Code.OK) {
                    final List<RecommendEntity.DataBean> data = entity.getData();
                    if (data != null && data.size() > 0) {
                        rl_no_data_recommend_special.setVisibility(View.GONE);
                        recentRecyclerviewNotSearch.setVisibility(View.VISIBLE);
                        // This field is shared with showRecommendList, which replaces it with an
                        // adapter bound to rv_recommend, so each answer gets an adapter of its own data.
                        searchRecommendListAdapter = new SearchRecommendListAdapter(SearchActivity.this, data);
                        recentRecyclerviewNotSearch.setAdapter(searchRecommendListAdapter);
                        searchRecommendListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // The clicked position indexes into the data list captured for
                                // this adapter, and its anchor id opens the personal-info screen.
                                int id = data.get(position).getAnchorId();
                                UserPersonalInfoActivity.startActivity(SearchActivity.this, id);
                            }
                        });
                    } else {
                        rl_no_data_recommend_special.setVisibility(View.VISIBLE);
                        recentRecyclerviewNotSearch.setVisibility(View.GONE);
                    }

                } else {
                    // The server's own message is shown for a non-OK code before falling back to
                    // the empty panel.
                    ToastUtil.showToast(entity.getMsg());
                    rl_no_data_recommend_special.setVisibility(View.VISIBLE);
                    recentRecyclerviewNotSearch.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                rl_no_data_recommend_special.setVisibility(View.VISIBLE);
                recentRecyclerviewNotSearch.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sends the same recommendation request, but its results go to rv_recommend in the no-data
     * panel. It runs each time a search shows the no-data panel, so every such search sends a new
     * request.
     */
    private void showRecommendList() {
        HttpSender.enqueueGet(new RequestParam(HttpAPI.getRecommendList()), new JsonCallback<RecommendEntity>() {
            @Override
            public void onSuccess(RecommendEntity entity) {
                // Once the activity is finishing, a late answer makes no view changes.
                if (isFinishing()) return;

                if (entity.getCode() == Code.OK) {
                    final List<RecommendEntity.DataBean> data = entity.getData();
                    if (data != null && data.size() > 0) {
                        rv_recommend.setVisibility(View.VISIBLE);
                        rl_no_data_recommend.setVisibility(View.GONE);
                        searchRecommendListAdapter = new SearchRecommendListAdapter(SearchActivity.this, data);
                        rv_recommend.setAdapter(searchRecommendListAdapter);
                        searchRecommendListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // As in the pre-search grid, the clicked position maps to the
                                // anchor id in this answer's data.
                                int id = data.get(position).getAnchorId();
                                UserPersonalInfoActivity.startActivity(SearchActivity.this, id);
                            }
                        });
                    } else {
                        rv_recommend.setVisibility(View.GONE);
                        rl_no_data_recommend.setVisibility(View.VISIBLE);
                    }

                } else {
                    ToastUtil.showToast(entity.getMsg());
                    rv_recommend.setVisibility(View.GONE);
                    rl_no_data_recommend.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                rv_recommend.setVisibility(View.GONE);
                rl_no_data_recommend.setVisibility(View.VISIBLE);
            }
        });
    }

    //显示搜索的主播
    private void initSearchData(SearchEntity entity, boolean isRefresh) {
        List<SearchEntity.DataBean> arr = entity.getData();
        // An empty load-more page keeps the list visible when items are already loaded; an empty
        // refresh page shows the no-data panel.
        if (arr.size() > 0 || (!isRefresh && anchorlist.size() > 0)) {

            searchAnchorList.setVisibility(View.VISIBLE);
            nodataSearch.setVisibility(View.GONE);
            lyReady.setVisibility(View.GONE);
            ll_not_search.setVisibility(View.GONE);
        } else {
            searchAnchorList.setVisibility(View.GONE);
            nodataSearch.setVisibility(View.VISIBLE);
            lyReady.setVisibility(View.GONE);
            ll_not_search.setVisibility(View.GONE);
            // Fills the no-data panel with recommendations beside the empty result.
            showRecommendList();
        }
        if (isRefresh) {
            // The list is cleared first, so the id check below only drops repeats inside this one
            // page. For example, a page with ids 7, 9, 7 keeps 7 and 9.
            anchorlist.clear();
            for (int i = 0; i < arr.size(); i++) {
                SearchEntity.DataBean json = arr.get(i);
                AttentionAndFansInfo info = new AttentionAndFansInfo(json);
                boolean isInsert = true;
                if (anchorlist != null && anchorlist.size() > 0) {
                    for (int j = 0; j < anchorlist.size(); j++) {
                        // Each new item is compared by a linear scan over the kept entries. A
                        // 20-item page against m kept entries costs at most 20·m comparisons.
                        if (info.getId() == anchorlist.get(j).getId()) {
                            isInsert = false;
                            break;
                        }
                    }
                }
                if (isInsert) {
                    anchorlist.add(info);
                }

            }

            // Each refresh builds a new layout manager and adapter. The load-more branch below
            // builds them if no refresh response has done so yet.
            searchAnchorList.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
            anchorlistAdapter = new SearchAnchorListAdapter(anchorlist, SearchActivity.this);
            searchAnchorList.setAdapter(anchorlistAdapter);
            refreshLayout.finishRefresh();
        } else {

            // Load-more appends only items whose id is not already listed. For example, with ids 1
            // to 20 kept, a page with ids 20 to 39 adds 19 items.
            for (int i = 0; i < arr.size(); i++) {
                SearchEntity.DataBean json = arr.get(i);
                AttentionAndFansInfo info = new AttentionAndFansInfo(json);
                boolean isInsert = true;
                if (anchorlist != null && anchorlist.size() > 0) {
                    for (int j = 0; j < anchorlist.size(); j++) {
                        if (info.getId() == anchorlist.get(j).getId()) {
                            isInsert = false;
                            break;
                        }
                    }
                }
                if (isInsert) {
                    anchorlist.add(info);
                }
            }
            if (anchorlistAdapter == null) {
                searchAnchorList.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
                anchorlistAdapter = new SearchAnchorListAdapter(anchorlist, SearchActivity.this);
                searchAnchorList.setAdapter(anchorlistAdapter);
            }
            // The same list is handed back and every row is redrawn, rather than notifying only
            // the appended range.
            anchorlistAdapter.setNewData(anchorlist);
            anchorlistAdapter.notifyDataSetChanged();
            refreshLayout.finishLoadMore();
        }
        // Set after every response because a refresh creates a new adapter that has no listener
        // yet. A look click opens that entry's personal-info screen.
        anchorlistAdapter.setLookClickListener(new SearchAnchorListAdapter.onLookClickListener() {
            @Override
            public void onLookClick(View v, AttentionAndFansInfo anchors) {
                JumpToSearchRoomPersonInfoActivity(anchors);
            }
        });
    }

    //跳转到主播详情页面
    private void JumpToSearchRoomPersonInfoActivity(AttentionAndFansInfo info) {
        // Opens the personal-info screen for the id of the tapped hit.
        UserPersonalInfoActivity.startActivity(this, info.getId());


    }

    //初始化历史
    private void initSearchHistory() {
        // mInflater and mPref are first set here, and addHistory needs both. This must therefore
        // run before any search can record a keyword, which onCreate ensures.
        mInflater = LayoutInflater.from(this);
        searchHistoryClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearHistory();
            }
        });
        // The history is kept in a private preferences file under one key, as a comma-joined
        // string.
        mPref = getSharedPreferences("search_history", MODE_PRIVATE);
        String historyKeyword = mPref.getString(KEY_SEARCH_HISTORY_KEYWORD, "");
        if (!TextUtils.isEmpty(historyKeyword)) {
            // For example, "c,a,b" splits into c, a, b, newest first, because that is the order
            // addHistory writes.
            String[] keyword = historyKeyword.split(",");
            for (String s : keyword) {
                mHistoryKeywords.add(s);
            }
            if (mHistoryKeywords.size() > KEY_SEARCH_MAX) {
                // Keeps only the first 15 keywords. The field then holds a subList view backed by
                // the parsed list.
                mHistoryKeywords = mHistoryKeywords.subList(0, KEY_SEARCH_MAX);
            }
        }
        if (mHistoryKeywords.isEmpty()) {
            searchHistoryEmptyTips.setVisibility(View.VISIBLE);
            searchHistoryList.setVisibility(View.GONE);
        } else {
            searchHistoryEmptyTips.setVisibility(View.GONE);
            searchHistoryList.setVisibility(View.VISIBLE);
            for (int i = 0; i < mHistoryKeywords.size(); i++) {
                // Inflated without attaching so the label can be added with addView below, one per
                // keyword in list order.
                TextView tv = (TextView) mInflater.inflate(R.layout.tv_search_label, searchHistoryList, false);
                final String str = mHistoryKeywords.get(i);
                tv.setText(str);
                // setText fires the text watcher first. A keyword of four or more characters
                // therefore also sends a search without history, and both requests carry the same
                // keyword, so both pass the keyword check. Labels built here get only this click
                // listener; long-press deletion is added when addHistory or removeHistory rebuilds
                // the row.
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        searchEdit.setText(str);
                        pageNum = 1;
                        search(true, str, true);
                    }
                });
                searchHistoryList.addView(tv);
            }
        }
    }

    //保存历史
    private void addHistory(final String keyword) {
        // Moves the keyword to the front of the history, caps it at KEY_SEARCH_MAX, updates the
        // labels and saves. isChange records whether an existing label moved or one fell off,
        // either of which requires a full rebuild of the row.
        boolean isChange = false;
        if (!mHistoryKeywords.isEmpty()) {
            for (String s : mHistoryKeywords) {
                if (s.equals(keyword)) {
                    // The break ends the loop right after the removal, before the iterator
                    // advances, so the for-each does not throw ConcurrentModificationException.
                    mHistoryKeywords.remove(s);
                    isChange = true;
                    break;
                }
            }
        }
        mHistoryKeywords.add(0, keyword);
        // For example, with 15 entries saved, a new keyword makes 16, the oldest is dropped and
        // the whole row is rebuilt.
        if (mHistoryKeywords.size() > KEY_SEARCH_MAX) {
            mHistoryKeywords = mHistoryKeywords.subList(0, KEY_SEARCH_MAX);
            isChange = true;
        }
        // When neither a move nor a trim happened, the keyword is new and the list is under the
        // cap. In that case only one label is prepended, in the else branch.
        if (isChange) {
            searchHistoryList.removeAllViews();
            for (int i = 0; i < mHistoryKeywords.size(); i++) {
                TextView tv = (TextView) mInflater.inflate(R.layout.tv_search_label, searchHistoryList, false);
                final String str = mHistoryKeywords.get(i);
                tv.setText(str);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        searchEdit.setText(str);
                        pageNum = 1;
                        search(true, str, true);
                    }
                });
                tv.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // A long press asks for confirmation, then removes only this keyword.
                        new SimpleTipDialog(SearchActivity.this, getString(R.string.tips), getString(R.string.search_history_delete)) {
                            @Override
                            public void clickSure() {
                                removeHistory(str);
                            }
                        }.show();
                        return true;
                    }
                });
                searchHistoryList.addView(tv);
            }
        } else {
            TextView tv = (TextView) mInflater.inflate(R.layout.tv_search_label, searchHistoryList, false);
            tv.setText(keyword);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    searchEdit.setText(keyword);
                    pageNum = 1;
                    search(true, keyword, true);
                }
            });
            tv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    new SimpleTipDialog(SearchActivity.this, getString(R.string.tips), getString(R.string.search_history_delete)) {
                        @Override
                        public void clickSure() {
                            removeHistory(keyword);
                        }
                    }.show();
                    return true;
                }
            });
            // The first keyword ever added replaces the empty-history tip with the label row.
            if (mHistoryKeywords.size() == 1) {
                searchHistoryList.setVisibility(View.VISIBLE);
                searchHistoryEmptyTips.setVisibility(View.GONE);
            }
            // Inserted at index 0 so the label order matches the list, newest first.
            searchHistoryList.addView(tv, 0);
        }
        // Joins the list with a leading comma, then drops that first character. For example, c, a,
        // b becomes ",c,a,b" and then "c,a,b". The list always holds the new keyword here, so
        // substring(1) has a character to drop.
        StringBuilder sb = new StringBuilder();
        for (String k : mHistoryKeywords) {
            sb.append(",");
            sb.append(k);
        }
        String keyResult = sb.substring(1);
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(KEY_SEARCH_HISTORY_KEYWORD, keyResult);
        // commit writes synchronously, so the saved history is current before this method returns.
        editor.commit();
    }

    /**
     * Removes the first matching keyword, rebuilds every label so each click and long-press
     * closure matches the list, and saves the result.
     */
    private void removeHistory(final String keyword) {
        if (!mHistoryKeywords.isEmpty()) {
            for (String s : mHistoryKeywords) {
                if (s.equals(keyword)) {
                    mHistoryKeywords.remove(s);
                    break;
                }
            }
        }


        searchHistoryList.removeAllViews();
        for (int i = 0; i < mHistoryKeywords.size(); i++) {
            TextView tv = (TextView) mInflater.inflate(R.layout.tv_search_label, searchHistoryList, false);
            final String str = mHistoryKeywords.get(i);
            tv.setText(str);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    searchEdit.setText(str);
                    pageNum = 1;
                    search(true, str, true);
                }
            });
            tv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    new SimpleTipDialog(SearchActivity.this, getString(R.string.tips), getString(R.string.search_history_delete)) {
                        @Override
                        public void clickSure() {
                            removeHistory(str);
                        }
                    }.show();
                    return true;
                }
            });
            searchHistoryList.addView(tv);
        }

        StringBuilder sb = new StringBuilder();
        for (String k : mHistoryKeywords) {
            sb.append(",");
            sb.append(k);
        }
        // Removing the last keyword leaves the builder empty, so "" is saved. initSearchHistory
        // treats that as having no history.
        String keyResult = sb.length() > 0 ? sb.substring(1) : "";
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(KEY_SEARCH_HISTORY_KEYWORD, keyResult);
        editor.commit();
    }


    private void clearHistory() {
        // After confirmation, removes the preference key entirely and switches the row back to the
        // empty tip.
        new SimpleTipDialog(this, getString(R.string.delete), getString(R.string.search_history_clear)) {
            @Override
            public void clickSure() {
                mPref.edit().remove(KEY_SEARCH_HISTORY_KEYWORD).commit();
                mHistoryKeywords.clear();
                searchHistoryList.removeAllViews();
                searchHistoryList.setVisibility(View.GONE);
                searchHistoryEmptyTips.setVisibility(View.VISIBLE);
            }
        }.show();

    }

    void loadRecentData() {
    }


    /**
     * Shows the empty tip in place of the recent list.
     */
    private void noRecentData() {
        recentEmptyTips.setVisibility(View.VISIBLE);
        recentRecyclerview.setVisibility(View.GONE);
    }

    /**
     * Rebuilds recentlist from the "data" array of the given object. An empty array shows the
     * empty tip. A missing or malformed "data" throws JSONException, which is only logged, and
     * recentlist stays as the clear left it.
     */
    public void onLoadedRecentData(JSONObject jsonObject) {
        DebugLog.i(TAG, "onLoadedRecentData ");
        recentlist.clear();
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    RecentBean bean = new RecentBean(obj);
                    recentlist.add(bean);

                }
            } else {
                noRecentData();
            }


        } catch (JSONException e) {
            DebugLog.showException(e);
        }
    }

    /**
     * One recent entry parsed from JSON. optInt and optString return 0 and "" for missing keys,
     * and isEndLiving is true only when that field is above 0.
     */
    class RecentBean {
        int userId;
        String nickname;
        String headimage;
        boolean isEndLiving;

        public RecentBean(JSONObject obj) {
            userId = obj.optInt("Userid");
            nickname = obj.optString("Nickname");
            headimage = obj.optString("Headimg");
            isEndLiving = obj.optInt("IsEndLiveing") > 0;
        }
    }

    /**
     * Filled only by onLoadedRecentData.
     */
    ArrayList<RecentBean> recentlist = new ArrayList<>();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen, and returning true keeps the default key handling from running
        // as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }
}
