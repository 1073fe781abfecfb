/*
 * Shows a web page in a ManageWebView inflated from a ViewStub, loading the "url" argument given
 * to the fragment. Both the close control and the back control step back through the web history,
 * and when there is no history left they finish the hosting activity. The fragment's resume, pause
 * and destroy callbacks are passed on to the web view.
 */
package com.zennolio.usee.module_work.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.ixderen.module.lib.base.BaseFragment;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.view.ManageWebView;

public class RankingFragment extends BaseFragment {
    public ManageWebView manageWebView;

    private View view;

    /**
     * Starts empty and is replaced in getExtra. If the arguments lack "url", Bundle.getString
     * stores null here.
     */
    private String startUrl="";
    private String tittle="";


    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater,  @Nullable ViewGroup container,  @Nullable Bundle savedInstanceState) {
        // The view is not attached to the container here, because the fragment manager adds the
        // returned view itself.
        view = inflater.inflate(R.layout.activity_webview, container,false);
        // Must run before setUrl below so that startUrl already holds the argument value.
        getExtra();
        ViewStub mViewStub = (ViewStub)view.findViewById(R.id.viewStub);
        if( mViewStub !=null ){
            // ViewStub.inflate swaps the stub for its layout and returns the inflated root, which
            // this layout expects to be a ManageWebView.
            manageWebView = (ManageWebView) mViewStub.inflate();
        }
        manageWebView.setUrl(startUrl);
        initListener();

        return view;
    }

    /**
     * Reloads the first page. It does nothing until onCreateView has inflated the web view.
     */
    public void ReLoadStartUrl(){
        if (manageWebView!=null&&manageWebView.webView!=null){
            manageWebView.setUrl(startUrl);
        }
    }

    private void getExtra() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            tittle = bundle.getString("tittle");
            startUrl = bundle.getString("url");

        }
    }

    private void initListener(){
        // Both handlers do the same thing: go back one page while the WebView has history,
        // otherwise close the whole activity rather than just this fragment.
        manageWebView.closePageLlt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (manageWebView.webView.canGoBack()){
                    manageWebView.webView.goBack();
                }else {
                    getActivity().finish();
                }
            }
        });

        manageWebView.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (manageWebView.webView.canGoBack()){
                    manageWebView.webView.goBack();
                }else {
                    getActivity().finish();
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Passing the lifecycle on lets the web view pause and resume with the fragment.
        if (manageWebView != null) {
            manageWebView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (manageWebView != null) {
            manageWebView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (manageWebView != null) {
            manageWebView.onDestroy();
        }
    }
}
