package com.privenex.office.actionbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.privenex.common.util.Utils;
import com.privenex.office.baseframe.EvBaseE;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice4.api.interfaces.CustomizingAPI;
import com.privenex.polarisoffice4.api.interfaces.IUserCustomizingAPI;
import com.privenex.polarisoffice5.common.LocaleChangeListener;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.polarisoffice5.sheet.SheetEditorActivity;

public class MainActionBar implements LocaleChangeListener, E.EV_VIEWMODE_TYPE, E.EV_DOCTYPE, EvBaseE.EV_ACTIONBAR_EVENT, EvBaseE.EV_ACTIONBAR_TOOLBAR,
								E.EV_REDO_UNDO, E.EV_STATUS, E.EV_GUI_EVENT, E.EV_EDIT_OBJECT_TYPE, E.EV_EDIT_OBJECT_BASE_TYPE, E.EV_DOCEXTENSION_TYPE, E.EV_HEADERFOOTER_FRAME, E.EV_EDIT_CURSOR_MODE, E.EV_ZOOM_TYPE, E.EV_KEY_TYPE, E.EV_PEN_MODE {

	private EvInterface mEvInterface;

	private ImageButton mEditSave;
	private ImageButton mEditUndo;
	private ImageButton mEditRedo;
	private ImageButton mEditDraw;
	private ImageButton mEditInsert;
	private ImageButton mEditProperty;
	private ImageButton mEditMenu;
	private TextView mEditTitle;

	private ImageButton mViewSave;
	private ImageButton mViewDraw;
	private ImageButton mViewFind;
	private ImageButton mViewMenu;
	private TextView mViewTitle;

	private LinearLayout mEditActionBar;
	private LinearLayout mViewActionBar;

	/**
	 * Color.parseColor throws IllegalArgumentException if the customizing API returns a colour
	 * string it cannot parse.
	 */
	private void setCustomTheme() {

		CustomizingAPI _customizingAPI = CustomizingAPI.getInstance();
		mEditActionBar.setBackgroundColor(Color.parseColor(_customizingAPI.getActionbarBackgroundColor()));
		mViewActionBar.setBackgroundColor(Color.parseColor(_customizingAPI.getActionbarBackgroundColor()));

		mViewSave.setBackgroundDrawable(_customizingAPI.getCustomButtonBackgroundColorSelector(false));
		// The draw buttons get the selector built with true, and every other button gets the one
		// built with false.
		mViewDraw.setBackgroundDrawable(_customizingAPI.getCustomButtonBackgroundColorSelector(true));
		mViewFind.setBackgroundDrawable(_customizingAPI.getCustomButtonBackgroundColorSelector(false));
		mViewMenu.setBackgroundDrawable(_customizingAPI.getCustomButtonBackgroundColorSelector(false));

		mEditSave.setBackgroundDrawable(_customizingAPI.getCustomButtonBackgroundColorSelector(false));
		mEditUndo.setBackgroundDrawable(_customizingAPI.getCustomButtonBackgroundColorSelector(false));
		mEditRedo.setBackgroundDrawable(_customizingAPI.getCustomButtonBackgroundColorSelector(false));
		mEditDraw.setBackgroundDrawable(_customizingAPI.getCustomButtonBackgroundColorSelector(true));
		mEditInsert.setBackgroundDrawable(_customizingAPI.getCustomButtonBackgroundColorSelector(false));
		mEditProperty.setBackgroundDrawable(_customizingAPI.getCustomButtonBackgroundColorSelector(false));
		mEditMenu.setBackgroundDrawable(_customizingAPI.getCustomButtonBackgroundColorSelector(false));

		mEditTitle.setTextColor(Color.parseColor(CustomizingAPI.getInstance().getActionbarFontColor()));
		mViewTitle.setTextColor(Color.parseColor(CustomizingAPI.getInstance().getActionbarFontColor()));

		// Only the white icon theme swaps icons, and neither save button is swapped; other themes
		// keep the icons from the layout.
		if(_customizingAPI.getIconTheme() == IUserCustomizingAPI.ICON_THEME.WHITE){

			mViewDraw.setImageResource(R.drawable.actionbar_freewrite_whitetheme);
			mViewFind.setImageResource(R.drawable.title_ico_find_normal_whitetheme);
			mViewMenu.setImageResource(R.drawable.title_ico_more_normal_whitetheme);
			mEditUndo.setImageResource(R.drawable.actionbar_undo_whitetheme);
			mEditRedo.setImageResource(R.drawable.actionbar_redo_whitetheme);
			mEditDraw.setImageResource(R.drawable.title_ico_write_whitetheme);
			mEditInsert.setImageResource(R.drawable.actionbar_insert_whitetheme);
			mEditProperty.setImageResource(R.drawable.actionbar_property_whitetheme);
			mEditMenu.setImageResource(R.drawable.title_ico_more_normal_whitetheme);
		}
	}

	/**
	 * Drop-down popup with three horizontal and three vertical alignment buttons, shown below the
	 * anchor view.
	 */
	public class SheetAlignmentPopupWindow extends PopupWindow {
		private SheetEditorActivity mSheetActivity = null;
		private View mAnchor = null;

		ImageButton horiLeft;
		ImageButton horiCenter;
		ImageButton horiRight;
		ImageButton vertiTop;
		ImageButton vertiCenter;
		ImageButton vertiBottom;

		private View popupView = null;

		public SheetAlignmentPopupWindow(Activity aActivity, View aAnchor) {
			// The cast throws ClassCastException unless the activity is a SheetEditorActivity, so
			// this popup can only be opened from the sheet editor.
			mSheetActivity = (SheetEditorActivity) aActivity;
			mAnchor = aAnchor;

			// onCreate must run first, because it sets the window mode and background before the
			// content view is attached.
			onCreate();
			onCreateView();
		}

		/**
		 * PopupWindow Default Setup
		 */
		private void onCreate() {
			// set layout size
			setWindowLayoutMode(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			// set background drawable
			setBackgroundDrawable(mSheetActivity.getResources().getDrawable(R.drawable.popover_bg));

			setFocusable(true);
			setTouchable(true);
			// Together with focusable and the background drawable set above, a touch outside the
			// popup dismisses it.
			setOutsideTouchable(true);
		}

		private void onCreateView() {
			LayoutInflater _inflator = (LayoutInflater) mSheetActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with a null root drops the layout's root params, so the window size comes
			// only from the WRAP_CONTENT mode set in onCreate.
			popupView = _inflator.inflate( R.layout.actionbar_alignment_popup, null);

			horiLeft = (ImageButton) popupView.findViewById( R.id.toolbar_alignment_hori_left);
			horiCenter = (ImageButton) popupView.findViewById( R.id.toolbar_alignment_hori_center);
			horiRight = (ImageButton) popupView.findViewById( R.id.toolbar_alignment_hori_right);
			vertiTop = (ImageButton) popupView.findViewById( R.id.toolbar_alignment_verti_top);
			vertiCenter = (ImageButton) popupView.findViewById( R.id.toolbar_alignment_verti_center);
			vertiBottom = (ImageButton) popupView.findViewById( R.id.toolbar_alignment_verti_bottom);

			horiLeft.setOnClickListener(mClickListener);
			horiCenter.setOnClickListener(mClickListener);
			horiRight.setOnClickListener(mClickListener);
			vertiTop.setOnClickListener(mClickListener);
			vertiCenter.setOnClickListener(mClickListener);
			vertiBottom.setOnClickListener(mClickListener);

			horiLeft.setLongClickable(true);
			horiLeft.setOnLongClickListener(mLongClick);
			horiCenter.setLongClickable(true);
			horiCenter.setOnLongClickListener(mLongClick);
			horiRight.setLongClickable(true);
			horiRight.setOnLongClickListener(mLongClick);
			vertiTop.setLongClickable(true);
			vertiTop.setOnLongClickListener(mLongClick);
			vertiCenter.setLongClickable(true);
			vertiCenter.setOnLongClickListener(mLongClick);
			vertiBottom.setLongClickable(true);
			vertiBottom.setOnLongClickListener(mLongClick);

			setContentView(popupView);
		}

		/**
		 * Field initializers run before the constructor body, so this listener already exists when
		 * onCreateView attaches it; creating it later would attach null.
		 */
		View.OnClickListener mClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup closes before the alignment is sent, so each tap applies exactly one
				// alignment and leaves the popup hidden.
				if (isShowing())
					dismiss();

				// alignment codes: 0 left, 2 center, 1 right, 4 top, 5 middle, 6 bottom
				final int idAlignment = v.getId();
				if( idAlignment == R.id.toolbar_alignment_hori_left ){
					// This uses the enclosing action bar's engine interface, which must be set
					// before any button is tapped.
					mEvInterface.IParagraphAlign(0);
				}else if( idAlignment == R.id.toolbar_alignment_hori_center ){
					mEvInterface.IParagraphAlign(2);
				}else if( idAlignment == R.id.toolbar_alignment_hori_right ){
					mEvInterface.IParagraphAlign(1);
				}else if( idAlignment == R.id.toolbar_alignment_verti_top ){
					mEvInterface.IParagraphAlign(4);
				}else if( idAlignment == R.id.toolbar_alignment_verti_center ){
					mEvInterface.IParagraphAlign(5);
				}else if( idAlignment == R.id.toolbar_alignment_verti_bottom ){
					mEvInterface.IParagraphAlign(6);
				}
			}
		};

		View.OnLongClickListener mLongClick = new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				final int nId = v.getId();
				if (nId == R.id.toolbar_alignment_hori_left)
					Utils.showToolTip(mSheetActivity, popupView, horiLeft, R.string.cm_action_bar_hori_left);
				else if (nId == R.id.toolbar_alignment_hori_center)
					Utils.showToolTip(mSheetActivity, popupView, horiCenter, R.string.cm_action_bar_hori_center);
				else if (nId == R.id.toolbar_alignment_hori_right)
					Utils.showToolTip(mSheetActivity, popupView, horiRight, R.string.cm_action_bar_hori_right);
				else if (nId == R.id.toolbar_alignment_verti_top)
					Utils.showToolTip(mSheetActivity, popupView, vertiTop, R.string.cm_action_bar_verti_top);
				else if (nId == R.id.toolbar_alignment_verti_center)
					Utils.showToolTip(mSheetActivity, popupView, vertiCenter, R.string.cm_action_bar_verti_center);
				else if (nId == R.id.toolbar_alignment_verti_bottom)
					Utils.showToolTip(mSheetActivity, popupView, vertiBottom, R.string.cm_action_bar_verti_bottom);
				else
					return false;

				// Returning true consumes the long press, so the tooltip is not followed by a
				// click that would change the alignment; unknown ids return false.
				return true;
			}
		};

		/**
		 * Clears every button's selected state so none appears to be the current alignment;
		 * nothing in this popup selects one again.
		 */
		public void preShow() {
			horiLeft.setSelected(false);
			horiCenter.setSelected(false);
			horiRight.setSelected(false);
			vertiTop.setSelected(false);
			vertiCenter.setSelected(false);
			vertiBottom.setSelected(false);
		}

		public void show() {
			// pre set
			preShow();

			// show
			showAsDropDown(mAnchor, 0, 0);
			// Applies the popup's current settings to the window that was just shown.
			update();
		}
	}

}
