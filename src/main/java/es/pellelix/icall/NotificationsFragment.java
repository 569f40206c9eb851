package es.pellelix.icall;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Shows the pending notifications in a pull-to-refresh list.
 */
public final class NotificationsFragment extends Fragment {

	NotificationsAdapter adapter;
	
	PullToRefreshListView listView;
	
	View rootView;
	
	
	public NotificationsFragment() {
		
	}
	
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		rootView    = inflater.inflate(R.layout.fragment_notifications, container, false);
		listView    = (PullToRefreshListView) rootView.findViewById(R.id.notificationsList);
		
		// The adapter wraps CallStore.getNotifications(). Each refresh replaces it with a new
		// adapter.
		adapter = new NotificationsAdapter(getActivity(), CallStore.getNotifications());
		
		listView.setAdapter(adapter);
		
		// Set a listener to be invoked when the list should be refreshed.
		listView.setOnRefreshListener(new NotificationsRefreshListener(this));							
		
		return rootView;
	}				
}
