/*
 * Vertical scroll picker drawn by hand. items and selected give the chosen row, and offset holds a
 * drag smaller than one row. Moves shift selected once half a row is passed, and onDraw places
 * rows around the centre using both. Release resets offset and reports the text to the
 * SelListener.
 */
package cn.com.norbero.cbw.framework.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.com.norbero.cbw.R;
import cn.com.norbero.cbw.listener.SelListener;

import java.util.ArrayList;

/**
 * 滚动选择器：上下拖动，停在中间的一项即选中项
 */
public class TimeSelectView extends View {
	private static final int SHOWN = 5;// 显示的行数
	private ArrayList<String> items = new ArrayList<String>();
	private int selected = 0;// 选中项
	private float offset = 0;// 拖动中不满一行的偏移
	private float lastY;
	private float rowHeight;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private SelListener listener = null;

	public TimeSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Rows are 40 dp: 80 px at density 2, so onMeasure asks for 400 px for five rows.
		rowHeight = 40 * getResources().getDisplayMetrics().density;
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/** 设置选项，选中中间的一项 */
	public void init(ArrayList<String> list) {
		// The list is kept by reference, so later edits show on the next draw; five items start at
		// index 2, an empty list at 0.
		items = list;
		selected = list.size() / 2;
		invalidate();
	}

	/** 松手时告诉listener选中的文字 */
	public void onSelectListener(SelListener listener) {
		this.listener = listener;
	}

	public String getText() {
		return items.isEmpty() ? "" : items.get(selected);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (rowHeight * SHOWN), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centre = getHeight() / 2f;
		for (int i = 0; i < items.size(); i++) {
			float y = centre + (i - selected) * rowHeight + offset;
			if (y < -rowHeight || y > getHeight() + rowHeight) {
				continue;
			}
			// 离中间越远字越小
			float near = Math.max(0, 1 - Math.abs(y - centre) / (rowHeight * 3));
			// At the centre, text is half a row high; with 80-px rows, a row 160 px off-centre
			// gets near 1/3 and about 29 px, and three or more rows off gives 24 px.
			paint.setTextSize(rowHeight * (0.3f + 0.2f * near));
			paint.setColor(getResources().getColor(i == selected ? R.color.title_bar : R.color.commen_text));
			// Subtracting half of ascent plus descent centres the glyphs vertically on y.
			canvas.drawText(items.get(i), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			offset += event.getY() - lastY;
			lastY = event.getY();
			// 拖过半行就换成相邻的一项；到头后不再移动
			while (offset > rowHeight / 2 && selected > 0) {
				selected--;
				offset -= rowHeight;
			}
			while (offset < -rowHeight / 2 && selected < items.size() - 1) {
				selected++;
				offset += rowHeight;
			}
			// At the first or last item the loops stop, and the clamp holds offset within half a
			// row.
			offset = Math.max(-rowHeight / 2, Math.min(rowHeight / 2, offset));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			offset = 0;
			invalidate();
			// A tap with no drag also reports, as does a cancelled gesture.
			if (listener != null && !items.isEmpty()) {
				listener.onClick(getText());
			}
			break;
		}
		// Returning true claims the gesture, so MOVE and UP events keep arriving.
		return true;
	}
}
