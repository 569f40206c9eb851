/*
 * Pull-to-refresh callback for the history list: it asks the history screen to reload, then closes
 * the pull header.
 */
package es.pellelix.icall;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh handler of the history: reloads it, then ends the refresh.
 */
final class HistoricRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final HistoricActivity activity;

    HistoricRefreshListener(HistoricActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadHistory();
        // Without onRefreshComplete the pull header would stay in its refreshing state.
        activity.historicList.onRefreshComplete();
    }
}
