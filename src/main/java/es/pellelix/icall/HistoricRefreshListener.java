package es.pellelix.icall;

import com.handmark.pulltorefresh.library.g;
import com.handmark.pulltorefresh.library.o;

/**
 * Pull-to-refresh handler of the history: reloads it, then ends the refresh.
 */
final class HistoricRefreshListener implements o {
    final HistoricActivity activity;

    HistoricRefreshListener(HistoricActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(g refreshView) {
        activity.loadHistory();
        activity.historicList.i();
    }
}
