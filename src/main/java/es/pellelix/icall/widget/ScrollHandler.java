/*
 * Timing loop for FastScroller: each message acts on the scroller's state at the moment it
 * arrives.
 */
package es.pellelix.icall.widget;

import android.os.Handler;
import android.os.Message;

final class ScrollHandler extends Handler {
	final FastScroller scroller;

	ScrollHandler(FastScroller fastScroller) {
		super();
		this.scroller = fastScroller;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(scroller.state) {
		case 0:				
			break;
		case 1:
			scroller.listView.invalidate();
			// In states 1 and 3 the list is redrawn and the next message comes 10 ms later, so
			// redraws go on until the state changes; state 2 moves to 3, which starts the 3000 ms
			// delay.
			scroller.scheduleHide(10);
			break;
		case 2:
			scroller.setState(3);
			break;
		case 3:
			scroller.listView.invalidate();
			scroller.scheduleHide(10);
			break;
		case 4:
			// setState rejects 4, so this case applies only if state is written directly.
			break;
		}

	}
}
