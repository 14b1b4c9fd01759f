/*
 * Shows the memo book's memos in a drawer, in the order given by
 * MemoDataInfo.getSortedMemos(true). The adapter is created once over the memos list. refresh
 * refills that same list in place and notifies the adapter, so no new adapter is ever built.
 */
package jp.co.gartalin.moreNOTE.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jp.co.gartalin.moreNOTE.Data.MemoDataInfo;
import jp.co.gartalin.moreNOTE.Data.MemoInfo;
import jp.co.gartalin.moreNOTE_4_0.R;

/**
 * Side menu of the PDF viewer with the memo book: the memos, newest first, refreshed each time
 * the menu opens.
 */
public class FileViewerMemoMenuView extends FileviewerMenuItemBaseView {

	private final List<MemoInfo> memos = new ArrayList<MemoInfo>();
	private final MemoMenuListAdapter adapter;

	public FileViewerMemoMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = LayoutInflater.from(context).inflate(R.layout.fileviewer_menu_memo, this);
		LinearLayout menu = (LinearLayout) view.findViewById(R.id.memoMenuLayout);
		LinearLayout content = (LinearLayout) view.findViewById(R.id.memoContent);
		DrawerImageButton handle = (DrawerImageButton) view.findViewById(R.id.memoBtn);
		ListView memoList = (ListView) view.findViewById(R.id.memoList);
		adapter = new MemoMenuListAdapter(context, R.id.memoList, memos);
		memoList.setAdapter(adapter);
		bind(new LayoutParam(menu, content, handle));
		setLocked(true);
	}

	/** Reloads the memos of the memo book. */
	public void refresh() {
		// The list is cleared and refilled rather than replaced because the adapter holds this
		// exact list object. A new list would leave the adapter showing the old rows.
		memos.clear();
		memos.addAll(MemoDataInfo.getInstance().getSortedMemos(true));
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void expand() {
		// Reloading before super.expand makes the drawer open with the current memos, not the ones
		// from its previous opening.
		refresh();
		super.expand();
	}

	@Override
	protected int getCollapsedIcon() {
		return R.drawable.viewer_sidepanel_memo;
	}

	@Override
	protected int getExpandedIcon() {
		return R.drawable.viewer_sidepanel_memo;
	}
}
