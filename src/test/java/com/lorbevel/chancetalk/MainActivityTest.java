/*
 * Signs up through the AppTest harness, then taps the five main tabs in order and checks that the
 * ViewPager page and the tab's selected state follow each tap.
 */
package com.lorbevel.chancetalk;

import android.support.v4.view.ViewPager;

import com.lorbevel.chancetalk.data.MyInfo;
import com.lorbevel.chancetalk.ui.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTest {
    @Test
    public void loggedInUserSelectsEachTab() throws Exception {
        MainActivity main = startSignedUp("민수", 0);
        assertTrue(MyInfo.getInstance(main).isValid());
        // The array order must match the pager's page order, because tabs[i] is expected to show
        // page i.
        int[] tabs = {R.id.frm_tab_talk, R.id.frm_tab_member, R.id.frm_tab_album, R.id.frm_tab_chatroom, R.id.frm_tab_my_page};
        ViewPager pager = main.findViewById(R.id.vw_pager);
        for (int i = 0; i < tabs.length; i++) {
            device.click(tabs[i]);
            // Half a second lets the page change settle before the current item is read.
            device.wait(500);
            assertEquals(i, pager.getCurrentItem());
            assertTrue(main.findViewById(tabs[i]).isSelected());
        }
    }
}
