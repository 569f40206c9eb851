package es.pellelix.icall;

import java.util.List;

public final class TabsPagerAdapter extends android.support.v4.a.ad {
    /**
     * fragments and titles are parallel: index i of each describes the same page.
     */
    private List fragments;
    private List titles;

    public TabsPagerAdapter(android.support.v4.a.v fm, List fragments, List titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public final android.support.v4.a.l a(int position) {
        return  (android.support.v4.a.l) this.fragments.get(position);
    }

    @Override
    public final int b() {
        // The page count comes from fragments; titles must be at least as long.
        return this.fragments.size();
    }

    @Override
    public final CharSequence b(int position) {
        return (CharSequence) this.titles.get(position);
    }
}
