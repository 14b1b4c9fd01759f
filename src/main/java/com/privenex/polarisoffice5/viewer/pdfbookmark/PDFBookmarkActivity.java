package com.privenex.polarisoffice5.viewer.pdfbookmark;

import java.util.ArrayList;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.privenex.office.evengine.EvInterface;

/**
 * Moves the open PDF to a chosen page: one row per page of the document; a chosen row moves
 * there (IMovePage 6 = to the page) and the list closes.
 */
public class PDFBookmarkActivity extends ListActivity {

	private EvInterface mEvInterface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mEvInterface = EvInterface.getInterface();
		int total = mEvInterface.IGetConfig().nTotalPages;
		ArrayList<String> pages = new ArrayList<String>();
		for (int i = 1; i <= total; i++)
			pages.add(String.valueOf(i));
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, pages));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		mEvInterface.IMovePage(6, position + 1);
		finish();
	}
}
