/*
 * Robolectric tests of MainActivity's first screen, built on AppHarness helpers that each test
 * calls in one order: set up data or connectivity, start, act, idle, then assert. They cover the
 * three tabs and which page opens online or offline, the tab icons after a selection, the main
 * bookmark button scrolling back to a saved row, and the about screen giving way to the tabs on
 * back.
 */
package com.home.harith.nokat2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

public class MainActivityTest extends AppHarness {

    @Test
    public void opensOnHomeWithThreeTabsWhenOnline() {
        start();
        TabLayout tabs = activity.findViewById(R.id.jokesTabLayout);
        ViewPager2 pager = activity.findViewById(R.id.jokesViewPager);
        assertEquals(3, tabs.getTabCount());
        // Online, the pager is expected to open on its last page, index 2, whose tab carries the
        // home icon (see the icon checks below).
        assertEquals(2, pager.getCurrentItem());
        assertTrue(activity.findViewById(R.id.banner_main) != null);

        // Selecting tab 1 should give it the brown play icon and put the home tab back on its
        // home_brown_n icon; idle() lets the selection handling run before the icons are read.
        tabs.getTabAt(1).select();
        idle();
        assertEquals(R.drawable.play_brown_btn, shadowOf(tabs.getTabAt(1).getIcon()).getCreatedFromResId());
        assertEquals(R.drawable.home_brown_n, shadowOf(tabs.getTabAt(2).getIcon()).getCreatedFromResId());
    }

    @Test
    public void opensOnTextWhenOffline() {
        // Connectivity is set before start so the activity already sees it offline while it is
        // created.
        goOffline();
        start();
        ViewPager2 pager = activity.findViewById(R.id.jokesViewPager);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(list(R.id.my_recycler_view_text).getAdapter() instanceof MyAdapterOff);
    }

    @Test
    public void bookmarkButtonScrollsToTheBookmarkedRow() throws Exception {
        String image = "https://jokes-app.example/a.jpg";
        // Six jokes make sure row 4 of the home list exists; the test bookmarks row 4, scrolls to
        // the top, then expects the main bookmark button to bring row 4 back into the visible
        // range.
        writeJokes(joke(1, image, "null"), joke(2, image, "null"), joke(3, image, "null"), joke(4, image, "null"),
                joke(5, image, "null"), joke(6, image, "null"));
        start();
        click(row(R.id.my_recycler_view_home, 4), R.id.bookmrkBtn);
        RecyclerView home = list(R.id.my_recycler_view_home);
        home.scrollToPosition(0);
        idle();
        activity.findViewById(R.id.bookmarkBtnMain).performClick();
        idle();
        LinearLayoutManager layout = (LinearLayoutManager) home.getLayoutManager();
        assertTrue(layout.findFirstVisibleItemPosition() > 0);
        assertTrue(layout.findFirstVisibleItemPosition() <= 4 && 4 <= layout.findLastVisibleItemPosition());
    }

    @Test
    public void aboutOpensAndBackReturnsToTheTabs() {
        start();
        activity.findViewById(R.id.homeBtnMain).performClick();
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof AboutFragment);
        // Back is expected to pop the about screen and leave MainFragment in the same container,
        // not close the activity.
        activity.onBackPressed();
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof MainFragment);
    }
}
