/*
 * Hosts a billing web page in a WebView and turns calls from the page's script into an activity
 * result. onCreate reads the order id and plan scenario from the intent, loads the address from
 * getPageUrl, and exposes BillingInterface. The page's callbacks move to the UI thread and end the
 * activity through finishWithResult or finish. Subclasses change the page address and the
 * finishing step by overriding those two methods.
 */
package com.zentevia.asiaplay.tv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.utils.CPLog;

/**
 * The Foxconn GT billing web page for the "url" extra. The page reports through the same "Android"
 * script interface as the payment web page: onPayFinish and onPayFail end with RESULT_OK and the
 * "success", "orderId" and "planScenario" extras; onClosePage and back end with RESULT_CANCELED.
 */
public class GTBillingTransactionActivity extends AppCompatActivity {
    public static final String TAG = GTBillingTransactionActivity.class.getSimpleName();

    public WebView webView;
    public String orderId;
    public String planScenario;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_catch_play_web_view);

        Intent intent = getIntent();
        // Echoed back in the result extras; null if the caller sent none.
        orderId = intent.getStringExtra("orderId");
        planScenario = intent.getStringExtra("planScenario");

        webView = findViewById(R.id.WebView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links stay inside this page, so back walks the page history first.
        webView.setWebViewClient(new WebViewClient());
        // The page can call this interface only because JavaScript was enabled just above.
        webView.addJavascriptInterface(new BillingInterface(), "Android");
        // getPageUrl is called after the view is set up, so an overriding subclass supplies its
        // own address here. A null address goes straight to loadUrl.
        String url = getPageUrl();
        CPLog.debugWithValue(TAG, "open " + url);
        webView.loadUrl(url);
    }

    public String getPageUrl() {
        return getIntent().getStringExtra("url");
    }

    public void finishWithResult(boolean success) {
        Intent data = new Intent();
        data.putExtra("success", success);
        data.putExtra("orderId", orderId);
        data.putExtra("planScenario", planScenario);
        // RESULT_OK is used for a failed payment too, so the caller must read the "success" extra
        // to tell the two apart.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // The field is cleared after destroy, and onBackPressed checks it for null, falling
            // back to the default back handling.
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * WebView calls these methods on a background thread, not the UI thread. That is why each one
     * posts its work with runOnUiThread.
     */
    public class BillingInterface {
        @JavascriptInterface
        public void onPayFinish() {
            runOnUiThread(() -> finishWithResult(true));
        }

        @JavascriptInterface
        public void onPayFail() {
            runOnUiThread(() -> finishWithResult(false));
        }

        @JavascriptInterface
        public void onClosePage() {
            // A plain finish sets no result, so the caller sees RESULT_CANCELED.
            runOnUiThread(() -> finish());
        }
    }
}
