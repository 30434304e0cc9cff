package com.home.harith.nokat2020;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnHomeWithThreeTabsWhenOnline() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = activity.findViewById(R.id.jokesTabLayout);
        ViewPager2 pager = activity.findViewById(R.id.jokesViewPager);
        assertEquals(3, tabs.getTabCount());
        assertEquals(2, pager.getCurrentItem());
    }
}
