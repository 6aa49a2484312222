/*
 * Binds PaymentWebDialogFragment's WebView field from the inflated view. The lookup by
 * R.id.WebView is required, so binding fails if the view is absent, and unbind nulls both the
 * field and the stored fragment.
 */
package com.zentevia.asiaplay.tv.dialog;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentevia.asiaplay.tv.R;

public class PaymentWebDialogFragment_ViewBinding implements Unbinder
{
    private PaymentWebDialogFragment fragment;

    public PaymentWebDialogFragment_ViewBinding(final PaymentWebDialogFragment fragment, View view)
    {
        this.fragment = fragment;
        this.fragment.mWebView = (WebView) Utils.findRequiredViewAsType(view, R.id.WebView, "field 'mWebView'", WebView.class);
    }

    @Override
    public void unbind() {
        PaymentWebDialogFragment fragment = this.fragment;

        if (fragment == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Once the fragment reference is cleared, any second unbind throws instead of clearing
        // again.
        this.fragment = null;
        fragment.mWebView = null;
    }
}
