/*
 * Serves pager pages from two parallel raw lists: the fragment and the title at the same position
 * belong together.
 */
package es.pellelix.icall;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public final class TabsPagerAdapter extends FragmentPagerAdapter {
    private List fragments;
    /**
     * Must have at least as many entries as fragments, because getCount is taken from fragments
     * alone.
     */
    private List titles;

    public TabsPagerAdapter(FragmentManager fm, List fragments, List titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public final Fragment getItem(int position) {
        // Elements are cast to Fragment, so any other element type throws ClassCastException here.
        return  (Fragment) this.fragments.get(position);
    }

    @Override
    public final int getCount() {
        return this.fragments.size();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return (CharSequence) this.titles.get(position);
    }
}
