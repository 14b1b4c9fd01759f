/*
 * Activity that loads the URL from the "key_web_url" extra into the base class's WebView, with an
 * optional title string resource from "key_web_title". It finishes at once when the URL is missing
 * or empty. The WebView client reports page start, end and errors as messages to a Handler, which
 * shows or hides the progress bar and shows the error description in one reused toast. Orientation
 * changes resize the title bar to 48dp in portrait and 40dp otherwise. Locale changes reapply the
 * title and reload the EULA page when the title is the EULA title.
 */
package com.privenex.polarisoffice5;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.baseactivity.BaseWebView;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.Utils;
import com.privenex.polarisoffice4.api.interfaces.CustomizingAPI;
import com.privenex.polarisoffice5.entbiz.R;

public class OfficeWebView extends BaseWebView
{
	private static final int WEB_PROGRESS_START = 0;
	private static final int WEB_PROGRESS_END = 1;
	private static final int WEB_PROGRESS_ERROR = 99;
	
	private LinearLayout m_layoutTitle;
	private TextView m_tvTitle;
	private String m_strUrl;
	private int m_nTitleId;
	private int m_nOrientation;

	private ProgressBar m_pvLoading;
	private Toast m_oToastMsg = null;
	private int m_nLocaleCode;
	
	/**
	 * Created without a Looper argument, so it runs on the thread that builds the activity;
	 * WebView callbacks post here instead of touching views directly.
	 */
	private Handler m_oHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			if (msg == null)
				return;
			
			switch (msg.what)
			{
			case WEB_PROGRESS_START:
				if (m_pvLoading != null)
					m_pvLoading.setVisibility(View.VISIBLE);
				break;
			case WEB_PROGRESS_END:
				if (m_pvLoading != null)
					m_pvLoading.setVisibility(View.GONE);
				break;
			case WEB_PROGRESS_ERROR:
				if (msg.obj != null && msg.obj instanceof String)
				{
					// One toast is reused, so repeated errors replace its text instead of stacking
					// up new toasts.
					if (m_oToastMsg == null)
					{
						m_oToastMsg = Toast.makeText(OfficeWebView.this, (String) msg.obj, Toast.LENGTH_SHORT);
					}
					else
					{
						m_oToastMsg.setText((String) msg.obj);
					}
					m_oToastMsg.show();
				}
				break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if(CMModelDefine.B.HIDE_INDICATOR_BAR())
		{
			Utils.fullScreenActivity(this);
		}
		
		m_oWebView.setWebViewClient(new OfficeWebViewClient());

		m_pvLoading = (ProgressBar) findViewById(R.id.cm_title_progress);

		m_layoutTitle = (LinearLayout) findViewById(R.id.cm_title_bar);
		m_layoutTitle.setBackgroundColor(Color.parseColor(CustomizingAPI.getInstance().getActionbarBackgroundColor()));
		
		m_tvTitle = (TextView) findViewById(R.id.cm_title_text);
		
		m_nTitleId = getIntent().getIntExtra("key_web_title", 0);
		TextView tvTitle = (TextView) findViewById(R.id.cm_title_text);
		if (m_nTitleId > 0 && tvTitle != null)
			tvTitle.setText(m_nTitleId);
		
		m_strUrl = getIntent().getStringExtra("key_web_url");
		// finish() does not return from onCreate, so the locale and orientation setup below still
		// runs.
		if (m_strUrl == null || m_strUrl.length() == 0)
			finish();
		else
			m_oWebView.loadUrl(m_strUrl);

		m_nLocaleCode = Utils.getCurrentLocaleType(getResources());
		// Records the starting orientation so onConfigurationChanged can tell whether it really
		// changed.
		onOrientationChanged();
	}
	
	/**
	 * Back always closes the screen rather than going back through the WebView history; other keys
	 * go to the base class.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		switch( keyCode )
		{
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;					
		default:
			return super.onKeyUp( keyCode, event );
		}
		return true;
	}
	
	public void onConfigurationChanged( Configuration _newConfig )
	{
		if(m_nOrientation != _newConfig.orientation)
		{
			onOrientationChanged();
		}

		int nlocale = Utils.getLocaleType(_newConfig.locale); 
		// The locale code is stored first so that later configuration changes with the same locale
		// skip the reload.
		if(m_nLocaleCode != nlocale)
		{
			m_nLocaleCode = nlocale;
			TextView tvTitle = (TextView) findViewById(R.id.cm_title_text);
			if (m_nTitleId > 0 && tvTitle != null)
				tvTitle.setText(m_nTitleId);
			
			if (m_nTitleId == R.string.po_web_title_eula)// EULA 창이면 locale이 바뀔때 EULA_Url을 변경한다.
			{
				m_oWebView.loadUrl(getString(R.string.po_url_eula));
			}
		}
		
		super.onConfigurationChanged(_newConfig);
	}

	private void onOrientationChanged()
	{
		m_nOrientation = getResources().getConfiguration().orientation;
		
		if(CMModelDefine.B.HIDE_INDICATOR_BAR() == false)
		{
			Utils.setScreenMode(getWindow(), m_nOrientation);	
		}
		// The 13dp left margin is set again on each orientation change, along with the title bar
		// height.
		LinearLayout.LayoutParams layoutParamTitleText = (LinearLayout.LayoutParams) m_tvTitle.getLayoutParams();
		layoutParamTitleText.leftMargin = (int)Utils.dipToPx(this, 13);
		m_tvTitle.setLayoutParams(layoutParamTitleText);
		
		LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) m_layoutTitle.getLayoutParams();
		if(m_nOrientation==Configuration.ORIENTATION_PORTRAIT)
		{
			layoutParam.height = Utils.dipToPixel(this, 48);
			m_layoutTitle.setLayoutParams(layoutParam);
		}
		else
		{
			layoutParam.height = Utils.dipToPixel(this, 40);
			m_layoutTitle.setLayoutParams(layoutParam);
		}
	}

	@Override
	protected void onDestroy()
	{
		// Drops pending progress and error messages so none reach the views after destroy.
		if (m_oHandler != null)
			m_oHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private class OfficeWebViewClient extends WebViewClient 
	{

		/**
		 * Loads every link in this same WebView; returning true tells the WebView the host has
		 * handled the navigation.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			m_oHandler.sendEmptyMessage(WEB_PROGRESS_START);
			super.onPageStarted(view, url, favicon);
		}
		@Override
		public void onPageFinished(WebView view, String url)
		{
			m_oHandler.sendEmptyMessage(WEB_PROGRESS_END);
			super.onPageFinished(view, url);
		}
		
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
			if (m_oHandler != null)
			{
				// The error code goes into arg1 and the description into obj; the handler only
				// uses obj.
				Message msg = m_oHandler.obtainMessage(WEB_PROGRESS_ERROR, errorCode, 0, description);
				m_oHandler.sendMessage(msg);
			}
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

}
