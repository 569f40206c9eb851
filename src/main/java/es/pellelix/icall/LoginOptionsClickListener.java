/*
 * Maps taps on the login grid cells to their screens or dialog, by cell position.
 */
package es.pellelix.icall;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Login grid: info, legal and about, as the login menu offers them. The fourth cell is empty.
 */
final class LoginOptionsClickListener implements AdapterView.OnItemClickListener {

	final LoginActivity activity;

	LoginOptionsClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// The empty fourth cell, position 3, matches no case, so tapping it does nothing.
		switch (position) {
		case 0:
			activity.startActivity(new Intent(activity.getApplicationContext(), InfoActivity.class));
			break;
		case 1:
			activity.startActivity(new Intent(activity.getApplicationContext(), LegalActivity.class));
			break;
		case 2:
			AppUtils.showVersionDialog(activity);
			break;
		}
	}
}
