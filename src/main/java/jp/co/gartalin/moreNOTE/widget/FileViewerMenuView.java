/*
 * Hosts the viewer's bookmark, memo, pairing and upload side menus, all inflated from one layout,
 * and keeps their visibility in step. When an expandable menu opens, the others are hidden and the
 * PDFFileViewer is told to suppress its menu and drop pending hide messages. When it closes, the
 * others are re-evaluated and a hide is scheduled. Memo, pairing and upload visibility depend on
 * outside state: reading prefs for the current file path, the file list's mode, and the connection
 * status plus the viewer's file info. setPdfViewer must run before any listener fires, because
 * every callback reaches the viewer through pdfViewer().
 */
package jp.co.gartalin.moreNOTE.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import jp.co.gartalin.moreNOTE.Activity.MainActivity;
import jp.co.gartalin.moreNOTE_4_0.R;
import jp.co.gartalin.moreNOTE_4_0.data.AppException;
import jp.co.gartalin.moreNOTE_4_0.data.ConnectionInfo;
import jp.co.gartalin.moreNOTE_4_0.data.Logger;
import jp.co.gartalin.moreNOTE_4_0.data.ReadingPrefs;
import jp.co.gartalin.moreNOTE_4_0.data.SettingsCache;
import jp.co.gartalin.moreNOTE_4_0.data.SettingsStore;
import jp.co.gartalin.moreNOTE_4_0.data.StringLookup;

/*
 * @brief	PDFビューワのメニュー群を管理するクラス
 */
public class FileViewerMenuView extends FrameLayout implements Animation.AnimationListener {

//=========================================================================
// 定数定義
//=========================================================================
	/**
	 * @brief ログ用タグ
	 */
	@SuppressWarnings("unused")
	private static final String TAG = "FileViewerMenuView";

//=========================================================================
// フィールド
//=========================================================================
	/** @brief フェードイン・フェードアウト用のAlphaAnimation **/
	public AlphaAnimation fadeIn = null;
	/**
	 * Both animations are created once in initViews with this view as listener, so starting or
	 * ending either one drives setAnimationState.
	 */
	public AlphaAnimation fadeOut = null;

    /** @brief PDFビューワ */
    private PDFFileViewer pdfViewer;

    /** @brief アニメーション中か否か **/
    private boolean animating = false;

    /** @brief メニュー群 **/
    private FileViewerBookmarkMenuView bookmarkMenu;
    private FileViewerMemoMenuView memoMenu;
    private FileViewerPairingMenuView pairingMenu;
    /**
     * The upload menu gets no expand listener and is left out of setAnimationState; its visibility
     * changes only through updateUploadVisibility.
     */
    private FileViewerUploadMenuView uploadMenu;

//=========================================================================
// コンストラクタ
//=========================================================================
	/*
	 * @brief	コンストラクタ
	 */
    public FileViewerMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating into this FrameLayout before initViews matters because initViews finds the
        // four menus among the inflated children, so the menu fields are set before the
        // constructor returns.
        View view = LayoutInflater.from(context).inflate(R.layout.fileviewer_menu, this);
        initViews(view);
	}

//=========================================================================
// 取得
//=========================================================================
	/*
	 * @brief	PDFビューワの取得
	 */
    final private PDFFileViewer pdfViewer(){
        // Null until setPdfViewer is called; the expand listeners and computeUploadVisibility
        // dereference it.
        return pdfViewer;
    }

    /*
     * @brief メモメニュー表示可否の判断
     * @details
     * 設定が取得できない場合、エラー時は false
     */
    final private boolean shouldShowMemo() {
    	// Starts false, so a missing prefs record or an AppException both yield "do not show";
    	// prefs are looked up by the current file path with false as the second argument.
    	boolean flag=false;
    	try{
	    	ReadingPrefs settings  = SettingsCache.getInstance().getPrefs(getCurrentFilePath(), false);
	    	if (settings != null){
	    		flag=settings.isSelected();
	    	}
	    	else{
	    		// No prefs for this path: logged, and flag stays false.
	    		Logger.logError(StringLookup.endsWith("", 729), StringLookup.endsWith("\u30c7\u30c8\u30f0\u30cc\u60c0\u5837\u3069\u53de\u5f9e\u3061\u593a\u655b\u305a\u3070\u3058\u304f", 1));
	    	}
    	} catch (AppException e) {}
    	return flag;
    }
    
    /*
     * @brief 現在表示対象のファイルを取得
     */
    private final String getCurrentFilePath() {
		// A null path is logged but still returned, so shouldShowMemo passes null on to the prefs
		// lookup.
		String result = SettingsStore.getInstance().getSettings().getFilePath();
		if (result == null) {
			Logger.logError(StringLookup.endsWith("", -24), StringLookup.endsWith("\u30b0\u30fa\u30d7\u30f4\\XG\u3062\u53db\u5f99\u3064\u5921\u6546\u3045\u306d\u3043\u304a", 5));
		}
		return result;
    }

    /*
     * @brief 現在の状態での表示・非表示の取得
     */
    private final int getVisibilityForMode() {
    	int visibility = View.VISIBLE;		// 非表示にする場合に VISIBLE でない値が返る

		try {
			// Assumes the view's context is a MainActivity. Only a file list mode of 12 hides the
			// pairing menu; every other mode, or an AppException, leaves VISIBLE.
			MainActivity activity=(MainActivity)getContext();
			int mode = activity.getFileListView().getMode();
			if (12 == mode) {
				visibility = View.INVISIBLE;
			}
		} catch (AppException e) {
			// 例外が発生したときには visibility == View.VISIBLE のままとなる
		}

    	return visibility;
    }

    /*
     * @brief ブックマークメニューの取得
     */
    final private FileViewerBookmarkMenuView getBookmarkMenu(){
    	return bookmarkMenu;
    }

    /*
     * @brief メモメニューの取得
     */
    public FileViewerMemoMenuView getMemoMenu(){
    	return memoMenu;
    }

    /*
     * @brief アップロードメニューの取得
     */
    public FileViewerUploadMenuView getUploadMenu(){
    	return uploadMenu;
    }

    /*
     * @brief ペアリングメニューの取得
     */
    final private FileViewerPairingMenuView getPairingMenu(){
    	return pairingMenu;
    }

    /*
     * @brief アニメーション中か否かの状態を取得
     */
    public boolean isAnimating() {
    	return this.animating;
    }

	/**
	 * @brief 各メニューの展開状況をリセットする
	 */
    public void resetMenus(){
    	// Collapses bookmark and memo, then passes VISIBLE to pairing and upload, which means
    	// "show if conditions allow" rather than forcing them shown; memo visibility is not
    	// re-evaluated here.
    	try {
	    	getBookmarkMenu().reset();
	    	getMemoMenu().reset();
	    	updatePairingVisibility(View.VISIBLE);
	    	updateUploadVisibility(View.VISIBLE);
    	} catch (AppException e) {}
    }

    /*
     * @brief アップロードアイコンの有効無効の判断
     */
    final private int computeUploadVisibility() {
    	// VISIBLE is returned only when the session is ONLINE, the status is neither PAIRING nor
    	// WIFI, and the viewer's file info exists and is uploadable. For example, an ONLINE
    	// session with another status and an uploadable file gives VISIBLE, while the same file
    	// over WIFI gives INVISIBLE. An AppException before the assignment below leaves VISIBLE.
    	int visibility = View.VISIBLE;
    	
    	try{
	    	ConnectionInfo info = ConnectionInfo.getInstance();
	    	ConnectionInfo.ConnectionStatus status = ConnectionInfo.toStatus(info.getNetworkType());
	    	
	    	// 接続状態とファイル情報の条件をすべて満たす場合のみ表示
	    	if (ConnectionInfo.SessionMode.ONLINE == info.getSessionMode()
	    			&& status != ConnectionInfo.ConnectionStatus.PAIRING
	    			&& status != ConnectionInfo.ConnectionStatus.WIFI
	    			&& pdfViewer().getFileInfo() != null
	    			&& pdfViewer().getFileInfo().uploadable) {
	    		return visibility;
	    	}
	    	visibility = View.INVISIBLE;
    	} catch (AppException e) {}
    	return visibility;
    }

    /*
     * @brief アップロードアイコンの有効無効の設定
     */
    public void updateUploadVisibility(int visibility) {
    	try {
			// INVISIBLE forces the icon hidden; any other value is taken as a request to show and
			// replaced by computeUploadVisibility's verdict.
			if (View.INVISIBLE == visibility) {
			    getUploadMenu().setVisibility(View.INVISIBLE);
			} else {
		    	int newVisibility = computeUploadVisibility();
			    getUploadMenu().setVisibility(newVisibility);
			}
    	} catch (AppException e) {}
    }

    /*
     * @brief メニューの有効無効の設定
     */
    public void updatePairingVisibility(int visibility) {
    	try {
			// Same scheme as upload, but the show path applies getVisibilityForMode through
			// runOnUiThread, which runs at once on the UI thread and is posted otherwise.
			if (View.INVISIBLE == visibility) {
			    getPairingMenu().setVisibility(View.INVISIBLE);
			} else {
				MainActivity activity=(MainActivity)getContext();
				activity.runOnUiThread(
						new Runnable(){
							@Override
							public void run() {
								try {
									getPairingMenu().setVisibility(getVisibilityForMode());
								} catch (AppException e) {}
							}
						}
				);
			}
    	} catch (AppException e) {}
    }

//=========================================================================
// 通常処理
//=========================================================================
    /*
     * @brief	ブックマークデータ初期化
     */
    public void clearBookmarks(){
    	try {
    		getBookmarkMenu().clearBookmarks();
    	} catch (AppException e) {}
    }

    /*
     * @brief	ブックマークデータ追加
     */
    public void addBookmark(String fileId, String phyno){
    	try {
    		// Delegates to the bookmark menu; this view holds no bookmark data itself.
    		getBookmarkMenu().addBookmark(fileId, phyno);
    	} catch (AppException e) {}
    }

    /*
     * @brief アニメーション状態の設定
     */
	public void setAnimationState(boolean animating) {
    	try {
			// The flag is stored here and mirrored into bookmark, memo and pairing; upload is not
			// told.
			this.animating=animating;
			getBookmarkMenu().setAnimating(animating);
			getMemoMenu().setAnimating(animating);
		    getPairingMenu().setAnimating(animating);
    	} catch (AppException e) {}
	}

//=========================================================================
// 初期化
//=========================================================================
    /**
     * @brief メニュー群の初期化
     */
    private void initViews(View view){
    	/** @brief ブックマークメニューの初期化 **/
        bookmarkMenu = (FileViewerBookmarkMenuView) view.findViewById(R.id.fileViewerMenuBookmark);
        // Opening bookmarks hides memo, pairing and upload; closing brings them back. Memo gets a
        // direct setVisibility when shouldShowMemo is true; otherwise applyMemoVisibility
        // re-checks and ends at INVISIBLE either way.
        bookmarkMenu.setEventListener(
        	new FileviewerMenuItemBaseView.MenuItemEventListener () {
				@Override
				public void onExpandedChanged(boolean expanded) {
					try {
						int visibility=View.VISIBLE;
						if (expanded) {
							visibility = View.INVISIBLE;
							// Suppression is set and queued hide messages removed, so the viewer's
							// auto-hide cannot fire while a panel is open; on close, scheduleHide
							// restarts it.
							pdfViewer().setMenuSuppressed(true);
							pdfViewer().removeHideMessages();
						} else {
							pdfViewer().setMenuSuppressed(false);
							pdfViewer().scheduleHide();
						}
						if (shouldShowMemo()) {
							getMemoMenu().setVisibility(visibility);
						} else {
							applyMemoVisibility(visibility);
						}
						updatePairingVisibility(visibility);
						updateUploadVisibility(visibility);
					} catch (AppException e) {}

				}
			}
        );

        /** @brief メモメニューの初期化 **/
        memoMenu = (FileViewerMemoMenuView) view.findViewById(R.id.fileViewerMenuMemo);
        // Opening memo hides bookmark, pairing and upload. On close, pairing is first set VISIBLE
        // directly and then passed through updatePairingVisibility, so it ends at its
        // mode-dependent value.
        memoMenu.setEventListener(
            new FileviewerMenuItemBaseView.MenuItemEventListener () {
				@Override
				public void onExpandedChanged(boolean expanded) {
					try {
		            	int visibility=View.VISIBLE;
		            	if (expanded) {
		            		visibility = View.INVISIBLE;
		            		pdfViewer().setMenuSuppressed(true);
		            		pdfViewer().removeHideMessages();
		            	} else {
		            		pdfViewer().setMenuSuppressed(false);
		            		pdfViewer().scheduleHide();
		            	}
		            	getBookmarkMenu().setVisibility(visibility);
		            	getPairingMenu().setVisibility(visibility);
		                updatePairingVisibility(visibility);
		                updateUploadVisibility(visibility);
					} catch (AppException e) {}
				}
	        }
	    );

        /** @brief ペアリングメニューの初期化 **/
        pairingMenu = (FileViewerPairingMenuView) view.findViewById(R.id.fileViewerMenuPairing);
        // Mirrors the bookmark listener but leaves the pairing menu itself alone, since it is the
        // one expanding.
        pairingMenu.setEventListener(
        	new FileviewerMenuItemBaseView.MenuItemEventListener(){
				@Override
				public void onExpandedChanged(boolean expanded) {
					try {
						int visibility=View.VISIBLE;
						if (expanded) {
							visibility = View.INVISIBLE;
							pdfViewer().setMenuSuppressed(true);
							pdfViewer().removeHideMessages();
						} else {
							pdfViewer().setMenuSuppressed(false);
							pdfViewer().scheduleHide();
						}
						getBookmarkMenu().setVisibility(visibility);
						if (shouldShowMemo()) {
							getMemoMenu().setVisibility(visibility);
						} else {
							applyMemoVisibility(visibility);
						}
			            updateUploadVisibility(visibility);
					} catch (AppException e) {}
				}
			}
		);

        /** @brief アップロードメニューの初期化 **/
        uploadMenu = (FileViewerUploadMenuView) view.findViewById(R.id.fileViewerMenuUpload);

        // フェードイン・フェードアウト用のAlphaAnimation
		if (fadeIn == null) {
			fadeIn = new AlphaAnimation(0f, 1f);				//フェードインの時間は短め
			// Fade in lasts 300 ms and fade out 500 ms; isAnimating is true only between a fade's
			// start and its end.
			fadeIn.setDuration(300);
			fadeIn.setAnimationListener(this);
		}
		if (fadeOut == null) {
			fadeOut = new AlphaAnimation(1f, 0f);
			fadeOut.setDuration(500);
			fadeOut.setAnimationListener(this);
		}
    }

    @Override
	public void onAnimationEnd(Animation anim) {
    	try {
			// Clears the flag set in onAnimationStart, for either animation.
			setAnimationState(false);
    	} catch (AppException e) {}
	}

	/*
	 * @brief ファイルビューアの設定
	 */
	public void setPdfViewer(PDFFileViewer viewer) {
		try {
			// Only the bookmark and upload menus receive the viewer; memo and pairing are not
			// given it here.
			this.pdfViewer = viewer;
			getBookmarkMenu().setPdfViewer(viewer);
			getUploadMenu().setPdfViewer(viewer);
		} catch (AppException e) {}
	}

	@Override
	public void onAnimationRepeat(Animation anim) {
	}

	@Override
	public void onAnimationStart(Animation anim) {
    	try {
			setAnimationState(true);
    	} catch (AppException e) {}
	}

	/**
	 * @brief メモメニューの表示・非表示の設定
	 */
	final private void applyMemoVisibility(int newVisibility) {
		try {
			// INVISIBLE always hides; any other value shows the memo menu only if shouldShowMemo
			// is true, otherwise it is hidden.
			if (View.INVISIBLE == newVisibility) {
				getMemoMenu().setVisibility(View.INVISIBLE);
			} else {
				int visibility = View.INVISIBLE;
				if (shouldShowMemo()) {
					visibility = View.VISIBLE;
				}
				getMemoMenu().setVisibility(visibility);
			}
		} catch (AppException e) {}
	}

}
/* [EOF] */
