/*
 * Shows a web page whose url and optional title come from intent extras. A horizontal progress
 * dialog stays up until loading reaches 100. onCreate must bind the views and read url and title
 * before initViews, which configures the toolbar and WebView from them. A missing url extra
 * becomes an empty string before loading.
 */
package com.telrivia.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrivia.R;

public class WebpageActivity extends BaseActivity {

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    String url, title;
    ProgressDialog progressDialog;

    public void initViews() {
        // A title passed in the intent takes priority; onReceivedTitle uses the page's own title
        // only when this one is null or empty.
        if (title != null)
            toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // 获得设置属性
        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);

        settings.setSupportZoom(true); // 设置放大缩小可以实用
        settings.setBuiltInZoomControls(true);

        // A wide viewport together with overview mode makes the page fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setBlockNetworkImage(false);
        // The page starts at 100 percent scale.
        webView.setInitialScale(100);

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setProgress(0);
        progressDialog.setCancelable(true);
        progressDialog.setMessage(getString(R.string.waiting));
        progressDialog.show();

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressDialog != null) {
                    // At 100 the dialog is dismissed rather than updated; smaller values move the
                    // bar, for example 40 shows 40 of 100.
                    if (newProgress == 100) {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();

                    } else {
                        progressDialog.setProgress(newProgress);
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String newTitle) {
                super.onReceivedTitle(view, newTitle);
                if (title == null || title.equals(""))
                    toolbar.setTitle(newTitle);
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps every link inside this WebView instead of passing it to
                // another app.
                return false;
            }
        });

        webView.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page);
        ButterKnife.bind(this);
        url = getIntent().getStringExtra("url");
        if (url == null)
            url = "";
        title = getIntent().getStringExtra("title");
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed here in case loading never reached 100, so it does not outlive
        // the activity.
        if (progressDialog != null)
            progressDialog.dismiss();
    }
}
