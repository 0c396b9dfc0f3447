/*
 * Opens the terms screen from the my-page tab and checks that its web view first loads the terms
 * page, then that each of four tabs loads its own page and sets the matching screen title.
 */
package com.lorbevel.chancetalk;

import android.webkit.WebView;
import android.widget.TextView;

import com.lorbevel.chancetalk.ui.activity.mypage.TermsActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TermsTest extends AppTest {
    @Test
    public void eachPageShowsInTheWebView() throws Exception {
        startSignedUp("민수", 0);
        device.click(R.id.frm_tab_my_page);
        device.click(R.id.frm_menu_terms);
        device.waitForScreen(TermsActivity.class);
        WebView web = (WebView) device.find(R.id.webview);
        assertEquals("http://www.service.example/terms", shadowOf(web).getLastLoadedUrl());
        int[] tabs = {R.id.frm_terms_guide, R.id.frm_terms_location, R.id.frm_terms_privacy, R.id.frm_terms_license};
        String[] pages = {"guide", "location", "privacy", "terms"};
        int[] titles = {R.string.terms_guide, R.string.terms_location, R.string.terms_privacy, R.string.terms_license};
        // tabs, pages and titles are parallel arrays, so index i of each belongs to one tab; the
        // license tab loads the terms page, the same URL as the first load.
        for (int i = 0; i < tabs.length; i++) {
            device.click(tabs[i]);
            assertEquals("http://www.service.example/" + pages[i], shadowOf(web).getLastLoadedUrl());
            assertEquals(device.app.getString(titles[i]), ((TextView) device.find(R.id.tv_title)).getText().toString());
        }
    }
}
