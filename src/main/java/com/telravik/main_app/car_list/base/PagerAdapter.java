/*
 * Abstract FragmentPagerAdapter whose page count and tab titles come from a list of strings copied
 * at construction. Subclasses supply the fragments.
 */
package com.telravik.main_app.car_list.base;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public abstract class PagerAdapter extends FragmentPagerAdapter {
    ArrayList<String> brands;

    PagerAdapter(FragmentManager fm,int behavior,ArrayList<String> results){
        super(fm, behavior);
        // brands has no initializer, so it is null here and a new list is always made. Later
        // changes to results do not affect the pages.
        if (brands == null)
            brands = new ArrayList<>();
        if (results != null){
            brands.addAll(results);
        }
    }

    @Override
    public int getCount() {
        if (brands != null)
            return brands.size();
        return 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions past the end get an empty title.
        if (brands != null && brands.size()>position)
            return brands.get(position);
        else return "";
    }
}
