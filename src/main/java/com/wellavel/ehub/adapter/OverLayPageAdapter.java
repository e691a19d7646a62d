/*
 * A one-page PagerAdapter whose page is an ImageView already inside the pager: instantiateItem
 * returns that existing child, and isViewFromObject matches views by identity.
 */
package com.wellavel.ehub.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

public class OverLayPageAdapter extends PagerAdapter {
    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position){
        return (ImageView) collection.getChildAt(position);
    }

}
