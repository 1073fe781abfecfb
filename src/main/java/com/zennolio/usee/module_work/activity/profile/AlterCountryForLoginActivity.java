/*
 * Shows a country picker for phone prefixes that downloads the prefix list and groups it by first
 * letter. Grouping uses pinyin for language types "0" and "1", and the English name otherwise. Two
 * letter bars let the user jump to a group: the touch-driven LetterListView and a RecyclerView of
 * 26 letters A–Z with a selected state. A touch on the LetterListView also shows the floating
 * overlay for half a second. A tapped entry goes to LoginByPhoneActivity.setResult.
 * ButterKnife.bind must run before MyInit, because initData configures the bound rlCharView.
 */
package com.zennolio.usee.module_work.activity.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.network.http.RequestParam;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.GsonEntity.CountryPhonePrefixEntity;
import com.zennolio.usee.module_work.GsonEntity.LetterEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.R2;
import com.zennolio.usee.module_work.activity.BranchBaseActivity;
import com.zennolio.usee.module_work.activity.login.LoginByPhoneActivity;
import com.zennolio.usee.module_work.adapter.CountryChinaPhonePrefixAdapter;
import com.zennolio.usee.module_work.adapter.CountryPhonePrefixAdapter;
import com.zennolio.usee.module_work.adapter.LetterListViewAdapter;
import com.zennolio.usee.module_work.cn.CNPinyin;
import com.zennolio.usee.module_work.cn.CNPinyinFactory;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.utils.Utility;
import com.zennolio.usee.module_work.view.LetterListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AlterCountryForLoginActivity extends BranchBaseActivity {
    /**
     * Injected by ButterKnife.bind in onCreate; it is null before that call.
     */
    @BindView(R2.id.rl_char_view)
    RecyclerView rlCharView;
    private ListView listView;
    private LetterListView letterListView;
    private LetterListViewAdapter letterListViewAdapter;
    private HashMap<String, Integer> alphaIndexer;
    private String[] sections;
    private Handler handler;
    private OverlayThread overlayThread;
    private CountryPhonePrefixAdapter adapter;
    /**
     * Holds the 26 letter rows shown in rlCharView; their select flags are rewritten on every tap
     * so at most one is selected.
     */
    private List<LetterEntity> letterEntities = new ArrayList<>();
    private LinearLayoutManager layoutManager;

    /**
     * Starts this picker with request code 4; the context must be an Activity, or the cast throws.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AlterCountryForLoginActivity.class);
        ((Activity) context).startActivityForResult(intent, 4);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_country);
        ButterKnife.bind(this);
        MyInit();
    }

    @Override
    protected void onDestroy() {
        // Removes the overlay window added in initOverlay; a null parent means it was never
        // attached.
        if (overlay != null && overlay.getParent() != null) {
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeViewImmediate(overlay);
        }
        super.onDestroy();
    }



    /**
     * initData runs before the request, so the letter bar is visible at once; its taps do nothing
     * until alphaIndexer is filled.
     */
    private void MyInit() {
        initView();
        initData();
        handler = new Handler();
        overlayThread = new OverlayThread();
        initOverlay();
        getCountry();
        initListener();
    }



    private void initData() {
        //字母导航
        letterEntities = new ArrayList<>();
        if (letterEntities != null) {
            letterEntities.clear();
        }
        String[] letterartr = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
        // 只取前26个字母，不含“#”
        for (int i = 0; i < 26; i++) {
            LetterEntity letterEntity = new LetterEntity();
            letterEntity.setLetter(letterartr[i]);
            letterEntity.setSelect(false);
            letterEntities.add(letterEntity);
        }
        layoutManager = new LinearLayoutManager(AlterCountryForLoginActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlCharView.clearOnChildAttachStateChangeListeners();
        // Adds a 5 dp gap above every letter row except the first.
        rlCharView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                int position = lp.getViewAdapterPosition();
                if (position != 0) {//设置分割线
                    outRect.set(0, Utility.dip2px(AlterCountryForLoginActivity.this, 5), 0, 0);
                }
            }
        });
        rlCharView.setLayoutManager(layoutManager);
        // The adapter is created only once; later calls reuse it with the list built above.
        if (letterListViewAdapter == null) {
            letterListViewAdapter = new LetterListViewAdapter(AlterCountryForLoginActivity.this, letterEntities);
        }
        letterListViewAdapter.setOnSelectListener(new LetterListViewAdapter.OnSelectListener() {
            @Override
            public void onSelect(LetterEntity letterEntity, int pos) {
                // Marks only the tapped row as selected and clears all the others before the
                // adapter is refreshed.
                for (int i = 0; i < letterEntities.size(); i++) {
                    LetterEntity select = letterEntities.get(i);
                    if (i == pos) {
                        select.setSelect(true);
                    } else {
                        select.setSelect(false);
                    }
                }
                letterListViewAdapter.notifyData(letterEntities);
                // The row index becomes a letter by offset from 'A', so row 0 is "A" and row 25 is
                // "Z". A letter with no countries leaves the list where it is, and so does a tap
                // before data arrives.
                Integer position = alphaIndexer == null ? null : alphaIndexer.get(String.valueOf((char) ('A' + pos)));
                if (position != null) {
                    listView.setSelection(position + 1);
                }
            }
        });
        rlCharView.setAdapter(letterListViewAdapter);
    }

    private void initView() {
        setTitle(R.string.country,false,true);
        listView = (ListView) findViewById(R.id.alter_country_recy);
        letterListView = (LetterListView) findViewById(R.id.alter_country_charView);
    }

    private void initEngilishAdapter() {

        adapter = new CountryPhonePrefixAdapter(this, dataBeanList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    // The adapter's item at the tapped position is the prefix entity that is
                    // passed back to LoginByPhoneActivity.
                    CountryPhonePrefixEntity.DataBean item = (CountryPhonePrefixEntity.DataBean) listView.getAdapter().getItem(position);
                    item.getNameEn();
                    LoginByPhoneActivity.setResult(AlterCountryForLoginActivity.this, item);
                }
            }
        });
    }

    private void initChinaAdapter(ArrayList<CNPinyin<CountryPhonePrefixEntity.DataBean>> cnPinyinList) {

        CountryChinaPhonePrefixAdapter chinaAdapter = new CountryChinaPhonePrefixAdapter(this, cnPinyinList);
        listView.setAdapter(chinaAdapter);
        chinaAdapter.setOnCountryClickListener(new CountryChinaPhonePrefixAdapter.CountryClickListener() {
            @Override
            public void onCountryClick(CountryPhonePrefixEntity.DataBean country, int position) {
                LoginByPhoneActivity.setResult(AlterCountryForLoginActivity.this, country);
            }
        });
    }


    private void initListener() {
        letterListView
                .setOnTouchingLetterChangedListener(new LetterListViewListener());
    }

    private class LetterListViewListener implements
            LetterListView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(final String s) {
            // A letter with no entries, or one touched before data arrives, is ignored.
            if (alphaIndexer != null && alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s);
                listView.setSelection(position+1);
                overlay.setText(sections[position]);
                overlay.setVisibility(View.VISIBLE);
                // Cancelling the pending hide before posting it again restarts the 500 ms timer
                // during fast drags.
                handler.removeCallbacks(overlayThread);
                // 延迟半秒后执行，让overlay为不可见
                handler.postDelayed(overlayThread, 500);
            }
        }
    }

    /**
     * 设置overlay不可见
     */
    private class OverlayThread implements Runnable {

        @Override
        public void run() {
            overlay.setVisibility(View.GONE);
        }
    }

    /**
     * Created in initOverlay and used by both letter listeners; it is null until MyInit runs.
     */
    private TextView overlay;

    /**
     * 初始化汉语拼音首字母弹出提示框
     */
    private void initOverlay() {
        LayoutInflater inflater = LayoutInflater.from(this);
        overlay = (TextView) inflater.inflate(R.layout.item_overlay, null);
        overlay.setVisibility(View.INVISIBLE);
        // The overlay is a separate non-focusable, non-touchable window so the list still gets
        // touches; failures are printed and skipped.
        try {
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSLUCENT);
            WindowManager windowManager = (WindowManager) this
                    .getSystemService(Context.WINDOW_SERVICE);
            windowManager.addView(overlay, lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaced by the server list in addNameSort; in the English branch its entries get nameSort
     * set in place and back CountryPhonePrefixAdapter.
     */
    private List<CountryPhonePrefixEntity.DataBean> dataBeanList = new ArrayList<>();

    /**
     * Unlike the profile picker, there is no hot-country header here; the list is built straight
     * from getData.
     */
    private void addNameSort(CountryPhonePrefixEntity countryEntity) {

        dataBeanList = countryEntity.getData();
        if ("0".equals(AppStatus.languageType) || "1".equals(AppStatus.languageType)) {
            //中文截取第一个就是拼音了
            ArrayList<CNPinyin<CountryPhonePrefixEntity.DataBean>> cnPinyinList = CNPinyinFactory.createCNPinyinList(dataBeanList);

            for (CNPinyin cnPinyin : cnPinyinList) {
                // Matches one CJK ideograph or ASCII letter; entries whose first character fails
                // this test are grouped under '#'.
                String matchKey = "[\\u4e00-\\u9fa5a-zA-Z]";
                Pattern p = Pattern.compile(matchKey);
                Matcher m = p.matcher((cnPinyin.getFirstChar() + "").substring(0, 1));
                if (!m.find()) {
                    cnPinyin.firstChar = "#".charAt(0);
                    Log.e("cnPinyinList", cnPinyin.firstChar + "");
                }

            }
            // Sorting follows the '#' substitution so those entries sort by '#'; the order comes
            // from CNPinyin's comparison.
            Collections.sort(cnPinyinList);



            alphaIndexer = new HashMap<String, Integer>();
            sections = new String[cnPinyinList.size()];

            // Records where each run of equal first letters begins. For example, first letters B,
            // B, C give B→0 and C→2, and only sections[0] and sections[2] are set.
            for (int i = 0; i < cnPinyinList.size(); i++) {
                String currentStr = String.valueOf(cnPinyinList.get(i)
                        .getFirstChar());
                String previewStr = (i - 1) >= 0 ? String.valueOf(cnPinyinList.get(i - 1).getFirstChar()) : " ";
                if (!previewStr.equals(currentStr)) {
                    alphaIndexer.put(currentStr, i);
                    sections[i] = currentStr;
                }
            }
            initChinaAdapter(cnPinyinList);
        } else {
            // The English list keeps the server order, so a letter split across two runs ends up
            // pointing at the later run.
            for (CountryPhonePrefixEntity.DataBean courtyBean : dataBeanList) {

                // An empty nameEn makes substring(0, 1) throw.
                String substring = courtyBean.getNameEn().substring(0, 1);
                courtyBean.setNameSort(substring);
            }

            alphaIndexer = new HashMap<>();
            sections = new String[dataBeanList.size()];

            for (int i = 0; i < dataBeanList.size(); i++) {

                // 当前首字母

                String currentStr = dataBeanList.get(i).getNameSort();
                // 上一个首字母，如果不存在为“ ”
                String previewStr = (i - 1) >= 0 ? dataBeanList.get(i - 1).getNameSort() : " ";
                if (!previewStr.equals(currentStr)) {
                    String name = dataBeanList.get(i).getNameSort();
                    alphaIndexer.put(name, i);
                    sections[i] = name;
                }
            }
            initEngilishAdapter();
        }

    }


    private void getCountry() {


        HttpSender.enqueueGet(new RequestParam(HttpAPI.getCountryPhonePrefix()), new JsonCallback<CountryPhonePrefixEntity>() {

            @Override
            public void onSuccess(CountryPhonePrefixEntity bean) {
                // A late response for an activity that is already finishing is dropped before any
                // views are touched.
                if (isFinishing()) {
                    return;
                }
                // Responses with any code other than Code.OK leave the list empty without a
                // message.
                if (bean.getCode() == Code.OK) {
                    addNameSort(bean);
                }

            }
        });

    }
}
