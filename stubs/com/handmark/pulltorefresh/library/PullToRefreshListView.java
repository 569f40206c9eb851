/*
 * Stand-in for the pull-to-refresh library's list: a ListView that, pulled down while at its top,
 * shows a header with the last-updated label and calls its listener; i() ends the refresh. The
 * header is the list's first row (position 0), always present but empty unless refreshing.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends ListView implements g {
    private final TextView header;
    private o listener;
    private float downY = -1;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FrameLayout frame = new FrameLayout(context);
        frame.addView(header = new TextView(context));
        header.setGravity(Gravity.CENTER);
        header.setVisibility(GONE);
        addHeaderView(frame, null, false);
    }

    public void setOnRefreshListener(o listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = canScrollVertically(-1) ? -1 : e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP) {
            if (downY >= 0 && e.getY() - downY > 60 * getResources().getDisplayMetrics().density
                    && header.getVisibility() == GONE && listener != null) {
                header.setVisibility(VISIBLE);
                listener.a(this);
            }
            downY = -1;
        }
        return super.dispatchTouchEvent(e);
    }

    public g getLoadingLayoutProxy() {
        return this;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        header.setText(label);
    }

    /** Ends the refresh: hides the header. */
    public void i() {
        header.setVisibility(GONE);
    }
}
