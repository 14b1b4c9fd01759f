package com.privenex.polarisoffice5.common;

import java.util.ArrayList;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.polarisoffice5.viewer.PDFViewerActivity;

/**
 * The context menu that pops up over the document view. The PDF viewer's callbacks fill it for an
 * annotation (note, delete, properties), an area selection (delete), a hyperlink (open) or a
 * single tap (add note, select all), and show it at the place they give; a chosen item runs the
 * matching action of the viewer. show() shows the last menu again.
 */
public class PopupMenuWindow extends PopupWindow {

	private final Activity mActivity;
	private final View mParent;
	private final LinearLayout mList;
	private final ArrayList<Integer> mItems = new ArrayList<Integer>();
	private int mX = 0;
	private int mY = 0;

	public PopupMenuWindow(Activity activity, View parent) {
		super(activity);
		mActivity = activity;
		mParent = parent;
		mList = new LinearLayout(activity);
		mList.setOrientation(LinearLayout.HORIZONTAL);
		mList.setBackgroundColor(0xFF424242);
		setContentView(mList);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);
	}

	public void recievePdfAnnot(int left, int top, int right, int bottom, boolean bProperties) {
		mItems.clear();
		mItems.add(R.string.popup_pdf_note);
		mItems.add(R.string.popup_pdf_delete);
		if (bProperties)
			mItems.add(R.string.popup_pdf_properties);
		showAt(left, top);
	}

	public void recievePdfSelectAnnots(int left, int top, int right, int bottom) {
		mItems.clear();
		mItems.add(R.string.popup_pdf_delete);
		showAt(left, top);
	}

	public void recievePdfHyperLink(int left, int top, int right, int bottom) {
		mItems.clear();
		mItems.add(R.string.popup_pdf_open_link);
		showAt(left, top);
	}

	/** bNote: a note may be added here (false in reflow mode). */
	public void recievePdfSingleTap(int x, int y, boolean bNote) {
		if (isShowing()) {
			dismissAll();
			return;
		}
		mItems.clear();
		if (bNote)
			mItems.add(R.string.popup_pdf_add_note);
		mItems.add(R.string.popup_pdf_select_all);
		showAt(x, y);
	}

	public void show() {
		if (!mItems.isEmpty())
			showAt(mX, mY);
	}

	public void dismissAll() {
		if (isShowing())
			dismiss();
	}

	/** The items now on the menu, as string ids in order. */
	public ArrayList<Integer> getItems() {
		return mItems;
	}

	/** Runs the item with this string id, as a press on it does. */
	public void runItem(int nItem) {
		dismissAll();
		if (!(mActivity instanceof PDFViewerActivity))
			return;
		PDFViewerActivity pdf = (PDFViewerActivity) mActivity;
		if (nItem == R.string.popup_pdf_note)
			pdf.printAnnot();
		else if (nItem == R.string.popup_pdf_delete)
			pdf.deleteAnnot();
		else if (nItem == R.string.popup_pdf_properties)
			pdf.annotProperties();
		else if (nItem == R.string.popup_pdf_open_link)
			pdf.runHyperLink();
		else if (nItem == R.string.popup_pdf_add_note)
			pdf.addStickyNote();
		else if (nItem == R.string.popup_pdf_select_all)
			pdf.selectAll();
	}

	private void showAt(int x, int y) {
		mX = x;
		mY = y;
		mList.removeAllViews();
		for (final Integer item : mItems) {
			Button b = new Button(mActivity);
			b.setText(item);
			b.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					runItem(item);
				}
			});
			mList.addView(b);
		}
		if (isShowing())
			dismiss();
		if (mParent != null && mParent.getWindowToken() != null)
			showAtLocation(mParent, Gravity.NO_GRAVITY, x, y);
	}
}
