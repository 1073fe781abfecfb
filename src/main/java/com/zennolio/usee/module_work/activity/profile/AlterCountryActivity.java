/*
 * Shows a country picker that downloads the country list, then fills a ListView whose entries are
 * grouped by first letter. The first letter comes from pinyin when AppStatus.languageType is "0"
 * or "1", and from the English name otherwise. A side LetterListView jumps to the first entry of a
 * touched letter, and a floating overlay window shows that letter for half a second. Countries
 * from the hot list appear in a header row above the list. A tap on a hot country or a list entry
 * hands a CourtyBean to AlterInfoActivity.setResult.
 */
package com.zennolio.usee.module_work.activity.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.network.http.RequestParam;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.GsonEntity.CountryEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.BranchBaseActivity;
import com.zennolio.usee.module_work.adapter.CountryAdapter;
import com.zennolio.usee.module_work.adapter.CountryChinaAdapter;
import com.zennolio.usee.module_work.cn.CNPinyin;
import com.zennolio.usee.module_work.cn.CNPinyinFactory;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.view.LetterListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AlterCountryActivity extends BranchBaseActivity {

    /**
     * Starts the picker with request code 4; the context must be an Activity, or the cast throws.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AlterCountryActivity.class);
        ((Activity) context).startActivityForResult(intent, 4);
    }

    /**
     * Replaced by the server list in addNameSort; in the English branch its entries get nameSort
     * set in place, and it backs CountryAdapter directly.
     */
    private List<CountryEntity.DataBean.CourtyBean> dataBeanList=new ArrayList<>();
    private List<CountryEntity.DataBean.HotCourtyBean> hotCourtyBeans=new ArrayList<>();


    private ListView listView;
    private LetterListView letterListView;
    /**
     * Maps a first letter to the list index where that letter's run begins; it stays null until a
     * successful response arrives, so letter touches do nothing before then.
     */
    private HashMap<String, Integer> alphaIndexer;
    /**
     * Has one slot per list entry, but only slots where a letter run starts hold that letter; the
     * rest stay null.
     */
    private String[] sections;
    private Handler handler;
    private OverlayThread overlayThread;
    private CountryAdapter adapter;
    private TextView overlay;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_country);
        Myinit();
    }


    /**
     * The handler and overlay are created before the request is sent, because the letter listener
     * registered last uses both of them.
     */
    private void Myinit(){
        initView();
        handler = new Handler();
        overlayThread = new OverlayThread();
        initOverlay();
        getCountry();
        initListener();
    }



    private void initView() {
        setTitle(R.string.country,false,true);
        listView = (ListView) findViewById(R.id.alter_country_recy);
        letterListView = (LetterListView) findViewById(R.id.alter_country_charView);
        letterListView.setVisibility(View.VISIBLE);





    }

    /**
     * Builds one header row holding a view for each hot country and adds it to the ListView, so it
     * takes adapter position 0 above the sorted list.
     */
    private void initHeaderView(){
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View headView = View.inflate(this, R.layout.item_header_view, null);
        headView.setLayoutParams(layoutParams);
        LinearLayout addCountryLlt= (LinearLayout) headView.findViewById(R.id.add_countey_llt);
        addCountryLlt.removeAllViews();
      for( CountryEntity.DataBean.HotCourtyBean hotCourtyBean: hotCourtyBeans){
        View item_country = View.inflate(this, R.layout.item_country, null);
        TextView country_alpha = (TextView) item_country.findViewById(R.id.country_alpha);
        TextView country_name = (TextView) item_country.findViewById(R.id.country_name);
          RelativeLayout country_name_rel = (RelativeLayout) item_country.findViewById(R.id.country_name_rel);

          country_alpha.setVisibility(View.GONE);


          // Language types "0" and "1" show the Chinese name; every other value shows the English
          // name, the same split addNameSort uses.
          if("0".equals(AppStatus.languageType)||"1".equals(AppStatus.languageType)){

              country_name.setText(hotCourtyBean.getName());

          }else {
              country_name.setText(hotCourtyBean.getNameEn());
          }


        country_name_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the hot entry into a CourtyBean so both hot and normal selections reach
                // the same AlterInfoActivity.setResult overload.
                CountryEntity.DataBean.CourtyBean courtyBean=new CountryEntity.DataBean.CourtyBean();
                courtyBean.setCode(hotCourtyBean.getCode());
                courtyBean.setId(hotCourtyBean.getId());
                courtyBean.setName(hotCourtyBean.getName());
                courtyBean.setNameEn(hotCourtyBean.getNameEn());
                courtyBean.setNamePinyin(hotCourtyBean.getNamePinyin());

                AlterInfoActivity.setResult(AlterCountryActivity.this,courtyBean);
            }
        });

        addCountryLlt.addView(item_country);
    }
       // This runs in addNameSort before either adapter is set, so the header is attached before
       // setAdapter.
       listView.addHeaderView(headView);
    }


    private void initEngilishAdapter() {

        adapter = new CountryAdapter(this, dataBeanList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              // Position 0 is the header row; taps there are handled by the per-country listeners
              // inside it, not here.
              if( position!=0){
                  // The ListView's own adapter is asked rather than the CountryAdapter field, so
                  // the position counts the header row.
                  CountryEntity.DataBean.CourtyBean item = (CountryEntity.DataBean.CourtyBean) listView.getAdapter().getItem(position);
                  item.getNameEn();

                   AlterInfoActivity.setResult(AlterCountryActivity.this,item);



              }
            }
        });
    }

    private void  initChinaAdapter( ArrayList<CNPinyin<CountryEntity.DataBean.CourtyBean>> cnPinyinList) {

        CountryChinaAdapter chinaAdapter=new CountryChinaAdapter(this,cnPinyinList);
        listView.setAdapter(chinaAdapter);
        chinaAdapter.setOnCountryClickListener(new CountryChinaAdapter.CountryClickListener() {
            @Override
            public void onCountryClick(CountryEntity.DataBean.CourtyBean country, int position) {
                AlterInfoActivity.setResult(AlterCountryActivity.this,country);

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
            if (alphaIndexer != null && alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s);
                // The +1 skips the header row; for example, a letter starting at data index 5
                // scrolls to list position 6.
                listView.setSelection(position+1);
                overlay.setText(sections[position]);
                overlay.setVisibility(View.VISIBLE);
                // Removing the pending hide before posting it again restarts the 500 ms timer, so
                // fast letter drags keep the overlay visible.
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
     * 初始化汉语拼音首字母弹出提示框
     */
    private void initOverlay() {
        LayoutInflater inflater = LayoutInflater.from(this);
        overlay = (TextView) inflater.inflate(R.layout.item_overlay, null);
        overlay.setVisibility(View.INVISIBLE);
        // The overlay is its own window, not focusable or touchable, so touches pass through to
        // the list. If adding it fails, the error is only printed and the overlay has no parent,
        // which onDestroy checks.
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
     * Runs on each successful response: it builds the header, works out the letter index for the
     * current language, and then sets the matching adapter.
     */
    private void addNameSort(CountryEntity countryEntity) {

        dataBeanList = countryEntity.getData().getCourty();
        hotCourtyBeans=countryEntity.getData().getHotCourty();

        initHeaderView();

        if ("0".equals(AppStatus.languageType) || "1".equals(AppStatus.languageType)) {
            //中文截取第一个就是拼音了
            ArrayList<CNPinyin<CountryEntity.DataBean.CourtyBean>> cnPinyinList = CNPinyinFactory.createCNPinyinList(dataBeanList);

            for (CNPinyin cnPinyin : cnPinyinList) {
                // The pattern matches one CJK ideograph or ASCII letter; any other first
                // character, such as a digit, is replaced by '#' so those entries form one group.
                String matchKey = "[\\u4e00-\\u9fa5a-zA-Z]";
                Pattern p = Pattern.compile(matchKey);
                Matcher m = p.matcher((cnPinyin.getFirstChar() + "").substring(0, 1));
                if (!m.find()) {
                    cnPinyin.firstChar = "#".charAt(0);
                    Log.e("cnPinyinList", cnPinyin.firstChar + "");
                }

            }
            // Sorting happens after the '#' substitution so the replaced entries sort by their new
            // first character; the order comes from CNPinyin's own comparison.
            Collections.sort(cnPinyinList);



            alphaIndexer = new HashMap<String, Integer>();
            sections = new String[cnPinyinList.size()];

            // Records the first index of each run of equal first letters. For example, first
            // letters A, A, B give A→0 and B→2, with sections[0]="A" and sections[2]="B". The
            // blank used for index 0 never equals a letter, so the first entry always starts a
            // run.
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
            // The English list keeps the server order and is not sorted here. If a letter appears
            // in two separate runs, the later run's index overwrites the earlier one.
            for (CountryEntity.DataBean.CourtyBean courtyBean : dataBeanList) {

                // substring(0, 1) needs a non-empty nameEn; an empty one throws.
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


    @Override
    protected void onDestroy() {
        // The overlay was added straight to the WindowManager, so it must be removed here or the
        // window outlives the activity; a null parent means addView never succeeded.
        if (overlay != null && overlay.getParent() != null) {
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeViewImmediate(overlay);
        }
        super.onDestroy();
    }

    private void getCountry(){

        HttpSender.enqueueGet(new RequestParam(HttpAPI.getCountry()), new JsonCallback<CountryEntity>() {

            @Override
            public void onSuccess(CountryEntity bean) {
                // The response can arrive after the user has left, so views are not built for a
                // finishing activity.
                if (isFinishing()){
                    return;
                }
                // Only Code.OK fills the list; any other code leaves the screen empty without a
                // message.
                if (bean.getCode()==Code.OK){
                    addNameSort(bean);
                }

            }
        });
    }

}
