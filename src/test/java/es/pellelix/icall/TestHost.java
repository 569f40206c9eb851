/*
 * Sets up a fresh simulated phone for each test and drives the app's screens through Robolectric.
 * phone must run first, because registered and storeApp rely on the backend, the providers and the
 * Preferences context it sets. start builds the splash screen, idles until it launches another
 * screen, and builds that screen with next. idleUntil is the one wait used throughout.
 */
package es.pellelix.icall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendServer;
import standin.device.CallLogProvider;
import standin.device.ContactsProvider;
import standin.device.SmsNetwork;

/**
 * Plays the host's part for the tests: the phone (contacts, call log, SMS network), the backend
 * stand-in, and waiting for the app's background work.
 */
final class TestHost {
	/**
	 * This stays null until phone runs, so calling registered first throws NullPointerException.
	 */
	static BackendServer backend;

	/** A fresh phone reaching the backend stand-in; call before filling contacts or calls. */
	static Application phone() throws Exception {
		backend = BackendServer.start();
		// The providers are registered under the platform authorities, so the app's contact and
		// call-log queries reach them.
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
		Application app = RuntimeEnvironment.getApplication();
		SmsNetwork.phone = app;
		Preferences.setAppContext(app);
		return app;
	}

	/** Installs the store app (without a billing service unless the test registers one). */
	static void storeApp(Application app) {
		PackageInfo store = new PackageInfo();
		store.packageName = "com.android.vending";
		shadowOf(app.getPackageManager()).installPackage(store);
	}

	/** Marks number as a validated user on the phone and in the backend, with this balance. */
	static void registered(String number, String balance) {
		Preferences.setNumPhone(number);
		// The backend gets the same key, so requests carrying it pass its check; 0034600000001
		// gets key-0034600000001.
		Preferences.setDeviceKey("key-" + number);
		Preferences.setValidate(true);
		backend.setAccount(number, "key-" + number, balance);
	}

	/** Runs the launcher screen until it hands on to the next one, and returns that one. */
	static Activity start() {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
		return next(splash);
	}

	/** Builds and resumes the screen that from started last. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from) {
		// This consumes the intent, so a second call on the same screen sees the following one, or
		// null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Lets the main looper and the app's background threads run until done holds (at most 10 s). */
	static void idleUntil(BooleanSupplier done) {
		// The condition is tested before any idling, so one that is already true returns at once.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// This runs the main-looper tasks due within 100 ms of looper time, then sleeps 10 ms
			// so the app's other threads progress.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The message the app shows in its latest dialog (CustomDialogBuilder's own view), or null. */
	static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView message = dialog == null ? null : (TextView) dialog.findViewById(R.id.message);
		return message == null ? null : message.getText().toString().trim();
	}
}
