/*
 * Shows a layout web view with JavaScript enabled, keeps link navigation inside it, and maps the
 * back key to web history.
 */
package com.privenex.common.baseactivity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.Utils;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.porting.activity.PLActivity;

public class BaseWebView extends PLActivity
{
	public WebView m_oWebView = null;
	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		if( CMModelDefine.B.HIDE_INDICATOR_BAR())
			Utils.fullScreenActivity(this);
		
		setContentView(R.layout.cm_base_web_view);
		
		m_oWebView = (WebView)findViewById(R.id.cm_base_web_view);
		m_oWebView.getSettings().setJavaScriptEnabled(true);
		m_oWebView.setWebViewClient(new BaseWebViewClient());
	}
	
	
	
	private class BaseWebViewClient extends WebViewClient
	{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// Loading the URL here and returning true keeps every link in this view instead of
			// handing it elsewhere.
			view.loadUrl(url);
			return true;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    boolean consumed = false;
		
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				if(m_oWebView.canGoBack())
				{
					m_oWebView.goBack();	
				}
				// Back is consumed even with no history, so this key never finishes the activity.
				consumed = true;
				
				break;
			default:
				consumed = super.onKeyDown(keyCode, event);
		}
		 return consumed;
	}
}
