/*
 * Stand-in for the obfuscated support action bar (android.support.v7.a.a), handing each call on to
 * the framework ActionBar.
 */
package android.support.v7.a;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;

public class a {
    private final ActionBar bar;

    a(ActionBar bar) {
        this.bar = bar;
    }

    /** Shows the bar. */
    public void a() {
        bar.show();
    }

    public void a(Drawable background) {
        bar.setBackgroundDrawable(background);
    }

    public void a(boolean homeAsUp) {
        bar.setDisplayHomeAsUpEnabled(homeAsUp);
    }

    public void a(CharSequence title) {
        bar.setTitle(title);
    }

    /** Height of the bar in pixels. */
    public int c() {
        return bar.getHeight();
    }
}
