/*
 * Sends the search field's text to BackendClient.getTariff in the background. It then parses the
 * "tarifa" JSON array into TariffEntry objects, installs a new TariffAdapter on the fragment's
 * grid and shows the found label. An empty array or an unparseable response shows a dialog
 * instead.
 */
package es.pellelix.icall;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class TariffSearchTask extends AsyncTask<String, Void, Object> {
    final TariffsFragment fragment;

    TariffSearchTask(TariffsFragment tariffsFragment) {
        this.fragment = tariffsFragment;
    }

    @Override
    protected final Object doInBackground(String... params) {

        // The response is stored on the fragment for onPostExecute.
        this.fragment.response = BackendClient.getTariff(this.fragment.searchEdit.getText().toString());

        return null;

    }

    @Override
    protected final void onPostExecute(Object obj) {
        // Closes the progress dialog that SearchClickListener opened.
        AppUtils.dismissProgress();

        try {
            JSONObject data = new JSONObject(this.fragment.response);
            JSONArray dataArray = data.getJSONArray("tarifa");

            // With an empty array the grid keeps whatever it showed before.
            if (dataArray.length() > 0){
                ArrayList<TariffEntry> tarifas = new ArrayList<>();

                for(int i = 0; i < dataArray.length(); i++){
                    JSONObject ob = dataArray.getJSONObject(i);
                    // A missing "prefix" or "price" key throws JSONException, which discards the
                    // whole list and shows the generic error.
                    TariffEntry tarifa = new TariffEntry(ob.getString("prefix"),ob.getString("price"));
                    tarifas.add(tarifa);
                }
                // A fresh adapter for each search replaces the previous results.
                this.fragment.tariffAdapter = new TariffAdapter(this.fragment.getActivity(), tarifas);
                this.fragment.tariffGrid.setAdapter(this.fragment.tariffAdapter);
                // The label stays hidden until a search returns at least one tariff.
                this.fragment.foundLabel.setVisibility(View.VISIBLE);


                // Ocultar teclado
                try {
                    ((InputMethodManager)this.fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(this.fragment.getActivity().getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);

                } catch (Exception e) {
                    // Nada que ocultar
                }


            }else{
                AppUtils.showMessageDialog(this.fragment.getString(R.string.no_tarifa_found),this.fragment.getActivity());
            }


        } catch (JSONException e) {
            AppUtils.showMessageDialog(this.fragment.getString(R.string.generic_error_message), this.fragment.getActivity());
            return;

        }
    }
}
