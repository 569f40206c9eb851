/*
 * Binds StringPair entries to cells of the item_telf_grid layout, reusing a recycled cell when one
 * is given. The first value is shown as the phone number and the second as its type.
 */
package es.pellelix.icall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public final class PhoneGridAdapter extends ArrayAdapter {
	
	public PhoneGridAdapter(Context context, List list) {
		super(context, R.layout.item_telf_grid, list);
	}
	
	public final View getView(int index, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			convertView = inflater.inflate(R.layout.item_telf_grid, null);
		}
		
		StringPair entry = (StringPair) this.getItem(index);
		
		// For a null entry the cell is returned without setting any text.
		if (entry != null) {
			TextView telf = (TextView) convertView.findViewById(R.id.numberPhone);
			TextView type = (TextView) convertView.findViewById(R.id.typePhone);
			
			if (telf != null) {				
				telf.setText(entry.first);
			}
			
			if (type != null) {				
				type.setText(entry.second);
			}
		}
		
		return convertView;		
	}
}
