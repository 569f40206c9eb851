/*
 * Shows call statistics from the local historic table as two pie charts with matching lists: the
 * top outgoing contacts plus an "others" share, and the top callers from
 * DatabaseHelper.getTopCallers. onCreateView does all the work: it queries the database, builds
 * ChartEntry lists, fills or blanks each graph and then attaches a CallStatsAdapter to each list.
 * fillGraph writes each slice's colour back into its ChartEntry, and it runs before the adapters
 * are built, so the entries already carry their colours when handed over. setTotal writes to
 * totalText, so it only works after onCreateView has assigned that view.
 */
package es.pellelix.icall;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.echo.holographlibrary.PieGraph;
import com.echo.holographlibrary.PieSlice;

import java.util.ArrayList;

public final class ConsumptionFragment extends Fragment {

	View rootView;
    /**
     * Raw lists of ChartEntry; both are replaced by new lists in onCreateView, so these initial
     * instances are never displayed.
     */
    ArrayList outgoingList = new ArrayList(), incomingList = new ArrayList();
    TextView totalText;
    DatabaseHelper database;

    public final void setTotal(String s) {
		// s is inserted into the R.string.euros format string, so s must already be formatted
		// text, e.g. "12.50".
		totalText.setText(String.format(getString(R.string.euros), s));
	}

	/**
	 * i == 1 draws into the outgoing graph; any other value draws into the incoming one. Only the
	 * first five entries get a slice, one per chart colour, and later entries are skipped. Each
	 * drawn entry's color gets the colour of its slice.
	 */
	private void fillGraph(ArrayList list, int i) {
		PieGraph piegraph;
		if (i == 1) {
			piegraph = (PieGraph) rootView.findViewById(R.id.graphOutgoing);
		} else {
			piegraph = (PieGraph) rootView.findViewById(R.id.graphIncoming);
		}
		if (list.size() > 0) {
			for (int j = 0; j < list.size(); j++) {
				switch (j) {
				case 0:
					PieSlice piesliceA = new PieSlice();
					piesliceA.setColor(getResources().getColor(R.color.color_chart_1));
					// The slice value is the raw call count, not the rounded percent, so slice
					// sizes follow call counts exactly.
					piesliceA.setValue(((ChartEntry) list.get(0)).calls);
					((ChartEntry) list.get(0)).color = getResources().getColor(R.color.color_chart_1);
					piegraph.addSlice(piesliceA);
					break;

				case 1:
					PieSlice pieslice = new PieSlice();
					pieslice.setColor(getResources().getColor(R.color.color_chart_2));
					pieslice.setValue(((ChartEntry) list.get(1)).calls);
					((ChartEntry) list.get(1)).color = getResources().getColor(R.color.color_chart_2);
					piegraph.addSlice(pieslice);
					break;

				case 2:
					PieSlice pieslice1 = new PieSlice();
					pieslice1.setColor(getResources().getColor(R.color.color_chart_3));
					pieslice1.setValue(((ChartEntry) list.get(2)).calls);
					((ChartEntry) list.get(2)).color = getResources().getColor(R.color.color_chart_3);
					piegraph.addSlice(pieslice1);
					break;
				case 3:
					PieSlice piesliceZ = new PieSlice();
					piesliceZ.setColor(getResources().getColor(R.color.color_chart_4));
					piesliceZ.setValue(((ChartEntry) list.get(3)).calls);
					((ChartEntry) list.get(3)).color = getResources().getColor(R.color.color_chart_4);
					piegraph.addSlice(piesliceZ);
					break;
				case 4:
					PieSlice piesliceY = new PieSlice();
					piesliceY.setColor(getResources().getColor(R.color.color_chart_5));
					piesliceY.setValue(((ChartEntry) list.get(4)).calls);
					((ChartEntry) list.get(4)).color = getResources().getColor(R.color.color_chart_5);
					piegraph.addSlice(piesliceY);
					break;
				}
			}
		}
	}
    /**
     * Draws one slice in the empty-chart colour for a list with no data. It uses the same i
     * convention as fillGraph, where 1 selects the outgoing graph.
     */
    private void resetGraph(int i) {
        PieGraph graph;
        if (i == 1) {
            graph = (PieGraph) rootView.findViewById(R.id.graphOutgoing);
        } else {
            graph = (PieGraph) rootView.findViewById(R.id.graphIncoming);
        }
        PieSlice piesliceZ = new PieSlice();
        piesliceZ.setColor(getResources().getColor(R.color.color_chart_empty));
        piesliceZ.setValue(100F);
        graph.addSlice(piesliceZ);
    }


	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Sum of calls across the top outgoing entries, used later to size the "others" entry.
		float countedCalls = 0.0F;
		rootView = inflater.inflate(R.layout.fragment_consum, container, false);
		database = new DatabaseHelper(getActivity().getBaseContext());

        // Top four outgoing contacts by number of calls, plus an "others" entry for the remainder
        ArrayList topContacts = new ArrayList();
        // Grouping by name merges every row that shares a name into one entry. COUNT(idcontact)
        // counts only rows with a non-null idcontact.
        Cursor cursor = database.getReadableDatabase().rawQuery(
                "SELECT name, COUNT(idcontact) AS NUMCALLS FROM historic WHERE idIncomingCall=-1 GROUP BY name ORDER BY NUMCALLS DESC LIMIT 4 ",
                null);
        float totalPercent = 0.0F;
        // moveToFirst is false on an empty result, so topContacts stays empty and no "others"
        // entry is added.
        if (cursor.moveToFirst()) {
            do {
                ChartEntry entry = new ChartEntry();
                entry.label = cursor.getString(0);
                entry.calls = cursor.getInt(1);
                // Share of all outgoing calls, e.g. 3 of 12 calls gives 25.0 before
                // CallStore.roundTwoDecimals.
                entry.percent = CallStore.roundTwoDecimals(cursor.getFloat(1) / database.getOutgoingCallCount() * 100.0F);
                totalPercent += entry.percent;
                countedCalls += entry.calls;
                topContacts.add(entry);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // The "others" entry is added only when at least one contact was found and the shown
        // shares sum below 99, so rounding gaps under one point are absorbed. For example, 40 + 30
        // gives an "others" entry of 30, while 25 + 25 + 25 + 24.5 gives none.
        if (totalPercent < 99.0F && topContacts.size() > 0) {
            ChartEntry others = new ChartEntry();
            others.label = database.context.getString(R.string.others);
            // Remaining calls are the outgoing total minus the counted calls, e.g. 12 − 9 = 3.
            others.calls = database.getOutgoingCallCount() - countedCalls;
            // The share is derived as 100 minus the summed rounded percents rather than from
            // others.calls, so the shares add up to 100.
            others.percent = CallStore.roundTwoDecimals(100.0F - totalPercent);
            topContacts.add(others);
        }
        outgoingList = topContacts;
        incomingList = database.getTopCallers();
        // The database is closed only after both lists have been read, and nothing below queries
        // it again.
        database.close();

        totalText = (TextView) rootView.findViewById(R.id.tConsumo);

		// An empty CallStore.consumption leaves the total text as laid out in the layout file.
		if (!CallStore.consumption.isEmpty()) {
			setTotal(CallStore.consumption);
		}
		ListView listOutgoing = (ListView) rootView.findViewById(R.id.listOutgoing);
        ListView listIncoming = (ListView) rootView.findViewById(R.id.listIncoming);
        // The list gets a "no contact" placeholder row with the empty colour while the graph gets
        // the blank slice, so fillGraph never sees the placeholder.
        if (outgoingList.size()==0) {
            ChartEntry emptyItem = new ChartEntry();
            emptyItem.label = getString(R.string.no_contact);
            emptyItem.color = getResources().getColor(R.color.color_chart_empty);
            outgoingList.add(emptyItem);
            resetGraph(1);
        } else {
            fillGraph(outgoingList, 1);
        }
        if (incomingList.size()==0) {
            ChartEntry emptyItem = new ChartEntry();
            emptyItem.label = getString(R.string.no_contact);
            emptyItem.color = getResources().getColor(R.color.color_chart_empty);
            incomingList.add(emptyItem);
            // 2 is any value other than 1, which selects the incoming graph.
            resetGraph(2);
        } else {
            fillGraph(incomingList, 2);
        }
        // The adapters are created after the graphs so each entry's color has already been set by
        // fillGraph or by the placeholder.
        CallStatsAdapter arrayAdapter = new CallStatsAdapter(getActivity(), outgoingList);
        CallStatsAdapter arrayAdapter1 = new CallStatsAdapter(getActivity(), incomingList);
        listOutgoing.setAdapter(arrayAdapter);
        listIncoming.setAdapter(arrayAdapter1);

		return rootView;
	}
}
