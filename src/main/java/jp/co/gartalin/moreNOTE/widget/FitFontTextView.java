/*
 * A TextView that, after each layout pass, lowers its text size one pixel at a time until the text
 * fits the view's width, stopping at 6px. Each pass starts from the current size, so the size only
 * shrinks and never grows back for shorter text.
 */
package jp.co.gartalin.moreNOTE.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import jp.co.gartalin.moreNOTE_4_0.data.PdfRenderException;

/**
 * 指定されたテキストが表示領域に収まるようにフォントサイズが自動的に縮小されるテキスト表示コンポーネント<br>
 */
public class FitFontTextView extends TextView {

	/** 最小テキストサイズ */
	private static final float MIN_TEXT_SIZE = 6;

	/**
	 * コンストラクタ
	 */
	public FitFontTextView(final Context context) {
		super(context);
	}

	/**
	 * コンストラクタ
	 */
	public FitFontTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * コンストラクタ
	 */
	public FitFontTextView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 指定されたテキストが表示領域に収まるようにテキストサイズを設定します<br>
	 */
	private final void fitText() {
		try {

			// Overwritten below by the current size; it only serves as the declared starting
			// value.
			float textSize = MIN_TEXT_SIZE;

			// テキスト幅の計測用
			Paint paint = new Paint();

			int width = getWidth();
			// Fixes the view's height at its present pixel height, so the smaller text size does
			// not change it.
			setHeight(getHeight());

			textSize = getTextSize();

			paint.setTextSize(textSize);

			float textWidth = paint.measureText(getText().toString());

			// For example, with width 100 and text measuring 130 at 20px, the loop tries 19px,
			// 18px and so on until the text is at most 100 wide, or stops at 6px. Widths come from
			// a fresh Paint that has only its size set.
			while (width < textWidth) {

				if (MIN_TEXT_SIZE >= textSize) {

					textSize = MIN_TEXT_SIZE;
					break;

				} else {

					textSize--;
					paint.setTextSize(textSize);
					textWidth = paint.measureText(getText().toString());
				}
			}

			// Pixel units, because getTextSize returned pixels.
			setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

		} catch (PdfRenderException ex) {
		}
	}

	/**
	 * {@inheritDoc}
	 */
	protected void onLayout(final boolean changed, final int left,
			final int top, final int right, final int bottom) {

		try {

			super.onLayout(changed, left, top, right, bottom);

			// Runs after super.onLayout so getWidth reflects the new bounds.
			fitText();

		} catch (PdfRenderException ex) {
		}
	}
}
