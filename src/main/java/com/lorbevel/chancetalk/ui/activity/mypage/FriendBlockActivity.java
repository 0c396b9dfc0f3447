/*
 * Shows a two-page swipeable screen, one page for the friends list and one for the block list,
 * with two tab frames and a description text above the pager. The opening page comes from an
 * intent extra. m_nPage holds the current page and is set both by tab clicks and by pager swipes,
 * and each change is followed by updateTabUI so the tab highlight and description match the pager.
 * Page indexes 0 and 1 are shared by the tab handlers and by the adapter's getItem switch.
 */
package com.lorbevel.chancetalk.ui.activity.mypage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.ui.activity.BaseActivity;
import com.lorbevel.chancetalk.ui.fragment.BlockFragment;
import com.lorbevel.chancetalk.ui.fragment.FriendsFragment;
import com.lorbevel.chancetalk.widget.BaseTextView;

public class FriendBlockActivity extends BaseActivity {
    /**
     * Intent extra key whose int value picks the opening page; when the extra is absent the friend
     * list opens.
     */
    public static String PARAM_SELECT_PAGE = "select_page";
    public final static int PAGE_FRIEND_LIST = 0;
    public final static int PAGE_BLOCK_LIST = 1;

    @BindView(R.id.tv_tab_desc)     BaseTextView tvTabDesc;
    @BindView(R.id.vw_pager)        ViewPager vwPager;

    /**
     * Index of the page on show; any value other than PAGE_FRIEND_LIST makes updateTabUI show the
     * block-list description.
     */
    int m_nPage = 0;

    MyPagerAdapter myPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_block);

        // Read before initUI so that setCurrentItem opens the requested page instead of page 0.
        m_nPage = getIntent().getIntExtra(PARAM_SELECT_PAGE, PAGE_FRIEND_LIST);

        initUI();
        updateTabUI();
    }

    private void initUI() {
        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        vwPager.setAdapter(myPagerAdapter);
        // The listener is not attached yet, so this first selection does not reach onPageSelected;
        // the updateTabUI call in onCreate covers it instead.
        vwPager.setCurrentItem(m_nPage);

        vwPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Swipes arrive here, and so do tab clicks once setCurrentItem changes the page,
                // so one tab click can run updateTabUI twice with the same result.
                m_nPage = i;
                updateTabUI();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    private void updateTabUI() {
        // For 0 or 1 exactly one frame is marked selected; any other value leaves both unselected.
        findViewById(R.id.frm_tab_friend_list).setSelected(m_nPage == PAGE_FRIEND_LIST);
        findViewById(R.id.frm_tab_block_list).setSelected(m_nPage == PAGE_BLOCK_LIST);

        if (m_nPage == PAGE_FRIEND_LIST) {
            tvTabDesc.setText(getString(R.string.friend_block_friend_desc));
        } else {
            tvTabDesc.setText(getString(R.string.friend_block_block_desc));
        }
    }

    @OnClick(R.id.iv_btn_back)
    void onBack() {
        goBack();
    }

    @OnClick(R.id.frm_tab_friend_list)
    void onTabFriendList() {
        // The header is updated before the animated scroll starts, so the tab reacts at once;
        // onPageSelected later repeats the same update.
        m_nPage = PAGE_FRIEND_LIST;
        updateTabUI();

        vwPager.setCurrentItem(m_nPage, true);
    }

    @OnClick(R.id.frm_tab_block_list)
    void onTabBlockList() {
        m_nPage = PAGE_BLOCK_LIST;
        updateTabUI();
        vwPager.setCurrentItem(m_nPage, true);
    }



    private void goBack() {
        finish();
    }

    /**
     * Static nested class, so it holds no reference to the activity; the fragment manager creates
     * each page fragment on demand through getItem.
     */
    public static class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Must match the cases in getItem: a count of 3 would ask for position 2, hit the default
         * branch and get null.
         */
        private static int NUM_ITEMS = 2;

        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        // Returns total number of pages
        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {
            // The case labels reuse the activity's page constants, so pager position 1 is always
            // the block list that the second tab selects.
            switch (position) {
                case PAGE_FRIEND_LIST:
                    return FriendsFragment.newInstance();
                case PAGE_BLOCK_LIST:
                    return BlockFragment.newInstance();
                default:
                    return null;
            }
        }

    }
}
