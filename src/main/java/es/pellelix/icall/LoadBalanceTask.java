/*
 * Refreshes the account balance and monthly consumption. `doInBackground` stores both raw backend
 * responses on the fragment. `onPostExecute` runs on the UI thread: it parses them as JSON, then
 * either updates CallStore and the fragment's displays or shows an error dialog.
 */
package es.pellelix.icall;

import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

final class LoadBalanceTask extends AsyncTask {
    final AccountFragment fragment;

    LoadBalanceTask(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        fragment.balanceResponse = BackendClient.getBalance();
        fragment.consumptionResponse = BackendClient.getMonthlyConsumption();
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Dismissed before parsing, so the progress indicator is gone whichever branch follows.
        AppUtils.dismissProgress();
        try {
            JSONObject balanceResponseObject = new JSONObject(fragment.balanceResponse);
            JSONObject consumptionResponseObject = new JSONObject(fragment.consumptionResponse);
            // A missing `saldo` or `consumo` key throws `JSONException`, which shows the generic
            // error and leaves the cached values unchanged.
            String balance = balanceResponseObject.getString("saldo");
            String consumption = consumptionResponseObject.getString("consumo");
            // Cached balance and consumption change only when neither value contains "KO".
            if (!balance.contains("KO") && !consumption.contains("KO")) {
                CallStore.consumption = consumption;
                CallStore.balance = balance;
                fragment.setBalance(CallStore.balance);
                fragment.consumptionFragment.setTotal(CallStore.consumption);
            } else {
                AppUtils.showMessageDialog(fragment.getString(R.string.error_server_unavaliable), fragment);
            }
        } catch (JSONException ignored) {
            AppUtils.showMessageDialog(fragment.getString(R.string.generic_error_message), fragment);
        }
    }
}
