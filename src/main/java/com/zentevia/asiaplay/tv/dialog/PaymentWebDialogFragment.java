/*
 * Hosts a payment web page inside a dialog fragment. The target URL and optional video come in
 * through the arguments, and the WebView is bound and set up when the view is created. The page is
 * loaded with query parameters for the app reference, the video id, the access token and guest
 * status. It talks back through a JavaScript bridge named "Android", whose callbacks are mostly
 * posted to the main thread and then finish the host activity, show a login prompt, or load WebCMS
 * legal and privacy pages into the same WebView. The destroyed flag marks when the view has been
 * torn down.
 */
package com.zentevia.asiaplay.tv.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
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
import com.zentevia.asiaplay.tv.model.Video;
import com.zentevia.asiaplay.tv.sso.SSOModule;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.ZenteViaWebPage;
import com.zentevia.asiaplay.tv.utils.CommonUtils;
import com.zentevia.asiaplay.tv.utils.RecordTool;
import com.zentevia.asiaplay.tv.utils.WebCMS;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentWebDialogFragment extends DialogFragment implements OnFragmentViewDestroyedListener, OnFragmentBackPressedListener {
    @BindView(R.id.WebView)
    WebView mWebView;
    private Unbinder unbinder;
    /**
     * Holds the same WebView as mWebView, assigned in setupWebView; unlike mWebView it survives
     * the ButterKnife unbind, so the WebView can still be released later.
     */
    private WebView dialogWebView;
    /**
     * The no-argument Handler uses the Looper of the thread that builds the fragment, normally the
     * main thread, so bridge callbacks arriving on a WebView thread are moved there.
     */
    private Handler mainHandler;
    /**
     * Set once in onDestroyView and never reset; canDestroyView returns it, and the legal and
     * privacy bridge callbacks skip their work when it is set.
     */
    private boolean destroyed;
    /**
     * Both values are read from the arguments in onCreate, which the fragment lifecycle runs
     * before onCreateView and therefore before setupWebView reads them.
     */
    private String targetUrl;
    private Video video;

    public PaymentWebDialogFragment() {
        mainHandler = new Handler();
    }

    /**
     * The video is stored only when non-null, so getParcelable in onCreate then returns null and
     * no videoId parameter is added to the URL.
     */
    public static PaymentWebDialogFragment newInstance(String targetUrl, Video video) {
        Bundle bundle = new Bundle();
        bundle.putString("target_url", targetUrl);
        if (null != video) {
            bundle.putParcelable("video", video);
        }
        PaymentWebDialogFragment dialogFragment = new PaymentWebDialogFragment();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_catch_play_web_view, container, false);
        // Binding must come first because setupWebView dereferences mWebView at once.
        unbinder = ButterKnife.bind(this, view);
        setupWebView();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mWebView is cleared by unbind(), so the WebView is destroyed through its kept reference.
        if (null != dialogWebView) {
            dialogWebView.destroy();
            dialogWebView = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Set before the interface is removed so that bridge calls arriving during teardown
        // already see the view as gone.
        destroyed = true;

        if (null != mWebView) {
            // Removing the "Android" object stops the page from calling into this fragment once
            // its view is being destroyed.
            mWebView.removeJavascriptInterface("Android");
        }
        super.onDestroyView();
        // unbind() nulls mWebView; calling it a second time would throw IllegalStateException from
        // the binding.
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != mWebView) {
            mWebView.onPause();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        // When the host activity is reported finished, no dialog is built and null is returned.
        if (CommonUtils.isActivityFinished(activity)) return null;

        // Returning true from onSearchRequested consumes the search key, so it only writes a debug
        // log.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public boolean onSearchRequested() {
                CPLog.debugWithValue("Search", "PaymentWebDialogFragment::onSearchRequested");
                return true;
            }
        };
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        if (null != mWebView) {
            mWebView.onResume();
        }
        super.onResume();
    }

    /**
     * Ends the whole host activity, not only this dialog, and does nothing when CommonUtils
     * reports the activity as finished.
     */
    private void finishHost() {
        final Activity activity = getActivity();

        if (CommonUtils.isActivityFinished(activity)) return;

        activity.finish();
    }

    /**
     * Loads the legal page at once when the WebCMS address is known, otherwise fetches the address
     * first. The callback checks mWebView and the activity again because the view may have been
     * unbound while the fetch was pending.
     */
    private void loadWebCmsPage() {
        final Activity activity = getActivity();
        if (CommonUtils.isActivityFinished(activity)) return;

        if (WebCMS.hasWebCmsAddress()) {
            mWebView.loadUrl(WebCMS.getLegalUrl(activity.getApplication()));
        } else {
            WebCMS.fetchWebCmsAddress(activity, new WebCMS.OnWebCMSAddressInterface() {
                @Override
                public void onFinished() {
                    Activity activity = getActivity();
                    if (null != mWebView && !CommonUtils.isActivityNull(activity)) {
                        mWebView.loadUrl(WebCMS.getLegalUrl(activity.getApplicationContext()));
                    }
                }
            });
        }
    }

    /**
     * Same flow as loadWebCmsPage, but for the privacy page; the extra verbose logs trace which
     * branch was taken.
     */
    private void directToPrivacyPolicy() {
        CPLog.verbose("directToPrivacyPolicy");

        final Activity activity = getActivity();

        if (CommonUtils.isActivityFinished(activity)) return;

        if (WebCMS.hasWebCmsAddress()) {
            CPLog.verbose("directToPrivacyPolicy isWebCMSAddressAvailable: " + WebCMS.hasWebCmsAddress());
            mWebView.loadUrl(WebCMS.getPrivacyUrl(activity.getApplicationContext()));
        } else {
            CPLog.verbose("directToPrivacyPolicy getContentWebPageLazy: ");
            WebCMS.fetchWebCmsAddress(activity, new WebCMS.OnWebCMSAddressInterface() {
                @Override
                public void onFinished() {
                    CPLog.verbose("directToPrivacyPolicy onWebCMSAddressReady: ");
                    Activity activity = getActivity();
                    if (null != mWebView && !CommonUtils.isActivityNull(activity)) {
                        mWebView.loadUrl(WebCMS.getPrivacyUrl(activity.getApplicationContext()));
                    }
                }
            });
        }
    }

    /**
     * Configures the WebView's clients, settings and JavaScript bridge, then builds the payment
     * URL and loads it. This runs from onCreateView, after onCreate has filled targetUrl and
     * video.
     */
    private void setupWebView() {
        dialogWebView = mWebView;
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                String messageValue = "PaymentPage: consoleMessage: " + consoleMessage.message() + " From line "
                        + consoleMessage.lineNumber() + " of "
                        + consoleMessage.sourceId();
                CPLog.verbose(messageValue);
                // Only logs the page's console output and then defers to the default handling.
                return super.onConsoleMessage(consoleMessage);
            }
        };

        mWebView.setWebChromeClient(webChromeClient);
        // The client logs page starts and finishes, answers HTTP auth challenges, and keeps all
        // navigation inside this WebView.
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                CPLog.verbose("PaymentPage: onPageFinished: " + url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                CPLog.verbose("PaymentPage: onPageStarted: " + url);
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                // Credentials are supplied only for hosts that ZenteViaWebPage.isBetaUrl accepts;
                // every other host's challenge is cancelled, which fails that request.
                if (ZenteViaWebPage.isBetaUrl(host)) {
                    handler.proceed("<HTTP_AUTH_USER>", "<HTTP_AUTH_PASSWORD>");
                } else {
                    handler.cancel();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                CPLog.verbose("PaymentPage: forward: " + url);
                // Loading the URL here and returning true keeps every link in this WebView instead
                // of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // JavaScript must be on for the page to call the "Android" bridge methods.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // Exposes a JavaScriptInterface to page scripts as window.Android; only its
        // @JavascriptInterface methods can be called.
        mWebView.addJavascriptInterface(new JavaScriptInterface(), "Android");
        final Activity activity = getActivity();
        // Without an activity nothing is loaded and the WebView stays blank.
        if (!CommonUtils.isActivityNull(activity)) {
            JSONObject tokenJson = new JSONObject();
            try {
                tokenJson.put("access_token", RecordTool.getAccessToken(activity.getApplicationContext()));
                tokenJson.put("token_type", "bearer");
                tokenJson.put("refresh_token", RecordTool.getRefreshToken(activity.getApplicationContext()));
                tokenJson.put("expires_in", 86399);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String postToken = "postToken=" + tokenJson.toString();

            // Example: targetUrl T, video id 42 and a guest user give
            // T?ref=app&videoId=42&access_token= followed by the stored token and then
            // &is_guest=1.
            String targetUrlEncodeWithParams = targetUrl + "?ref=app";
            if (null != video) {
                targetUrlEncodeWithParams = targetUrlEncodeWithParams + "&videoId=" + video.videoId;
            }

            targetUrlEncodeWithParams = targetUrlEncodeWithParams + "&access_token=" + RecordTool.getAccessToken(activity.getApplicationContext());

            // Logged-in users get no is_guest parameter at all rather than is_guest=0.
            if (!SSOModule.isLoggedIn()) {
                targetUrlEncodeWithParams = targetUrlEncodeWithParams + "&is_guest=1";
            }
            // Logs only the bare target URL, without the appended parameters.
            CPLog.verbose("open payment Url: " + targetUrl);
            mWebView.loadUrl(targetUrlEncodeWithParams);
        }
    }

    @Override
    public boolean canDestroyView() {
        return this.destroyed;
    }

    /**
     * The chosen string is used as an Intent action, so startActivity starts whichever activity
     * declares that action; if none does, Android throws ActivityNotFoundException.
     */
    private void launchLoginOrSignup(boolean isSignup) {
        String packageName;
        if (isSignup) {
            packageName = "com.zentevia.asiaplay.action.SIGNUP";
        } else {
            packageName = "com.zentevia.asiaplay.action.LOGIN";
        }
        Intent intent = new Intent(packageName);
        startActivity(intent);
    }

    /**
     * Asks a user who is not logged in to sign up or log in. Cancelling the prompt (back, or a
     * touch outside) finishes the host activity, so dismissing it also ends the payment flow.
     */
    private void showLoginDialog() {

        final Activity activity = this.getActivity();

        if (CommonUtils.isActivityNull(activity)) return;

        DialogInterface.OnClickListener onClicklistener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        launchLoginOrSignup(true);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                    // Any button id other than positive falls through here and opens login.
                    default:
                        launchLoginOrSignup(false);
                        break;
                }
            }
        };

        new android.app.AlertDialog.Builder(activity)
                .setMessage(R.string.menu_login_description)
                .setPositiveButton(R.string.menu_signup_success, onClicklistener)
                .setNegativeButton(R.string.menu_login_button, onClicklistener)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        final Activity activity = PaymentWebDialogFragment.this.getActivity();
                        if (CommonUtils.isActivityFinished(activity)) return;
                        activity.finish();
                    }
                })
                .show();
    }

    @Override
    public boolean onBackPressed() {

        // Back steps through the WebView's history first; returning false leaves the back press to
        // the caller when there is no earlier page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // With no arguments, targetUrl and video stay null.
        if (null != args) {
            targetUrl = args.getString("target_url");
            getString(2131820553);
            getString(2131821227);

            this.video = args.getParcelable("video");
        }
    }

    /**
     * The page calls these methods on a WebView background thread, so the ones that touch the
     * activity or views post their work to mainHandler.
     */
    private class JavaScriptInterface {

        @JavascriptInterface
        public void onClosePage() {
            CPLog.verbose("onClosePage");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Activity activity = getActivity();
                    CommonUtils.isActivityNull(activity);
                    finishHost();
                }
            });
        }

        @JavascriptInterface
        public void onPayFinish() {
            CPLog.verbose("onPayFinish");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Activity activity = getActivity();
                    CommonUtils.isActivityNull(activity);

                    finishHost();
                }
            });
        }

        @JavascriptInterface
        public void onRequestLogin() {
            CPLog.verbose("onRequestLogin");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showLoginDialog();
                }
            });
        }

        @JavascriptInterface
        public void onPayFail() {
            CPLog.verbose("onPayFail");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Activity activity = getActivity();
                    CommonUtils.isActivityNull(activity);

                    finishHost();
                }
            });
        }

        @JavascriptInterface
        public void onCreditChanged(String credit) {
            CPLog.verbose("onCreditChanged: " + credit);
            finishHost();
        }

        @JavascriptInterface
        public void onCallLegalArgument() {
            CPLog.verbose("onCallLegalArgument: ");
            // Nothing is posted once the view is gone; loadWebCmsPage still checks the activity
            // itself when it runs.
            if (!destroyed) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadWebCmsPage();
                    }
                });
            }
        }

        @JavascriptInterface
        public void onCallPrivacyPolicy() {
            CPLog.verbose("onCallPrivacyPolicy: ");
            if (!destroyed) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        directToPrivacyPolicy();
                    }
                });
            }
        }

        @JavascriptInterface
        public void onRequestOpenWebPageViaBrowser(String webPageUrl) {
            CPLog.verbose("onRequestOpenWebPageViaBrowser");
            if (CommonUtils.isFragmentViewDestroyed(PaymentWebDialogFragment.this)) return;

            Activity activity = getActivity();

            if (CommonUtils.isActivityNull(activity)) return;

            CommonUtils.openUrlInBrowser(activity.getApplicationContext(), webPageUrl);
        }

    }

}
