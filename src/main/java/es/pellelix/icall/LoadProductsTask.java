/*
 * Loads everything the account screen needs on the worker thread: balance, monthly consumption,
 * the product list, a key value and notifications, fetched one after another. Each raw response is
 * stored on the fragment. `onPostExecute` parses the four responses, replaces CallStore's product
 * list and stores the key. On success it also updates the balance displays, sends the
 * loadgoogleplay broadcast and sets `CallStore.purchased`.
 */
package es.pellelix.icall;

import android.content.Intent;
import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class LoadProductsTask extends AsyncTask {
    final AccountFragment fragment;

    LoadProductsTask(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // Results travel through fragment fields, not through the return value.
        return fetchAccountData();
    }

    private Double fetchAccountData() {
        fragment.balanceResponse = BackendClient.getBalance();
        fragment.consumptionResponse = BackendClient.getMonthlyConsumption();
        fragment.productsResponse = BackendClient.getProducts();
        fragment.publicKeyResponse = BackendClient.getPublicKey();
        // Notifications are loaded here too, so that work also runs off the UI thread.
        fragment.loadNotifications();
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        try {
            JSONObject balanceResponseObject = new JSONObject(fragment.balanceResponse);
            JSONObject consumptionResponseObject = new JSONObject(fragment.consumptionResponse);
            JSONObject productsResponseObject = new JSONObject(fragment.productsResponse);
            JSONObject publicKeyResponseObject = new JSONObject(fragment.publicKeyResponse);
            String balance = balanceResponseObject.getString("saldo");
            String consumption = consumptionResponseObject.getString("consumo");
            String pk = publicKeyResponseObject.getString("key");
            // Each product needs `productId` and `price` strings. A missing field throws before
            // `setProducts`, so the product list stays as it was and the generic error dialog
            // appears.
            JSONArray products = productsResponseObject.getJSONArray("products");
            ArrayList productsArray = new ArrayList();
            for (int i = 0; i < products.length(); i++) {
                JSONObject product = products.getJSONObject(i);
                productsArray.add(new ProductEntry(product.getString("productId"), product.getString("price")));
            }
            // Products and the key are stored before the success check, so they change even if the
            // balance or consumption check then fails.
            CallStore.setProducts(productsArray);
            CallStore.purchaseKey = pk;
            // Success needs all four: neither value contains KO, at least one product, and a
            // non-empty key. For example, an empty products array leads to the server-unavailable
            // dialog.
            if (!balance.contains("KO") && !consumption.contains("KO") && CallStore.getProducts().size() > 0 && CallStore.purchaseKey.length() > 0) {
                AppUtils.dismissProgress();
                CallStore.consumption = consumption;
                CallStore.balance = balance;
                fragment.setBalance(CallStore.balance);
                fragment.consumptionFragment.setTotal(CallStore.consumption);
                Intent broadcastIntent = new Intent("es.pellelix.icall.loadgoogleplay");
                fragment.sendBroadcast(broadcastIntent);
                CallStore.purchased = true;
            } else {
                AppUtils.dismissProgress();
                AppUtils.showMessageDialog(fragment.getString(R.string.error_server_unavaliable), fragment);
            }
        } catch (JSONException ignored) {
            AppUtils.dismissProgress();
            AppUtils.showMessageDialog(fragment.getString(R.string.generic_error_message), fragment);
        }
    }
}
