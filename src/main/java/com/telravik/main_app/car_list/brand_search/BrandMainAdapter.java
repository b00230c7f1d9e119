/*
 * Supplies a fragment pager with its page count and tab titles from a list of type names copied at
 * construction; subclasses must still supply the page fragments.
 */
package com.telravik.main_app.car_list.brand_search;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

abstract public class  BrandMainAdapter extends FragmentPagerAdapter {
    ArrayList<String> types;

    BrandMainAdapter(FragmentManager fm, int behavior,ArrayList<String> types) {
        super(fm, behavior);
        if (this.types==null){
            this.types= new ArrayList<>();

        }
        if (types!=null){
            this.types.addAll(types);
        }

    }

    @Override
    public int getCount() {
        return (types!=null)?types.size():0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position past the end of the list gets an empty title instead of an exception.
        return (types!=null&&types.size()>position)?types.get(position):"";
    }
}
