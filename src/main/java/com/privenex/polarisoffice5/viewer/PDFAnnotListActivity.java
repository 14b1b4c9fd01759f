/*
 * Lists a PDF's annotations by walking them through the engine, one callback at a time. onCreate
 * saves the engine's current PDF listener, installs this activity in its place and asks for the
 * first annotation from page 1. Each next-annotation callback goes to addAnnot, which adds a row
 * and asks for the annotation after it, until one already listed comes back. A row click or
 * onDestroy restores the saved listener.
 */
package com.privenex.polarisoffice5.viewer;

import java.util.ArrayList;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;

/**
 * The list of the PDF's annotations. It takes the engine's PDF callbacks while it is open and
 * walks the annotations with IGotoAnnotation(next) from the first page; each one the engine
 * reports becomes a row. A chosen row becomes the current annotation and the list closes.
 */
public class PDFAnnotListActivity extends ListActivity implements EvListener.PdfViewerListener {

	/**
	 * Keeps everything the engine reported, so a chosen row can be passed back to IGotoAnnotation.
	 */
	static class Item {
		int page, index, type, style;
		float left, top, right, bottom;
		String text;
		int item;

		/**
		 * ArrayAdapter shows this as the row text: page 3 with text "Note" gives "p.3  Note"; null
		 * text gives only the page.
		 */
		@Override
		public String toString() {
			String t = text == null ? "" : text;
			return "p." + page + "  " + t;
		}
	}

	private EvInterface mEvInterface;
	private EvListener.PdfViewerListener mPrevPdfListener;
	private final ArrayList<Item> mItems = new ArrayList<Item>();
	private ArrayAdapter<Item> mAdapter;
	/**
	 * True only while the chained requests are running; once false, callbacks stop adding rows.
	 */
	private boolean mWalking = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAdapter = new ArrayAdapter<Item>(this, android.R.layout.simple_list_item_1, mItems);
		setListAdapter(mAdapter);
		mEvInterface = EvInterface.getInterface();
		// Saved before it is replaced, so it can be put back on close.
		mPrevPdfListener = mEvInterface.IGetEvPDFLister();
		setPdfListener(this);
		if (mEvInterface.IHasPDFAnnots()) {
			mWalking = true;
			// With no annotations nothing is requested and the list stays empty.
			mEvInterface.IGotoAnnotation(2, 0, 1, -1, 0, 0, 0, 0, false);
		}
	}

	private void setPdfListener(EvListener.PdfViewerListener listener) {
		// ISetListener sets all listeners in one call, so the others are passed as the engine
		// currently reports them and only the PDF listener changes.
		mEvInterface.ISetListener(mEvInterface.IGetDvLister(), mEvInterface.IGetEvLister(), mEvInterface.IGetEvWLister(),
				mEvInterface.IGetEvPLister(), mEvInterface.IGetEvSLister(), listener);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Item it = mItems.get(position);
		mWalking = false;
		// Restored before the go-to call, so the callbacks it causes reach the earlier listener
		// instead of this list.
		setPdfListener(mPrevPdfListener);
		mEvInterface.IGotoAnnotation(0, it.type, it.page, it.index, it.left, it.top, it.right, it.bottom, true);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Restored only if this activity is still the listener; after a row click it was already
		// restored.
		if (mEvInterface.IGetEvPDFLister() == this)
			setPdfListener(mPrevPdfListener);
		super.onDestroy();
	}

	private void addAnnot(int nPage, int nIndex, int nType, int nStyle, float left, float top, float right, float bottom, String strText, int nItem) {
		// Late callbacks, after a click or after the walk ended, add nothing.
		if (!mWalking)
			return;
		for (Item it : mItems) {
			// An annotation that is already listed coming back means the walk has gone round once;
			// it ends without a duplicate row.
			if (it.item == nItem && it.page == nPage && it.index == nIndex) {
				mWalking = false;
				return;
			}
		}
		Item it = new Item();
		it.page = nPage;
		it.index = nIndex;
		it.type = nType;
		it.style = nStyle;
		it.left = left;
		it.top = top;
		it.right = right;
		it.bottom = bottom;
		it.text = strText;
		it.item = nItem;
		mItems.add(it);
		mAdapter.notifyDataSetChanged();
		// Each added row issues the next request, so the list grows one callback at a time.
		mEvInterface.IGotoAnnotation(2, nType, nPage, nIndex, left, top, right, bottom, false);
	}

	public void OnSetNextAnnot(int nPage, int nIndex, int nType, int nStyle, float left, float top, float right, float bottom, String strText, int nItem, int nColor, int nThickness, int nFill) {
		addAnnot(nPage, nIndex, nType, nStyle, left, top, right, bottom, strText, nItem);
	}

	/**
	 * Same data as OnSetNextAnnot with the text before the rectangle; both go through addAnnot.
	 */
	public void OnReceiveNextAnnot(int nPage, int nIndex, int nType, int nStyle, String strText, float left, float top, float right, float bottom, int nItem, int nColor, int nThickness) {
		addAnnot(nPage, nIndex, nType, nStyle, left, top, right, bottom, strText, nItem);
	}

	/**
	 * The walk needs only next-annotation reports; the other PDF callbacks do nothing here.
	 */
	public void OnSetPrevAnnot(int nPage, int nIndex, int nType, int nStyle, float left, float top, float right, float bottom, String strText, int nItem, int nColor, int nThickness, int nFill) {}
	public void OnSetCurrAnnot(int nPage, int nIndex, int nType, int nStyle, float left, float top, float right, float bottom, String strText, int nItem, int nColor, int nThickness, int nFill) {}
	public void OnReceiveAnnot() {}
	public void OnSingleTap(int x, int y) {}
	public void OnSelectAnnots(int nLeft, int nTop, int nRight, int nBottom) {}
	public void OnReceivePrevAnnot(int nPage, int nIndex, int nType, int nStyle, String strText, float left, float top, float right, float bottom, int nItem, int nColor, int nThickness) {}
	public void OnPDFHyperLink(String strLink, int nLeft, int nTop, int nRight, int nBottom) {}
	public void OnPDFIdleStatus() {}
	public void OnPDFPageRendered(int nPageNum) {}
	public void printAnnot() {}
	public void OnSaveDoc(int nResult) {}
	public void OnEditCopyCut(int nType, int nResult, String strText, String strData, int nMode) {}
}
