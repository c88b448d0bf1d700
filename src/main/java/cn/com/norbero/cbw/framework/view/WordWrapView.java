/*
 * onMeasure measures each child at its natural size. onLayout then walks the children in order,
 * keeping a running right edge and a row index to place each one.
 */
package cn.com.norbero.cbw.framework.view;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

/**
 * Flow layout: places children left to right and starts a new row when the next child would
 * pass the right edge. VIEW_MARGIN separates children.
 */
public class WordWrapView extends ViewGroup {
	private static final String TAG = "WordWrapView";
	private static final int VIEW_MARGIN = 2;

	public WordWrapView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Log.d(TAG, "widthMeasureSpec = " + widthMeasureSpec
				+ " heightMeasureSpec" + heightMeasureSpec);
		for (int index = 0; index < getChildCount(); index++) {
			final View child = getChildAt(index);
			// A spec of 0 is UNSPECIFIED, so each child is measured at its natural size.
			child.measure(0, 0);
		}
		// The view's own size comes from the parent's specs through default measuring, not from
		// the total of the rows.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean arg0, int arg1, int arg2, int arg3,
							int arg4) {
		Log.d(TAG, "changed = " + arg0 + " left = " + arg1 + " top = "
				+ arg2 + " right = " + arg3 + " botom = " + arg4);

		// Example with a width of 100 and children 40×20. The first child goes to x
		// 2..42, y 2..22, and the second to x 44..84. The third would end at 126 > 100, so it
		// wraps to row 1 at x 2..42, y 24..44.
		int lengthX = 0;
		int lengthY = 0;
		int row = 0;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			int width = child.getMeasuredWidth();
			int height = child.getMeasuredHeight();
			lengthX = lengthX + width + VIEW_MARGIN;
			// The bottom edge comes from this child's height times the row index, so rows line up
			// only when all children share one height.
			lengthY = height * row + VIEW_MARGIN * row + VIEW_MARGIN
					+ height;
			// arg3 - arg1 is this view's width; a child wider than that still takes a row of its
			// own and runs past the edge.
			if (lengthX > arg3 - arg1) {
				lengthX = width + VIEW_MARGIN;
				row = row + 1;
				lengthY = height * row + VIEW_MARGIN * row + VIEW_MARGIN
						+ height;

			}
			child.layout(lengthX - width, lengthY - height, lengthX,
					lengthY);
		}
	}

}
