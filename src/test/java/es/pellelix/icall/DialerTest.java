/*
 * Exercises the dialer: typing on the app's own keypad, placing calls that the backend charges,
 * the dialogs for refused calls, and the call history with its pull-to-refresh. A key is pressed
 * by sending a touch down and a touch up at the centre of each key whose first code matches,
 * offset by the keypad's padding. type() uses a string's character codes as key codes. A call is
 * waited for by watching the latest dialog close.
 */
package es.pellelix.icall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Resources;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDateTime;
import java.time.ZoneId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialerTest {

	@Before
	public void setUp() throws Exception {
		TestHost.phone();
	}

	/** Taps the keys of the app's keypad. */
	private static void press(MainActivity main, int... codes) {
		KeyboardView keypad = main.keyboardController.keyboardView;
		for (int code : codes) {
			for (Keyboard.Key key : keypad.getKeyboard().getKeys()) {
				// Each requested code presses every key whose first code equals it, and a code
				// that matches no key is skipped silently.
				if (key.codes[0] == code) {
					for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
						keypad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, key.x + key.width / 2 + keypad.getPaddingLeft(), key.y + key.height / 2 + keypad.getPaddingTop(), 0));
					}
				}
			}
		}
	}

	private static void type(MainActivity main, String keys) {
		press(main, keys.chars().toArray());
	}

	private static void awaitCall() {
		TestHost.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** Name and day shown in the history screen's row i (the list's row 0 is the refresh header). */
	private static String row(HistoricActivity h, int i) {
		ListView list = h.historicList.getRefreshableView();
		// Row 0 of the ListView is the refresh header, so the list needs i + 2 children before row
		// i can be read.
		TestHost.idleUntil(() -> list.getChildCount() > i + 1);
		View v = list.getChildAt(i + 1);
		return ((TextView) v.findViewById(R.id.historicName)).getText() + " " + ((TextView) v.findViewById(R.id.historicDate)).getText();
	}

	@Test
	public void typedNumberIsCalledChargedAndListedToday() {
		TestHost.registered("0034600100001", "5.00");
		MainActivity main = (MainActivity) TestHost.start();
		// The number field gets the screen's height less the status bar (once), the action bar,
		// the keypad's 44%, the bottom buttons and the call button.
		main.onWindowFocusChanged(true);
		Resources res = main.getResources();
		int screen = res.getDisplayMetrics().heightPixels;
		int rest = res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android")) + main.getActionBar().getHeight()
				+ (int) (screen * 0.44) + main.buttonsLayout.getMeasuredHeight() + main.callButton.getMeasuredHeight();
		assertEquals(screen - rest, main.textFieldLayout.getLayoutParams().height);
		type(main, "00441234567899");
		// The delete key removes the final 9, leaving 0044123456789.
		press(main, Keyboard.KEYCODE_DELETE);
		main.findViewById(R.id.bCall).performClick();
		awaitCall();
		// The call costs 0.02, so 5.00 becomes 4.98.
		assertEquals("4.98", TestHost.backend.balance("0034600100001"));
		main.findViewById(R.id.bHistoric).performClick();
		// The new call is the history's first row, dated Today.
		assertEquals("0044123456789 Today", row(TestHost.next(main), 0));
	}

	@Test
	public void refusedCallsShowTheirDialogs() {
		// With a zero balance, every refusal below must leave the backend balance at 0.00.
		TestHost.registered("0034600100002", "0.00");
		MainActivity main = (MainActivity) TestHost.start();
		type(main, "12");
		main.findViewById(R.id.bCall).performClick();
		// The two-digit number is refused at once with a dialog.
		assertEquals(main.getString(R.string.error1_info_call), TestHost.dialogText());
		press(main, 55006);
		type(main, "0044123456");
		main.findViewById(R.id.bCall).performClick();
		// A full number reaches the balance check and is refused for lack of money.
		TestHost.idleUntil(() -> main.getString(R.string.account_money_error1).equals(TestHost.dialogText()));
		// Without an active network the call is refused with the no-network dialog.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		main.findViewById(R.id.bCall).performClick();
		assertEquals(main.getString(R.string.error1_no_network), TestHost.dialogText());
		assertEquals("0.00", TestHost.backend.balance("0034600100002"));
	}

	/** On the 1st of a month, a call recorded meanwhile shows on a pull as yesterday's, and a tap calls it. */
	@Test
	public void pullShowsNewCallAndTapCallsIt() {
		// The clock is fixed at noon on the first of a month, so a call written for the previous
		// day, the last day of the prior month, must show as yesterday.
		SystemClock.setCurrentTimeMillis(LocalDateTime.of(2024, 3, 1, 12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
		TestHost.registered("0034600100003", "5.00");
		MainActivity main = (MainActivity) TestHost.start();
		main.findViewById(R.id.bHistoric).performClick();
		HistoricActivity h = TestHost.next(main);
		// The call is written to the database after the screen has loaded, so only a refresh
		// brings it into the list.
		new DatabaseHelper(h).insertHistoric("Ana", "Acme", "Mobile", h.getString(R.string.outgoing), "0033123456", 1, -1, "29/02/2024", "10:00:00");
		// A drag in steps of 10 dp, past the touch slop and then past the refresh header's height.
		float step = 10 * h.getResources().getDisplayMetrics().density;
		h.historicList.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, step, 0));
		for (int i = 2; i < 30; i++) {
			h.historicList.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 50, i * step, 0));
		}
		h.historicList.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 30 * step, 0));
		assertEquals("Ana " + h.getString(R.string.yesterday), row(h, 0));
		ListView list = h.historicList.getRefreshableView();
		// Row 1 of the ListView is the first call below the header. Tapping it calls that number
		// again, charged 0.02.
		list.performItemClick(list.getChildAt(1), 1, 0);
		awaitCall();
		assertEquals("4.98", TestHost.backend.balance("0034600100003"));
	}
}
