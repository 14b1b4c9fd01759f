package com.privenex.polarisoffice5.panel;

import java.util.ArrayList;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

/**
 * The grid the symbol, shape and shape-replace panels share: numbered choices (first..first+count-1, then any
 * extra numbers) whose column count follows the orientation (setColumns); the chosen one is kept and handed to
 * onChoice.
 */
class EditPanelChoiceGrid extends LinearLayout {

	private final ArrayList<GridView> mGrids = new ArrayList<GridView>();
	int mSelected = 1;

	EditPanelChoiceGrid(Context context, int first, int count, int... extra) {
		super(context);
		setOrientation(VERTICAL);
		final int[] numbers = new int[count + extra.length];
		ArrayList<String> items = new ArrayList<String>();
		for (int i = 0; i < numbers.length; i++) {
			numbers[i] = i < count ? first + i : extra[i - count];
			items.add(label(numbers[i]));
		}
		GridView grid = new GridView(context);
		grid.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mSelected = numbers[position];
				onChoice(mSelected);
			}
		});
		mGrids.add(grid);
		addView(grid);
		setColumns();
	}

	public ArrayList<GridView> getGridViewArray() {
		return mGrids;
	}

	public void setColumns() {
		boolean land = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		for (GridView g : mGrids)
			g.setNumColumns(land ? 10 : 6);
	}

	/** What the grid shows for a number. */
	String label(int number) {
		return String.valueOf(number);
	}

	/** A choice made in the grid. */
	void onChoice(int number) {
	}
}
