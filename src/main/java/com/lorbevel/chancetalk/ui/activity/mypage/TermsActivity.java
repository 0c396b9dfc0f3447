/*
 * Displays one of four policy pages in a WebView under a matching title. onCreate opens the
 * license page, and tapping the guide, license, location or privacy entry swaps both the title
 * text and the loaded URL. initUI configures the WebView before the first load, and the back
 * button simply finishes the activity.
 */
package com.lorbevel.chancetalk.ui.activity.mypage;

import android.os.Bundle;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.ui.activity.BaseActivity;
import com.lorbevel.chancetalk.widget.BaseTextView;

public class TermsActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    BaseTextView tvTitle;

    @BindView(R.id.webview)
    WebView webView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);

        // Settings and clients are applied before any page loads, so the first page opened in
        // onCreate already runs with JavaScript and DOM storage enabled.
        initUI();

        // Reuses the license click handler to choose the opening page, so the title and URL shown
        // on open always match that entry.
        onTermsLicense();
    }


    private void initUI() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // clicked link url will be loaded here
                view.loadUrl(url);
                return false;
            }
        });
        // Returning false from both callbacks leaves JavaScript alert and confirm dialogs to the
        // WebView's default handling.
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return false;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return false;
            }
        });
    }


    @OnClick(R.id.iv_btn_back)
    void onBack() {
        goBack();
    }

    @OnClick(R.id.frm_terms_guide)
    void onTermsGuide() {
        tvTitle.setText(R.string.terms_guide);
        String url = "http://www.service.example/guide";
        webView.loadUrl(url);
    }

    @OnClick(R.id.frm_terms_license)
    void onTermsLicense() {
        tvTitle.setText(R.string.terms_license);
        String url = "http://www.service.example/terms";
        webView.loadUrl(url);
    }

    @OnClick(R.id.frm_terms_location)
    void onTermsLocation() {
        tvTitle.setText(R.string.terms_location);
        String url = "http://www.service.example/location";
        webView.loadUrl(url);
    }

    @OnClick(R.id.frm_terms_privacy)
    void onTermsPrivacy() {
        tvTitle.setText(R.string.terms_privacy);
        String url = "http://www.service.example/privacy";
        webView.loadUrl(url);
    }


    /**
     * finish closes this screen and returns to the previous activity in the back stack.
     */
    private void goBack() {
        finish();
    }
}
