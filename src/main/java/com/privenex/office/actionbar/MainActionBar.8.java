package com.privenex.office.actionbar;

import android.content.res.Configuration;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import com.privenex.common.util.Utils;
import com.privenex.office.baseframe.EvBaseE;
import com.privenex.office.baseframe.EvBaseEditorActivity;
import com.privenex.office.baseframe.EvBaseView;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice5.common.LocaleChangeListener;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.polarisoffice5.ppt.PPTMainActivity;
import com.privenex.polarisoffice5.viewer.PDFViewerActivity;

/**
 * <pre>
 * 메인화면 액션바.  UI, 이벤트처리를 담당하고 액션바의 동작은 액션바를 사용하는 Activity에서 정의한다 .
 * </pre>
 */
public class MainActionBar implements LocaleChangeListener, E.EV_VIEWMODE_TYPE, E.EV_DOCTYPE, EvBaseE.EV_ACTIONBAR_EVENT, EvBaseE.EV_ACTIONBAR_TOOLBAR, E.EV_REDO_UNDO, E.EV_STATUS, E.EV_GUI_EVENT, E.EV_EDIT_OBJECT_TYPE, E.EV_EDIT_OBJECT_BASE_TYPE, E.EV_DOCEXTENSION_TYPE, E.EV_HEADERFOOTER_FRAME, E.EV_EDIT_CURSOR_MODE, E.EV_ZOOM_TYPE, E.EV_KEY_TYPE, E.EV_PEN_MODE
{
	private EvBaseViewerActivity					mActivity;

	// 메뉴 팝업 설정.
	private ActionBarPopupMenu						mMenuPopup;

	private EvInterface								mEvInterface;
	private RadioGroup                      		mToolbar;
	private LinearLayout                      		mPenDrawToolbar;
	private LinearLayout                      		mToolbarFreeDraw;
	private ImageButton                      		mViewDraw;
	private ImageButton                      		mViewInsert;
	private ImageButton                      		mEditDraw;
	private RadioButton							mToolbarDrawShape;
	private RadioButton							mToolbarDrawTable;
	private RadioButton							mToolbarDeleteTable;
	private RadioButton							mToolbarAlignment;
	private RadioButton							mToolbarDrawLasso;
	private RadioButton							mToolbarPanning;
	private ImageButton                      		mPenDrawToolbarPen;
	private ImageButton                      		mPenDrawToolbarLasso;
	private ImageButton                      		mPenDrawToolbarErase;
	private ImageButton                      		mPenDrawToolbarEraseAll;
	private ImageButton                      		mPenDrawToolbarPanning;
	private ImageButton							mToolbarFreeDrawStickyNote;
	private ImageButton							mToolbarFreeDrawTextAnnot;
	private ImageButton							mToolbarFreeDrawShapeAnnot;
	private ImageButton							mToolbarFreeDrawFreeLineAnnot;
	private ImageButton							mToolbarFreeDrawLasso;
	private ImageButton							mToolbarFreeDrawPanning;
	private int 									mDocType;
	
	private boolean          					mbShrinkView = false;
	
	private void  runFreeDrawToolbar(View v)
	{
		// Each branch sends one action bar event and leaves exactly one button selected. An
		// unknown view id sends nothing and changes no selection.
		int viewId = v.getId();
		
		if (viewId == R.id.toolbar_freedraw_StickyNote) {
			mActivity.OnActionBarEvent(274);
			
			mToolbarFreeDrawStickyNote.setSelected(true);
			mToolbarFreeDrawTextAnnot.setSelected(false);
			mToolbarFreeDrawShapeAnnot.setSelected(false);
			mToolbarFreeDrawFreeLineAnnot.setSelected(false);
			mToolbarFreeDrawLasso.setSelected(false);
			mToolbarFreeDrawPanning.setSelected(false);
		} else if (viewId == R.id.toolbar_freedraw_Text) {
			mActivity.OnActionBarEvent(275);
			
			mToolbarFreeDrawStickyNote.setSelected(false);
			mToolbarFreeDrawTextAnnot.setSelected(true);
			mToolbarFreeDrawShapeAnnot.setSelected(false);
			mToolbarFreeDrawFreeLineAnnot.setSelected(false);
			mToolbarFreeDrawLasso.setSelected(false);
			mToolbarFreeDrawPanning.setSelected(false);
		} else if (viewId == R.id.toolbar_freedraw_Shape) {
			mActivity.OnActionBarEvent(276);
			
			mToolbarFreeDrawStickyNote.setSelected(false);
			mToolbarFreeDrawTextAnnot.setSelected(false);
			mToolbarFreeDrawShapeAnnot.setSelected(true);
			mToolbarFreeDrawFreeLineAnnot.setSelected(false);
			mToolbarFreeDrawLasso.setSelected(false);
			mToolbarFreeDrawPanning.setSelected(false);
		} else if (viewId == R.id.toolbar_freedraw_FreeLine) {
			mActivity.OnActionBarEvent(277);
			
			mToolbarFreeDrawStickyNote.setSelected(false);
			mToolbarFreeDrawTextAnnot.setSelected(false);
			mToolbarFreeDrawShapeAnnot.setSelected(false);
			mToolbarFreeDrawFreeLineAnnot.setSelected(true);
			mToolbarFreeDrawLasso.setSelected(false);
			mToolbarFreeDrawPanning.setSelected(false);
		} else if (viewId == R.id.toolbar_freedraw_Lasso) {
			mActivity.OnActionBarEvent(278);
			
			mToolbarFreeDrawStickyNote.setSelected(false);
			mToolbarFreeDrawTextAnnot.setSelected(false);
			mToolbarFreeDrawShapeAnnot.setSelected(false);
			mToolbarFreeDrawFreeLineAnnot.setSelected(false);
			mToolbarFreeDrawLasso.setSelected(true);
			mToolbarFreeDrawPanning.setSelected(false);
		} else if (viewId == R.id.toolbar_freedraw_Panning) {
			mActivity.OnActionBarEvent(279);
			
			mToolbarFreeDrawStickyNote.setSelected(false);
			mToolbarFreeDrawTextAnnot.setSelected(false);
			mToolbarFreeDrawShapeAnnot.setSelected(false);
			mToolbarFreeDrawFreeLineAnnot.setSelected(false);
			mToolbarFreeDrawLasso.setSelected(false);
			mToolbarFreeDrawPanning.setSelected(true);
		}
	}
	
	/**
	 * Clears every free-draw button, then selects at most one matching PenMode. Modes 10 to 12 all
	 * map to the text button and 14 to 17 to the shape button. Other modes leave all buttons
	 * cleared, but the engine pen mode is still set below.
	 */
	public void checkFreeDrawMode(int PenMode)
	{
		mToolbarFreeDrawStickyNote.setSelected(false);
		mToolbarFreeDrawTextAnnot.setSelected(false);
		mToolbarFreeDrawShapeAnnot.setSelected(false);
		mToolbarFreeDrawFreeLineAnnot.setSelected(false);
		mToolbarFreeDrawLasso.setSelected(false);
		mToolbarFreeDrawPanning.setSelected(false);
		
		switch (PenMode) {
		case 0:
			// This is false only when the text and shape buttons are both pressed at the same
			// moment; then no button is selected for this mode.
			if((mToolbarFreeDrawTextAnnot.isPressed() && mToolbarFreeDrawShapeAnnot.isPressed()) != true)
				mToolbarFreeDrawPanning.setSelected(true);
			break;
		case 1:
			if((mToolbarFreeDrawTextAnnot.isPressed() && mToolbarFreeDrawShapeAnnot.isPressed()) != true)
				mToolbarFreeDrawFreeLineAnnot.setSelected(true);
			break;
		case 8:
			if((mToolbarFreeDrawTextAnnot.isPressed() && mToolbarFreeDrawShapeAnnot.isPressed()) != true)
				mToolbarFreeDrawLasso.setSelected(true);
			break;
		case 10:
		case 11:
		case 12:
			mToolbarFreeDrawTextAnnot.setSelected(true);
			break;
		case 13:
			if((mToolbarFreeDrawTextAnnot.isPressed() && mToolbarFreeDrawShapeAnnot.isPressed()) != true)
				mToolbarFreeDrawStickyNote.setSelected(true);
			break;
		case 14:
		case 15:
		case 16:
		case 17:
			mToolbarFreeDrawShapeAnnot.setSelected(true);
			break;
		}

		mEvInterface.ISetPenMode(PenMode, true);
	}
	
	public LinearLayout getToolbarFreeDraw()
	{
		return mToolbarFreeDraw;
	}
	
	public void drawMode_showToolbar()
	{
		if( mMenuPopup != null && mMenuPopup.isShowing() == true) mMenuPopup.dismiss();

		mPenDrawToolbarPen.setSelected(false);
		// The toolbar appears 200 ms later. The pen button is deselected now so
		// drawmode_runToolbar can select it afresh.
		Handler hd = new Handler();
		hd.postDelayed(new Runnable() {
			@Override
			public void run() {

				// Nothing is shown if the engine interface is gone by the time the delay ends.
				if( mEvInterface != null)
				{
					mViewDraw.setSelected(true);
					
					boolean bLand = mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? true : false;
					changeToolbarHeight(bLand);

					mPenDrawToolbar.setVisibility(android.view.View.VISIBLE);
					mViewDraw.requestFocusFromTouch();
					mViewDraw.requestFocus();
					drawmode_runToolbar(mPenDrawToolbarPen);

	    			// The popup is checked again because it may have opened during the 200 ms
	    			// delay.
	    			if( mMenuPopup != null && mMenuPopup.isShowing() == true) mMenuPopup.dismiss();
				}
			}
		}, 200);
	}

	/**
	 * When the pen option panel is open, this only closes it and returns false, leaving the draw
	 * toolbar as it is; a second call is needed to hide the toolbar. Returns true only when the
	 * draw toolbar was visible and is being hidden.
	 */
	public boolean hideToolbarDrawmodeDelay()
	{
		boolean bHide = false;
		
		if( mActivity.getPenDrawOption() != null &&
			mActivity.getPenDrawOption().getVisibility() == View.VISIBLE )
		{
			setPenCustomColor(false);
			drawMode_hideOption();
		}
		else
		{
			mViewDraw.setSelected(false);			
			if( mPenDrawToolbar.getVisibility() == android.view.View.VISIBLE)
			{
				if( mDocType == 2 )
				{
					int bLand = mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
					int w = ((EvBaseView)mActivity.getmView()).getBitmapWidth();
					int h = ((EvBaseView)mActivity.getmView()).getBitmapHeight();
					
					// The pen toolbar's height is read here while it is still visible; it is
					// hidden only after the 200 ms delay below, so this height is not zero when
					// the view is given back the space the toolbar took.
					h +=  mPenDrawToolbar.getHeight();
					mbShrinkView = false;
					mEvInterface.IChangeScreen(bLand, w, h);
				}
				else if( mDocType == 1 || mDocType == 3 )
				{
					int bLand = mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
					int w = ((EvBaseView)mActivity.getmView()).getBitmapWidth();
					int h = ((EvBaseView)mActivity.getmView()).getBitmapHeight();
					
					h +=  mPenDrawToolbar.getHeight();
					mEvInterface.IChangeScreen(bLand, w, h);					
					// In PPT the activity must also prepare for the change of screen size.
					if( mActivity instanceof PPTMainActivity ) ((PPTMainActivity)mActivity).prepareChangeScreen();
				}

				mPenDrawToolbarPen.setSelected(false);
				mPenDrawToolbarLasso.setSelected(false);
				mPenDrawToolbarErase.setSelected(false);
				mPenDrawToolbarEraseAll.setSelected(false);
		  	    
				Handler hd = new Handler();
				hd.postDelayed(new Runnable() {
					@Override
					public void run() {
						mPenDrawToolbar.setVisibility(android.view.View.GONE);
					}
				}, 200);

				// Pen drawing in the engine is turned off at once, although the toolbar stays
				// visible until the delayed GONE.
				mEvInterface.ISetInfraPenDrawMode(0);
				mActivity.OnActionBarEvent(291);
				mActivity.ActivityMsgProc(52, 0, 0, 0, 0, 0);
				bHide = true;
			}
		}
		return bHide;
	}

	
	/**
	 * Returns true only when the pen option panel was visible and a free-draw mode change was
	 * requested.
	 */
	public boolean drawMode_hideOption()
	{
		boolean bHide = false;

		if( mActivity.getPenDrawOption() != null 
			&& mActivity.getPenDrawOption() != null
			&& mActivity.getPenDrawOption().getVisibility() == View.VISIBLE )
		{
			mActivity.onChangeFreeDrawMode( 1 );
			bHide = true;
		}		
		return bHide;
	}
	
	public void showAnnotDrawToolbar()
	{
		mViewInsert.setSelected(true);
		
		boolean bLand = mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? true : false;
		changeToolbarHeight(bLand);

		mToolbarFreeDraw.setVisibility(View.VISIBLE);
		// The free-draw toolbar always opens in panning, which also sends that button's event.
		runFreeDrawToolbar(mToolbarFreeDrawPanning);
	}
	
	public void changeLayoutAnnotDrawToolbar()
	{
		// One LayoutParams object is shared by all six buttons below, so changing it later changes
		// every button's width at once.
		ViewGroup.LayoutParams rl = mToolbarFreeDrawStickyNote.getLayoutParams();
		
		if( mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT )
		{
			// Portrait is 39 dp high with no padding and 60 dp buttons. Landscape is 32.5 dp high,
			// has 104 dp side padding and 65 dp buttons.
			LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) mToolbarFreeDraw.getLayoutParams();
			l.height = Utils.dipToPixel(mActivity, 39.0f);
			
			mToolbarFreeDraw.setLayoutParams(l);
			mToolbarFreeDraw.setBottom( (int)Utils.dipToPx( mActivity, 39.0f ));
			mToolbarFreeDraw.setPadding( 0, 0, 0, 0 );
			
			rl.width = (int) Utils.dipToPx(mActivity, 60.0f);
			
			mToolbarFreeDrawStickyNote.setLayoutParams( rl );
			mToolbarFreeDrawTextAnnot.setLayoutParams( rl );
			mToolbarFreeDrawShapeAnnot.setLayoutParams( rl );
			mToolbarFreeDrawFreeLineAnnot.setLayoutParams( rl );
			mToolbarFreeDrawLasso.setLayoutParams( rl );
			mToolbarFreeDrawPanning.setLayoutParams( rl );
		}
		else
		{
			LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) mToolbarFreeDraw.getLayoutParams();
			l.height = Utils.dipToPixel(mActivity, 32.5f);
			
			mToolbarFreeDraw.setLayoutParams(l);
			mToolbarFreeDraw.setBottom( (int)Utils.dipToPx( mActivity, 32.5f ) );
			mToolbarFreeDraw.setPadding( (int)Utils.dipToPx( mActivity, 104.0f ),
					0,
					(int)Utils.dipToPx( mActivity, 104.0f ),
					0 );
			
			rl.width = (int) Utils.dipToPx(mActivity, 65.0f);

			mToolbarFreeDrawStickyNote.setLayoutParams( rl );
			mToolbarFreeDrawTextAnnot.setLayoutParams( rl );
			mToolbarFreeDrawShapeAnnot.setLayoutParams( rl );
			mToolbarFreeDrawFreeLineAnnot.setLayoutParams( rl );
			mToolbarFreeDrawLasso.setLayoutParams( rl );
			mToolbarFreeDrawPanning.setLayoutParams( rl );
		}		
	}

	public void changeToolbarHeight(boolean bLand)
	{
		// Both orientations give 43 dp; only the button width differs: 65 dp in landscape, 53.33
		// dp in portrait. The cast truncates any fractional pixel.
		int lp_height = bLand ? (int)Utils.dipToPx(mActivity, 43.0f) : (int)Utils.dipToPx(mActivity, 43.0f);
                
		android.view.ViewGroup.LayoutParams lp = mToolbarFreeDraw.getLayoutParams();
                lp.height = lp_height;
                
                lp = mToolbar.getLayoutParams();
                lp.height = lp_height;
                
                lp = mPenDrawToolbar.getLayoutParams();
                lp.height = lp_height;

                // One width is applied to the buttons of all three toolbars (free-draw, edit and
                // pen), so they stay the same size across modes.
                int width = bLand ? (int)Utils.dipToPx(mActivity, 65.0f) : (int)Utils.dipToPx(mActivity, 53.33f);
                lp = mToolbarFreeDrawStickyNote.getLayoutParams();
                lp.width = width;
                mToolbarFreeDrawTextAnnot.getLayoutParams().width = width;
                mToolbarFreeDrawShapeAnnot.getLayoutParams().width = width;
                mToolbarFreeDrawFreeLineAnnot.getLayoutParams().width = width;
                mToolbarFreeDrawLasso.getLayoutParams().width = width;
                mToolbarFreeDrawPanning.getLayoutParams().width = width;
                mToolbarDrawShape.getLayoutParams().width = width;
                mToolbarDrawTable.getLayoutParams().width = width;
                mToolbarDeleteTable.getLayoutParams().width = width;
                mToolbarAlignment.getLayoutParams().width = width;
                mToolbarDrawLasso.getLayoutParams().width = width;
                mToolbarPanning.getLayoutParams().width = width;
                
                int top = (int)Utils.dipToPx(mActivity, 5.0f);
                mToolbarDrawShape.setPadding(0, top, 0, 0);
                mToolbarDrawTable.setPadding(0, top, 0, 0);
                mToolbarDeleteTable.setPadding(0, top, 0, 0);
                mToolbarAlignment.setPadding(0, top, 0, 0);
                mToolbarDrawLasso.setPadding(0, top, 0, 0);
                mToolbarPanning.setPadding(0, top, 0, 0);
                
                mPenDrawToolbarPen.getLayoutParams().width = width;
                mPenDrawToolbarLasso.getLayoutParams().width = width;
                mPenDrawToolbarErase.getLayoutParams().width = width;
                mPenDrawToolbarEraseAll.getLayoutParams().width = width;
                mPenDrawToolbarPanning.getLayoutParams().width = width;
	}

	public void hideAnnotDrawToolbar()
	{
		mViewInsert.setSelected(false);
		mToolbarFreeDrawStickyNote.setSelected(false);
		mToolbarFreeDrawTextAnnot.setSelected(false);
		mToolbarFreeDrawShapeAnnot.setSelected(false);
		mToolbarFreeDrawFreeLineAnnot.setSelected(false);
		mToolbarFreeDrawLasso.setSelected(false);
		mToolbarFreeDrawPanning.setSelected(false);

		mToolbarFreeDraw.setVisibility(View.GONE);
		// PDF 뷰어의 FreeDraw 모드 종료
		if ( mActivity != null &&
			 mActivity.mEvInterface != null &&
			 mEvInterface != null &&
		     ((PDFViewerActivity)mActivity).getPenMode() != 0 )
		{
			((PDFViewerActivity)mActivity).OnEndFreeDraw();
		}
	}
	
	public void showToolbar()
	{
		if( mMenuPopup != null && mMenuPopup.isShowing() == true) mMenuPopup.dismiss();

		Handler hd = new Handler();
		hd.postDelayed(new Runnable() {
		
			@Override
			public void run() {
				
				boolean bLand = mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? true : false;
				changeToolbarHeight(bLand);

			    mToolbar.setVisibility(View.VISIBLE);
			    mEditDraw.setSelected(true);
			    mEditDraw.requestFocusFromTouch();
			    mEditDraw.requestFocus();
			    
			    // Table and delete-table buttons appear only for doc types 1, 3 and 6. Alignment
			    // stays hidden in every case.
			    if( mDocType == 1 ||
			    	mDocType == 6 ||
			    	mDocType == 3 )
			    {
			    	mToolbarDrawTable.setVisibility(android.view.View.VISIBLE);
			    	mToolbarDeleteTable.setVisibility(android.view.View.VISIBLE);
			    	mToolbarAlignment.setVisibility(android.view.View.GONE);
			    }
			    else if( mDocType == 2 )
			    {
					// In draw mode 1 the view keeps its size and only the table buttons are
					// hidden.
					if( getDrawMode() != 1 )
					{
						int bLand2 = mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
						int w = ((EvBaseView)mActivity.getmView()).getBitmapWidth();
						int h = ((EvBaseView)mActivity.getmView()).getBitmapHeight();
						// The view shrinks by the edit toolbar's height. For example, a 1000 px
						// bitmap with a 64 px toolbar gives 936, which goes both to the layout
						// params and to IChangeScreen.
						h -=  mToolbar.getHeight();
						// This flag is set only here and cleared only in hideToolbarDrawmodeDelay
						// for doc type 2.
						mbShrinkView = true;
						
						// 줄어든 높이를 뷰의 LayoutParams에 직접 설정한다.
		    			FrameLayout.LayoutParams bv = (FrameLayout.LayoutParams)mActivity.getmView().getLayoutParams();
		    			bv.height = h;
                        
						mEvInterface.IChangeScreen(bLand2, w, h);
					}

			    	mToolbarDrawTable.setVisibility(android.view.View.GONE);
			    	mToolbarDeleteTable.setVisibility(android.view.View.GONE);
			    	mToolbarAlignment.setVisibility(android.view.View.GONE);
			    }

				runEditToolbar(null); 
			}
		}, 200);
	}
	
	public boolean hideAllToolbar()
	{
		if( mActivity.getPenDrawOption() != null 
				&& mActivity.getPenDrawOption().getVisibility() == View.VISIBLE )
			{
				drawMode_hideOption();
			}

			// Both hides always run, and the result is true if either toolbar was actually hidden.
			// hideAllToolbarDelay runs the same two calls in the opposite order.
			boolean bDrawToolbar = hideToolbarDrawmodeDelay();
			boolean bEditToolbar = hideToolbarDelay();

			// PDF Annot Draw 닫기
			if( mDocType == 5 )
			{
				hideAnnotDrawToolbar();
			}
			
			return bDrawToolbar|bEditToolbar;		
	}
	
	public boolean hideToolbar()
	{
		// The edit button is deselected even when the toolbar is already hidden; true is returned
		// only if it was visible.
		mEditDraw.setSelected(false);
	    if( mToolbar.getVisibility() == android.view.View.VISIBLE )
	    {
			int nDrawMode	= getDrawMode();
			
			// Draw mode 1 ends shape drawing only. Every other mode ends table drawing and lasso,
			// and mode 6 also leaves panning.
			if (nDrawMode == 1) {
				((EvBaseEditorActivity)mActivity).endShapeDrawing(true);
			}
			else  {
				((EvBaseEditorActivity)mActivity).onEndTableDraw( true );
				((EvBaseEditorActivity)mActivity).onStartLASSO(false);
				
            	if (nDrawMode == 6)
            		mActivity.endPanningMode();
            }
		    
		    mToolbar.setVisibility(android.view.View.GONE);
		    return true;
	    }
	    return false;
	}

	public boolean hideAllToolbarDelay()
	{
		boolean bEditToolbar = hideToolbarDelay();
		boolean bDrawToolbar = hideToolbarDrawmodeDelay();

		// PDF Annot Draw 닫기
		if( mDocType == 5 )
		{
			hideAnnotDrawToolbar();
		}
		
		return bEditToolbar|bDrawToolbar;
	}
}
