/*
 * Verifies a consumed Google Play purchase with the backend, using the payload and order id saved
 * as pending in Preferences. On the main thread, a successful check clears the pending payload,
 * order id and token, then shows a success dialog; any other outcome shows the generic error.
 */
package es.pellelix.icall;

import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

public final class PurchaseCheckTask extends AsyncTask<String, Void, Object> {
    final RechargeFragment fragment;

    public PurchaseCheckTask(RechargeFragment rechargeFragment) {
        this.fragment = rechargeFragment;
    }

    @Override
    protected final Object doInBackground(String... params) {
        // The raw response is stored in currentPrice for onPostExecute.
        this.fragment.currentPrice = BackendClient.verifyGooglePlayPurchase(Preferences.getPendingPayload(), this.fragment.promoCode, CallStore.token, Preferences.getPendingOrderId());
        return null;
    }

    @Override
    protected final void onPostExecute(Object obj) {

        // Buttons are re-enabled and the progress dialog closed before the response is inspected,
        // so every outcome leaves the screen usable.
        this.fragment.enableBuyButtons();
        AppUtils.dismissProgress();
        try {
            JSONObject object = new JSONObject(this.fragment.currentPrice);
            this.fragment.purchasePayload = object.getString("compra");
            // A "compra" value containing "KO" means rejection; the pending values stay stored.
            if (this.fragment.purchasePayload.contains("KO")) {
                AppUtils.showMessageDialog(this.fragment.getString(R.string.generic_error_message), this.fragment.getActivity());
                return;
            }else{
            // Pending values are cleared only on this success branch.
            Preferences.setPendingPayload("");
            Preferences.setPendingOrderId("");
            Preferences.setPendingToken("");
            AppUtils.showMessageDialog(this.fragment.getString(R.string.iab_success_message), this.fragment.getActivity());
            ((AccountFragment) this.fragment.getActivity()).refreshAccount();
            }
        } catch (JSONException e) {
            // An unparseable response or a missing "compra" key also keeps the pending values.
            AppUtils.showMessageDialog(this.fragment.getString(R.string.generic_error_message), this.fragment.getActivity());
            return;
        }
    }
}
