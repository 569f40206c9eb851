/*
 * Fetches a purchase payload from the backend for the SKU held in the fragment's promoCode. It
 * then either launches the Google Play purchase flow with that payload, or shows an error and
 * re-enables the buy buttons.
 */
package es.pellelix.icall;

import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

final class BuyItemTask extends AsyncTask<String, Void, Object> {
    final RechargeFragment fragment;

    BuyItemTask(RechargeFragment r) {
        this.fragment = r;
    }

    @Override
    protected final Object doInBackground(String... params) {
        // The raw backend response is parked in currentSku so onPostExecute can parse it on the
        // main thread.
        this.fragment.currentSku = BackendClient.getPayload(this.fragment.promoCode);
        return null;
    }
    @Override
    protected final void onPostExecute(Object obj) {
        // Runs first, so the progress dialog closes on every outcome.
        AppUtils.dismissProgress();
        try {
            JSONObject object = new JSONObject(this.fragment.currentSku);
            this.fragment.purchaseToken = object.getString("payload");
            // A payload containing "KO" anywhere counts as a backend rejection.
            if (this.fragment.purchaseToken.contains("KO")) {
                AppUtils.showMessageDialog(this.fragment.getString(R.string.generic_error_message), this.fragment.getActivity());
                this.fragment.enableBuyButtons();
                return;
            }else{
            // Request code 10001; the purchase result is delivered to the fragment's
            // purchaseListener.
            this.fragment.accountFragment.billingHelper.launchPurchaseFlow(this.fragment.getActivity(), this.fragment.promoCode, "inapp", 10001, this.fragment.purchaseListener, this.fragment.purchaseToken);
            }
        } catch (JSONException e) {
            // An unparseable response or a missing "payload" key is handled like a rejection.
            AppUtils.showMessageDialog(this.fragment.getString(R.string.generic_error_message), this.fragment.getActivity());
            this.fragment.enableBuyButtons();
            return;
        }
    }
}
