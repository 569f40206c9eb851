/*
 * Drives the account screen opened from the dialer's menu under Robolectric: balance display and
 * reload, the offline error and its retry, the call statistics tab, tariff search, the notice feed
 * with pull-to-refresh and its failure, logout, and the info, legal and about menus. Each test
 * registers a number with a balance on TestHost's backend, starts the app and opens the screen,
 * then waits with TestHost.idleUntil for loads that finish later. The tab and rows helpers turn a
 * page's list into one string, which the assertions compare.
 */
package es.pellelix.icall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.TextView;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import standin.device.CallLogProvider;
import standin.device.ContactsProvider;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Before
	public void setUp() throws Exception {
		// Every test begins on a fresh phone that is handed to TestHost.storeApp before the app is
		// started.
		TestHost.storeApp(TestHost.phone());
	}

	/** Opens the account screen from the dialer's menu. */
	private static AccountFragment account(String number, String balance) {
		// The number and balance are registered first, so the app that starts next runs as that
		// account.
		TestHost.registered(number, balance);
		return account(TestHost.start());
	}

	private static AccountFragment account(Activity main) {
		// The menu click starts the account screen, and TestHost.next returns the screen that was
		// started.
		shadowOf(main).clickMenuItem(R.id.action_account);
		return TestHost.next(main);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Clicks tab i of the indicator and returns the text of every row of that page's list. */
	private static String tab(AccountFragment account, int i, int listId) {
		((ViewGroup) ((ViewGroup) account.findViewById(R.id.titles)).getChildAt(0)).getChildAt(i).performClick();
		// The page's list may exist only once the tab has been shown, so the wait runs until the
		// list view can be found.
		TestHost.idleUntil(() -> account.findViewById(listId) != null);
		return rows((AbsListView) account.findViewById(listId));
	}

	private static String rows(AbsListView list) {
		StringBuilder s = new StringBuilder();
		// A list that has no adapter yet yields an empty string.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			// Rows are built from the adapter with no view to reuse, so every item is read,
			// whether or not it would fit on screen.
			View row = list.getAdapter().getView(i, null, list);
			// Only the ids that a row holds are read. A tariff row, for example, gives its prefix
			// and price as "34 0.019€/min ", and the row is then closed with '|'.
			for (int id : new int[] {R.id.nameStadistics, R.id.percentageStadistics, R.id.notificationText, R.id.gridPrefix, R.id.gridPrice}) {
				if (row.findViewById(id) != null) {
					s.append(((TextView) row.findViewById(id)).getText()).append(' ');
				}
			}
			s.append('|');
		}
		return s.toString();
	}

	private static void click(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		// Idling the main looper runs whatever the button's click posted before the caller goes
		// on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void accountShowsBalanceAndUpdateReloadsIt() {
		AccountFragment account = account("0034600010001", "7.50");
		assertEquals("Account: 0034600010001", text(account, R.id.tHeaderAccount));
		TestHost.idleUntil(() -> text(account, R.id.saldoText).equals("7.50 €"));
		// The backend keeps the same key but holds a new balance, so the update menu fetches and
		// shows 9.25 €.
		TestHost.backend.setAccount("0034600010001", "key-0034600010001", "9.25");
		shadowOf(account).clickMenuItem(R.id.action_update);
		TestHost.idleUntil(() -> text(account, R.id.saldoText).equals("9.25 €"));
		// a refused reload says so and closes the wait dialog
		TestHost.backend.setAccount("0034600010001", "other-key", "9.25");
		shadowOf(account).clickMenuItem(R.id.action_update);
		TestHost.idleUntil(() -> "The service is not available now. Please try again later.".equals(TestHost.dialogText()));
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
	}

	@Test
	public void offlineShowsErrorDialogAndTryAgainLoads() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is kept so it can be restored for the retry.
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		AccountFragment account = account("0034600010002", "3.10");
		assertEquals("No network connection. Check it and try again.", TestHost.dialogText());
		Object first = ShadowDialog.getLatestDialog();
		click(DialogInterface.BUTTON_POSITIVE);
		// Trying again while still offline opens a new dialog with the same text rather than
		// leaving the first one up.
		assertTrue(first != ShadowDialog.getLatestDialog());
		assertEquals("No network connection. Check it and try again.", TestHost.dialogText());
		shadowOf(cm).setActiveNetworkInfo(network);
		click(DialogInterface.BUTTON_POSITIVE);
		TestHost.idleUntil(() -> text(account, R.id.saldoText).equals("3.10 €"));
	}

	@Test
	public void consumptionTabShowsSpendAndTopContacts() throws Exception {
		long now = System.currentTimeMillis();
		// Ana is logged twice and Luis once with call type 1, the call log's incoming type, so the
		// incoming list gives Ana 2/3 = 66.67% and Luis 1/3 = 33.33%.
		CallLogProvider.addCall("600200300", "Ana", 2, 1, now - 3000, 60);
		CallLogProvider.addCall("600200300", "Ana", 2, 1, now - 2000, 60);
		CallLogProvider.addCall("600400500", "Luis", 2, 1, now - 1000, 60);
		// Marta is written to the app's own call history with a matching contact, and the outgoing
		// tab is expected to list her first at 100.0%.
		new DatabaseHelper(RuntimeEnvironment.getApplication()).insertHistoric("Marta", "", "", "", "600700800",
				ContactsProvider.addContact("Marta", null, "600700800", 2), -1, "", "");
		TestHost.registered("0034600010003", "6.00");
		Activity main = TestHost.start();
		// A call through the backend before the screen opens costs 0.01, so the balance reads 6.00
		// - 0.01 = 5.99 € and the spend shows 0.01 €.
		BackendClient.makeCall("001555123");
		AccountFragment account = account(main);
		TestHost.idleUntil(() -> text(account, R.id.saldoText).equals("5.99 €"));
		// Tab 1 holds both lists, so the incoming list is read right after without another click.
		String outgoing = tab(account, 1, R.id.listOutgoing);
		assertEquals("0.01 €", text(account, R.id.tConsumo));
		assertTrue(outgoing, outgoing.startsWith("Marta 100.0%"));
		String incoming = rows((AbsListView) account.findViewById(R.id.listIncoming));
		assertTrue(incoming, incoming.startsWith("Ana 66.67% |Luis 33.33% |"));
	}

	@Test
	public void tariffSearchListsPrefixesAndEmptySearchSays() {
		AccountFragment account = account("0034600010004", "2.00");
		TestHost.idleUntil(() -> text(account, R.id.saldoText).equals("2.00 €"));
		// Tab 2 holds the tariff search field and its grid.
		tab(account, 2, R.id.gridTarifas);
		account.findViewById(R.id.bSearchTarifa).performClick();
		// An empty field is refused at once with a dialog.
		assertEquals("Please type a prefix.", TestHost.dialogText());
		((TextView) account.findViewById(R.id.editTextTarifas)).setText("34");
		account.findViewById(R.id.bSearchTarifa).performClick();
		AbsListView grid = (AbsListView) account.findViewById(R.id.gridTarifas);
		// The grid gets its adapter only once the search answer arrives.
		TestHost.idleUntil(() -> grid.getAdapter() != null);
		// Prefix 34 lists, in order, the tariffs for 34, 346 and 347.
		assertEquals("34 0.019€/min |346 0.049€/min |347 0.049€/min |", rows(grid));
		((TextView) account.findViewById(R.id.editTextTarifas)).setText("99");
		account.findViewById(R.id.bSearchTarifa).performClick();
		TestHost.idleUntil(() -> "No tariff found for this prefix.".equals(TestHost.dialogText()));
	}

	@Test
	public void noticesTabListsFeedAndPullRefreshes() {
		// The notice is added for language en before the screen opens, so the first load of tab 3
		// already contains it.
		TestHost.backend.addNotice("en", "Notice one for 10005");
		AccountFragment account = account("0034600010005", "1.00");
		TestHost.idleUntil(() -> text(account, R.id.saldoText).equals("1.00 €"));
		// The pull-to-refresh view wraps its ListView, which has the id android.R.id.list.
		assertTrue(tab(account, 3, android.R.id.list).contains("Notice one for 10005"));
		TestHost.backend.addNotice("en", "Notice two for 10005");
		PullToRefreshListView pull = (PullToRefreshListView) account.findViewById(R.id.notificationsList);
		AbsListView list = pull.getRefreshableView();
		TestHost.idleUntil(() -> list.getChildCount() > 0);
		// A drag from y 10 down to y 400 in 10-pixel steps pulls the list far enough to start a
		// refresh.
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int y = 20; y < 400; y += 10) {
			pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 400, 0));
		TestHost.idleUntil(() -> rows(list).contains("Notice two for 10005"));
		// The newer notice is listed above the older one.
		assertTrue(rows(list).indexOf("Notice two") < rows(list).indexOf("Notice one"));
	}

	@Test
	public void feedDownSaysSoAndAccountStillLoads() {
		// With the HTTP proxy port set to 1 the notice feed fails while the account data still
		// loads. The finally block puts 8089 back for the tests that follow.
		System.setProperty("http.proxyPort", "1");
		try {
			AccountFragment account = account("0034600010008", "1.10");
			TestHost.idleUntil(() -> text(account, R.id.saldoText).equals("1.10 €"));
			assertEquals("The notifications could not be loaded.", TestHost.dialogText());
		} finally {
			System.setProperty("http.proxyPort", "8089");
		}
	}

	@Test
	public void logoutClearsDataAndReturnsToSplash() {
		AccountFragment account = account("0034600010006", "4.00");
		TestHost.idleUntil(() -> text(account, R.id.saldoText).equals("4.00 €"));
		// Logging out asks for confirmation first. Accepting it clears the validated flag and
		// deletes iCall.db before the splash screen starts.
		shadowOf(account).clickMenuItem(R.id.action_logout);
		assertEquals("Do you want to log out?", TestHost.dialogText());
		click(DialogInterface.BUTTON_POSITIVE);
		TestHost.idleUntil(() -> shadowOf(account).peekNextStartedActivity() != null);
		assertFalse(Preferences.getValidate());
		assertFalse(account.getDatabasePath("iCall.db").exists());
		// The splash screen then moves on to LoginActivity.
		Activity splash = TestHost.next(account);
		TestHost.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
		assertTrue(TestHost.next(splash) instanceof LoginActivity);
	}

	@Test
	public void menusOpenInfoLegalAndAbout() {
		TestHost.registered("0034600010007", "1.00");
		Activity main = TestHost.start();
		// The info page's HTML is passed to the WebView through loadDataWithBaseURL, which the
		// shadow records.
		shadowOf(main).clickMenuItem(R.id.action_info);
		Activity info = TestHost.next(main);
		assertTrue(shadowOf((WebView) info.findViewById(R.id.webViewInfo)).getLastLoadDataWithBaseURL().data.contains("About this app"));
		// With Spanish as the default locale, the legal page is expected in Spanish.
		Locale.setDefault(new Locale("es"));
		shadowOf(info).clickMenuItem(R.id.action_legal);
		Activity legal = TestHost.next(info);
		assertTrue(shadowOf((WebView) legal.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("Aviso legal"));
		shadowOf(legal).clickMenuItem(R.id.action_about);
		// The about dialog shows the version name 1.0.
		assertEquals("1.0", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textVersionNumber)).getText().toString());
	}
}
