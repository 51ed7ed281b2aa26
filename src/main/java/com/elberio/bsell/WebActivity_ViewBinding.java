/*
 * Binds WebActivity's three view fields: the constructor looks each one up in the given root view
 * and fails if an id is missing or has the wrong type, and unbind clears them again.
 */
package com.elberio.bsell;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  public WebActivity_ViewBinding(WebActivity target, View source) {
    this.target = target;

    target.srfLoading = Utils.findRequiredViewAsType(source, R.id.srfLoading, "field 'srfLoading'", SwipeRefreshLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.wvWeb, "field 'webView'", WebView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    WebActivity target = this.target;
    // target is nulled before the fields are cleared, so a second unbind call throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srfLoading = null;
    target.webView = null;
    target.toolbar = null;
  }
}
