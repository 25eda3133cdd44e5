/*
 * Draws a light grey, semi-transparent grid of vertical and horizontal lines over the image this
 * view shows. The spacing comes from the view's size divided by the grid counts in
 * BackgroundBusinessCardValues.
 */
package com.talverix.insbc.editor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.talverix.insbc.values.BackgroundBusinessCardValues;

public class GridImageView extends ImageView {
	Paint paint = new Paint();

	public GridImageView(Context context) {
		super(context);
		setup();
	}

	public GridImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup();
	}

	public GridImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setup();
	}

	private void setup() {
		paint.setColor(Color.argb(155,200,200,200));
	}

	@Override
	public void onDraw(Canvas canvas) {
		int lastX = 0;
		int lastY = 0;

		// The spacing is truncated to whole pixels. For example, a width of 650 with a grid count
		// of 100 gives 6 px, so the lines fall slightly left of an exact division.
		int diffX = (int) (getWidth() / BackgroundBusinessCardValues.WIDTH_GRID);
		int diffY = (int) (getHeight() / BackgroundBusinessCardValues.HEIGHT_GRID);

		// Each iteration draws one line at lastX and then steps by diffX. The loop runs getWidth()
		// times, not once per grid line.
		for(int x = 0; x < getWidth(); x++) {
			canvas.drawLine(lastX, 0, lastX, getHeight(), paint);

			lastX += diffX;
		}

		for(int y = 0; y < getHeight(); y++) {
			canvas.drawLine(0, lastY, getWidth(), lastY, paint);

			lastY += diffY;
		}
	}
}
