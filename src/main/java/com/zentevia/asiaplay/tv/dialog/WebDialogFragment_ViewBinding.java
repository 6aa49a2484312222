/*
 * Binds the view with id WebView from the inflated layout into the fragment's mWebView, failing if
 * it is absent; unbind nulls that field and the target, so a second unbind throws
 * IllegalStateException.
 */
package com.zentevia.asiaplay.tv.dialog;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentevia.asiaplay.tv.R;

public class WebDialogFragment_ViewBinding implements Unbinder {
  public WebDialogFragment target;

  public WebDialogFragment_ViewBinding(WebDialogFragment target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.WebView, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    WebDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
  }
}
