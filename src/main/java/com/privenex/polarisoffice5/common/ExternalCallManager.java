/*
 * Static helpers that turn a document action (a hyperlink tap, a phone number, an e-mail address,
 * the selected text) into an Android Intent and start it from the given viewer activity. The entry
 * points that take a data string expect "scheme:value", split it at a colon and build the intent
 * from the parts. A missing handler (ActivityNotFoundException) is caught and logged or printed,
 * not thrown. Selected text comes from the sheet editor's current cell when the doc type is 2,
 * otherwise from the engine's marked string. buildLookupUrl writes static fields that
 * runWikipediaSearch reads right after calling it.
 */
package com.privenex.polarisoffice5.common;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;

import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.CMLog;
import com.privenex.office.baseframe.EvBaseEditorActivity;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice5.InterfaceManager;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.polarisoffice5.sheet.SheetEditorActivity;
import com.privenex.porting.PLProject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ExternalCallManager implements 	E.EV_DOCTYPE
{
    private static final String		Dictionary_URL_prefix_wiki = "http://";
    private static final String		Dictionary_URL_infix_wiki = ".wikipedia.org/wiki/";
    /**
     * Set only by buildLookupUrl; keeps its previous value if encoding fails.
     */
    private static String	m_strLookupUrl;
    private static String	m_strLookupWord;
    private static String	m_strTargetLanguage;

    /**
     * Does nothing; every member of the class is static.
     */
    ExternalCallManager(EvBaseViewerActivity activity, EV.HYPERLINK_INFO hyperlinkInfo)
    {
    }
    
    public static void runHyperlink( EvBaseViewerActivity activity, String data )
    {
    	// Both switches must be on, otherwise the tap is ignored silently.
    	if(!PLProject.CONFIG.useRunHyperlink() || !CMModelDefine.B.USE_HYPERLINK())
    		return;
    	
    	// The first colon splits the scheme from the rest; data with no colon is logged and
    	// dropped.
    	int separator = data.indexOf(":");
		if( separator == -1 )
		{
			CMLog.e( "ExternalCallManager", "cannot run hyperlink - data: " + data );
			return;
		}
		
		// data type
		String strDataType = data.substring(0, separator);
		strDataType = strDataType.toLowerCase();
		
		// Starting at separator keeps the colon, so joining the two parts rebuilds the full
		// string.
		String strData = data.substring( separator );
		data = strDataType + strData;
		
		// An SDK external-link handler, if configured and set, takes the link instead of a plain
		// ACTION_VIEW intent.
		if(PLProject.CONFIG.useExternalBrowser() 
				&& InterfaceManager.getInstance().getSdkInterface().mIExternalLink != null) {
			InterfaceManager.getInstance().getSdkInterface().mIExternalLink.setHyperlinkInfo(activity, data);
		} else {
			try {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data)));
			} catch (ActivityNotFoundException e) {
				CMLog.e( "ExternalCallManager", "cannot run hyperlink - data type: " + strDataType + "data: " + data );
			}
		}		
    }

    public static void editHyperlink( EvBaseViewerActivity activity ){
    	// The cast requires the caller to be an editor activity.
    	if(!CMModelDefine.B.USE_HYPERLINK()) return ;
    	((EvBaseEditorActivity) activity).OnInsertHyperlinkActivity("edit");
    }
    
    public static void removeHyperlink( EvBaseViewerActivity activity, EV.HYPERLINK_INFO hyperInfo )
    {
    	// Hands the link's text with an empty URL to the engine's hyperlink editor.
    	if(CMModelDefine.B.USE_HYPERLINK())
    		activity.mEvInterface.IHyperlinkEditor(hyperInfo.szHyperText, "");
    }
    
    // 전화걸기
    public static void runCall(EvBaseViewerActivity activity, String data)
    {
		// 전화걸기.
    	try {
    		// ACTION_CALL dials directly and needs the call permission; without it the
    		// SecurityException is caught and only printed.
    		activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(data)));
    	} catch (ActivityNotFoundException e) {
    		e.printStackTrace();
    	} catch (SecurityException e) {
    		e.printStackTrace();
    	}
    }

    // 메세지전송
    public static void runSMS(EvBaseViewerActivity activity, String data)
    {
    	// 메세지보내기.
    	String numstart = "smsto:";
    	// Takes the part after the first colon, e.g. "tel:0123" gives "0123"; data without a colon
    	// throws here, before the try.
    	String phoneNumber = data.split(":")[1];
    	
    	Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
    	try {
    		// The number is re-prefixed with "smsto:" so a messaging app handles ACTION_SENDTO.
    		sendIntent.setData(Uri.parse(numstart + phoneNumber));
    		activity.startActivity(sendIntent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
    }
    
    // 전화번호 연락처추가
    public static void run_addContact(EvBaseViewerActivity activity, String data)
    {
    	String phoneNumber = null;
    	
    	phoneNumber = data.split(":")[1];
    	
		try {
			Intent contactIntent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
			Bundle bundle = new Bundle();
			// The number goes in as the PHONE extra so the contacts app opens with it prefilled.
			bundle.putString(ContactsContract.Intents.Insert.PHONE, phoneNumber);
			contactIntent.putExtras(bundle);
			activity.startActivity(contactIntent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
    }

    // 공유
    public static void runShare(EvBaseViewerActivity activity)
    {
    	Intent sendIntent = new Intent(Intent.ACTION_SEND);
    	try {
            sendIntent.setType("text/plain");

    		// 선택된 셀텍스트.
    		String strSelText;
    		// Doc type 2 is handled as a sheet: the activity is cast to SheetEditorActivity and
    		// its current cell text is shared.
    		if( activity.getDocType() == 2 )
    		{
				SheetEditorActivity sheetActivitry = (SheetEditorActivity)activity;
    			strSelText = sheetActivitry.getCellText();
    		}
    		else
    		{
    			strSelText = EvInterface.getInterface().IGetMarkString();
    		}

    		// With no selection the chooser still opens, just without EXTRA_TEXT.
    		if( strSelText != null && strSelText.length() > 0 )
    			sendIntent.putExtra(Intent.EXTRA_TEXT, strSelText);
    		activity.startActivity(Intent.createChooser(sendIntent, activity.getResources().getString(R.string.popup_str_share)));
    	}
    	catch (ActivityNotFoundException e) {
    		e.printStackTrace();
    		// Shown when no app can take the share intent.
    		activity.onToastMessage(activity.getResources().getString(R.string.toastpopup_err_no_available_apps));
    	}
    }
    
    // 구글 검색.
    public static void runGoogleSearch(EvBaseViewerActivity activity)
    {
    	String strSelText;
    	if( activity.getDocType() == 2 )
    	{
			SheetEditorActivity selectedBook = (SheetEditorActivity)activity;
			strSelText = selectedBook.getCellText();
    	}
    	else 
    	{
    		strSelText = EvInterface.getInterface().IGetMarkString();
    	}

		// An empty or null selection becomes a single space so the query extra always has a value.
		if( strSelText == null || strSelText.length() == 0 )
			strSelText = " ";

    	try{
    	Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
    	intent.putExtra("query", strSelText);
    	activity.startActivity(intent);
    	}catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
    }

    // 메일보내기.
	public static void runEmail(EvBaseViewerActivity activity,  String data)
	{
		try {
			String phoneEmail 	= null;
			phoneEmail 			= data.split(":")[1];
			// The catch-all below also covers data without a colon, where index 1 is out of range.
			Intent intent 		= new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + phoneEmail));
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// 검색결과를 위한 url과 키워드를 설정한다. ( wikipedia )
	public static void buildLookupUrl( String strKeyWord, String strTarget )
	{
		m_strTargetLanguage = strTarget;
		m_strLookupWord 	= strKeyWord;

		try 
		{
			m_strLookupUrl = Dictionary_URL_prefix_wiki
							+ m_strTargetLanguage
							+ Dictionary_URL_infix_wiki
							+ URLEncoder.encode(m_strLookupWord, "UTF-8");
			
			// Form encoding turns spaces into "+", which a wiki path would read literally, so they
			// become "%20", giving ".../wiki/New%20York"; a typed "+" was already encoded as "%2B"
			// and is left alone.
			m_strLookupUrl = m_strLookupUrl.replaceAll("\\+", "%20");
		} 
		catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		}
	}
	
    // Wikipedia 검색.
	public static void runWikipediaSearch(EvBaseViewerActivity activity)
	{
		String strSelText;
    	if( activity.getDocType() == 2 )
    	{
    		SheetEditorActivity selectedBook = (SheetEditorActivity)activity;
			strSelText = selectedBook.getCellText();
    	}
    	else 
    	{
   			strSelText = EvInterface.getInterface().IGetMarkString();
    	}
		
		String curLang=null;
		// The UI locale's language code picks the Wikipedia subdomain, falling back to "en" when
		// it is null.
		curLang = activity.getResources().getConfiguration().locale.getLanguage();
		if (curLang == null)
			curLang = "en";
		
		// A null selection launches nothing; an empty string still opens the URL ending in
		// "/wiki/".
		if(strSelText != null)
		{
			buildLookupUrl( strSelText, curLang );
			Uri uri = Uri.parse(m_strLookupUrl);
			Intent it = null;
			try{
				it = new Intent(Intent.ACTION_VIEW, uri);
				activity.startActivity(it);
			}catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Opens SplitCellActivity with no extras.
	 */
	public static void SplitCell(EvBaseViewerActivity activity)
	{
			Intent intent = new Intent(activity, SplitCellActivity.class);
			activity.startActivity(intent);
	}
}
