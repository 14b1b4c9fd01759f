/*
 * Drives a browsable folder list. onCreate wires the title buttons and a text adapter, then points
 * the path at the root of the storage type. setCurPath moves the path and, on request, the depth;
 * onUpdateList then reads that folder from disk into the adapter and refreshes the title and info
 * texts through updateScreen. A click on a folder row goes down a level, or up a level for "..".
 * When a select mode is set, the click instead adds the row to m_oSelectedList or takes it out.
 * Storage switches (setStorageType, initState, onCancelCloudConnection) reset path and depth
 * before the next onUpdateList.
 */
package com.privenex.filemanager.file;

import android.app.ListActivity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.util.Utils;
import com.privenex.filemanager.porting.FileError;
import com.privenex.polarisoffice5.entbiz.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the file manager's list screens (FileSelectActivity): a title bar (title, main button,
 * new folder / copy / move / setting / save buttons), an info line, the list of the current folder
 * and a bar for the selection. A folder row opens that folder, the ".." row its parent. Subclasses
 * set the mode and the buttons and handle the clicks (onButtonClick, onListItemClick).
 */
public class FileBaseActivity extends ListActivity {

	/** A storage root the list can start from. */
	public static class SDCardItem {
		/**
		 * Label for this storage root; path is the prefix that getSDCardName matches against.
		 */
		public String name;
		public String path;

		public SDCardItem(String name, String path) {
			this.name = name;
			this.path = path;
		}
	}

	public int m_nInternalMode = 0;
	/**
	 * Passed to a new FileListFilter by onUpdateList whenever m_oFileFilter is null.
	 */
	public int m_nFilterType = 0;
	/**
	 * When non-null, onUpdateList lists with this filter instead of building one from
	 * m_nFilterType.
	 */
	public FileListFilter m_oFileFilter = null;

	public TextView m_tvTitle;
	public Button m_btnTitle;
	public Button m_btnTitleMenuNewFolder;
	public Button m_btnTitleMenuCopy;
	public Button m_btnTitleMenuMove;
	public Button m_btnTitleMenuSetting;
	public Button m_btnTitleMenuSave;
	public LinearLayout m_layoutTitleBar;
	public LinearLayout m_layoutTitle;
	public LinearLayout m_layoutInfo;
	public LinearLayout m_layoutButton;
	public TextView m_tvInfo;
	public ListView m_lvFileList;
	public ArrayAdapter<FileListItem> m_oFileAdapter;
	public Handler m_oHandler;

	public List<SDCardItem> m_oSDCardList = new ArrayList<SDCardItem>();
	public FileSelectedList m_oSelectedList = new FileSelectedList();
	/**
	 * Scroll position per folder depth, as the index of the first visible row and that row's top
	 * offset. onUpdateList applies it only while the saved index still falls inside the new list,
	 * and leaving a depth through ".." drops that depth's entries.
	 */
	public Map<Integer, Integer> m_oMapItemIdx = new HashMap<Integer, Integer>();
	public Map<Integer, Integer> m_oMapItemTop = new HashMap<Integer, Integer>();

	/**
	 * Number of folder levels below the storage root; onUpdateList adds the ".." row only while
	 * this is above 0.
	 */
	public int m_nCurDepth = 0;
	public int m_nButtonId = 0;
	/**
	 * While nonzero, updateScreen leaves the info line's text alone.
	 */
	public int m_nInfoId = 0;
	public int m_nLocaleCode = 0;
	public int m_nOrientation = 0;
	public int m_nServiceType = -1;
	/**
	 * 1 is the device's storage, whose root is the external storage directory; any other type has
	 * "/" as its root.
	 */
	public int m_nStorageType = 1;
	public String m_strCurPath = "/";
	public String m_strStorageId = "";
	public String m_strStoragePath = "";
	public String m_strTmpPath = "";

	private int m_nSelectMode = 0;
	/**
	 * True while onUpdateList rebuilds the adapter; isUpdatable reports the opposite.
	 */
	private boolean m_bUpdating = false;
	private boolean m_bShowFolderPath = true;
	private boolean m_bShowSelectFolderPath = true;

	/**
	 * One listener for the five title menu buttons, forwarding to onButtonClick so a subclass can
	 * switch on the clicked view.
	 */
	private final View.OnClickListener m_oButtonListener = new View.OnClickListener() {
		public void onClick(View v) {
			onButtonClick(v);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fm_file_base);

		m_oHandler = new Handler();
		m_layoutTitleBar = (LinearLayout) findViewById(R.id.cm_title_bar);
		m_layoutTitle = (LinearLayout) findViewById(R.id.cm_title_layout);
		m_tvTitle = (TextView) findViewById(R.id.cm_title_text);
		m_btnTitle = (Button) findViewById(R.id.cm_title_button);
		m_btnTitleMenuNewFolder = (Button) findViewById(R.id.title_menu_new_folder);
		m_btnTitleMenuCopy = (Button) findViewById(R.id.title_menu_copy);
		m_btnTitleMenuMove = (Button) findViewById(R.id.title_menu_move);
		m_btnTitleMenuSetting = (Button) findViewById(R.id.title_menu_setting);
		m_btnTitleMenuSave = (Button) findViewById(R.id.title_menu_ok);
		m_layoutInfo = (LinearLayout) findViewById(R.id.fm_info_layout);
		m_tvInfo = (TextView) findViewById(R.id.fm_info_text);
		m_layoutButton = (LinearLayout) findViewById(R.id.fm_button_layout);
		m_lvFileList = getListView();

		m_btnTitleMenuNewFolder.setOnClickListener(m_oButtonListener);
		m_btnTitleMenuCopy.setOnClickListener(m_oButtonListener);
		m_btnTitleMenuMove.setOnClickListener(m_oButtonListener);
		m_btnTitleMenuSetting.setOnClickListener(m_oButtonListener);
		m_btnTitleMenuSave.setOnClickListener(m_oButtonListener);

		// Rows are plain text: folders end in '/', and files get ".ext" back only when they have
		// one. The item is stored as a keyed tag, so code holding only the row view can reach it.
		m_oFileAdapter = new ArrayAdapter<FileListItem>(this, android.R.layout.simple_list_item_1) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv = (TextView) super.getView(position, convertView, parent);
				FileListItem item = getItem(position);
				tv.setText(item.isFolder ? item.name + "/" : item.name + (item.ext.length() > 0 ? "." + item.ext : ""));
				tv.setTag(R.integer.tag_file_item, item);
				return tv;
			}
		};
		setListAdapter(m_oFileAdapter);

		// Orientation and locale are stored so that onConfigurationChanged can tell which of them
		// changed.
		m_nOrientation = getResources().getConfiguration().orientation;
		m_nLocaleCode = Utils.getCurrentLocaleType(getResources());
		// The root list is built before the paths are set; the current path starts at the storage
		// root, with depth 0.
		makeSDCardList();
		m_strStoragePath = getRootPath(m_nStorageType);
		m_strCurPath = m_strStoragePath;
		m_strTmpPath = m_strCurPath;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Each handler runs only when its value differs from the stored one, and each handler
		// stores the new value.
		int nLocale = Utils.getCurrentLocaleType(getResources());
		if (nLocale != m_nLocaleCode)
			onLocaleChanged(nLocale);
		if (newConfig.orientation != m_nOrientation)
			onOrientationChanged();
	}

	/** type 1: the device's storage (serviceType -1); others: a web storage given by id and path. */
	public void setStorageType(int type, String storageId, String storagePath, String name, int serviceType) {
		m_nStorageType = type;
		m_strStorageId = storageId;
		m_nServiceType = serviceType;
		// A null or empty path falls back to the root of the given type.
		m_strStoragePath = (storagePath == null || storagePath.length() == 0) ? getRootPath(type) : storagePath;
	}

	public String getRootPath(int storageType) {
		if (storageType == 1)
			return Environment.getExternalStorageDirectory().getPath();
		return "/";
	}

	/** Shows folder path; bInit counts the depth afresh from the storage root. */
	public void setCurPath(String path, boolean bInit) {
		// A trailing '/' is cut, except from "/" itself, so later joins of path + "/" + name give
		// no double slash.
		if (path == null || path.length() == 0)
			path = getRootPath(m_nStorageType);
		if (path.length() > 1 && path.endsWith("/"))
			path = path.substring(0, path.length() - 1);
		m_strCurPath = path;
		m_strTmpPath = path;
		// With bInit the depth is recounted from the storage root. With root /storage/emulated/0
		// and path /storage/emulated/0/Docs/a, the rest "/Docs/a" splits into "", "Docs" and "a";
		// the empty part is skipped, giving 2. A path outside the root gives 0. Without bInit the
		// caller must keep m_nCurDepth in step.
		if (bInit) {
			String root = getRootPath(m_nStorageType);
			m_nCurDepth = 0;
			if (path.startsWith(root) && path.length() > root.length()) {
				for (String part : path.substring(root.length()).split("/")) {
					if (part.length() > 0)
						m_nCurDepth++;
				}
			}
		}
	}

	/** Lists the current folder: ".." (below the root), then folders, then files, each by name. */
	public void onUpdateList() {
		m_bUpdating = true;
		// Change notifications are off while rows are added, so the list is told once, after all
		// of them.
		m_oFileAdapter.setNotifyOnChange(false);
		m_oFileAdapter.clear();
		File dir = new File(m_strCurPath);
		// ".." is offered only below the root, and its path is the parent folder, which
		// onListItemClick hands to setCurPath as is.
		if (m_nCurDepth > 0 && dir.getParent() != null) {
			FileListItem up = new FileListItem();
			up.path = dir.getParent();
			up.name = "..";
			up.isFolder = true;
			up.type = m_nStorageType;
			m_oFileAdapter.add(up);
		}
		File[] files = m_oFileFilter != null ? dir.listFiles(m_oFileFilter)
				: dir.listFiles(new FileListFilter(this, m_nFilterType));
		if (files != null) {
			// Folders sort before files, and each group is ordered by name, ignoring case.
			Arrays.sort(files, new Comparator<File>() {
				public int compare(File a, File b) {
					if (a.isDirectory() != b.isDirectory())
						return a.isDirectory() ? -1 : 1;
					return a.getName().compareToIgnoreCase(b.getName());
				}
			});
			for (File f : files) {
				FileListItem item = new FileListItem();
				// Each row stores the folder it lives in, so getAbsolutePath can rebuild the full
				// path.
				item.path = m_strCurPath;
				item.isFolder = f.isDirectory();
				item.type = m_nStorageType;
				String name = f.getName();
				int dot = name.lastIndexOf('.');
				// A file name is split at its last dot only when that dot is not the first
				// character. For example, report.v2.docx becomes name report.v2 and ext docx,
				// while .profile and any folder name stay whole.
				if (!item.isFolder && dot > 0) {
					item.name = name.substring(0, dot);
					item.ext = name.substring(dot + 1);
				} else {
					item.name = name;
				}
				m_oFileAdapter.add(item);
			}
		}
		m_oFileAdapter.notifyDataSetChanged();
		Integer idx = m_oMapItemIdx.get(m_nCurDepth);
		// The saved scroll position for this depth is reapplied only if its row still exists; a
		// missing top offset counts as 0.
		if (idx != null && idx < m_oFileAdapter.getCount()) {
			Integer top = m_oMapItemTop.get(m_nCurDepth);
			m_lvFileList.setSelectionFromTop(idx, top == null ? 0 : top);
		}
		m_bUpdating = false;
		updateScreen();
	}

	public FileListItem getFileItem(int position) {
		if (position < 0 || position >= m_oFileAdapter.getCount())
			return null;
		return m_oFileAdapter.getItem(position);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Only folder rows react; file rows and positions outside the adapter return here.
		FileListItem item = getFileItem(position);
		if (item == null || !item.isFolder)
			return;
		// In select mode a folder click toggles its selection instead of opening it.
		if (getSelectMode() != 0) {
			onListItemSelect(position, !m_oSelectedList.contains(item));
			return;
		}
		// Going up forgets the saved scroll position of the level being left and lowers the depth;
		// going down raises it. setCurPath runs without bInit, so these steps are what keep the
		// depth correct.
		if ("..".equals(item.name)) {
			m_oMapItemIdx.remove(m_nCurDepth);
			m_oMapItemTop.remove(m_nCurDepth);
			m_nCurDepth--;
			setCurPath(item.path, false);
		} else {
			m_nCurDepth++;
			setCurPath(item.getAbsolutePath(), false);
		}
		onUpdateList();
	}

	/** Select mode: the item at position joins or leaves the selection. */
	public void onListItemSelect(int position, boolean bChecked) {
		FileListItem item = getFileItem(position);
		if (item == null)
			return;
		if (bChecked) {
			// contains compares by identity, since FileListItem keeps Object.equals, so the same
			// adapter row is never added twice.
			if (!m_oSelectedList.contains(item))
				m_oSelectedList.add(item);
		} else {
			m_oSelectedList.remove(item);
		}
		updateScreen();
	}

	public int getSelectMode() {
		return m_nSelectMode;
	}

	/** 0 browse; other values: rows are selected instead of opened. */
	public void setSelectMode(int mode) {
		// Any change of mode empties the selection, and the selection bar shows for every mode
		// other than 0.
		m_nSelectMode = mode;
		m_oSelectedList.clear();
		showSelectedMenu(mode != 0);
		updateScreen();
	}

	public void setAllSelected(boolean bSelected) {
		// Clearing first means a full selection never holds duplicates; the ".." row is left out.
		m_oSelectedList.clear();
		if (bSelected) {
			for (int i = 0; i < m_oFileAdapter.getCount(); i++) {
				FileListItem item = m_oFileAdapter.getItem(i);
				if (!"..".equals(item.name))
					m_oSelectedList.add(item);
			}
		}
		updateScreen();
	}

	/** Whether the title shows the current folder's path. */
	public void setShowFolderPath(boolean bShow) {
		m_bShowFolderPath = bShow;
	}

	/** Whether the info line shows the selected folder's path. */
	public void setShowSelectFolderPath(boolean bShow) {
		m_bShowSelectFolderPath = bShow;
	}

	public boolean isUpdatable() {
		return !m_bUpdating;
	}

	public boolean isLocalStorage() {
		// -1 is the service type of the device's storage.
		return m_nServiceType == -1;
	}

	/** Back to the storage root. */
	public void initState() {
		m_oMapItemIdx.clear();
		m_oMapItemTop.clear();
		m_oSelectedList.clear();
		// Setting the root path with bInit recounts the depth to 0. The list is not reloaded here,
		// so callers follow with onUpdateList.
		setCurPath(getRootPath(m_nStorageType), true);
	}

	public void makeSDCardList() {
		m_oSDCardList.clear();
		m_oSDCardList.add(new SDCardItem(getString(R.string.sd_card), getRootPath(1)));
	}

	public String getSDCardName(String path) {
		// The first root whose path prefixes the given path wins; a null path or no match gives
		// null.
		for (SDCardItem item : m_oSDCardList) {
			if (path != null && path.startsWith(item.path))
				return item.name;
		}
		return null;
	}

	public void onToastMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/** A web storage's connection was cancelled: the device's storage stays. */
	public void onCancelCloudConnection() {
		// Switches back to storage type 1 with service -1; the empty path makes setStorageType use
		// the external storage root.
		setStorageType(1, "", "", "", -1);
		initState();
		onUpdateList();
	}

	/** Title bar buttons; subclasses handle them. */
	public void onButtonClick(View v) {
	}

	public void onLocaleChanged(int nLocale) {
		m_nLocaleCode = nLocale;
		updateScreen();
	}

	public void onOrientationChanged() {
		m_nOrientation = getResources().getConfiguration().orientation;
	}

	public void showSelectedMenu(boolean bShow) {
		m_layoutButton.setVisibility(bShow ? View.VISIBLE : View.GONE);
	}

	/** The selection bar shows while items are selected in select mode. */
	public void setButtonState() {
		// Unlike setSelectMode, which shows the bar as soon as a mode is set, this shows it only
		// once something is selected.
		showSelectedMenu(getSelectMode() != 0 && !m_oSelectedList.isEmpty());
	}

	public void updateScreen() {
		if (m_bShowFolderPath && m_tvTitle != null)
			m_tvTitle.setText(m_strCurPath);
		if (m_bShowSelectFolderPath && m_tvInfo != null && m_nInfoId == 0)
			m_tvInfo.setText(m_strCurPath);
	}

	/** Web storages need a connection; the device's storage does not. */
	public void showCloudConnectionDialog() {
		// Goes straight to the cancel path, which returns to the device's storage root and reloads
		// the list.
		onCancelCloudConnection();
	}

	public void onErrorMessage(int errID, boolean isWebError) {
		onToastMessage(FileError.getErrorMessage(this, errID));
	}
}
