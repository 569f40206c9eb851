/*
 * Recharge screen hosted by the AccountFragment activity, with promo code, Facebook and three
 * product buttons. onCreateView leaves the buy buttons disabled. setupBuyButtons enables them and
 * attaches their listeners, and onResume calls it when CallStore.enabled is set. onResume
 * registers a ConnectionReceiver for the loadgoogleplay broadcast, onPause unregisters it, and
 * both pass lifecycle calls on to CallStore.sessionHelper. Billing activity results are handed to
 * the host's billing helper, which onDestroy disposes.
 */
package es.pellelix.icall;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.Session;

import es.pellelix.icall.billing.ConsumeListener;
import es.pellelix.icall.billing.PurchaseListener;

public final class RechargeFragment extends Fragment {
	
	/**
	 * The field is static, so every RechargeFragment shares it and it holds the host set by the
	 * latest onCreateView. onActivityResult and onDestroy read it, so it must be set before they
	 * run.
	 */
	public static AccountFragment accountFragment = null;

	public String promoCode = "";
	public String currentSku;
	public String currentPrice;
	
	View rootView;
	
	private BroadcastReceiver receiver;

	String purchaseToken = "";
	
	String purchasePayload = "";
	
	PurchaseListener purchaseListener = new PurchaseResultListener(this);
	ConsumeListener consumeListener = new SetupFinishedListener(this);
	
	
	public RechargeFragment() {
	
	}

	/**
	 * Setup in-app purchase buttons
	 */
	public final void setupBuyButtons() {

		enableBuyButtons();
		
		rootView.findViewById(R.id.bBuy1).setOnClickListener(new ProductOneClickListener(this));
		rootView.findViewById(R.id.bBuy2).setOnClickListener(new ProductTwoClickListener(this));
		rootView.findViewById(R.id.bBuy3).setOnClickListener(new ProductThreeClickListener(this));

	}								
	
	public final void disableBuyButtons() {
		rootView.findViewById(R.id.bBuy1).setEnabled(false);
		rootView.findViewById(R.id.bBuy2).setEnabled(false);
		rootView.findViewById(R.id.bBuy3).setEnabled(false);
	}
	
	public final void enableBuyButtons() {
		rootView.findViewById(R.id.bBuy1).setEnabled(true);
		rootView.findViewById(R.id.bBuy2).setEnabled(true);
		rootView.findViewById(R.id.bBuy3).setEnabled(true);
	}
	
	/**
	 * Receive activity results for billing helper class
	 */	
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Once the helper is null, for example after onDestroy, the result is dropped entirely,
		// including the calls to super and to the Facebook session.
		if (accountFragment.billingHelper != null) {			
			// handleActivityResult returns false for results it does not handle, and only those go
			// on to super.
			if (!accountFragment.billingHelper.handleActivityResult(requestCode, resultCode, data)) {
				super.onActivityResult(requestCode, resultCode, data);
			}
		
			// Every result that reaches this point, billing or not, is also passed to the active
			// Facebook session.
			Session.getActiveSession().onActivityResult(this.getActivity(), requestCode, resultCode, data);
		}
	}
	
	/**
	 * Inflate the layout and set the promo code and Facebook button listeners
	 */
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {				
		rootView = inflater.inflate(R.layout.fragment_recharge, container, false);
		
		// The host activity is cast here, so hosting this fragment in any other activity throws.
		accountFragment = (AccountFragment) getActivity();
		
		rootView.findViewById(R.id.bPromoCode).setOnClickListener(new PromoCodeClickListener(this));
		rootView.findViewById(R.id.bFacebook).setOnClickListener(new FacebookClickListener(this));

		// The buy buttons stay disabled until setupBuyButtons runs.
		disableBuyButtons();
		
		return rootView;
	}

	public final void onDestroy() {
		super.onDestroy();						
						
		if (CallStore.sessionHelper != null) {
			CallStore.sessionHelper.onDestroy();
		}
		
		if (accountFragment.billingHelper != null) {
			// The helper is set to null after dispose, so the null checks here and in
			// InventoryQueryListener treat it as shut down.
			accountFragment.billingHelper.dispose();
			accountFragment.billingHelper = null;
		}		
	}
			
	/**
	 * Pause the session helper and stop receiving Google Play broadcasts
	 */
    public final void onPause() {
        super.onPause();        
        
		if (CallStore.sessionHelper != null) {
			CallStore.sessionHelper.onPause();
		}
		
		// This pairs with the registration in onResume, which creates a new receiver each time, so
		// the field holds the receiver that is currently registered.
		getActivity().unregisterReceiver(receiver);
    }

    /**
     * Resume Google Billing process
     */
    public final void onResume() {
        super.onResume();
        
		if (CallStore.sessionHelper != null) {
			CallStore.sessionHelper.onResume();
		}
		
        //Enable Google Play Purchases
    	IntentFilter filter = new IntentFilter("es.pellelix.icall.loadgoogleplay");		
		receiver = new ConnectionReceiver(this);
		getActivity().registerReceiver(receiver, filter);
        
        // The buttons are enabled only if CallStore.enabled is already true at resume; otherwise
        // they keep their current state.
        if(CallStore.enabled) {
        	setupBuyButtons();        	
        }
    }
	
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
		if (CallStore.sessionHelper != null) {	
			CallStore.sessionHelper.onSaveInstanceState(outState);
		}
    }   
}
