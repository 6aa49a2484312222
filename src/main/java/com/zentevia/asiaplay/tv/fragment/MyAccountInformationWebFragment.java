/*
 * Shows one web page inside a scrollable panel under two title lines, driven by the D-pad.
 * onCreateView reads the URL, the titles and the optional type, postToWeb and layout settings from
 * the arguments, inflates the layout, and hands off to initViews. initViews shows the loading
 * dialog, configures the WebView, starts the load and builds the arrow scroller; onPageFinished
 * later closes the dialog. While the scroller has focus, up and down keys scroll through
 * verticalScroller. Left or back returns focus to the side menu through focusReceiver, which the
 * host sets via setFocusRequestReceiver.
 */
package com.zentevia.asiaplay.tv.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SearchEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.HttpAuthHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.dialog.PCManLoadingDialog;
import com.zentevia.asiaplay.tv.interfaces.FocusChangeSyncToMaster;
import com.zentevia.asiaplay.tv.interfaces.FocusChangeSyncToMasterSetter;
import com.zentevia.asiaplay.tv.interfaces.OnFragmentKeyEventListener;
import com.zentevia.asiaplay.tv.interfaces.SideMenuRequestFocusReceiver;
import com.zentevia.asiaplay.tv.interfaces.SideMenuRequestFocusSetter;
import com.zentevia.asiaplay.tv.sso.SSOModule;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.ZenteViaWebPage;
import com.zentevia.asiaplay.tv.utils.FocusTool;
import com.zentevia.asiaplay.tv.utils.RecordTool;
import com.zentevia.asiaplay.tv.widget.WebContentVerticalScroller;
import com.zentevia.asiaplay.tv.widget.focus.CPFocusEffectHelper;

public class MyAccountInformationWebFragment extends NewBaseFragment
        implements OnFragmentKeyEventListener, SideMenuRequestFocusSetter, FocusChangeSyncToMasterSetter {
    public static final String EXTRA_INFO_URL = "EXTRA_INFO_URL";
    public final String logTag = MyAccountInformationWebFragment.class.getSimpleName();
    public static final String EXTRA_GENRE_MAIN_NAME = "EXTRA_GENRE_MAIN_NAME";
    public static final String EXTRA_GENRE_SUB_NAME = "EXTRA_GENRE_SUB_NAME";

    /**
     * genreMainName and genreSubName become the two title lines. type, postToWeb and layout are
     * not set here, so a fragment built this way gets url with only ref=app added and uses the
     * default layout.
     */
    public static MyAccountInformationWebFragment newInstance(String genreMainName, String genreSubName, String url) {
        Bundle args = new Bundle();
        args.putString(EXTRA_INFO_URL, url);
        args.putString(EXTRA_GENRE_MAIN_NAME, genreMainName);
        args.putString(EXTRA_GENRE_SUB_NAME, genreSubName);

        MyAccountInformationWebFragment fragment = new MyAccountInformationWebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public View rootView;

    public String url;
    /**
     * Read from the arguments under type. Only Payment changes behaviour, by injecting a style
     * once the page finishes loading.
     */
    public Type type;
    public int layoutId;
    /**
     * When true, the URL is loaded through loadPaymentUrl with token and guest parameters instead
     * of through appendRefParam.
     */
    public boolean postToWeb;
    public String mainName;
    public String subName;

    public ConstraintLayout contentContainer;
    public ScrollView contentScroller;
    public WebContentVerticalScroller verticalScroller;
    public TextView mainTitleView;
    public TextView subTitleView;

    public WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutId = R.layout.fragment_my_account_information_web;
        Bundle args = getArguments();
        if (args != null) {
            // Each value has a default, so missing keys give empty strings, false and the standard
            // layout. If there are no arguments at all, url, mainName and subName stay null.
            url = args.getString(EXTRA_INFO_URL, "");
            type = (Type) args.getSerializable("type");
            mainName = args.getString(EXTRA_GENRE_MAIN_NAME, "");
            subName = args.getString(EXTRA_GENRE_SUB_NAME, "");
            postToWeb = args.getBoolean("postToWeb", false);
            args.getString("tag", "");
            layoutId = args.getInt("layout", R.layout.fragment_my_account_information_web);
        }

        // initViews looks up its views on rootView, so inflation has to happen first.
        rootView = inflater.inflate(layoutId, container, false);

        initViews();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The scroller is released and dropped before the parent teardown. The null checks in the
        // focus and key handlers cover calls that arrive after this point.
        if (verticalScroller != null) verticalScroller.release();
        verticalScroller = null;

        super.onDestroyView();
    }

    @Override
    public boolean isSideMenuEnabled() {
        return true;
    }

    @Override
    public void onFocusChangeStart(View newFocus, boolean gainFocus) {
    }

    @Override
    public void onFocusChangeEnd(View newFocus, boolean gainFocus) {
        // Only a gained focus updates the inherited focusedView. A lost focus keeps the last view
        // but still turns the scroller highlight off.
        if (gainFocus) {
            focusedView = newFocus;
        }
        if (verticalScroller != null) verticalScroller.setFocusHighlight(gainFocus);
    }

    @Override
    public void onFocusChangeCompleted(View focusedView, boolean gainedFocus) {
    }

    /**
     * Appends ref=app without removing an existing ref. For example, faq?lang=en becomes
     * faq?lang=en&ref=app, and a URL that already has ref=web ends up with both values. A null URL
     * is returned as null.
     */
    public final String appendRefParam(String url) {
        if(url != null) {
            Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
            uriBuilder.appendQueryParameter("ref", "app");
            return uriBuilder.toString();
        }
        return url;
    }

    public final void initViews(){
        // The dialog stays up until onPageFinished dismisses it.
        PCManLoadingDialog.getInstance().showDialog(getFragmentManager());

        mainTitleView = rootView.findViewById(R.id.fragment_my_account_information_web_main_title);
        mainTitleView.setText(mainName);

        subTitleView = rootView.findViewById(R.id.fragment_my_account_information_web_sub_title);
        subTitleView.setText(subName);
        contentContainer = rootView.findViewById(R.id.fragment_my_account_information_web_content_container);
        contentScroller = contentContainer.findViewById(R.id.fragment_information_web_view_scroller);
        FocusTool.setupScrollFocus(contentScroller, -1, true, null, this);

        webView = contentContainer.findViewById(R.id.fragment_information_web_view);
        webView.setBackgroundColor(getResources().getColor(R.color.gray_ffbebebe));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Page console output goes to the app log with its line number and source, and the
                // super call keeps the default handling.
                CPLog.info("consoleMessage: " + consoleMessage.message() + " From line " +
                        consoleMessage.lineNumber() + " of " + consoleMessage.sourceId());
                return super.onConsoleMessage(consoleMessage);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Payment pages get injected CSS for background color, text color and line height
                if (isPaymentType() && view != null) {
                    CPLog.debug(logTag, "onPageFinished load CSS");
                    // The style is added as a style element through a javascript: URL, so
                    // it takes effect only after the page has loaded and needs JavaScript on.
                    view.loadUrl("javascript:(function(){var s=document.createElement('style');s.innerHTML='" +
                            "body{background-color:#BEBEBE;color:#221E20;line-height:175%;} a{color:#e07114;}';" +
                            "(document.head||document.documentElement).appendChild(s);})();");
                }

                // Dismissed for every finished page, payment or not, after any style injection has
                // been queued.
                PCManLoadingDialog.getInstance().dismissDialog();
                super.onPageFinished(view,url);
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                // Credentials are sent only to hosts that isZenteViaHost accepts; every other
                // auth request is cancelled.
                if(ZenteViaWebPage.isZenteViaHost(host))
                    handler.proceed("HTTP_AUTH_USER_PLACEHOLDER", "HTTP_AUTH_PASSWORD_PLACEHOLDER");
                else
                    handler.cancel();
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        //缩放至屏幕的大小
        webSettings.setLoadWithOverviewMode(true);

        // postToWeb takes priority over the plain path. With postToWeb false, an empty url loads
        // nothing, and the WebView keeps the gray background set above.
        if(postToWeb) {
            loadPaymentUrl();
        } else if (!url.isEmpty()) {
            String finalUrl = appendRefParam(url);
            CPLog.info("get finalUrl=>: " + finalUrl);
            webView.loadUrl(finalUrl);
        }
        // Built after the load has started. It is given the scroller, both up-arrow and both
        // down-arrow views, and the bottom gradient, and it is what handleKey, setFocusHighlight
        // and clearKeyHighlight act on.
        verticalScroller = new WebContentVerticalScroller(getContext(), contentContainer, contentScroller,
                contentContainer.findViewById(R.id.fragment_my_account_information_web_content_up_arrow_black),
                contentContainer.findViewById(R.id.fragment_my_account_information_web_content_up_arrow),
                contentContainer.findViewById(R.id.fragment_my_account_information_web_content_down_arrow_black),
                contentContainer.findViewById(R.id.fragment_my_account_information_web_content_down_arrow),
                contentContainer.findViewById(R.id.fragment_my_account_information_web_content_down_gradient));
    }

    public final void loadPaymentUrl(){
        // A null url loads nothing. The token from RecordTool is appended on every call, and the
        // guest flag is added when not logged in, so a logged-out pay becomes
        // pay?ref=app&access_token=<token>&is_guest=1.
        if(url == null) return;
        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
        uriBuilder.appendQueryParameter("ref", "app");
        uriBuilder.appendQueryParameter("access_token", RecordTool.getAccessToken(getContext()));
        if(!SSOModule.isLoggedIn()) uriBuilder.appendQueryParameter("is_guest", "1");
        String finalUrl = uriBuilder.toString();
        CPLog.info("get finalUrl=>: " + url);
        webView.loadUrl(finalUrl);
    }

    public final boolean isPaymentType(){
        return type == Type.Payment;
    }

    public SideMenuRequestFocusReceiver focusReceiver = null;

    @Override
    public void setFocusEffectEnabled(boolean hasFocus) {
        // Passes hasFocus straight through to the focus effect on contentScroller.
        if (hasFocus) {
            CPFocusEffectHelper.processFocusEffect(contentScroller, true);
        } else {
            CPFocusEffectHelper.processFocusEffect(contentScroller, false);
        }
    }

    @Override
    public void setFocusRequestReceiver(SideMenuRequestFocusReceiver receiver) {
        focusReceiver = receiver;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        // Keys are handled only while the scroller holds focus. Left hands focus to the side menu,
        // up and down scroll, and right is consumed so focus cannot move out to the right. Each of
        // these returns true even when the receiver or scroller is missing.
        if (contentScroller != null && contentScroller.hasFocus()) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if(focusReceiver != null) focusReceiver.onRequestFocus();
                    return true;
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (verticalScroller != null) verticalScroller.handleKey(keyCode);
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    return true;
            }
        }

        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        return false;
    }

    @Override
    public boolean onKeyBackPressed() {
        // With a receiver set, back moves focus to the side menu and is consumed. Without one, it
        // returns false so default back handling runs.
        if(focusReceiver != null){
            focusReceiver.onRequestFocus();
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent keyEvent) {
        // A long press on up or down clears the scroller's highlight for that key, again only
        // while the scroller holds focus.
        if (contentScroller != null && contentScroller.hasFocus()) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (verticalScroller != null) verticalScroller.clearKeyHighlight(keyCode);
                    return true;
            }
        }

        return false;
    }

    @Override
    public void onFragmentStart() {
        super.onFragmentStart();
        // Each start moves focus to the side menu rather than to the page content.
        if(focusReceiver != null) focusReceiver.onRequestFocus();
    }

    @Override
    public boolean onSearchRequested() {
        return false;
    }

    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        return false;
    }

    @Override
    public void setFocusSyncMaster(FocusChangeSyncToMaster focusSyncMaster) {

    }

    /**
     * Only Payment is tested in this class, through isPaymentType.
     */
    public enum Type{
        FAQ,
        About,
        PrivacyPolicy,
        AgreementUse,
        Payment
    }
}
