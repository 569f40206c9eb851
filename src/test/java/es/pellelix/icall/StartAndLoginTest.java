/*
 * Robolectric tests that take the app from launch through phone-number registration, against the
 * in-memory backend server and the simulated phone that TestHost sets up. Each test launches
 * through TestHost.start, which runs the splash screen and returns whichever screen it hands on
 * to. The tests then act on LoginActivity through type and read the outcome from Preferences, the
 * app's database and the latest dialog's text. TestHost.idleUntil waits out the app's background
 * work between steps.
 */
package es.pellelix.icall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.device.CallLogProvider;

@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

	@Before
	public void setUp() throws Exception {
		// The backend server outlives each test and keeps its accounts, so every test below uses a
		// phone number of its own.
		TestHost.phone();
	}

	@Test
	public void newUserStartsOnLoginWithTheCountries() {
		Activity login = TestHost.start();
		assertTrue(login instanceof LoginActivity);
		assertEquals("+34", ((Country) ((LoginActivity) login).prefixSpinner.getSelectedItem()).prefix);
	}

	@Test
	public void validatedUserStartsOnDialer() {
		TestHost.registered("0034600000001", "5.00");
		assertTrue(TestHost.start() instanceof MainActivity);
	}

	@Test
	public void twoStartsImportACallAndAddTheAppContactOnce() {
		TestHost.registered("0034600000002", "5.00");
		// There are two logged calls, an outgoing one a minute old and an incoming one now; the
		// historic must end up holding only Marta's.
		CallLogProvider.addCall("600999999", "Luis", 2, CallLog.Calls.OUTGOING_TYPE, System.currentTimeMillis() - 60000, 30);
		CallLogProvider.addCall("600123123", "Marta", 2, CallLog.Calls.INCOMING_TYPE, System.currentTimeMillis(), 30);
		DatabaseHelper db = new DatabaseHelper(TestHost.start());
		TestHost.idleUntil(() -> db.getHistoric().size() == 1);
		TestHost.start();
		// The second start should add nothing, so there is no change to wait for; idling a fixed
		// 1.5 s gives its import time to run.
		long end = System.currentTimeMillis() + 1500;
		TestHost.idleUntil(() -> System.currentTimeMillis() > end);
		assertEquals(1, db.getHistoric().size());
		assertEquals("Marta", db.getHistoric().get(0).name);
		// Exactly one contact may match iCall after two starts, so the app's own contact was not
		// added twice.
		Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_FILTER_URI, "iCall");
		Cursor own = db.context.getContentResolver().query(uri, null, null, null, null);
		assertEquals(1, own.getCount());
	}

	@Test
	public void registrationWithTheSmsFromTheNetworkLandsOnDialer() {
		LoginActivity login = (LoginActivity) TestHost.start();
		// With the default +34 prefix, 600000003 is stored as 0034600000003.
		type(login, "600000003");
		// The backend's provision sends the code through SmsNetwork to this phone, and the wait
		// ends once the app shows account_dialog1.
		TestHost.idleUntil(() -> dialogShows(login.getString(R.string.account_dialog1)));
		assertEquals("0034600000003", Preferences.getNumPhone());
		assertTrue(Preferences.getValidate());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestHost.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertTrue(TestHost.next(login) instanceof MainActivity);
		assertTrue(TestHost.start() instanceof MainActivity);
	}

	@Test
	public void emptyNumberAndRefusedRegistrationShowTheirDialogs() {
		LoginActivity login = (LoginActivity) TestHost.start();
		type(login, "");
		// There is no idling here because the empty-number dialog appears during the click itself.
		assertEquals(login.getString(R.string.error1_info_login), TestHost.dialogText());
		// 60O ends in a capital O, so the backend's digits-only check refuses the provision and
		// answers KO.
		type(login, "60O");
		TestHost.idleUntil(() -> dialogShows(login.getString(R.string.error_server_unavaliable)));
		assertFalse(Preferences.getPhoneValidate());
	}

	@Test
	public void wrongCodeOffersToSendAgainAndFooterGoesBackToStepOne() {
		LoginActivity login = (LoginActivity) TestHost.start();
		// This fakes a finished step one for a number the backend never provisioned.
		Preferences.setNumPhone("0034600000004");
		Preferences.setPhoneValidate(true);
		login.showCodeStep();
		type(login, "1");
		// With no account behind 0034600000004, the backend answers validated with null.
		TestHost.idleUntil(() -> dialogShows(login.getString(R.string.error2_info_login)));
		login.footerText.performClick();
		assertFalse(Preferences.getPhoneValidate());
		assertEquals(login.getString(R.string.message1_info_login_textfield), login.headerText.getText().toString());
	}

	/** A reply that is not the backend's JSON closes the wait and says so, at either step. */
	@Test
	public void garbledRepliesCloseTheWaitAndSaySo() {
		LoginActivity login = (LoginActivity) TestHost.start();
		String error = login.getString(R.string.generic_error_message);
		// /icall/none falls to the feed handler, which answers 404 with the bare text KO instead
		// of JSON.
		AppUtils.serviceUrl = "http://localhost:8089/icall/none";
		try {
			type(login, "600000005");
			TestHost.idleUntil(() -> dialogShows(error));
			Dialog first = ShadowDialog.getLatestDialog();
			Preferences.setPhoneValidate(true);
			login.showCodeStep();
			type(login, "1");
			// The first error dialog is still the latest, so the wait needs a new dialog with the
			// same text.
			TestHost.idleUntil(() -> ShadowDialog.getLatestDialog() != first && dialogShows(error));
			assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
		} finally {
			// serviceUrl is static and may outlive this test, so it is put back even when an
			// assertion fails.
			AppUtils.serviceUrl = "http://localhost:8089/icall/ws";
		}
	}

	/**
	 * The same field and button serve both steps: the number at step one and the SMS code after
	 * showCodeStep.
	 */
	private static void type(LoginActivity login, String text) {
		((EditText) login.findViewById(R.id.editTextPhoneLogin)).setText(text);
		login.findViewById(R.id.bValidatePhone).performClick();
	}

	private static boolean dialogShows(String text) {
		// dialogText gives null when no dialog is up, so equals is called on text, which must not
		// be null.
		return text.equals(TestHost.dialogText());
	}
}
