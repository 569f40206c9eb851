/*
 * Handles the validate button of the promo dialog and allows at most five failed attempts per day.
 * The failure count and the time of the last failure are read from Preferences. Below the limit it
 * shows a progress dialog and runs PromoCodeTask; at the limit it shows how long remains until a
 * day has passed.
 */
package es.pellelix.icall.widget;

import android.os.AsyncTask;
import android.os.Build;
import android.text.format.Time;
import android.view.View;

import es.pellelix.icall.AppUtils;
import es.pellelix.icall.Preferences;
import es.pellelix.icall.R;

final class PromoClickListener implements android.view.View.OnClickListener {
	
	final PromoDialogFragment fragment;

	PromoClickListener(PromoDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		final long day = 24 * 60 * 60 *1000;
		// millis
		Time now = new Time();
		now.setToNow();
		long nowMillis = now.toMillis(false);
		long errorMillis = Preferences.getMillisecondsErrorPromo();
		// Time left in the 24-hour window since the last recorded failure; a failure 20 hours ago
		// leaves 4 hours.
		long diff = day - (nowMillis - errorMillis);
		// The failed-attempt counter (max 5) is reset once a day has passed
		if(diff <= 0 && Preferences.getErrorPromoTimes() == 5)
			Preferences.setErrorPromoTimes(0);
		if(Preferences.getErrorPromoTimes() < 5) {
			AppUtils.showProgress(fragment.getActivity().getString(R.string.wait_info), fragment.getActivity());
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				new PromoCodeTask(fragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else
				new PromoCodeTask(fragment).execute();
		}
		else {
			long remainingMillis = diff;
			// Example: 5,400,000 ms left gives 1 hour, shown as "1h."; 1,800,000 ms gives 0 hours
			// and so "30min."; less than a minute shows "1min.".
			diff = diff/(3600*1000);
			String time = "";
			if(diff<1) {
				diff = remainingMillis/(60*1000);
				if(diff > 0)
					time = diff + "min.";
				else
					time = "1min.";
			}
			else
				time = diff + "h.";
			AppUtils.showMessageDialog(fragment.getString(R.string.account_code_max_times) + time, fragment.getActivity());
		}
	}
}
