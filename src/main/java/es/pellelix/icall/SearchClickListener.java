/*
 * Starts a tariff search for the text in the fragment's search field, opening a progress dialog
 * that TariffSearchTask closes. An empty field shows the no_text_tarifa dialog instead.
 */
package es.pellelix.icall;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {
    final TariffsFragment fragment;

    SearchClickListener(TariffsFragment tariffsFragment) {
        this.fragment = tariffsFragment;
    }

    @Override
    public final void onClick(View v) {
     // Only an empty string is rejected; text of spaces alone still starts a search.
     if(!this.fragment.searchEdit.getText().toString().isEmpty()){
         AppUtils.showProgress(this.fragment.getString(R.string.wait_info), this.fragment.getActivity());
         new TariffSearchTask(this.fragment).execute();
     }else{
         AppUtils.showMessageDialog(this.fragment.getString(R.string.no_text_tarifa),this.fragment.getActivity());
     }

    }
}
