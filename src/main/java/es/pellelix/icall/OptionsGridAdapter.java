/*
 * Uses the platform's one-line list layout, so ArrayAdapter shows each option's toString in its
 * cell.
 */
package es.pellelix.icall;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Grid of the login options, one text per cell.
 */
final class OptionsGridAdapter extends ArrayAdapter {
	OptionsGridAdapter(Context context, List options) {
		super(context, android.R.layout.simple_list_item_1, options);
	}
}
