/*
 * Binds NotificationItem entries to rows of the item_notifications layout, reusing a recycled row
 * view when the list supplies one. The item's text is rendered from HTML, and its date is shown as
 * plain text.
 */
package es.pellelix.icall;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public final class NotificationsAdapter extends ArrayAdapter {
	
	public NotificationsAdapter(Context context, List list) {
		super(context, R.layout.item_notifications, list);
	}
	
	public final View getView(int index, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			// The row is inflated without a parent, so layout_ attributes on the row's root
			// element are ignored.
			convertView = inflater.inflate(R.layout.item_notifications, null);
		}
		
		NotificationItem entry = (NotificationItem) this.getItem(index);
		TextView textView;
		
		// A null text or date clears that view, so a recycled row keeps no earlier item's text.
		if (entry.text != null) {
			textView = (TextView) convertView.findViewById(R.id.notificationText);
			
			if (textView != null) {
				// Html.fromHtml turns tags such as <b> into styled text.
				textView.setText(Html.fromHtml(entry.text));
			}
		} else {
			((TextView) convertView.findViewById(R.id.notificationText)).setText("");
		}
		
		if (entry.date != null) {
			textView = (TextView) convertView.findViewById(R.id.notificationDate);
			
			if (textView != null) {
				textView.setText(entry.date);
			}
		} else {
			((TextView) convertView.findViewById(R.id.notificationDate)).setText("");
		}
		
		return convertView;		
	}
}
