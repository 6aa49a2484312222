package device;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

/**
 * Stand-in for the set's WebView renderer, a shadow (Robolectric's own WebView never loads a page): each page the app
 * loads with loadUrl starts and finishes loading, told to the WebView's client afterwards on the main thread
 * (onPageStarted, then onPageFinished), as a set on line does. A javascript: address runs in the shown page and loads
 * no page. Registered in robolectric.properties.
 */
@Implements(WebView.class)
public class WebViewStandIn extends ShadowWebView {
    @RealObject
    private WebView webView;

    @Override
    @Implementation
    protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        super.loadUrl(url, additionalHttpHeaders);
        if (url == null || url.startsWith("javascript:")) {
            return;
        }
        // Nothing is fetched and no load fails, so an error callback never comes, and the favicon
        // passed is always null.
        new Handler(Looper.getMainLooper()).post(() -> {
            WebViewClient client = getWebViewClient();
            if (client != null) {
                client.onPageStarted(webView, url, null);
                client.onPageFinished(webView, url);
            }
        });
    }
}
