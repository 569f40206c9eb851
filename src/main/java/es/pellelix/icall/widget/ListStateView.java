/*
 * Manages placeholder views shown over a ListView: an empty message, a loading spinner and an
 * error view with an optional retry button. refresh inflates the three views on first use and
 * writes their messages. On its first run it also wraps them in a LinearLayout, adds that to the
 * list's parent and sets it as the list's empty view. It then sets each view's visibility from
 * state, starting or cancelling the spinner's rotation. showEmpty, showError and hideAll set state
 * and call refresh, and state starts as LOADING_STATE.
 */
package es.pellelix.icall.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import es.pellelix.icall.R;

public final class ListStateView {
	
	/**
	 * Public, so it can also be set directly, but the new value takes effect only at the next
	 * refresh.
	 */
	public int state;
	private LayoutInflater inflater;
	public ViewGroup errorView;
	private ViewGroup loadingView, emptyView;
	public static final int EMPTY_STATE = 1;
	public static final int LOADING_STATE = 2;
	private static final int ERROR_STATE = 3;
	/**
	 * Hides all three views.
	 */
	private static final int DISPLAY_NONE = 4;
	private ListView listView;
	private boolean viewsAttached;
	private Context context;
	private String emptyMessage, loadingMessage, errorMessage;
	/**
	 * These stay zero until refresh fills in defaults, and only a positive id lets refresh set
	 * that view's text.
	 */
	private int errorMessageId, loadingMessageId,loadingImageId, emptyMessageId, retryButtonId;
	private boolean emptyVisible, loadingVisible, retryVisible;
	private Animation loadingAnimation;
	private android.view.View.OnClickListener retryListener;

	public ListStateView(Context context, ListView listView) {
		super();
		this.state = LOADING_STATE;
		this.context = context;
		this.errorMessage = "";
		this.emptyMessage = "";
		this.loadingMessage = "";
		this.retryButtonId = R.id.buttonError;
		this.emptyVisible = true;
		this.loadingVisible = true;
		this.retryVisible = true;
		inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listView = listView;
		this.errorMessage = this.context.getString(R.string.error_message);
		this.emptyMessage = this.context.getString(R.string.empty_message1);
		this.loadingMessage = this.context.getString(R.string.loading_message);
	}
	
	public final void refresh() {
		if(emptyView == null) {
			emptyView = (ViewGroup) inflater.inflate(R.layout.view_empty, null);
			// Defaults apply only when no id was set, and only on first inflation.
			if(emptyMessageId <= 0)
				emptyMessageId = R.id.textViewMessage;
		}
		if(loadingView == null) {
			loadingView = (ViewGroup) inflater.inflate(R.layout.view_loading, null);
			loadingImageId = R.id.imageViewLoading;
			if(loadingMessageId <= 0)
				loadingMessageId = R.id.textViewMessage;
		}
		if(errorView == null) {
			errorView = (ViewGroup) inflater.inflate(R.layout.view_error, null);
			if(errorMessageId <=0)
				errorMessageId = R.id.textViewMessage;
			// The retry button is wired only once, when the error view is first inflated, so a
			// listener set later is not attached.
			if(retryVisible && retryButtonId > 0 && retryListener != null) {
				View tmpView = errorView.findViewById(retryButtonId);
				if(tmpView != null) {
					tmpView.setOnClickListener(retryListener);
					tmpView.setVisibility(View.VISIBLE);
				}
			}
			else if(retryButtonId > 0) {
				// Without a retry listener the button is hidden, which assumes the error layout
				// contains retryButtonId.
				errorView.findViewById(retryButtonId).setVisibility(View.GONE);
			}
		}
		// Messages are written again on every refresh, so changed text shows after the next call.
		if(emptyMessageId > 0 && emptyMessage != null)
			((TextView) emptyView.findViewById(emptyMessageId)).setText(emptyMessage);
		if(loadingMessageId > 0 && loadingMessage != null)
			((TextView) loadingView.findViewById(loadingMessageId)).setText(loadingMessage);
		if(errorMessageId > 0 && errorMessage != null)
			((TextView) errorView.findViewById(errorMessageId)).setText(errorMessage);
		if(!viewsAttached) {
			// Container for the state views, set as the list's empty view
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			params.gravity = Gravity.CENTER_HORIZONTAL;
			params.gravity = Gravity.TOP;
			LinearLayout layout = new LinearLayout(context);
			layout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			layout.setLayoutParams(params);
			if(emptyView != null)
				layout.addView(emptyView);
			if(loadingView != null)
				layout.addView(loadingView);
			if(errorView != null)
				layout.addView(errorView);
			viewsAttached = true;
			// The list must already have a parent ViewGroup, and the container becomes its
			// sibling.
			ViewGroup parent = (ViewGroup) listView.getParent();
			parent.addView(layout);
			// ListView then shows the container only while the adapter is empty and hides it
			// otherwise, whatever state is.
			listView.setEmptyView(layout);
		}
		if(listView != null) {
			View imageLoading = null;
			if(loadingImageId > 0)
				imageLoading = ((Activity)context).findViewById(loadingImageId);
			switch(state) {
				case ERROR_STATE:
					if(emptyView != null)
						emptyView.setVisibility(View.GONE);
					if(errorView != null)
						errorView.setVisibility(View.VISIBLE);
					if(loadingView != null) {
						loadingView.setVisibility(View.GONE);
						// Cancelling the rotation stops the spinner once loading is over.
						if(imageLoading != null && imageLoading.getAnimation() != null) {
							imageLoading.getAnimation().cancel();
						}
					}
					break;
				case DISPLAY_NONE:
					if(emptyView != null)
						emptyView.setVisibility(View.GONE);
					if(errorView != null)
						errorView.setVisibility(View.GONE);
					if(loadingView != null) {
						loadingView.setVisibility(View.GONE);
					}
					break;
				case EMPTY_STATE:
					if(emptyView != null)
						emptyView.setVisibility(View.VISIBLE);
					if(errorView != null)
						errorView.setVisibility(View.GONE);
					if(loadingView != null) {
						loadingView.setVisibility(View.GONE);
						if(imageLoading != null && imageLoading.getAnimation() != null) {
							imageLoading.getAnimation().cancel();
						}
					}
					break;
				case LOADING_STATE:
					if(emptyView != null)
						emptyView.setVisibility(View.GONE);
					if(errorView != null)
						errorView.setVisibility(View.GONE);
					if(loadingView != null) {
						loadingView.setVisibility(View.VISIBLE);
						if(loadingAnimation != null && imageLoading != null)
							imageLoading.startAnimation(loadingAnimation);
						else if(imageLoading != null) {
							// The default spinner turns once around the image centre every 1500 ms
							// at constant speed and repeats forever.
							RotateAnimation anim = new RotateAnimation(0f, 360f,
								        Animation.RELATIVE_TO_SELF, 0.5f,
								        Animation.RELATIVE_TO_SELF, 0.5f);
							anim.setDuration(1500);
							anim.setInterpolator(new LinearInterpolator());
							anim.setRepeatCount(Animation.INFINITE);
							imageLoading.startAnimation(anim);
						}
					}
					break;
			}
		}
	}

	public final void showEmpty() {
		state = EMPTY_STATE;
		refresh();
	}
	
	public final void showError() {
		state = ERROR_STATE;
		refresh();
	}
	
	public final void hideAll() {
		state = DISPLAY_NONE;
		refresh();
	}
}
