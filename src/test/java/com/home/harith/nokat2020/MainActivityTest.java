package com.home.harith.nokat2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
        assertEquals(2, pager.getCurrentItem());
        assertTrue(activity.findViewById(R.id.banner_main) != null);

        tabs.getTabAt(1).select();
        idle();
        assertEquals(R.drawable.play_brown_btn, shadowOf(tabs.getTabAt(1).getIcon()).getCreatedFromResId());
        assertEquals(R.drawable.home_brown_n, shadowOf(tabs.getTabAt(2).getIcon()).getCreatedFromResId());
    }

    @Test
    public void opensOnTextWhenOffline() {
        goOffline();
        start();
        ViewPager2 pager = activity.findViewById(R.id.jokesViewPager);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(list(R.id.my_recycler_view_text).getAdapter() instanceof MyAdapterOff);
    }
}
