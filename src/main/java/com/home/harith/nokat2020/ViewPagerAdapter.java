/*
 * Supplies a new fragment whenever ViewPager2 asks for a page: position 0 gets a TextFragment, 1 a
 * VideoFragment and any other value a HomeFragment; getItemCount fixes the pages at three, so
 * positions only run from 0 to 2.
 */
package com.home.harith.nokat2020;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

/**
 * The three pages of MainFragment's pager: 0 text, 1 video, 2 home.
 */
public class ViewPagerAdapter extends FragmentStateAdapter {

    public ViewPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        switch (position) {
            case 0:
                return new TextFragment();
            case 1:
                return new VideoFragment();
            default:
                return new HomeFragment();
        }
    }

    @Override
    public int getItemCount() {
        return 3;
    }
}
