/*
 * Runs when the notifications list is pulled to refresh. It sets the header's last-updated label
 * to the current date and time in abbreviated form, then starts NotificationsRefreshTask, which
 * ends the refresh.
 */
package es.pellelix.icall;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class NotificationsRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final NotificationsFragment fragment;

	NotificationsRefreshListener(NotificationsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onRefresh(PullToRefreshBase<ListView> refreshView) {

		// Update the LastUpdatedLabel
		String text = DateUtils.formatDateTime(fragment.getActivity().getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(text);

		
		// Plain execute() is used here, so on newer platforms this task runs one at a time with
		// other tasks started the same way.
		new NotificationsRefreshTask(fragment).execute(new String[0]);
	}
}
