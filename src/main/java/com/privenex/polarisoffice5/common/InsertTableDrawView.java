package com.privenex.polarisoffice5.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the table grid of InsertTableActivity with the chosen rows and columns filled. The grid
 * grows with the choice: 4 x 6 cells (type 0), 10 x 15 (type 1) or 20 x 30 (type 2), the sizes
 * the activity's touch listener maps touches with.
 */
public class InsertTableDrawView extends View {

	private int mRows = 2;
	private int mCols = 2;
	private boolean mCommitted = true;
	private int mDrawingCol = 0;
	private final Paint mLine = new Paint();
	private final Paint mFill = new Paint();

	public InsertTableDrawView(Context context) {
		super(context);
		init();
	}

	public InsertTableDrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mLine.setColor(Color.GRAY);
		mLine.setStyle(Paint.Style.STROKE);
		mFill.setColor(0xFF64B5F6);
	}

	public void setRowCol(int rows, int cols, boolean commit) {
		mRows = rows;
		mCols = cols;
		mCommitted = commit;
		// The grid only grows while a drag is under way, so that the cell under the finger stays
		// where it is; a committed choice picks the smallest grid that holds it.
		int type = (rows <= 6 && cols <= 4) ? 0 : (rows <= 15 && cols <= 10) ? 1 : 2;
		if (commit || type > mDrawingCol)
			mDrawingCol = type;
		invalidate();
	}

	/** 0: 4 x 6 grid, 1: 10 x 15 grid, 2: 20 x 30 grid. */
	public int getDrawingCol() {
		return mDrawingCol;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int cols = mDrawingCol == 0 ? 4 : mDrawingCol == 1 ? 10 : 20;
		int rows = mDrawingCol == 0 ? 6 : mDrawingCol == 1 ? 15 : 30;
		float cw = getWidth() / (float) cols;
		float ch = getHeight() / (float) rows;
		mFill.setAlpha(mCommitted ? 255 : 160);
		canvas.drawRect(0, 0, Math.min(mCols, cols) * cw, Math.min(mRows, rows) * ch, mFill);
		for (int c = 0; c <= cols; c++)
			canvas.drawLine(c * cw, 0, c * cw, rows * ch, mLine);
		for (int r = 0; r <= rows; r++)
			canvas.drawLine(0, r * ch, cols * cw, r * ch, mLine);
	}
}
