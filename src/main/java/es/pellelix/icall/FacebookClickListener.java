/*
 * Handles the Facebook button on RechargeFragment. If no Like is recorded in Preferences, it sets
 * CallStore.counter to 1 and shows the Like dialog. Otherwise it tells the user that the Like
 * option was already used.
 */
package es.pellelix.icall;

import android.view.View;

import es.pellelix.icall.widget.FacebookDialogFragment;

final class FacebookClickListener implements View.OnClickListener {

	final RechargeFragment fragment;

	FacebookClickListener(RechargeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
	
		if (!Preferences.getFacebookLike()) {
			
			CallStore.counter = 1;
			
			// Call Facebook Like dialog
	        FacebookDialogFragment.newInstance().show(fragment.getActivity().getSupportFragmentManager(), "dialog");
		} else {
			// Tell the user the Like option was already used
			AppUtils.showMessageDialog(fragment.getString(R.string.user_has_liked), fragment.getActivity());
		}		
	}
}
