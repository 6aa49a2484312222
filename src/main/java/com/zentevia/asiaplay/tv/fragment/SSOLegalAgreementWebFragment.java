/*
 * Shows a web page, such as a legal agreement, in a WebView framed by an optional title, an app
 * version label and an optional background, all chosen through fragment arguments. onCreateView
 * reads the arguments, and setupViews builds the screen, configures the WebView and loads the URL
 * with a ref=app query parameter added. Once the view exists, focus moves to the WebView. On
 * resume the fragment registers as the activity's key listener, but every key callback returns
 * false, so it consumes no keys.
 */
package com.zentevia.asiaplay.tv.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.HttpAuthHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.activity.BaseFragmentActivity;
import com.zentevia.asiaplay.tv.interfaces.OnFragmentKeyEventListener;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.ZenteViaWebPage;
import com.zentevia.asiaplay.tv.utils.FocusTool;
import com.zentevia.asiaplay.tv.utils.Utils;

@Deprecated
public class SSOLegalAgreementWebFragment extends Fragment implements OnFragmentKeyEventListener {
    public View rootView;
    /**
     * -1 means no background, and it is also the value used when the argument is absent.
     */
    public int backgroundRes;
    public String title;
    public String url;
    public TextView titleText;
    public TextView versionText;
    public WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sso_legal_agreement_web, container, false);

        Bundle args = getArguments();
        // Each value has a default, so a missing key gives an empty url or title instead of null.
        if (null != args) {
            url = args.getString("url", "");
            title = args.getString("title", "");
            backgroundRes = args.getInt("background", -1);
        }
        setupViews();
        return rootView;
    }

    /**
     * Adds ref=app to the query and keeps existing parameters, so "a/b?x=1" becomes
     * "a/b?x=1&ref=app". A null url is returned unchanged.
     */
    public final String appendRefParam(String url) {
        if (null != url) {
            Uri uri = Uri.parse(url);
            Uri newUri = uri.buildUpon().appendQueryParameter("ref", "app").build();
            return newUri.toString();
        }

        return url;
    }

    public final void setupViews() {
        if (-1 != backgroundRes) {
            rootView.setBackgroundResource(backgroundRes);
        }
        versionText = rootView.findViewById(R.id.fragment_sso_legal_agreement_web_app_version);
        versionText.setTextColor(getResources().getColor(R.color.myaccount_version_font_color));
        versionText.setText(Utils.getAppVersionLabel(getContext()));
        titleText = rootView.findViewById(R.id.fragment_sso_legal_agreement_web_title);
        titleText.setText(title);
        titleText.setTextColor(getResources().getColor(R.color.myaccount_page_background));
        // An empty title removes the title view from the layout instead of leaving a blank line.
        titleText.setVisibility(title.isEmpty() ? View.GONE : View.VISIBLE);
        webView = rootView.findViewById(R.id.fragment_sso_legal_agreement_web_view);
        // This is fully transparent ARGB, so the fragment's background shows wherever the page
        // paints nothing.
        webView.setBackgroundColor(0x00000000);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Sends page console output to the verbose log along with its line and source,
                // then keeps the default handling.
                CPLog.verbose("consoleMessage: " + consoleMessage.message()
                        + " From line "
                        + consoleMessage.lineNumber()
                        + " of "
                        + consoleMessage.sourceId());
                return super.onConsoleMessage(consoleMessage);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Only the default behaviour runs when a page finishes loading.
                super.onPageFinished(view, url);

            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                // Credentials are supplied only for hosts that ZenteViaWebPage treats as beta.
                // Every other auth challenge is cancelled, so the page fails rather than
                // prompting.
                if (ZenteViaWebPage.isBetaUrl(host)) {
                    handler.proceed("USERNAME_PLACEHOLDER", "PASSWORD_PLACEHOLDER");
                } else {
                    handler.cancel();
                }
            }
        });
        WebSettings webSettings = webView.getSettings();
        // Pages may run JavaScript, including opening windows without a user gesture. Built-in
        // zoom is enabled, but the on-screen zoom buttons stay hidden. Wide viewport with overview
        // mode lays a page out at its own viewport width and zooms it out to fit the view.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // An empty url leaves the WebView blank, with nothing loaded.
        if (!url.isEmpty()) {
            String finalUrl = appendRefParam(url);
            CPLog.verbose("get finalUrl=>: " + finalUrl);
            webView.loadUrl(finalUrl);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseFragmentActivity) getActivity()).setContentFragment(this, this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs here, once the view hierarchy exists, so the WebView can take focus when it is
        // shown.
        FocusTool.startFocusWhenShown(getActivity(), webView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Returns false, so this fragment does not consume Back.
     */
    @Override
    public boolean onKeyBackPressed() {
        return false;
    }
}
