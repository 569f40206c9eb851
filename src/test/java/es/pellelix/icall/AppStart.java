/*
 * Sets up a new user's phone with three contacts and three call-log entries, starts the app, and
 * prints which screen it reaches and the texts that screen shows. print walks the view tree depth
 * first. Hidden views are skipped along with their children, a spinner shows only its selected
 * item one step further in, a text view shows its text or else its hint marked "(hint)", and blank
 * texts are left out.
 */
package es.pellelix.icall;

import android.app.Activity;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.device.CallLogProvider;
import standin.device.ContactsProvider;

/**
 * The start command (not in the default test run): plays the host for a new user's phone, runs the
 * app from its launcher screen to the next one and prints what that screen shows.
 * Run: mvn -q -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		TestHost.phone();
		ContactsProvider.addContact("Ana García", "Acme", "+34600111222", Phone.TYPE_MOBILE);
		ContactsProvider.addContact("Luis Pérez", "Telemar", "+34911222333", Phone.TYPE_WORK, "+34600333444", Phone.TYPE_MOBILE);
		ContactsProvider.addContact("Marta Ruiz", null, "+44207946000", Phone.TYPE_HOME);
		long now = System.currentTimeMillis();
		// The calls fall an hour (3,600,000 ms), 25 hours (90,000,000 ms) and about 55.6 hours
		// (200,000,000 ms) before now. They are one outgoing call, one incoming call and one
		// missed call from a number with no contact.
		CallLogProvider.addCall("+34600111222", "Ana García", Phone.TYPE_MOBILE, Calls.OUTGOING_TYPE, now - 3600000, 120);
		CallLogProvider.addCall("+34911222333", "Luis Pérez", Phone.TYPE_WORK, Calls.INCOMING_TYPE, now - 90000000, 45);
		CallLogProvider.addCall("+34955000111", null, Phone.TYPE_MOBILE, Calls.MISSED_TYPE, now - 200000000, 0);
		Activity screen = TestHost.start();
		System.out.println("Screen: " + screen.getClass().getSimpleName() + " (" + screen.getTitle() + ")");
		print(screen.getWindow().getDecorView(), "");
	}

	/** Prints the visible texts of view and its children, the spinner's selection marked as such. */
	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof Spinner) {
			System.out.println(indent + "Spinner selection:");
			print(((Spinner) view).getSelectedView(), indent + "  ");
		} else if (view instanceof TextView) {
			TextView t = (TextView) view;
			String text = t.getText().length() > 0 ? t.getText().toString() : t.getHint() == null ? "" : "(hint) " + t.getHint();
			if (text.trim().length() > 0) System.out.println(indent + view.getClass().getSimpleName() + ": " + text.trim());
		} else if (view instanceof ViewGroup) {
			// Groups add no indent, so only spinner selections are nested.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent);
		}
	}
}
