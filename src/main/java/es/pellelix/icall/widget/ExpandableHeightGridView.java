/*
 * GridView that can measure itself at the full height of all its rows instead of scrolling. When
 * expanded is set, it measures with an unbounded-size hint and writes the result into its layout
 * params. Otherwise it measures normally.
 */
package es.pellelix.icall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class ExpandableHeightGridView extends GridView {

  boolean expanded = false;

  public ExpandableHeightGridView(Context context) {
    super(context);
  }

  public ExpandableHeightGridView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ExpandableHeightGridView(Context context, AttributeSet attrs,
      int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * AT_MOST with the largest possible size lets the grid report the height it needs for every row,
   * not the height its parent offers.
   */
  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (expanded) {
      // Calculate entire height by providing a very large height hint.
      // View.MEASURED_SIZE_MASK represents the largest height possible.
      int expandSpec = MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK,
          MeasureSpec.AT_MOST);
      super.onMeasure(widthMeasureSpec, expandSpec);

      ViewGroup.LayoutParams params = getLayoutParams();
      // Storing the measured height in the layout params makes the parent's later layout passes
      // use the full height too.
      params.height = getMeasuredHeight();
    } else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }

  /**
   * Takes effect on the next measure pass; this method does not request a layout itself.
   */
  public void setExpanded(boolean expanded) {
    this.expanded = expanded;
  }

}
