/*
 * Shows one web page in a WebView, taking the toolbar title and the URL from the launching intent
 * under the keys "com.elberio.bsell.tit" and "com.elberio.bsell.lres", or from saved state after
 * recreation. onCreate binds the views, sets the title and url, then calls setupWebView.
 * setupWebView configures JavaScript and zoom and attaches a client that drives the swipe-refresh
 * spinner from page start and finish, and keeps every followed link inside the same view. The
 * toolbar menu reloads the page or closes the activity. onSaveInstanceState writes the same two
 * keys back, so a recreated activity reopens the starting page.
 */
package com.elberio.bsell;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elberio.bsell.utils.AppHelper;

public class WebActivity extends BaseActivity{

    @BindView(R.id.srfLoading)
    SwipeRefreshLayout srfLoading;
    @BindView(R.id.wvWeb)
    WebView webView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Set once in onCreate and never updated when links are followed, so it always holds the first
     * page's address.
     */
    String url;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // Must follow setContentView, because the bound views are looked up in the inflated layout
        // and stay null until then.
        ButterKnife.bind(this);

        setupToolbar(toolbar, true);

        // Saved state is preferred over the intent so that a recreated activity restores what
        // onSaveInstanceState stored.
        if (savedInstanceState != null){
            getSupportActionBar().setTitle(savedInstanceState.getString("com.elberio.bsell.tit"));
            url = savedInstanceState.getString("com.elberio.bsell.lres");
        }
        else{
            getSupportActionBar().setTitle(getIntent().getStringExtra("com.elberio.bsell.tit"));
            url = getIntent().getStringExtra("com.elberio.bsell.lres");
        }

        setupWebView();
    }


    private void setupWebView() {

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(true);

        webView.setWebViewClient(new WebViewClient(){

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // A failed page load shows the no-network toast and replaces the page with a blank
                // one; a failed image or other sub-resource leaves the page as it is.
                if (!request.isForMainFrame()) return;
                AppHelper.getInstance().showToast(WebActivity.this, getString(R.string.no_network));
                webView.loadUrl("about:blank");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads the link in this same WebView and returns true to mark it handled, so
                // navigation never leaves the activity.
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Runs for every page start, including followed links and menu reloads.
                srfLoading.setRefreshing(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                if (srfLoading.isRefreshing())
                    srfLoading.setRefreshing(false);
                // After the first finished load the pull gesture is turned off, leaving the menu's
                // refresh item as the way to reload.
                srfLoading.setEnabled(false);
            }


        });

        // Called last, after the client is attached, so the first load already reports start,
        // finish and errors.
        webView.loadUrl(url);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_refresh, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.action_refresh:
                // Reloads whatever page is showing now, which may be a followed link rather than
                // url.
                webView.reload();
                return true;

            case android.R.id.home:
                // The toolbar's up arrow closes this activity instead of navigating to a parent.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("com.elberio.bsell.tit", getSupportActionBar().getTitle().toString());
        // Stores the starting url, not the page currently shown, so recreation returns to the
        // first page.
        outState.putString("com.elberio.bsell.lres", url);
        super.onSaveInstanceState(outState);
    }
}
