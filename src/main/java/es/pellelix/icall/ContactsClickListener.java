/*
 * Opens ContactsActivity and finishes MainActivity, so Back does not return to MainActivity.
 */
package es.pellelix.icall;

import android.content.Intent;
import android.view.View;

final class ContactsClickListener implements View.OnClickListener {

	final MainActivity activity;

	ContactsClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.startActivity(new Intent(activity.getApplicationContext(), ContactsActivity.class));
		activity.finish();
	}
}
