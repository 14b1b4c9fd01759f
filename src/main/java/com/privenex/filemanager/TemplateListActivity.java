/*
 * Shows a grid of document templates for content types 4, 5 and 6 and returns the chosen one to
 * the caller. The grid is filled from the asset folders docx, pptx or xlsx: a "Blank" entry comes
 * first, then the names listed under the "<folder>/eng" subfolder, and each entry is kept only if
 * TemplateManager.isTemplate accepts its path. A tap copies the template asset into a temp file in
 * the cache directory. The activity then returns that file's path, the caller's folder and the
 * content type through setResult and finishes. When office resume is enabled, a timer polls the
 * count of open office activities and posts pause or resume callbacks to the main thread.
 */
package com.privenex.filemanager;

import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.Utils;
import com.privenex.filemanager.manager.TemplateManager;
import com.privenex.filemanager.template.TemplateListAdapter;
import com.privenex.filemanager.template.TemplateListItem;
import com.privenex.polarisoffice4.api.interfaces.CustomizingAPI;
import com.privenex.polarisoffice5.InterfaceManager;
import com.privenex.polarisoffice5.MyApplication;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.porting.PLProject;
import com.privenex.porting.activity.PLActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <pre>
 * 직접 구현한 File Manager의 Template 창을 표시하기 위한 Activity.
 * </pre>
 * 
 */
public class TemplateListActivity extends PLActivity {
	
 	/**
 	 * Orientation that onOrientationChanged last applied; onConfigurationChanged compares against
 	 * it so layout work runs only on a real orientation change.
 	 */
 	private int m_nOrientation;
    private TemplateListAdapter m_oTemplateAdapter = null;

    private LinearLayout 		m_layoutTitle 		= null;
    private TextView	 		m_tvTitle			= null;
    private ImageView			m_ivTitle			= null;
    private GridView 			m_gvTemplateList	= null;
    /**
     * Locale code at the time the list was last built; the list is rebuilt only when a new
     * configuration reports a different code.
     */
    private int 				m_nLocaleCode		= 0;
    /**
     * Read from the "key_content_type" extra, defaulting to 0; only 4, 5 and 6 show a grid, and
     * any other value makes onCreate return a result and finish at once.
     */
    private int 				m_nContentType		= 0;
    /**
     * Passed back unchanged as "key_current_folder" in every result this activity sets.
     */
    private String				m_strFilePath		= "";
    
    private TimerTask mForeTimer = null;
    private Timer mTimer = null;
    /**
     * Written by the timer thread: set true once onOfficePause is posted and false once
     * onOfficeResume is posted, so each transition fires a single callback.
     */
    private boolean mBackground =false;
    
    /**
     * Created on the main thread in onCreate before checkForeground runs, because the timer thread
     * posts its callbacks through it.
     */
    public Handler mHandler = null;
	@Override
	public void onCreate(Bundle _bundle) {
		super.onCreate(_bundle);		
		mHandler = new Handler();
		if(CMModelDefine.B.HIDE_INDICATOR_BAR())	Utils.fullScreenActivity(this);
		if( MyApplication.getIsPad() )				setContentView(R.layout.fm_template_grid_pad);
		else										setContentView(R.layout.fm_template_grid);
		if(InterfaceManager.getInstance().useOfficeResume()) checkForeground();
		
		m_nContentType = getIntent().getIntExtra("key_content_type", 0);
		m_strFilePath = getIntent().getStringExtra("key_current_file");
		
		m_layoutTitle		= (LinearLayout) findViewById(R.id.cm_title_bar);
		m_tvTitle			= (TextView)	 findViewById(R.id.cm_title_text);
		m_tvTitle.setText(R.string.fm_title_template);
		m_ivTitle			= (ImageView)	 findViewById(R.id.cm_title_image);
		m_ivTitle.setVisibility(View.VISIBLE);
		
		 CustomizingAPI _customizingAPI = CustomizingAPI.getInstance();
		
		// The customizing colors must be strings Color.parseColor accepts, such as "#RRGGBB";
		// otherwise parseColor throws and onCreate fails.
		m_layoutTitle.setBackgroundColor(Color.parseColor(_customizingAPI.getActionbarBackgroundColor()));
		m_ivTitle.setBackgroundColor(Color.parseColor(_customizingAPI.getActionbarBackgroundColor()));
		m_tvTitle.setTextColor(Color.parseColor(_customizingAPI.getActionbarFontColor()));
		
		if (m_oTemplateAdapter == null)
            m_oTemplateAdapter = new TemplateListAdapter(this, m_nContentType);

		AssetManager assetManager = getResources().getAssets();
    	try {
	    	switch( m_nContentType )
			{
			// Documents use the plain grid and hide the slide grid. Adding Blank first puts it at
			// position 0, ahead of the asset entries.
			case 4:
				{
					GridView gvSlide = (GridView)findViewById(R.id.fm_template_grid_slide);
		    		gvSlide.setVisibility(View.GONE);
					
					m_gvTemplateList =  (GridView)findViewById(R.id.fm_template_grid);
					m_gvTemplateList.setVisibility(View.VISIBLE);
					
		    		String[] templateList= {};
		    		
		    		TemplateListItem oItem = new TemplateListItem();
		    		oItem.path = "docx";
					oItem.name = "Blank";
					if( TemplateManager.getInstance(this).isTemplate( oItem.path+"/"+oItem.name ) )
						m_oTemplateAdapter.addList( oItem );
					
		    		String foldername = null;
		    		foldername = getTemplatePath(m_nContentType);
		    		// For type 4 this lists "docx/eng", and each entry is checked and later opened
		    		// as "docx/eng/<name>".
		    		templateList = assetManager.list(foldername);
		    		for( int i=0; i<templateList.length; i++ )
		    		{
		    			oItem = new TemplateListItem();
						oItem.path = foldername;
						oItem.name = templateList[i];
						if( TemplateManager.getInstance(this).isTemplate( oItem.path+"/"+oItem.name ) )
							m_oTemplateAdapter.addList( oItem );
		    		}
				}
				break;
			// Presentations are the reverse of case 4: the slide grid is shown and the plain grid
			// is hidden.
			case 5:
				{
					GridView gvDocument = (GridView)findViewById(R.id.fm_template_grid);
		    		gvDocument.setVisibility(View.GONE);
					
					m_gvTemplateList =  (GridView)findViewById(R.id.fm_template_grid_slide);
					m_gvTemplateList.setVisibility(View.VISIBLE);

		    		String[] templateList= {};
		    		
		    		TemplateListItem oItem = new TemplateListItem();
		    		oItem.path = "pptx";
					oItem.name = "Blank";
					if( TemplateManager.getInstance(this).isTemplate( oItem.path+"/"+oItem.name ) )
						m_oTemplateAdapter.addList( oItem );
					
		    		String foldername = null;
		    		foldername = getTemplatePath(m_nContentType);
		    		templateList = assetManager.list(foldername);
		    		for( int i=0; i<templateList.length; i++ )
		    		{
		    			oItem = new TemplateListItem();
						oItem.path = foldername;
						oItem.name = templateList[i];
						if( TemplateManager.getInstance(this).isTemplate( oItem.path+"/"+oItem.name ) )
							m_oTemplateAdapter.addList( oItem );
		    		}
				}
				break;
			case 6:
				{
					GridView gvSlide = (GridView)findViewById(R.id.fm_template_grid_slide);
		    		gvSlide.setVisibility(View.GONE);
					
					m_gvTemplateList =  (GridView)findViewById(R.id.fm_template_grid);
					m_gvTemplateList.setVisibility(View.VISIBLE);

		    		String[] templateList= {};
		    		
		    		TemplateListItem oItem = new TemplateListItem();
		    		oItem.path = "xlsx";
					oItem.name = "Blank";
					if( TemplateManager.getInstance(this).isTemplate( oItem.path+"/"+oItem.name ) )
						m_oTemplateAdapter.addList( oItem );
					
		    		String foldername = null;
		    		foldername = getTemplatePath(m_nContentType);
		    		templateList = assetManager.list(foldername);
		    		for( int i=0; i<templateList.length; i++ )
		    		{
		    			oItem = new TemplateListItem();
						oItem.path = foldername;
						oItem.name = templateList[i];
						if( TemplateManager.getInstance(this).isTemplate( oItem.path+"/"+oItem.name ) )
							m_oTemplateAdapter.addList( oItem );
		    		}
				}
				break;
			// No template choice exists for this type, so the result carries only the folder and
			// type, with no "key_template_file". The early return also skips wiring the grid.
			default:
	    		Intent i = new Intent();
	    		i.putExtra("key_current_folder", m_strFilePath);
	    		i.putExtra("key_content_type", m_nContentType);
	    		setResult(RESULT_OK, i);
	    		finish();
	    		return;
			}
    	} catch(IOException e) {
    		finish();
    		return;
    	}

    	// Locale code 설정.
    	m_nLocaleCode = Utils.getCurrentLocaleType(getResources());
		// Placed after the switch because onOrientationChanged uses the grid chosen there and the
		// adapter.
		onOrientationChanged();
		
		m_gvTemplateList.setOnItemClickListener(m_oItemClickListener);
		m_gvTemplateList.setAdapter(m_oTemplateAdapter);

		// When the configuration disables template documents, position 0 is selected immediately
		// without user input, which is the Blank entry whenever isTemplate accepted it.
		if(!PLProject.CONFIG.useTemplateDocument())
			onListItemClick(null, null, 0, 0);
	}
	
	/**
	 * Forwards grid taps to onListItemClick; the cast holds because this listener is only set on
	 * the template GridView.
	 */
	protected AdapterView.OnItemClickListener m_oItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			onListItemClick((GridView)parent, v, position, id);
		}
	};
	
	/**
	 * Builds the result for the item at the given position. Items whose name ends in "Blank"
	 * return no template file. Any other item is copied from assets into a new cache file, and
	 * that file's absolute path goes into "key_template_file".
	 */
	protected void onListItemClick(GridView l, View v, int position, long id) {
		
		TemplateListItem oItem = (TemplateListItem)m_oTemplateAdapter.getItem(position);
		if( oItem != null )
		{
			AssetManager assetManager = getResources().getAssets();
	    	try
	    	{
	    		Intent i = new Intent();
	    		
	    		// The test uses endsWith, so any asset name ending in "Blank" is also treated as a
	    		// blank document.
	    		if(!oItem.name.endsWith("Blank"))
	    		{
		    		InputStream iStream = assetManager.open(oItem.path+"/"+oItem.name);
		    		try {
		    		File defaultDir = getCacheDir();
		    		if( !defaultDir.exists() )
		    		{
		    			defaultDir.mkdir();
		    		}
					
					
		    		// The extension is kept as the temp file suffix. For example, "report.docx"
		    		// yields ".docx" and a file named like "template<random>.docx" in the cache
		    		// directory.
		    		int idx_exe = oItem.name.lastIndexOf('.');
		    		String ext = oItem.name.substring(idx_exe);
		    		File tempFile = File.createTempFile("template", ext, defaultDir);
		    		
		    		FileOutputStream oStream = new FileOutputStream(tempFile);
		    		try {
		    		byte[] buf = new byte[1024];
		    		int numread;
		    		// Copies in 1024-byte chunks until read returns 0 or -1 at end of stream.
		    		while( ( numread = iStream.read(buf) ) > 0 )
		    		{
		    			oStream.write(buf, 0, numread );
		    		}
		    		} finally {
		    			oStream.close();
		    		}
		    		i.putExtra("key_template_file", tempFile.getAbsolutePath());
		    		} finally {
		    			iStream.close();
		    		}
	    		}
	    		i.putExtra("key_current_folder", m_strFilePath);
	    		i.putExtra("key_content_type", m_nContentType);
	    		setResult(RESULT_OK, i);
				finish();
	    	} catch(IOException e) {}
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}	
	@Override
	public void onResume()
	{
		super.onResume();
	}	
	@Override
    protected void onDestroy(){
        super.onDestroy();
        // Stops the foreground polling so the timer thread no longer posts callbacks after
        // destroy.
        if(InterfaceManager.getInstance().useOfficeResume() && mForeTimer != null) mForeTimer.cancel();
        if(mTimer != null) mTimer.cancel();
        if(m_oTemplateAdapter != null){
        	 m_oTemplateAdapter.clearList();
        	 m_oTemplateAdapter = null;
        }
    }
	
	@Override
	public void onConfigurationChanged(Configuration _newConfig) {	
		
		// Only a locale change triggers a rebuild of the list and title. Orientation is handled
		// separately below.
		int nlocale = Utils.getLocaleType(_newConfig.locale);	
		//LANGUAGE이 변경되었을때만 다시 그려준다.
		if(m_nLocaleCode != nlocale)
		{
			m_nLocaleCode = nlocale;
			m_tvTitle.setText(R.string.fm_title_template);
			if( m_oTemplateAdapter != null)
			{
	            // The list is emptied and refilled in the same order as in onCreate. The grid
	            // chosen in onCreate is already visible, so visibility is left untouched here.
	            m_oTemplateAdapter.clearList();
	            
	        	AssetManager assetManager = getResources().getAssets();
	        	try {
	        	switch( m_nContentType )
				{
				case 4:
					{
			    		String[] templateList= {};
			    		
						TemplateListItem oItem = new TemplateListItem();
			    		oItem.path = "docx";
						oItem.name = "Blank";
						if( TemplateManager.getInstance(this).isTemplate( oItem.path+"/"+oItem.name ) )
							m_oTemplateAdapter.addList( oItem );
						
			    		String assetfolderName = null;
			    		assetfolderName = getTemplatePath(m_nContentType);
			    		templateList = assetManager.list(assetfolderName);
			    		for( int i=0; i<templateList.length; i++ )
			    		{
			    			oItem = new TemplateListItem();
							oItem.path = assetfolderName;
							oItem.name = templateList[i];
							if( TemplateManager.getInstance(this).isTemplate( oItem.path+"/"+oItem.name ) )
								m_oTemplateAdapter.addList( oItem );
			    		}
					}
					break;
				case 5:
					{
						TemplateListItem oItem = new TemplateListItem();
			    		oItem.path = "pptx";
						oItem.name = "Blank";
						if( TemplateManager.getInstance(this).isTemplate( oItem.path+"/"+oItem.name ) )
							m_oTemplateAdapter.addList( oItem );

			    		String[] templateList= {};
			    		
			    		String assetfolderName = null;
			    		assetfolderName= getTemplatePath(m_nContentType);
			    		templateList = assetManager.list(assetfolderName);
			    		for( int i=0; i<templateList.length; i++ )
			    		{
			    			oItem = new TemplateListItem();
							oItem.path = assetfolderName;
							oItem.name = templateList[i];
							if( TemplateManager.getInstance(this).isTemplate( oItem.path+"/"+oItem.name ) )
								m_oTemplateAdapter.addList( oItem );
			    		}
					}
					break;
				case 6:
					{
						TemplateListItem oItem = new TemplateListItem();
			    		oItem.path = "xlsx";
						oItem.name = "Blank";
						if( TemplateManager.getInstance(this).isTemplate( oItem.path+"/"+oItem.name ) )
							m_oTemplateAdapter.addList( oItem );
			    		
			    		String[] templateList= {};
			    		String assetfolderName = null;
			    		assetfolderName=getTemplatePath(m_nContentType);
			    		templateList = assetManager.list(assetfolderName);
			    		for( int i=0; i<templateList.length; i++ )
			    		{
			    			oItem = new TemplateListItem();
							oItem.path = assetfolderName;
							oItem.name = templateList[i];
							if( TemplateManager.getInstance(this).isTemplate( oItem.path+"/"+oItem.name ) )
								m_oTemplateAdapter.addList( oItem );
			    		}
					}
					break;
				default:
					return;
				}
	        	} catch(IOException e) {
	        		finish();
	        		return;
	        	}
	        }
		    
	        // Tells the grid to redraw with the rebuilt entries.
	        if( m_oTemplateAdapter != null)
	        	m_oTemplateAdapter.notifyDataSetChanged();
		}
		
		if(_newConfig.orientation != m_nOrientation) 
		{
			onOrientationChanged();
		}
		super.onConfigurationChanged(_newConfig);
    }
	
	/**
	 * Reads the current orientation and sets the title icon per content type. In portrait it uses
	 * a 48dp title bar and 2 columns; otherwise it uses 40dp and 3 columns. The adapter's count
	 * and the grid's column count are always set to the same value.
	 */
	public void onOrientationChanged(){
		m_nOrientation = getResources().getConfiguration().orientation;
		if(CMModelDefine.B.HIDE_INDICATOR_BAR())	Utils.fullScreenActivity(this);
		else						Utils.setScreenMode(getWindow(), m_nOrientation);

		switch(m_nContentType)
		{
    	    	case 4:
    	    		m_ivTitle.setImageResource(R.drawable.title_ico_docx);
    	    		break;
				
    	    	 case 5:
				m_ivTitle.setImageResource(R.drawable.title_ico_pptx);	    			
				break;
				case 6:
					m_ivTitle.setImageResource(R.drawable.title_ico_xlsx);	
					break;
				// Unknown content types have no title icon, so the icon is hidden.
				default :
					m_ivTitle.setVisibility(View.GONE);
					break;
		}
		
		// Title Bar 높이값 설정
		LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams)m_layoutTitle.getLayoutParams();
		if( m_nOrientation == Configuration.ORIENTATION_PORTRAIT ){
			layoutParam.height	=  Utils.dipToPixel(this, 48.0f);
			m_layoutTitle.setLayoutParams(layoutParam);
			
			m_oTemplateAdapter.setCount(2); 
			m_gvTemplateList.setNumColumns(2);
		}else{
			layoutParam.height	= Utils.dipToPixel(this, 40.0f);
			m_layoutTitle.setLayoutParams(layoutParam);
			
			m_oTemplateAdapter.setCount(3);
			m_gvTemplateList.setNumColumns(3);
		}
	}
	
	/**
	 * Maps a content type to its asset subfolder, for example 5 becomes "pptx/eng". For any other
	 * value foldername stays null, and Java string concatenation yields "null/eng".
	 */
	private String getTemplatePath(int contentType)
	{
		String foldername = null;
		switch(contentType)
		{
    	    	case 4:
    	    		foldername = "docx";
    	    		break;
    	    	case 5:
				foldername = "pptx";	    			
				break;
				case 6:
					foldername = "xlsx";
					break;
		}
	
		foldername += "/eng";
		
		return foldername;
	}
	
	/**
	 * Runs only while mForeTimer is unset, so one poller exists per activity. It starts after 500
	 * ms and ticks every 1000 ms on the Timer's own thread. A count of at least 1 counts as
	 * foreground.
	 */
	private void checkForeground()
	{
		if(mForeTimer == null) {
			mForeTimer = new TimerTask(){
							@Override
							public void run() {
								int cnt = MyApplication.getInstance().getOfficeActivityCount();
								if( cnt >= 1 )
								{
									if( mBackground ){
										// The callback is posted to the main thread, and
										// mIOfficeResume is checked for null when it runs, not
										// when it is posted.
										mHandler.post(	new Runnable() {
												public void run() {
													if(InterfaceManager.getInstance().getSdkInterface().mIOfficeResume != null)
														InterfaceManager.getInstance().getSdkInterface().mIOfficeResume.onOfficeResume();
												}
											}
										);			
										mBackground = false;
									}
								}
								else
								{
									if( !mBackground ){
										mHandler.post(	new Runnable() {
											public void run() {
												if(InterfaceManager.getInstance().getSdkInterface().mIOfficeResume != null)
													InterfaceManager.getInstance().getSdkInterface().mIOfficeResume.onOfficePause();
											}
										}
									);
										mBackground = true;
									}
								}
							}
			};
			mTimer = new Timer();
			mTimer.schedule(mForeTimer, 500, 1000);
		}
		
	}
}
