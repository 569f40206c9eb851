/*
 * Handles the validate button for both login steps. Preferences.getPhoneValidate chooses the step.
 * Either step stores its input, shows progress, then starts a background task.
 */
package es.pellelix.icall;

import android.os.AsyncTask;
import android.view.View;

/**
 * Validate button. Step 1 stores the chosen prefix with the typed number and registers it; step 2
 * stores the typed SMS code and validates the account.
 */
final class LoginButtonListener implements View.OnClickListener {

	final LoginActivity activity;

	LoginButtonListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		String text = activity.phoneInput.getText().toString().trim();
		// The input was trimmed above, so input of only spaces counts as empty.
		if (text.isEmpty()) {
			AppUtils.showMessageDialog(activity.getString(R.string.error1_info_login), activity);
		} else if (activity.connectivityManager.getActiveNetworkInfo() == null) {
			AppUtils.showMessageDialog(activity.getString(R.string.error1_no_network), activity);
		} else if (!Preferences.getPhoneValidate()) {
			Country country = (Country) activity.prefixSpinner.getSelectedItem();
			// Stored with its prefix, e.g. prefixLabel "0034" and input "612345678" give
			// "0034612345678".
			Preferences.setNumPhone(country.prefixLabel + text);
			AppUtils.showProgress(activity.getString(R.string.wait_info), activity);
			// THREAD_POOL_EXECUTOR runs the task in parallel instead of queueing it behind other
			// AsyncTasks.
			new RegisterTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			Preferences.setSmsCode(text);
			AppUtils.showProgress(activity.getString(R.string.message3_info_login), activity);
			new AccountValidationTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
}
