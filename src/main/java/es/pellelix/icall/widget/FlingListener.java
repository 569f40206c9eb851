/*
 * Gesture listener bound to an IndexableListView whose onFling only returns the default result, so
 * it neither consumes flings nor changes the list.
 */
package es.pellelix.icall.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class FlingListener extends GestureDetector.SimpleOnGestureListener {
	
	
	final IndexableListView listView;

	FlingListener(IndexableListView listView) {
		super();
		this.listView = listView;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return super.onFling(e1, e2, velocityX, velocityY);
	}
}
