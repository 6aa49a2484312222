/*
 * Shows a web page in a dialog fragment: newInstance stores the URL in the arguments, onCreate
 * reads it into targetUrl, and onCreateView binds the WebView, configures it and loads that URL.
 * The WebView is paused, resumed and destroyed along with the fragment. Page events and console
 * output go to the verbose log, followed links stay in the same WebView, and BACK steps through
 * its history before the caller handles it.
 */
package com.zentevia.asiaplay.tv.dialog;

import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.HttpAuthHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.interfaces.OnFragmentBackPressedListener;
import com.zentevia.asiaplay.tv.interfaces.OnFragmentViewDestroyedListener;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.ZenteViaWebPage;

public class WebDialogFragment extends DialogFragment implements OnFragmentViewDestroyedListener ,OnFragmentBackPressedListener {
    /**
     * Set in onCreateView by ButterKnife.bind and released in onDestroy, where unbind also nulls
     * mWebView.
     */
    public Unbinder mUnbinder;

    @BindView(R.id.WebView)
    public WebView mWebView;
    /**
     * Null when the fragment was created without arguments or without the target_url key;
     * setupWebView loads it as given.
     */
    public String targetUrl;
    public boolean viewDestroyed = false;

    public WebDialogFragment() {
    }

    public static WebDialogFragment newInstance(String targetUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("target_url", targetUrl);
        WebDialogFragment webDialogFragment = new WebDialogFragment();
        webDialogFragment.setArguments(bundle);
        return webDialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rv = inflater.inflate(R.layout.fragment_catch_play_web_view, container, false);
        mUnbinder = ButterKnife.bind(this, rv);
        setupWebView();
        return rv;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The field is nulled after destroy so no later call reaches a destroyed WebView; the null
        // checks in onPause and onResume cover a view that was never created or is already gone.
        if(mWebView!=null) {
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public void onDestroy() {
        viewDestroyed =true;
        super.onDestroy();
        mUnbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mWebView!=null){
            mWebView.onPause();
        }
    }

    @Override
    public void onResume() {
        if(mWebView!=null){
            mWebView.onResume();
        }
        super.onResume();
    }

    /**
     * Must run after ButterKnife.bind, since it uses mWebView at once, and after onCreate, since
     * it ends by loading targetUrl; onCreateView keeps that order.
     */
    public final void setupWebView(){
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                CPLog.verbose("WebPage: consoleMessage: "+ consoleMessage.message()+ " From line "+ consoleMessage.lineNumber() + " of "+ consoleMessage.sourceId());
                return super.onConsoleMessage(consoleMessage);
            }
        });
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                CPLog.verbose("WebPage: onPageFinished: "+ url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                CPLog.verbose("WebPage: onPageStarted: "+ url);
            }

            // Hosts accepted by ZenteViaWebPage.isBetaUrl get the two fixed strings as HTTP
            // credentials; every other challenge is cancelled, so that page does not authenticate.
            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                if(ZenteViaWebPage.isBetaUrl(host)){
                    handler.proceed("YOUR_USERNAME", "YOUR_PASSWORD");
                } else {
                    handler.cancel();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                CPLog.verbose("WebPage: forward: "+ url);
                // Loading the URL here and returning true keeps every followed link inside this
                // WebView.
                view.loadUrl(url);
                return true;
            }
        });
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // Remote debugging of web content is enabled only on API 19 or newer and only for a
        // debuggable build; the bitwise test is non-zero exactly when FLAG_DEBUGGABLE is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (mWebView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        mWebView.loadUrl(targetUrl);
    }

    @Override
    public boolean canDestroyView() {
        return viewDestroyed;
    }

    @Override
    public boolean onBackPressed() {
        boolean isHandled = false;
        if(mWebView.canGoBack()){
            mWebView.goBack();
            isHandled=true;
        }
        return isHandled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle!=null){
            targetUrl = bundle.getString("target_url");
        }
    }
}
