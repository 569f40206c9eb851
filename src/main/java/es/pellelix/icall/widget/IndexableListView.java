/*
 * ListView with an optional section-index fast scroller drawn over it: an index strip at the right
 * edge listing every section, and a centred preview box showing the current section while
 * dragging. Enabling fast scroll creates a FastScroller tied to this list. onSizeChanged sets the
 * scroller's size and bounds, draw paints from its state, and onTouchEvent drives its state
 * changes and selects the first row of the touched section through its indexer. Touches the
 * scroller does not consume go to a gesture detector with a fling listener and then to ListView's
 * own handling.
 */
package es.pellelix.icall.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import es.pellelix.icall.R;

public class IndexableListView extends ListView {
    /**
     * Created on the first touch that the fast scroller does not consume.
     */
    private GestureDetector gestureDetector = null;

    /**
     * Kept locally because setFastScrollEnabled does not call ListView's own version.
     */
    private boolean fastScrollEnabled = false;

    /**
     * Stays null until setFastScrollEnabled(true) and becomes null again when fast scroll is
     * disabled.
     */
    public FastScroller fastScroller = null;

    public IndexableListView(final Context context) {
        super(context);
    }

    public IndexableListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexableListView(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Requires fastScroller to be non-null. State 0 moves to 1, state 3 is set to 3 again, and
     * other states are left alone.
     */
    public final void resetFastScroller() {
        if (fastScroller.state == 0) {
            fastScroller.setState(1);
        } else if (fastScroller.state == 3) {
            fastScroller.setState(3);
        }
        // alpha is static, so this reset applies to every FastScroller. With 1.0, draw uses alpha
        // 80 for the strip background and 255 for the letters.
        FastScroller.alpha = 1.0f;
    }

    @Override
    public void draw(final Canvas canvas) {
        // The list rows are drawn first, so the strip and preview are painted on top of them.
        super.draw(canvas);
        if (fastScroller != null) {
            final FastScroller fastScroller = this.fastScroller;
            final Paint paint = new Paint();
            paint.setColor(fastScroller.context.getResources().getColor(R.color.color_important_item_list));
            // The strip background fades with FastScroller.alpha: 1.0 gives 80 and 0.5 gives 40.
            paint.setAlpha((int) (80.0F * FastScroller.alpha));
            paint.setAntiAlias(true);
            // The corner radius is 5 density-independent pixels, converted to pixels through
            // density.
            canvas.drawRoundRect(fastScroller.bounds, fastScroller.density * 5.0F, fastScroller.density * 5.0F, paint);
            if ((fastScroller.sections != null) && (fastScroller.sections.length > 0)) {
                // onTouchEvent sets currentSection to -1 on ACTION_UP, so the preview shows only
                // while a drag has a section selected.
                if (fastScroller.currentSection >= 0) {
                    // Preview box with the current section, centered in the list
                    final Paint previewPaint = new Paint();
                    previewPaint.setColor(fastScroller.context.getResources().getColor(R.color.color_important_item_list));
                    previewPaint.setAlpha(100);
                    previewPaint.setAntiAlias(true);
                    previewPaint.setShadowLayer(3F, 0.0F, 0.0F, Color.argb(64, 0, 0, 0));
                    final Paint previewTextPaint = new Paint();
                    previewTextPaint.setColor(Color.WHITE);
                    previewTextPaint.setAntiAlias(true);
                    previewTextPaint.setTextSize(50F * fastScroller.scaledDensity);
                    final float previewTextWidth = previewTextPaint.measureText(fastScroller.sections[fastScroller.currentSection]);
                    // The box is square: its side is the text's line height plus smallSize of
                    // padding above and below.
                    final float previewSize = (2.0F * fastScroller.smallSize) + previewTextPaint.descent() - previewTextPaint.ascent();
                    // viewWidth and viewHeight come from onSizeChanged, so the box is centred;
                    // width 1080 and previewSize 200 give left 440.
                    final RectF previewRect = new RectF((fastScroller.viewWidth - previewSize) / 2.0F, (fastScroller.viewHeight - previewSize) / 2.0F, (fastScroller.viewWidth - previewSize) / 2.0F + previewSize, (fastScroller.viewHeight - previewSize) / 2.0F + previewSize);
                    canvas.drawRoundRect(previewRect, fastScroller.density * 5F, fastScroller.density * 5F, previewPaint);
                    // x centres the measured text width in the box, shifted one pixel left. y
                    // places the baseline smallSize below the box top plus the ascent, shifted one
                    // pixel down.
                    canvas.drawText(fastScroller.sections[fastScroller.currentSection], previewRect.left + (previewSize - previewTextWidth) / 2.0F - 1.0F, (previewRect.top + fastScroller.smallSize) - previewTextPaint.ascent() + 1.0F, previewTextPaint);
                }
                final Paint indexPaint = new Paint();
                indexPaint.setColor(Color.WHITE);
                // The letters fade with alpha too: 1.0 gives 255 and 0.5 gives 127.
                indexPaint.setAlpha((int) (255F * FastScroller.alpha));
                indexPaint.setAntiAlias(true);
                // 16 scaled pixels, multiplied by the scroller's scale factor.
                indexPaint.setTextSize(fastScroller.scale * 16F * fastScroller.scaledDensity);
                // The strip height, minus mediumSize of padding at the top and bottom, is split
                // equally among the sections. For example, height 1000, mediumSize 20 and 24
                // sections give (1000 - 40) / 24 = 40 per section.
                final float sectionHeight = (fastScroller.bounds.height() - (2.0F * fastScroller.mediumSize)) / (float) fastScroller.sections.length;
                // Centres each label's text height within its slot.
                final float textOffsetY = (sectionHeight - (indexPaint.descent() - indexPaint.ascent())) / 2.0F;
                for (int i = 0; i < fastScroller.sections.length; i++) {
                    // Centres each label horizontally within largeSize, the strip width that
                    // onSizeChanged uses.
                    final float textOffsetX = (fastScroller.largeSize - indexPaint.measureText(fastScroller.sections[i])) / 2.0F;
                    // Baseline for section i is top + mediumSize + i * sectionHeight + textOffsetY
                    // - ascent. Because ascent is negative, subtracting it moves down from the
                    // slot's text top to the baseline.
                    canvas.drawText(fastScroller.sections[i], textOffsetX + fastScroller.bounds.left, fastScroller.bounds.top + fastScroller.mediumSize + (i * sectionHeight) + textOffsetY - indexPaint.ascent(), indexPaint);
                }
            }
        }
    }

    /**
     * Reports the local flag, not ListView's built-in fast-scroll state.
     */
    @Override
    public boolean isFastScrollEnabled() {
        return fastScrollEnabled;
    }

    /**
     * Intercepting every event sends all touches to this list's onTouchEvent instead of to its
     * child views.
     */
    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        return true;
    }

    /**
     * bounds is a strip largeSize wide, inset by mediumSize from the right, top and bottom. For
     * example, w 1080, h 1920, mediumSize 20 and largeSize 60 give left 1000, top 20, right 1060
     * and bottom 1900. viewWidth and viewHeight are also kept for centring the preview.
     */
    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (fastScroller != null) {
            final FastScroller fastScroller = this.fastScroller;
            fastScroller.viewWidth = w;
            fastScroller.viewHeight = h;
            fastScroller.bounds = new RectF((w - fastScroller.mediumSize) - fastScroller.largeSize, fastScroller.mediumSize, w - fastScroller.mediumSize, h - fastScroller.mediumSize);
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (fastScroller != null) {
            final FastScroller fastScroller = this.fastScroller;
            boolean handled = false;
            switch (event.getAction()) {
                default:
                    break;

                case MotionEvent.ACTION_DOWN:
                    // A drag starts only when the scroller is not in state 0 and the touch lands
                    // inside its bounds. The list then jumps to the first position of the touched
                    // section.
                    if (fastScroller.state != 0
                            && fastScroller.contains(event.getX(), event.getY())) {
                        fastScroller.setState(2);
                        fastScroller.scrolling = true;
                        fastScroller.currentSection = fastScroller.sectionForY(event.getY());
                        fastScroller.listView.setSelection(fastScroller.indexer
                                .getPositionForSection(fastScroller.currentSection));
                        handled = true;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // Ending a drag sets currentSection to -1, which hides the preview in draw.
                    if (fastScroller.scrolling) {
                        fastScroller.scrolling = false;
                        fastScroller.currentSection = -1;
                    }
                    // Only state 2 moves to 3 here; other states are left unchanged.
                    if (fastScroller.state == 2) {
                        fastScroller.setState(3);
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    // While dragging, moves outside the bounds keep the last section but are still
                    // consumed, so the list itself does not scroll.
                    if (fastScroller.scrolling) {
                        if (fastScroller.contains(event.getX(), event.getY())) {
                            fastScroller.currentSection = fastScroller
                                    .sectionForY(event.getY());
                            fastScroller.listView.setSelection(fastScroller.indexer
                                    .getPositionForSection(fastScroller.currentSection));
                        }
                        handled = true;
                    }
                    break;
            }
            // Only consumed events return early. Others, including every ACTION_UP, also reach the
            // gesture detector and ListView.
            if (handled) {
                return true;
            }
        }
        // Created here so the detector uses this list's context only once the view is in use.
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(getContext(),
                    new FlingListener(this));
        }
        // The detector's return value is ignored; ListView still handles every event that reaches
        // this point.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /**
     * The adapter is forwarded so the scroller works from the same data as the list. This happens
     * only if fast scroll is already enabled.
     */
    @Override
    public void setAdapter(final ListAdapter adapter) {
        super.setAdapter(adapter);
        if (fastScroller != null) {
            fastScroller.setAdapter(adapter);
        }
    }

    /**
     * Enabling twice reuses the existing scroller. Disabling releases the scroller and drops the
     * reference, so draw, onSizeChanged and onTouchEvent skip all fast-scroll work. super is not
     * called, so ListView's own fast scroll is never switched on here.
     */
    @Override
    public void setFastScrollEnabled(final boolean enabled) {
        fastScrollEnabled = enabled;
        if (fastScrollEnabled) {
            if (fastScroller == null) {
                fastScroller = new FastScroller(getContext(), this);
            }
        } else if (fastScroller != null) {
            fastScroller.release();
            fastScroller = null;
        }
    }
}
