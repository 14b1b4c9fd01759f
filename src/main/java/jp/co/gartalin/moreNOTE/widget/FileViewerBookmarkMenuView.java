/*
 * Lists the opened PDF's bookmarks in a side drawer of the viewer and lets the user jump to a page
 * or bookmark the current one. addBookmark rebuilds the shared bookmarks list from the stored
 * bookmarks and ends it with one empty row, and the adapter reads that same list. A click on a row
 * reaches onBookmarkSelected through the position in that list. A click on a bookmarked row calls
 * the viewer set by setPdfViewer. A click on the empty row adds the current page to the list and
 * to both stores. Clicks do nothing until setPdfViewer has been called.
 */
package jp.co.gartalin.moreNOTE.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jp.co.gartalin.moreNOTE.Data.BookmarkDataInfo;
import jp.co.gartalin.moreNOTE.Data.BookmarkInfo;
import jp.co.gartalin.moreNOTE_4_0.R;
import jp.co.gartalin.moreNOTE_4_0.data.Bookmark;
import jp.co.gartalin.moreNOTE_4_0.data.BusyFlag;
import jp.co.gartalin.moreNOTE_4_0.data.NoteStore2;

/**
 * Side menu of the PDF viewer with the document's bookmarks: a row per bookmarked page (tap goes
 * to the page) and an empty row that bookmarks the current page.
 */
public class FileViewerBookmarkMenuView extends FileviewerMenuItemBaseView {

	private PDFFileViewer pdfViewer = null;
	/**
	 * Rows in display order; the adapter is given this same list, so the click listener can index
	 * it by row position, and after addBookmark the last entry is the EMPTY_PAGE_NO row.
	 */
	private final List<BookmarkInfo> bookmarks = new ArrayList<BookmarkInfo>();
	private BookmarkListAdapter adapter = null;
	private ListView bookmarkList;
	/**
	 * Path of the document being shown; it is stamped on each new bookmark so addBookmark can
	 * later tell this document's bookmarks apart.
	 */
	private String filePath = null;

	public FileViewerBookmarkMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = LayoutInflater.from(context).inflate(R.layout.fileviewer_menu_bookmark, this);
		LinearLayout menu = (LinearLayout) view.findViewById(R.id.bookmarkMenuLayout);
		LinearLayout content = (LinearLayout) view.findViewById(R.id.bookmarkContent);
		DrawerImageButton handle = (DrawerImageButton) view.findViewById(R.id.bookmarkBtn);
		bookmarkList = (ListView) view.findViewById(R.id.bookmarkList);
		bookmarkList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onBookmarkSelected(bookmarks.get(position));
			}
		});
		// Hands the drawer's panel, content area and handle button to the base class, which drives
		// expanding and collapsing.
		bind(new LayoutParam(menu, content, handle));
		setLocked(true);
	}

	public void setPdfViewer(PDFFileViewer pdfViewer) {
		this.pdfViewer = pdfViewer;
	}

	/** Empties the list. */
	public void clearBookmarks() {
		// Clearing the adapter as well leaves no row to click, so onBookmarkSelected is never
		// reached with an empty list.
		bookmarks.clear();
		adapter = null;
		bookmarkList.setAdapter(null);
	}

	/**
	 * Shows the bookmarks of the opened document.
	 *
	 * @param filePath     the document
	 * @param pdfDirectory folder of the document's page thumbnails
	 */
	public void addBookmark(String filePath, String pdfDirectory) {
		this.filePath = filePath;
		bookmarks.clear();
		SparseArray<Bookmark> stored = BusyFlag.getBookmarks();
		if (stored != null) {
			for (int i = 0; i < stored.size(); i++) {
				Bookmark bookmark = stored.valueAt(i);
				// A stored bookmark with no path counts for every document; otherwise the path
				// must equal this one. Entries keep the key order of the SparseArray.
				if (bookmark != null && (bookmark.path == null || bookmark.path.equals(filePath))) {
					bookmarks.add(new BookmarkInfo(bookmark.pageNumber));
				}
			}
		}
		// The empty row always comes last; tapping it bookmarks the current page.
		bookmarks.add(new BookmarkInfo(BookmarkInfo.EMPTY_PAGE_NO));
		adapter = new BookmarkListAdapter(getContext(), R.id.bookmarkList, bookmarks,
				BookmarkDataInfo.getInstance(), pdfDirectory);
		bookmarkList.setAdapter(adapter);
	}

	final void onBookmarkSelected(BookmarkInfo item) {
		if (pdfViewer == null) {
			return;
		}
		// Empty row: bookmark the current page unless it is already listed. For example, with rows
		// [3, 7, empty] and current page 5, the list becomes [3, 7, 5, empty], so new pages are
		// appended rather than sorted.
		if (item.getPageNo() == BookmarkInfo.EMPTY_PAGE_NO) {
			int page = pdfViewer.getCurrentPageNumber();
			for (BookmarkInfo info : bookmarks) {
				if (info.getPageNo() == page) {
					return;
				}
			}
			// Inserting at size - 1 keeps the empty row last.
			bookmarks.add(bookmarks.size() - 1, new BookmarkInfo(page));
			Bookmark bookmark = new Bookmark();
			bookmark.pageNumber = page;
			bookmark.path = filePath;
			// The page is saved twice: into the in-memory note store and, through NoteStore2, as a
			// tag.
			BusyFlag.getNoteStore().addBookmark(bookmark);
			new NoteStore2(getContext()).saveTag(bookmark);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		} else {
			// Any other row jumps to its page and closes the drawer.
			pdfViewer.goToPage(item.getPageNo());
			collapse();
		}
	}

	@Override
	protected int getCollapsedIcon() {
		return R.drawable.viewer_sidepanel_bookmark;
	}

	@Override
	protected int getExpandedIcon() {
		return R.drawable.viewer_sidepanel_bookmark;
	}
}
