package com.privenex.common.baseactivity;

import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;

/**
 * Captures the engine's JNI handle and listeners at construction and restores them whenever this
 * activity returns. This way it gets its own state back after another activity changed it.
 */
public class BaseSwitchableActivity extends BaseActivity{
	
	protected int mInterfaceHandle = 0;
	private EvListener.ViewerListener mDvListener = null;
	private EvListener.EditorListener mEvListener = null;
	private EvListener.WordEditorListener mEvWordListener = null;
	private EvListener.PptEditorListener mEvPptListener = null;
	private EvListener.SheetEditorListener mEvSheetListener = null;
	private EvListener.PdfViewerListener mEvPdfViewerListener = null;
	
	/**
	 * Field initializers run before the constructor body, so the interface is set before the
	 * handle is read.
	 */
	protected EvInterface mEvInterface = EvInterface.getInterface();
	
	/**
	 * Constructor
	 */
	public BaseSwitchableActivity(){
		// JNI Interface Handle Value를 가져온다. resume 시 기존 Handle 값을 Set 해주기 위해서 사용
		mInterfaceHandle = mEvInterface.getJNIInterfaceHandleValue();
		getEvLister();
	}
	
	/**
	 * Evlister 를 가져온다.
	 */
	private void getEvLister()
	{
		mDvListener = mEvInterface.IGetDvLister();
		mEvListener = mEvInterface.IGetEvLister();
		mEvWordListener = mEvInterface.IGetEvWLister();
		mEvPptListener = mEvInterface.IGetEvPLister();
		mEvSheetListener = mEvInterface.IGetEvSLister();
		mEvPdfViewerListener = mEvInterface.IGetEvPDFLister();			
	}	
	
	// activity resume
	//	-	onWindowFocusChanged 보다 먼저 실행됨.
	@Override
	protected void onResume()
	{
		// Restored before super.onResume, so subclasses see the right handle from the start.
		mEvInterface.SetInterfaceHandleAddress(mInterfaceHandle); // JNIInterface 를 돌려 놓는다.
		mEvInterface.ISetListener(mDvListener, mEvListener, mEvWordListener, mEvPptListener, mEvSheetListener, mEvPdfViewerListener); // Evinterface의 EvListener를 돌려 놓는다.
		
		super.onResume();
	}	

	@Override
	public void onLocaleChange(int nLocale)
	{
	}

	// Window Focus Changed
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		// Restored again on focus gain, which can happen without a new onResume.
		if (hasFocus && mEvInterface != null )
		{
			mEvInterface.SetInterfaceHandleAddress(mInterfaceHandle); // JNIInterface 를 돌려 놓는다.
			mEvInterface.ISetListener(mDvListener, mEvListener, mEvWordListener, mEvPptListener, mEvSheetListener, mEvPdfViewerListener); // Evinterface의 EvListener를 돌려 놓는다.
		}
		
		super.onWindowFocusChanged(hasFocus);
	}
}
