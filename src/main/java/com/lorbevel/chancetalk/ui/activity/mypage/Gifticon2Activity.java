/*
 * Shows a titled web page of gift items inside a WebView. The category index from the intent picks
 * the title, and the page URL carries the device id and the logged-in user's id. The WebViewClient
 * keeps link navigation inside the WebView, while the WebChromeClient replaces JavaScript alert
 * and confirm boxes with the app's YesNoDialog; accepting a confirm calls the page's confirmOrder
 * function. The back button walks back through WebView history before it closes the activity.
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
import com.lorbevel.chancetalk.data.MyInfo;
import com.lorbevel.chancetalk.ui.activity.BaseActivity;
import com.lorbevel.chancetalk.ui.popup.YesNoDialog;
import com.lorbevel.chancetalk.util.Util;
import com.lorbevel.chancetalk.widget.BaseTextView;

import java.util.Locale;

public class Gifticon2Activity extends BaseActivity {
    /**
     * Intent extra key holding an index into res_category_titles; when it is absent, index 0, the
     * first title, is used.
     */
    public static String PARAM_GIFTICON_CATEGORY_IDX = "category_idx";

    @BindView(R.id.tv_title)    BaseTextView tvTitle;
    @BindView(R.id.wv_content)  WebView wv_content;

    int m_nCategoryIdx = 0;

    /**
     * Ten title strings indexed by category; m_nCategoryIdx must lie in 0..9, or initUI throws
     * ArrayIndexOutOfBoundsException.
     */
    int res_category_titles[] = {
            R.string.gifticon_card,
            R.string.gifticon_conven_store,
            R.string.gifticon_mobile,
            R.string.gifticon_drink,
            R.string.gifticon_icecream,
            R.string.gifticon_pizza,
            R.string.gifticon_bakery,
            R.string.gifticon_chicken,
            R.string.gifticon_cosmetics,
            R.string.gifticon_noodle,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gifticon2);

        m_nCategoryIdx = getIntent().getIntExtra(PARAM_GIFTICON_CATEGORY_IDX, 0);

        initUI();
    }

    private void initUI() {
        tvTitle.setText(getString(res_category_titles[m_nCategoryIdx]));

        // Locale.KOREA fixes the number format of the %d user id whatever the device locale; the
        // token parameter is the device id.
        String netUrl = String.format(Locale.KOREA, "https://www.app-server.example/gift/gift_home?token=%s&user_id=%d",
                Util.getDeviceId(this),
                MyInfo.getInstance(this).userInfo.userId);
        // JavaScript and DOM storage are switched on before loadUrl, so the page's scripts and its
        // alert and confirm calls work from the first load.
        wv_content.getSettings().setJavaScriptEnabled(true);
        wv_content.getSettings().setDomStorageEnabled(true);
        wv_content.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loaded here, so the WebView is told not to load it a second time.
                view.loadUrl(url);
                return true;
            }
        });
        wv_content.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result)
            {
                YesNoDialog dlg = new YesNoDialog(Gifticon2Activity.this, getString(R.string.gifticon_title), message, null, true);
                dlg.show();

                // The script's alert is completed at once while the dialog stays open; no listener
                // is passed to the dialog, so dismissing it starts nothing.
                result.cancel();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                YesNoDialog dlg = new YesNoDialog(Gifticon2Activity.this, getString(R.string.gifticon_title), message, new YesNoDialog.DialogListener() {
                    @Override
                    public void onConfirm() {
                        // Posting to the WebView's queue runs the script call on the UI thread
                        // after the dialog callback has returned.
                        wv_content.post(new Runnable() {
                            @Override
                            public void run() {
                                wv_content.loadUrl("javascript:confirmOrder();");
                            }
                        });

                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dlg.show();

                // The page's confirm() receives false at once; the real answer reaches the page
                // later, when accepting the dialog calls confirmOrder(), and cancelling does
                // nothing.
                result.cancel();
                return true;
            }
        });

        // Loaded last, after both clients are set, so the first page already uses them.
        wv_content.loadUrl(netUrl);
    }

    @OnClick(R.id.iv_btn_back)
    void onBack() {
        // After following two links, for example, two back presses step back through those pages
        // and a third finishes the activity.
        if (wv_content.canGoBack()) {
            wv_content.goBack();
        } else {
            goBack();
        }
    }

    private void goBack() {
        finish();
    }
}
