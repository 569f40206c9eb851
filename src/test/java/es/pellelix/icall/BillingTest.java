/*
 * Runs the account screen's in-app purchase flow against an InAppBillingService object, which the
 * package manager and bindService hand to the app as the store's billing service. Each purchase is
 * answered by feeding store.purchase's result back as the activity result. owned() counts what the
 * store still holds, so zero means every purchase was consumed. The tests cover an unpaid
 * purchase, a paid one that the backend does not credit, a purchase left over from before the
 * screen opened, and a phone without the store app.
 */
package es.pellelix.icall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.view.View;

import com.android.vending.billing.InAppBillingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity.IntentSenderRequest;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
	Application app;
	InAppBillingService store;

	@Before
	public void setUp() throws Exception {
		app = TestHost.phone();
	}

	/** Installs the store app with its billing service. */
	private void installStore() {
		// The intent must carry the billing bind action and the store's package for the registered
		// ResolveInfo to answer it.
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		ResolveInfo info = new ResolveInfo();
		info.serviceInfo = new ServiceInfo();
		info.serviceInfo.packageName = "com.android.vending";
		info.serviceInfo.name = "InAppBillingService";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
		store = new InAppBillingService(app);
		// Binding to that component connects the app to this store object.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("com.android.vending", "InAppBillingService"), store);
		TestHost.storeApp(app);
	}

	/** Opens the account screen from the dialer's menu for a registered number. */
	private AccountFragment account(String number) {
		TestHost.registered(number, "5.00");
		Activity main = TestHost.start();
		shadowOf(main).clickMenuItem(R.id.action_account);
		return TestHost.next(main);
	}

	/** Taps a buy button and answers the store's buy screen; returns when the buttons come back. */
	private void buy(AccountFragment account, int button) {
		View b = account.findViewById(button);
		// The previous request is kept so the wait below sees a new one rather than one left from
		// an earlier purchase.
		IntentSenderRequest last = shadowOf(account).getLastIntentSenderRequest();
		b.performClick();
		TestHost.idleUntil(() -> shadowOf(account).getLastIntentSenderRequest() != last);
		IntentSenderRequest request = shadowOf(account).getLastIntentSenderRequest();
		// The button stays disabled while the purchase is open, and it is enabled again once the
		// result has been handled.
		assertFalse(b.isEnabled());
		Intent buy = shadowOf(((RoboIntentSender) request.intentSender).getPendingIntent()).getSavedIntent();
		shadowOf(account).callOnActivityResult(request.requestCode, Activity.RESULT_OK, store.purchase(buy));
		TestHost.idleUntil(b::isEnabled);
	}

	private int owned() {
		// Asks with API version 3 for in-app items with no continuation token. The size of the
		// data list is the number of purchases not yet consumed.
		return store.getPurchases(3, app.getPackageName(), "inapp", null).getStringArrayList("INAPP_PURCHASE_DATA_LIST").size();
	}

	@Test
	public void buyUnpaidCreditsNothingAndPaidIsConsumedThenRefused() {
		installStore();
		AccountFragment account = account("0034600017001");
		TestHost.idleUntil(() -> account.findViewById(R.id.bBuy1).isEnabled());
		buy(account, R.id.bBuy1);
		// An unpaid purchase shows no dialog.
		assertEquals(null, TestHost.dialogText());
		store.setNextPurchasePaid();
		buy(account, R.id.bBuy2);
		// The paid purchase has been consumed, yet the backend gives no credit: the generic error
		// shows, the balance stays at 5.00, and an order id starting "order." is kept as pending.
		assertEquals(0, owned());
		assertEquals(app.getString(R.string.generic_error_message), TestHost.dialogText());
		assertTrue(Preferences.getPendingOrderId().startsWith("order."));
		assertEquals("5.00", TestHost.backend.balance("0034600017001"));
	}

	@Test
	public void interruptedPurchaseIsConsumedAndVerifiedWhenAccountOpens() {
		installStore();
		store.setNextPurchasePaid();
		// The purchase is made on the store directly, before the account screen exists, as if the
		// app had stopped partway through a purchase.
		store.purchase(new Intent().putExtra("sku", "credito_10").putExtra("packageName", app.getPackageName()));
		account("0034600017002");
		TestHost.idleUntil(() -> app.getString(R.string.generic_error_message).equals(TestHost.dialogText()));
		assertEquals(0, owned());
		assertEquals("5.00", TestHost.backend.balance("0034600017002"));
	}

	@Test
	public void withoutStoreAppAccountSaysSoAndGoesBack() {
		AccountFragment account = account("0034600017003");
		TestHost.idleUntil(() -> TestHost.dialogText() != null);
		assertEquals(app.getString(R.string.no_googleplay), TestHost.dialogText());
		assertTrue(account.isFinishing());
	}
}
