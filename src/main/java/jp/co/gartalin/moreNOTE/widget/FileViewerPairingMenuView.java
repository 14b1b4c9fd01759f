/*
 * Builds a locked drawer menu whose list holds one entry, labelled with TEXTID_WORD_HOST_WIFI and
 * shown with the presenter icon. Expand and collapse come from the base class through bind. A tap
 * on the entry switches the activity's pairing state according to AppSettings2's display mode.
 */
package jp.co.gartalin.moreNOTE.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jp.co.gartalin.moreNOTE.Activity.MainActivity;
import jp.co.gartalin.moreNOTE_4_0.R;
import jp.co.gartalin.moreNOTE_4_0.data.AppSettings2;
import jp.co.gartalin.moreNOTE_4_0.data.PairingException;

/*
 * @brief	PDFビューワのペアリングメニュー群を管理するクラス
 */
public class FileViewerPairingMenuView extends FileviewerMenuItemBaseView {

	/**
	 * Set only inside the click handler, from the view's context.
	 */
	MainActivity activity;

    //=========================================================================
    // フィールド
    //=========================================================================
	Bitmap icon;
	Context context2;
	
    //=========================================================================
    // コンストラクタ
    //=========================================================================
	/*
	 * @brief	コンストラクタ
	 */
	public FileViewerPairingMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
        // Inflation must come before setupViews, which looks up children of the inflated layout.
        View view = LayoutInflater.from(context).inflate(R.layout.fileviewer_menu_pairing, this);
        context2=context;
        setupViews(view);
	}
	
    //=========================================================================
    // 初期化
    //=========================================================================
	/**
	 * @brief 子ビューのセットアップ
	 */
	private final void setupViews(View container){
		try {
			icon =	BitmapFactory.decodeResource
							(getResources(), R.drawable.sidemenu_presenter_w);
	        LinearLayout menu = (LinearLayout)container.findViewById(R.id.pairingMenuLayout );
	        LinearLayout content = (LinearLayout)container.findViewById(R.id.pairingContent );
	        DrawerImageButton handle = (DrawerImageButton)container.findViewById(R.id.pairingBtn );

	        bind(
	            new LayoutParam(menu, content, handle)
	        );
			// Bound as locked, unlike the upload menu, which binds with setLocked(false).
			setLocked(true);

			// The list holds exactly one PairingData, so the click handler does not consult
			// position or id.
			List<PairingData> pairingList = new ArrayList<PairingData>();
			PairingData pair = new PairingData();
			pair.setThumbnail(icon);
			pair.setName(getResources().getString(R.string.TEXTID_WORD_HOST_WIFI));
			pairingList.add(pair);
	
			PairingListAdapter pairingAdapter = new PairingListAdapter
					(this.getContext(), 0, pairingList);

			// ペアリングメニュー内容
			ListView pairingListView = (ListView) findViewById(R.id.pairingList);
			// アダプタをセット
			pairingListView.setAdapter(pairingAdapter);
	
			// クリックする時のイベント
			pairingListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Any active pairing is deactivated first. PAIRING or PAIRED display modes
					// then only show a message. PAIRING_PDF ends the pairing and then switches to
					// WIFI_HOST. Every other mode switches to WIFI_HOST directly.
					activity=(MainActivity)getContext();
					AppSettings2 settings=AppSettings2.getInstance();		// インスタンス取得
					if(settings.isActive(settings.getPairingState())) {
						settings.deactivate();
					}
					if( (settings.getDisplayMode()==AppSettings2.DisplayMode.PAIRING)
							|| (settings.getDisplayMode()==AppSettings2.DisplayMode.PAIRED)) {
						settings.showMessage(
								getResources().getString(R.string.TEXTID_MESSAGE_PAIRING_CARRIED_OUT),
								getResources().getString(R.string.TEXTID_MESSAGE_EXIT_PAIRING_PLEASE_TRY_AGAIN)
								);
					} else if(settings.getDisplayMode()==AppSettings2.DisplayMode.PAIRING_PDF) {
						settings.endPairing();
						activity.updatePairingState(AppSettings2.PairingState.WIFI_HOST);
					} else {
						activity.updatePairingState(AppSettings2.PairingState.WIFI_HOST);
					}
				}
			});
		} catch (PairingException e) {}
	}
	
	/** 
	 * @brief 開いた時のアイコンの取得
	 */
	@Override
	protected int getExpandedIcon() {
		// The handle shows pairing_button_right when expanded and pairing_button_left when
		// collapsed.
		return R.drawable.pairing_button_right;
	}

	/** 
	 * @brief 閉じた時のアイコンの取得
	 */
	@Override
	protected int getCollapsedIcon() {
		return R.drawable.pairing_button_left;
	}

	/** 
	 * @brief 状態のリセット
	 */
	@Override
	public void reset() {
		// Adds nothing to the base reset.
		super.reset();
	}
}
/* [EOF] */
