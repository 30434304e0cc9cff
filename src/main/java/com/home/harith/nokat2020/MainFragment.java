/*
 * Builds the main tabbed screen: a ViewPager2 fed by ViewPagerAdapter and mirrored by a TabLayout
 * through TabLayoutMediator, with three icon-only tabs. Each tab's icon swaps between a selected
 * and an unselected drawable through a listener that is added only after the start page is chosen.
 * The start page depends on connectivity: page 2 when online and page 0 otherwise.
 */
package com.home.harith.nokat2020;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public class MainFragment extends Fragment implements MainActivity.BookmarkBtnClick {

    public View viewMain;
    public TabLayout tabLayout;
    public ViewPager2 viewPager;
boolean bookmarkBtnClick;


    public MainFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        viewMain = inflater.inflate(R.layout.fragment_main, container, false);
        viewPager = viewMain.findViewById(R.id.jokesViewPager);
        tabLayout = viewMain.findViewById(R.id.jokesTabLayout);
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(getActivity());
        viewPager.setAdapter(pagerAdapter);

        // The strategy sets nothing, so tabs get no text; their icons come from setupTabIcons,
        // which must run after attach has created the three tabs.
        new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {

            }

        }).attach();

        setupTabIcons();

        // When online, the initial icons from setupTabIcons already match page 2, so nothing else
        // is changed.
        if (InternetStatus.getInstance(getContext()).isOnline()) {
            viewPager.setCurrentItem(2);
        } else {
            viewPager.setCurrentItem(0);
            // The listener below is not added yet: page 0's icons are set here.
            tabLayout.getTabAt(0).setIcon(R.drawable.text_brown_btn);
            // Without this reset, tab 2 would keep the selected home icon from setupTabIcons even
            // though page 0 is shown.
            tabLayout.getTabAt(2).setIcon(R.drawable.home_brown_n);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Selected icons per position; there are no other cases because the mediator
                // creates exactly the tabs at 0, 1 and 2.
                switch (tab.getPosition()) {
                    case 0:
                        tabLayout.getTabAt(0).setIcon(R.drawable.text_brown_btn);
                        break;
                    case 1:
                        tabLayout.getTabAt(1).setIcon(R.drawable.play_brown_btn);
                        break;
                    case 2:
                        tabLayout.getTabAt(2).setIcon(R.drawable.home_brown_btn);
                        break;

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Unselected icons; tab 2 goes back to home_brown_n, the same drawable the offline
                // start path sets.
                switch (tab.getPosition()) {
                    case 0:
                        tabLayout.getTabAt(0).setIcon(R.drawable.text_n);
                        break;
                    case 1:
                        tabLayout.getTabAt(1).setIcon(R.drawable.play_n);
                        break;
                    case 2:
                        tabLayout.getTabAt(2).setIcon(R.drawable.home_brown_n);
                        break;
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        return viewMain;
    }

    /**
     * Initial icons match an online start: tab 0 unselected, tab 1 with play_btn, and tab 2
     * selected.
     */
    private void setupTabIcons() {
        tabLayout.getTabAt(0).setIcon(R.drawable.text_n);
        tabLayout.getTabAt(1).setIcon(R.drawable.play_btn);
        tabLayout.getTabAt(2).setIcon(R.drawable.home_brown_btn);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Acts only when bookmarkBtnClick is true, and only the "TextViewHolder" name moves the pager,
     * to the text page at 0; any other name is ignored.
     */
    @Override
    public void isBtnClicked(boolean isClicked, String s) {
        if (bookmarkBtnClick){
            switch (s){
                case "TextViewHolder":
                 viewPager.setCurrentItem(0);

                    break;
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }


}
