/*
 * Shows a title-less dialog where the user types a promo code, and PromoClickListener handles its
 * validate button. onCreateView sets the view and the input field, which are package-visible
 * fields, so other code in the package can reach the entered code.
 */
package es.pellelix.icall.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import es.pellelix.icall.R;

public final class PromoDialogFragment extends DialogFragment {
	
    View view;
    EditText promoCodeInput;
    String promoResponse;

    public static PromoDialogFragment newInstance() {
    	PromoDialogFragment f = new PromoDialogFragment();
        return f;
    }

	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The feature has to be requested before the dialog gets its content.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.fragment_promo_alert_dialog, container, false);
		Button buttonValidate = (Button) view.findViewById(R.id.bValidatePromo);
		promoCodeInput = (EditText) view.findViewById(R.id.tPromoCode);
		buttonValidate.setOnClickListener(new PromoClickListener(this));
		return view;
	}

	/**
	 * Enables or disables the code field; a redeemed code leaves it disabled.
	 */
	void setPromoInputEnabled(boolean enabled) {
		// promoCodeInput is set only in onCreateView, so this must not be called before the view
		// exists.
		promoCodeInput.setEnabled(enabled);
	}
}
