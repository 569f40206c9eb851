/*
 * Opens HistoricActivity and finishes MainActivity, so Back does not return to MainActivity.
 */
package es.pellelix.icall;

import android.content.Intent;
import android.view.View;

final class HistoricClickListener implements View.OnClickListener {

	final MainActivity activity;

	HistoricClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.startActivity(new Intent(activity.getApplicationContext(), HistoricActivity.class));
		activity.finish();
	}
}
