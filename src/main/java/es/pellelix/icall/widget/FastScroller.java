/*
 * Holds the state and geometry of a fast-scroll section index drawn over a ListView, with a
 * ScrollHandler timing when it hides. The state is an int from 0 to 3: setState cancels or
 * schedules the handler's message 0, and the handler redraws the list every 10 ms while the state
 * is 1 or 3. Sections come from the adapter when it implements SectionIndexer, and sectionForY
 * maps a y inside bounds to a section index. Sizes scale with display density, and alpha is
 * static, so all instances share it.
 */
package es.pellelix.icall.widget;

import android.content.Context;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

public final class FastScroller {

	int state = 0;
	RectF bounds;
	int viewWidth;
	int currentSection = -1;
	boolean scrolling = false;
	ListView listView = null;
	SectionIndexer indexer = null;
	String[] sections = null;
	Context context;
	float density;
	float scaledDensity;
	float scale;
	public static float alpha = 1;
	int viewHeight;
	float largeSize;
	float mediumSize;
	float smallSize;

	private Handler handler = new ScrollHandler(this);

	/**
	 * Only state 2 moves on, to 3, which schedules a hide after 3000 ms; alpha drops to 0 whatever
	 * the state was.
	 */
	public final void release() {
		if(state == 2)
			setState(3);
		alpha = 0f;
	}

	void setState(int state) {
		// Values outside 0 to 3 are ignored and leave the current state and any pending message as
		// they were.
		if(state < 0 || state > 3)
			return;
		this.state = state;
		switch(this.state) {
		case 0:
			handler.removeMessages(0);
			break;
		case 1:
			scheduleHide(0);
			break;
		case 2:
			handler.removeMessages(0);
			break;
		case 3:
			scheduleHide(3000);
			break;
		}
	}

	public FastScroller(Context context, ListView listView) {
		super();
		this.context = context;
		this.density = this.context.getResources().getDisplayMetrics().density;
		this.scaledDensity = this.context.getResources().getDisplayMetrics().scaledDensity;
		this.listView = listView;
		setAdapter(this.listView.getAdapter());

		Display display = ((WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
		Point size = new Point();
		try {
			display.getSize(size);
		} catch (NoSuchMethodError e) {
			size.x = display.getWidth();
			size.y = display.getHeight();
		}
		// Screen height measured against 1280 px and capped at 1; for example a height of 800
		// gives 0.625 and a height of 1920 gives 1.
		this.scale = size.y / 1280f;
		if(scale > 1f)
			scale = 1f;
		this.largeSize = 30 * this.density;
		this.mediumSize = 10 * this.density;
		this.smallSize = 5 * this.density;
	}

	void scheduleHide(long delay) {
		handler.removeMessages(0);
		// Removing first keeps at most one hide message pending.
		handler.sendEmptyMessageAtTime(0, SystemClock.uptimeMillis() + delay);
	}

	/**
	 * Needs bounds to be set once sections exist. Example: with top 0, height 220, mediumSize 10
	 * and 4 sections, y below 10 gives 0 and y of 210 or more gives 3, while y 100 gives
	 * (100-10)/(200/4)=1.8, truncated to 1.
	 */
	final int sectionForY(float y) {
		if (sections != null && sections.length != 0) {
			final float realTop = bounds.top + mediumSize;
			final float realBottom = bounds.top + bounds.height() - mediumSize;
			final float realHeight = 2 * mediumSize;
			if (y < realTop) return 0;
			if (y >= realBottom) return sections.length - 1;
			final float stop = y - realTop;
			return (int) (stop / ((bounds.height() - realHeight) / sections.length));
		} else return 0;
	}

	final public void setAdapter(Adapter adapter) {
		// An adapter that is not a SectionIndexer leaves the earlier indexer and sections in
		// place.
		if(adapter instanceof SectionIndexer) {
			indexer = (SectionIndexer) adapter;
			sections = (String[]) indexer.getSections();
		}
	}
	
	/**
	 * The right edge is not tested, so any x from bounds.left rightward counts; the top and bottom
	 * edges are inclusive.
	 */
	final boolean contains(float x, float y) {
		return x >= bounds.left && y >= bounds.top &&
				y <= bounds.top + bounds.height();
	}
}
