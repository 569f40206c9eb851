/*
 * Stand-in for the obfuscated support fragment pager adapter (android.support.v4.a.ad), handing on
 * to support-v4's FragmentPagerAdapter: a(int) is the page, b() the count, b(int) the title.
 */
package android.support.v4.a;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

public abstract class ad extends FragmentPagerAdapter {
    public ad(v manager) {
        super(manager.manager);
    }

    public abstract l a(int position);

    public abstract int b();

    public abstract CharSequence b(int position);

    @Override
    public Fragment getItem(int position) {
        return a(position);
    }

    @Override
    public int getCount() {
        return b();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return b(position);
    }
}
