/*
 * Refreshes notifications. In the background it asks the host activity, cast to AccountFragment,
 * to load notifications and refresh the account. On the UI thread it binds a new
 * NotificationsAdapter over CallStore.getNotifications() and ends the pull-to-refresh animation.
 */
package es.pellelix.icall;

import android.os.AsyncTask;

final class NotificationsRefreshTask extends AsyncTask {
	
	final NotificationsFragment fragment;
	
	/**
	 * Background task to update notifications list
	 */
	NotificationsRefreshTask(NotificationsFragment fragment) {
		this.fragment = fragment;
	}
	
    /**
     * The fragment's host activity must be an AccountFragment, or the cast throws
     * ClassCastException. The null return value is ignored.
     */
    private String refreshAccount() {
    	((AccountFragment)fragment.getActivity()).loadNotifications();
    	((AccountFragment)fragment.getActivity()).refreshAccount();
    	return null;
    }

    protected final Object doInBackground(Object[] params) {
    	return refreshAccount();
    }

    protected final void onPostExecute(Object result) {
    	
    	// Generate pending notifications
    	fragment.adapter = new NotificationsAdapter(fragment.getActivity(), CallStore.getNotifications());
		fragment.listView.setAdapter(fragment.adapter);
    	fragment.adapter.notifyDataSetChanged();
    		    
	    // Update list
    	fragment.listView.onRefreshComplete();
    }

}
