/*
 * Verifies a Google Play purchase with the backend, using the pending payload and order ID from
 * Preferences, the fragment's `purchaseData` and `CallStore.token`. On the UI thread it reads the
 * reply's `compra` field. A value without KO clears the pending values, shows the success message
 * and refreshes the account. A KO value or unparsable reply shows the generic error.
 */
package es.pellelix.icall;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

public final class PurchaseVerifyTask extends AsyncTask {
    final AccountFragment fragment;

    public PurchaseVerifyTask(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        fragment.purchaseResponse = BackendClient.verifyGooglePlayPurchase(Preferences.getPendingPayload(), fragment.purchaseData, CallStore.token, Preferences.getPendingOrderId());
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        AppUtils.dismissProgress();
        try {
            JSONObject resultObject = new JSONObject(fragment.purchaseResponse);
            String code = resultObject.getString("compra");
            if (!code.contains("KO")) {
                // Pending values are cleared only on success; on failure they stay stored for a
                // later verification.
                Preferences.setPendingPayload("");
                Preferences.setPendingOrderId("");
                Preferences.setPendingToken("");
                AppUtils.showMessageDialog(fragment.getString(R.string.iab_success_message), (Context) fragment);
                fragment.refreshAccount();
            } else {
                AppUtils.showMessageDialog(fragment.getString(R.string.generic_error_message), (Context) fragment);
            }
        } catch (JSONException ignored) {
            AppUtils.showMessageDialog(fragment.getString(R.string.generic_error_message), (Context) fragment);
        }
    }
}
