/*
 * Sends the typed promo code to the backend on a background thread, then, back on the UI thread,
 * picks a dialog from the reply's "saldo" field. A success clears and disables the input and
 * refreshes the account. A rejection raises a stored failure counter and records the time once it
 * reaches five.
 */
package es.pellelix.icall.widget;

import android.os.AsyncTask;
import android.text.format.Time;
import android.util.Log;
import android.widget.EditText;

import es.pellelix.icall.AccountFragment;
import es.pellelix.icall.AppUtils;
import es.pellelix.icall.BackendClient;
import es.pellelix.icall.Preferences;
import es.pellelix.icall.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Redeems the typed promo code off the UI thread. The raw reply reaches onPostExecute through
 * fragment.promoResponse, not through the return value.
 */
final class PromoCodeTask extends AsyncTask {
    final PromoDialogFragment fragment;

    PromoCodeTask(PromoDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // AsyncTask runs onPostExecute on the UI thread only after this returns, so the stored
        // reply is always set before it is read there.
        this.fragment.promoResponse = BackendClient.redeemPromotion(this.fragment.promoCodeInput.getText().toString());
        Log.e("", this.fragment.promoResponse);
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The progress indicator is closed before parsing, so it closes on every outcome,
        // including the JSON error path.
        AppUtils.dismissProgress();
        try {
            // A reply that is not JSON or lacks "saldo" throws here, and an error dialog is shown.
            String string = new JSONObject(this.fragment.promoResponse).getString("saldo");
            // These are substring checks tried in order, so a reply containing both "OK" and "KO"
            // counts as success. A reply matching none of the three shows no dialog.
            if (string.contains("OK")) {
                AppUtils.showMessageDialog(this.fragment.getString(R.string.account_code_correct), this.fragment.getActivity());
                ((EditText) this.fragment.view.findViewById(R.id.tPromoCode)).setText("");
                this.fragment.setPromoInputEnabled(false);
                ((AccountFragment) this.fragment.getActivity()).refreshAccount();
            } else if (string.contains("KO")) {
                // For example, a counter at 4 becomes 5, the dialog shows "5/5", and the timestamp
                // below is saved.
                Preferences.setErrorPromoTimes(1 + Preferences.getErrorPromoTimes());
                AppUtils.showMessageDialog(this.fragment.getString(R.string.account_code_incorrect) + Preferences.getErrorPromoTimes() + "/5", this.fragment.getActivity());
                ((EditText) this.fragment.view.findViewById(R.id.tPromoCode)).setText("");
                // after the fifth failed attempt, remember when it happened
                if (Preferences.getErrorPromoTimes() == 5) {
                    Time now = new Time();
                    now.setToNow();
                    Preferences.setMillisecondsErrorPromo(now.toMillis(false));
                }
            } else if (string.contains("used")) {
                AppUtils.showMessageDialog(this.fragment.getString(R.string.account_code_repeat), this.fragment.getActivity());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showMessageDialog(this.fragment.getString(R.string.generic_error_message), this.fragment.getActivity());
        }

    }
}
