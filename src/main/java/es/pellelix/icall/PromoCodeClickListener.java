/*
 * Shows the promo code dialog through the support fragment manager of the RechargeFragment's
 * activity, under the tag "dialog".
 */
package es.pellelix.icall;

import android.view.View;

import es.pellelix.icall.widget.PromoDialogFragment;

final class PromoCodeClickListener implements View.OnClickListener {

	final RechargeFragment fragment;

	PromoCodeClickListener(RechargeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
        
        // Call promo dialog
        PromoDialogFragment.newInstance().show(fragment.getActivity().getSupportFragmentManager(), "dialog");				
	}
}
