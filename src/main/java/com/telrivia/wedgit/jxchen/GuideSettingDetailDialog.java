/*
 * Shows a web page in a dialog, with a header that reports loading progress and then the page
 * title, a close icon and an optional confirm button. create() configures and loads the WebView
 * and decides whether the button appears. The chrome client writes the shared title field and
 * reads it back when loading reaches 100%. The confirm button notifies the GuideSettingListener
 * and then dismisses.
 */
package com.telrivia.wedgit.jxchen;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrivia.R;

public class GuideSettingDetailDialog extends Dialog {
    GuideSettingListener listener;

    final String url;
    /**
     * Starts empty and is filled by onReceivedTitle; the header shows it once progress reaches
     * 100.
     */
    String title;

    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.button)
    Button button;

    public GuideSettingDetailDialog(@NonNull Context context, String url, GuideSettingListener listener) {
        super(context, R.style.baseDialog);
        this.url = url;
        this.listener = listener;
        title = "";

    }

    @SuppressLint({"SetJavaScriptEnabled", "SetTextI18n"})
    @Override
    public void create() {
        // Dialog.create() exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.create();
        }
        setContentView(R.layout.dialog_guide_setting_detail);
        ButterKnife.bind(this);
        //取得WebView唯一的数据配置对象
        WebSettings webSettings = webView.getSettings();
        //Sets whether the WebView should allow file access.
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        //Sets whether the WebView should support zooming using its on-screen zoom controls and gestures.
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // A wide viewport with overview mode makes pages load zoomed out to fit the view width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        //Sets whether the WebView not load image resources from the network. Defaults to false.
        webSettings.setBlockNetworkImage(false);
        //web视图默认缩放大小百分比
        webView.setInitialScale(100);

        // loadingTitle is read once when the client is created. At 45%, for example, the header
        // reads loadingTitle followed by "(45%)".
        webView.setWebChromeClient(new WebChromeClient() {
            final String loadingTitle = getContext().
                    getString(R.string.guideSettingDetailDialog_title);

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The header reads title only inside this callback, so a title that arrives after
                // the last progress update appears only on a later progress change.
                if (newProgress >= 100) {
                    //当加载完成时，则显示标题
                    textView.setText(title);
                } else {
                    //当加载还没有完成时，显示当前加载进度
                    String loadingStr = loadingTitle + "(" + newProgress + "%)";
                    textView.setText(loadingStr);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String newTitle) {
                super.onReceivedTitle(view, newTitle);
                //得到页面标题后，随即把标题赋值给title
                title = newTitle;
            }
        });
        // Returning false lets this WebView load each link the page navigates to, so browsing
        // stays inside the dialog.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        // Loading starts after both clients are set, so the first progress and title callbacks
        // reach them.
        webView.loadUrl(url);

        // With no listener the button is hidden and disabled, which keeps OnClick from calling
        // onConfirm on a null listener.
        if (listener == null) {
            button.setVisibility(View.GONE);
            button.setEnabled(false);
        } else {
            button.setVisibility(View.VISIBLE);
            button.setEnabled(true);
        }
    }

    @OnClick({R.id.iv_close, R.id.button})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.button:
                // onConfirm runs before dismiss, while the dialog is still showing.
                listener.onConfirm();
                dismiss();
                break;
        }
    }

    public interface GuideSettingListener{
        void onConfirm();
    }
}
