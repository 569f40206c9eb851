/*
 * Shows a title-less dialog that hosts a FacebookLikeFragment as a child fragment and passes
 * activity results and lifecycle callbacks on to the Facebook session code. onCreateView inflates
 * the dialog layout and adds the child only when its container is still empty. Lifecycle callbacks
 * go to the shared UiLifecycleHelper in CallStore.sessionHelper, which the child fragment creates,
 * and each one is skipped while that helper is still null.
 */
package es.pellelix.icall.widget;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.facebook.Session;

import es.pellelix.icall.CallStore;
import es.pellelix.icall.R;

public final class FacebookDialogFragment extends DialogFragment {
	
    View view;

    public static FacebookDialogFragment newInstance() {
    	FacebookDialogFragment f = new FacebookDialogFragment();
        return f;
    }

	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The window feature must be requested before the dialog gets its content, and
        // DialogFragment sets the content only after onCreateDialog returns.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handing the result to the active session lets a Facebook login started from this dialog
		// finish.
		Session.getActiveSession().onActivityResult(getActivity(), requestCode, resultCode, data);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.view_facebook, container, false);
		FragmentManager fm = getChildFragmentManager();
	    // On recreation the child fragment manager has already restored the earlier like fragment,
	    // so this check stops a second one being added.
	    if (fm.findFragmentById(R.id.fragmentFacebook) == null) {
	        FacebookLikeFragment fragment = new FacebookLikeFragment();
	        fm.beginTransaction().add(R.id.fragmentFacebook, fragment).commit();
	    }
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(CallStore.sessionHelper != null)
			CallStore.sessionHelper.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		if(CallStore.sessionHelper != null)
			CallStore.sessionHelper.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if(CallStore.sessionHelper != null)
			CallStore.sessionHelper.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(CallStore.sessionHelper != null)
			CallStore.sessionHelper.onSaveInstanceState(outState);
	}
}
