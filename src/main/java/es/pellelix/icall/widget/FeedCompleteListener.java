/*
 * Starts the like-status check in FacebookLikeFragment when the feed dialog ends, but only if it
 * reported no error and returned a post id.
 */
package es.pellelix.icall.widget;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.widget.WebDialog;

final class FeedCompleteListener implements WebDialog.OnCompleteListener {
        
		final FacebookLikeFragment fragment;
		
		FeedCompleteListener(FacebookLikeFragment fragment) {
			this.fragment = fragment;
		}
		
        @Override
        public void onComplete(Bundle values,
                FacebookException error) {
            if (error == null) {
                String postId = values.getString("post_id");
                if (postId != null) {
                    fragment.loadLikeStatus();
                }
            }
        }
    }
