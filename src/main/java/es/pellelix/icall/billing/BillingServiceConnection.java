/*
 * Connection callback for the binding to the store's billing service. When the service connects,
 * it stores the service interface on the helper. It then checks in-app support and sets setupDone.
 * The setup listener hears the outcome once per connection, success or failure.
 */
package es.pellelix.icall.billing;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

/**
 * Finishes the helper's setup once the store's billing service is bound: checks that it supports
 * in-app items (billing version 3) and tells the listener.
 */
public final class BillingServiceConnection implements ServiceConnection {
	final BillingHelper helper;
	final BillingSetupListener listener;

	public BillingServiceConnection(final BillingHelper helper, final BillingSetupListener listener) {
		this.helper = helper;
		this.listener = listener;
	}

	@Override
	public final void onServiceDisconnected(final ComponentName name) {
		// After a disconnect, helper calls that use service fail until the service connects again.
		helper.service = null;
	}

	@Override
	public final void onServiceConnected(final ComponentName name, final IBinder binder) {
		// A connection that arrives after dispose is ignored, and the listener is never called.
		if (helper.disposed) {
			return;
		}
		helper.service = IInAppBillingService.Stub.asInterface(binder);
		BillingResult result;
		try {
			final int code = helper.service.isBillingSupported(3, helper.context.getPackageName(), "inapp");
			// setupDone is true only for code 0; any other code keeps setup failed and is passed
			// on in the result.
			helper.setupDone = code == 0;
			result = new BillingResult(code, helper.setupDone ? "Setup successful." : "Error checking for billing v3 support.");
		} catch (RemoteException e) {
			// -1001 maps to "Remote exception" in getResponseDesc.
			result = new BillingResult(-1001, "RemoteException while setting up in-app billing.");
		}
		// Called for success and failure alike; listeners such as AccountInventoryListener must
		// check isSuccess themselves.
		listener.onSetupFinished(result);
	}
}
