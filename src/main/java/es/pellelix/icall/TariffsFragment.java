/*
 * Builds the tariff search screen: it inflates fragment_tarifas, wires the search button to
 * SearchClickListener and prepares the grid that TariffSearchTask fills. Views, the adapter and
 * the response are package fields, so those two classes read and write them directly.
 */
package es.pellelix.icall;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import es.pellelix.icall.widget.ExpandableHeightGridView;

public final class TariffsFragment extends Fragment {
    View rootView;
    EditText searchEdit;
    Button searchButton;
    /**
     * Raw backend text written by TariffSearchTask and parsed in its onPostExecute.
     */
    String response;
    TextView foundLabel,descriptionText;
    TariffAdapter tariffAdapter;
    ExpandableHeightGridView tariffGrid;



    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tarifas, container, false);
        searchEdit = (EditText) rootView.findViewById(R.id.editTextTarifas);
        searchButton = (Button) rootView.findViewById(R.id.bSearchTarifa);
        foundLabel = (TextView) rootView.findViewById(R.id.textTarifasFound);
        descriptionText = (TextView) rootView.findViewById(R.id.textTarifasDescription);
        // The description string is parsed as HTML; LinkMovementMethod makes its links clickable.
        descriptionText.setText(Html.fromHtml(getString(R.string.tarifas_description)));
        descriptionText.setMovementMethod(LinkMovementMethod.getInstance());

        // Hidden until the first search returns results.
        foundLabel.setVisibility(View.GONE);

        // The listener keeps a reference to this fragment to reach its fields.
        searchButton.setOnClickListener(new SearchClickListener(this));

        tariffGrid = (ExpandableHeightGridView) rootView.findViewById(R.id.gridTarifas);
        tariffGrid.setVerticalScrollBarEnabled(true);
        tariffGrid.setExpanded(true);



        return this.rootView;
    }
}
