/*
 * Drives a ViewPager of framework fragments, one page per tab appended with addTab, letting
 * FragmentStatePagerAdapter save and restore their state. Each tab holds a fragment class, a title
 * and an argument bundle, from which getItem builds the page on demand. Fragments that the pager
 * instantiates or that restoreState recovers are recorded by position for getExistingFragment.
 * Page scroll and selection events reach whatever TabPageListener is set when they fire.
 */
package com.wellavel.ehub.adapter;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.legacy.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class FragmentTabAdapter extends FragmentStatePagerAdapter {

    protected final Activity mActivity;
    /**
     * Tab order is page order: the index in this list is the position used by getItem,
     * getPageTitle and getCount.
     */
    protected final ArrayList<TabInfo> mTabs = new ArrayList<>();
    /**
     * Keyed by page position; filled by instantiateItem, so it holds only pages the pager has instantiated.
     */
    protected final SparseArray<Fragment> mFragmentList = new SparseArray<>();
    protected TabPageListener mTabPageListener = null;

    public FragmentTabAdapter(Activity activity, ViewPager pager) {
        super(activity.getFragmentManager());
        mActivity = activity;
        // The listener field is read on each event rather than captured here, so
        // setTabPageListener works at any time; with none set, events are dropped.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mTabPageListener != null) {
                    mTabPageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (mTabPageListener != null) {
                    mTabPageListener.onPageSelected(position);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void addTab(Class<?> clss, String title, Bundle args) {
        TabInfo info = new TabInfo(clss, title, args);
        mTabs.add(info);
        // Tells the pager that the count grew so the new page can be created.
        notifyDataSetChanged();
    }

    static final class TabInfo {
        private final Class<?> clss;
        private final String title;
        private final Bundle args;

        TabInfo(Class<?> clss, String title, Bundle args) {
            this.clss = clss;
            this.title = title;
            this.args = args;
        }

        static Bundle getArgs(TabInfo tabInfo) {
            return tabInfo.args;
        }

        static Class getFragmentClass(TabInfo tabInfo) {
            return tabInfo.clss;
        }

        static String getTitle(TabInfo tabInfo) {
             return tabInfo.title;
        }
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    public interface TabPageListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
        void onPageSelected(int position);
    }

    /**
     * Returns null for a position that the pager has not yet instantiated or restored.
     */
    public Fragment getExistingFragment (int position) { return mFragmentList.get(position); }

    @Override
    public Fragment getItem(int position) {
        TabInfo info = mTabs.get(position);

        // The fragment is built by class name with the tab's bundle as its arguments; append
        // replaces any earlier fragment stored under the same key.
        mFragmentList.append(position, Fragment.instantiate(mActivity, TabInfo.getFragmentClass(info).getName(), TabInfo.getArgs(info)));
        return mFragmentList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TabInfo.getTitle(mTabs.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class returns the fragment it already holds for this position or else calls
        // getItem, so recording the result here covers both new and reused pages.
        Object item = super.instantiateItem(container, position);
        mFragmentList.put(position, (Fragment) item);
        return item;
    }

    /**
     * Pages restored from saved state are known before the pager instantiates them again, e.g. when a
     * result reaches the recreated activity.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        super.restoreState(state, loader);
        if (state != null) {
            Bundle bundle = (Bundle) state;
            for (String key : bundle.keySet()) {
                // Saved fragments sit under keys made of "f" followed by the position, so "f2" is
                // the third page; keys not starting with "f" are skipped.
                Fragment f = key.startsWith("f") ? mActivity.getFragmentManager().getFragment(bundle, key) : null;
                if (f != null) {
                    mFragmentList.put(Integer.parseInt(key.substring(1)), f);
                }
            }
        }
    }

    public void setTabPageListener(TabPageListener tabPageListener) {
        mTabPageListener = tabPageListener;
    }
}
