/*
 * Enter button of the account-validated dialog. It opens MainActivity with a push-right transition
 * and finishes LoginActivity, so Back does not return to LoginActivity.
 */
package es.pellelix.icall;

import android.content.DialogInterface;
import android.content.Intent;

final class ValidatedDialogListener implements android.content.DialogInterface.OnClickListener {

	final AccountValidationTask task;
	
	ValidatedDialogListener(AccountValidationTask task) {
		this.task = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		task.activity.startActivity(new Intent(task.activity.getApplicationContext(), MainActivity.class));
		// overridePendingTransition applies to the startActivity call just before it, so these two
		// calls must stay together.
		task.activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		task.activity.finish();
		
	}
}
