/*
 * Footer button of step 2 that sends the login back to number entry.
 */
package es.pellelix.icall;

import android.view.View;

/**
 * Footer of step 2: goes back to step 1 to type the number again.
 */
final class LoginResetClickListener implements View.OnClickListener {

	final LoginActivity activity;

	LoginResetClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Clearing the flag first makes LoginButtonListener treat the next click as step 1 again.
		Preferences.setPhoneValidate(false);
		activity.showValidateStep();
	}
}
