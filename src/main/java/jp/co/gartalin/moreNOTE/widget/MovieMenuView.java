/*
 * Hosts the movie viewer's menu: a MovieMenuSetting drawer for repeat and screen lock, plus a list
 * of playback-time bookmarks. The bookmarks live only in this view's list, and setFileInfo empties
 * them. After each refresh the list ends in exactly one EMPTY_TIME row. Tapping that row records
 * the viewer's current position and refreshes. Tapping any other row seeks the viewer. Taps are
 * ignored until setFileViewer supplies the viewer, and setFileViewer also passes the viewer to the
 * settings drawer.
 */
package jp.co.gartalin.moreNOTE.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.co.gartalin.moreNOTE.Data.MovieBookmarkDataInfo;
import jp.co.gartalin.moreNOTE.Data.MovieBookmarkInfo;
import jp.co.gartalin.moreNOTE_4_0.R;

/**
 * Menu of the movie viewer: the settings drawer (repeat, screen lock) and the bookmarks of the
 * movie (tap a bookmark to play from there, tap the empty row to bookmark the current time).
 */
public class MovieMenuView extends FrameLayout {

	/**
	 * Public so the movie viewer can start them. The fade in takes 300 ms and the fade out 500 ms.
	 */
	public AlphaAnimation fadeInAnimation = null;
	public AlphaAnimation fadeOutAnimation = null;

	private MovieFileViewer fileViewer = null;
	private final MovieMenuSetting setting;
	private final ListView bookmarkList;
	private final List<MovieBookmarkInfo> bookmarks = new ArrayList<MovieBookmarkInfo>();
	/**
	 * Parent folder of the movie, passed to the list adapter. It is null when setFileInfo got no
	 * path.
	 */
	private String folder = null;

	public MovieMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = LayoutInflater.from(context).inflate(R.layout.movie_menu, this);
		setting = (MovieMenuSetting) view.findViewById(R.id.movieMenuSetting);
		bookmarkList = (ListView) view.findViewById(R.id.movieBookmarkList);
		bookmarkList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onBookmarkSelected(bookmarks.get(position));
			}
		});
		fadeInAnimation = new AlphaAnimation(0f, 1f);
		fadeInAnimation.setDuration(300);
		fadeOutAnimation = new AlphaAnimation(1f, 0f);
		fadeOutAnimation.setDuration(500);
	}

	public void setFileViewer(MovieFileViewer fileViewer) {
		this.fileViewer = fileViewer;
		setting.setFileViewer(fileViewer);
	}

	/** The movie now playing; its bookmarks start empty. */
	public void setFileInfo(String path, String name) {
		folder = path == null ? null : new File(path).getParent();
		bookmarks.clear();
	}

	/** Closes the settings drawer. */
	public void reset() {
		setting.reset();
	}

	/** Shows the bookmarks and the empty row. */
	public void refresh() {
		List<MovieBookmarkInfo> rows = new ArrayList<MovieBookmarkInfo>();
		// Every EMPTY_TIME row, including the old trailing one, is dropped before a single new one
		// is appended. For example, [12000, 30500, empty] comes out unchanged, and an empty list
		// becomes [empty].
		for (MovieBookmarkInfo info : bookmarks) {
			if (info.getTimeMs() != MovieBookmarkInfo.EMPTY_TIME) {
				rows.add(info);
			}
		}
		rows.add(new MovieBookmarkInfo(MovieBookmarkInfo.EMPTY_TIME));
		// The rows are copied back into the bookmarks field rather than swapped in, because the
		// click listener and the adapter both use that field.
		bookmarks.clear();
		bookmarks.addAll(rows);
		bookmarkList.setAdapter(new MovieBookmarkListAdapter(getContext(), R.id.movieBookmarkList, bookmarks,
				MovieBookmarkDataInfo.getInstance(), folder));
	}

	final void onBookmarkSelected(MovieBookmarkInfo info) {
		if (fileViewer == null) {
			return;
		}
		if (info.getTimeMs() == MovieBookmarkInfo.EMPTY_TIME) {
			// There is no duplicate check here, so tapping twice at the same position adds two
			// rows.
			int time = fileViewer.getCurrentPosition();
			// Inserts in front of the trailing empty row. refresh then rebuilds the adapter over
			// the updated list.
			bookmarks.add(bookmarks.size() - 1, new MovieBookmarkInfo(time));
			refresh();
		} else {
			fileViewer.seekTo(info.getTimeMs());
		}
	}

	public void setFullScreen(boolean fullScreen) {
		setting.setDisableScreenChecked(fullScreen);
	}

	public void setLooping(boolean looping) {
		setting.setRepeatChecked(looping);
	}

	/** True while the settings drawer is open. */
	public boolean isMenuShown() {
		return setting.isExpanded();
	}

	public void setMenuEnabled(boolean enabled) {
		setting.setEnabled(enabled);
		// The settings drawer and the bookmark list are always switched on or off together.
		bookmarkList.setEnabled(enabled);
	}
}
