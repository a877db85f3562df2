/*
 * Shows one listing as three swipeable tabs, Info, Reviews and Contact, with the tab strip bound
 * to the pager.
 */
package com.solrelix.eptins10.myeventapp;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import layout.ContactFragment;
import layout.InfoFragment;
import layout.ReviewFragment;

public class hotel_info1 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_info1);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            // Tab titles. Their count sets the page count, so adding a page means adding a title
            // and a branch in getItem.
            String[] titles = {"Info", "Reviews", "Contact"};

            @Override
            public Fragment getItem(int position) {
                if (position == 0)
                    return new InfoFragment();
                else if (position == 1)
                    return new ReviewFragment();
                // Any position other than 0 and 1 gets the Contact fragment.
                return new ContactFragment();
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Must run after setAdapter, because the tabs are built from the adapter's count and page
        // titles.
        tabLayout.setupWithViewPager(viewPager);
    }
}
