/*
 * Abstract pager base for three fixed tabs, titled in Arabic for current, sold and deleted ads, in
 * that order. Positions outside 0 to 2 get an empty title, and subclasses must supply getItem for
 * each page.
 */
package com.telravik.main_app.my_cars;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public abstract class MyCarPagerAdapter extends FragmentStatePagerAdapter {

    MyCarPagerAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "اعلانات حالية";
            case 1:
                return "اعلانات مباعة";
            case 2:
                return "اعلانات محذوفة";
            default:
                return "";
        }
    }
}
