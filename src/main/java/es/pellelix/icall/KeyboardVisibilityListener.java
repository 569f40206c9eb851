/*
 * Runs on every global layout pass of the contacts screen and reads the gap between the root view
 * and the layout to guess whether the soft keyboard is open. It releases both lists' fast
 * scrollers while the keyboard is open and resets them once it closes with an empty search.
 */
package es.pellelix.icall;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ContactsActivity activity;
    final LinearLayout layout;

    KeyboardVisibilityListener(ContactsActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public final void onGlobalLayout() {
        ContactsActivity act = this.activity;
        // A root of 1800 px and a layout of 1000 px give 800, above 600, so the keyboard counts as
        // open.
        int heightDiff = this.layout.getRootView().getHeight() - this.layout.getHeight();
        // A height difference above a third of the screen means the soft keyboard is shown
        if (heightDiff > this.layout.getRootView().getHeight() / 3) {
            act.allContactsList.fastScroller.release();
            act.usedContactsList.fastScroller.release();
        } else if (act.searchField.getText().length() == 0) {
            act.allContactsList.resetFastScroller();
            act.usedContactsList.resetFastScroller();
        }
    }
}
