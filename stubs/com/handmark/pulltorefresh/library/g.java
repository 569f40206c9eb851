/*
 * Stand-in for the pull-to-refresh library's refreshing view (obfuscated g): its loading layout
 * proxy takes the last-updated label.
 */
package com.handmark.pulltorefresh.library;

public interface g {
    g getLoadingLayoutProxy();

    void setLastUpdatedLabel(CharSequence label);
}
