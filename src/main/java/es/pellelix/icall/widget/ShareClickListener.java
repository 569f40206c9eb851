/*
 * Opens the Facebook feed dialog for the active session with a fixed name, caption, link and
 * picture plus a translated description; when it finishes, FeedCompleteListener starts the like
 * check if a post was made.
 */
package es.pellelix.icall.widget;

import android.os.Bundle;
import android.view.View;

import com.facebook.Session;
import com.facebook.widget.WebDialog;

import es.pellelix.icall.R;

final class ShareClickListener implements android.view.View.OnClickListener {
	
	final FacebookLikeFragment fragment;

	ShareClickListener(FacebookLikeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Bundle params = new Bundle();
		params.putString("name", "TalkAnywhere");
		params.putString("caption", "www.talkanywhere.example");
		params.putString("description", fragment.getString(R.string.share_string_facebook));
		params.putString("link", "https://www.facebook.com/TalkAnywhereApp");
		params.putString("picture", "http://www.talkanywhere.example/app/img_destacada.png?id=00000001");
		// The builder takes the active session; updateUi shows this button only after a user has
		// loaded.
		WebDialog feedDialog = (
				new WebDialog.FeedDialogBuilder(fragment.getActivity(),
						Session.getActiveSession(),
						params))
						.setOnCompleteListener(new FeedCompleteListener(fragment))
						.build();
		feedDialog.show();
	}  
}
