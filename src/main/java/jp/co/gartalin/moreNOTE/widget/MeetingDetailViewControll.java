/*
 * Binds a FileListView to ListViewControlBase and builds a MeetingContentsListAdapter in the
 * constructor. createAdapter returns null to the base class, and the start, stop and refresh hooks
 * have empty bodies.
 */
package jp.co.gartalin.moreNOTE.widget;

import android.content.Context;
import android.widget.ListAdapter;

public class MeetingDetailViewControll extends ListViewControlBase{

    private MeetingContentsListAdapter detailAdapter;

	public MeetingDetailViewControll(Context context, FileListView listView) {
		super(context, listView);
		
		this.detailAdapter = new MeetingContentsListAdapter(context);
        this.detailAdapter.notifyDataSetChanged();
	}

	@Override
	public ListAdapter createAdapter() {
		return null;
	}

	@Override
	protected void onStart() {
		
	}

	@Override
	protected void onStop() {

	}

	@Override
	protected void onRefresh() {

	}

}
