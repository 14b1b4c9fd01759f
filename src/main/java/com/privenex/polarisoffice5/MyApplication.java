/*
 * Keeps process-wide state in static fields: the current viewer, text editor and slide show, the
 * pad flag, the package list for installing bundled APKs, and lists of tracked activities. At
 * startup it adds existing external SD folders to the storage list before calling the base
 * onCreate, and at termination it deletes the office root folder. Open records go into a two-slot
 * array, chosen by whether the internal type is negative, and getHandlerDeleteState compares a
 * handle against the matching slot. Each activity list holds at most one activity per class name.
 */
package com.privenex.polarisoffice5;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.privenex.common.define.CMDefine;
import com.privenex.common.util.FileUtils;
import com.privenex.filemanager.porting.DeviceConfig;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.polarisoffice4.api.OfficeLauncher;
import com.privenex.polarisoffice5.ppt.SlideShowActivity;
import com.privenex.polarisoffice5.text.main.TextEditorActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class MyApplication extends Application
{
	
	/**
	 * Stays null until initPackageList runs, and installService does nothing while it is null.
	 */
	public static ArrayList<String> m_oPackageList  = null;
	public static boolean m_bIsPad = false;
	public static MyApplication m_oApplication = null;
	public static EvBaseViewerActivity m_oCurrentActivity = null;
	public static TextEditorActivity m_oCurrentTextEditor = null;
	public static SlideShowActivity m_oSlideShow = null;
	
	public static int m_nRequestCode = -1;
	
	public static ArrayList<Activity> activityList = new ArrayList<Activity>();
	public static ArrayList<FragmentActivity> fragmentActivityList = new ArrayList<FragmentActivity>();

	public static ArrayList<Activity> officeActivityList = new ArrayList<Activity>();
	public static ArrayList<FragmentActivity> officeFragmentActivityList = new ArrayList<FragmentActivity>();	
	/**
	 * Slot 0 holds the record whose internal type is above -1, and slot 1 holds the record whose
	 * type is not.
	 */
	private OpenInfoItem[] listOpenInfoItems = new OpenInfoItem[2];
	
	public class OpenInfoItem
	{
		int interfaceHandle;
		int internalType;
		EvBaseViewerActivity viewer;
		TextEditorActivity texteditor;
		SlideShowActivity slideshow;
		
		public OpenInfoItem(int aInterfaceHandle, int aInternalType, EvBaseViewerActivity aViewer,
				TextEditorActivity aEditor, SlideShowActivity aSlideshow)
		{
			interfaceHandle = aInterfaceHandle;
			internalType = aInternalType;
			viewer = aViewer;
			texteditor = aEditor;
			slideshow = aSlideshow;
		}
	}
	
	
	/**
	 * Recursively deletes files but keeps every directory. Any exception, including one from a
	 * null listFiles result, is swallowed and stops the remaining deletions.
	 */
	public static void clearApplicationCache(Context context, File dir) {
		if (dir==null)
			dir = context.getCacheDir();
		if (dir==null)
			return;
		
		File[] children = dir.listFiles();
		try {
			for (int i=0; i < children.length; i++) {
				if (children[i].isDirectory())
					clearApplicationCache(context, children[i]);
				else children[i].delete();
			}
		}
		catch(Exception e) {}
	}

	@Override
	public void onCreate() {

		// Only folders that exist right now are added, so a missing card path is skipped.
		if(DeviceConfig.ExternalSD.useExternalSD()) {
			FileUtils.initStorageList( this );
			for( int i = 0; i < DeviceConfig.ExternalSD.getCount(); i++ ) {
				File sdCard = new File(DeviceConfig.ExternalSD.getFolderPath(i));
				if( sdCard.exists() ) {
					FileUtils.m_oStorageList.add(sdCard.getAbsolutePath());
				}
			}
		}
		super.onCreate();
	}
	
	public void onTerminate() {
		FileUtils.deleteDirectory(CMDefine.OfficeDefaultPath.OFFICE_ROOT_PATH, false);
		super.onTerminate();
	}
	
	public static void initPackageList()
	{
		m_oPackageList = new ArrayList<String>();
	}
	
	/**
	 * Copies the asset apk/<packageName> to the temp folder and launches the package installer on
	 * the copy.
	 */
	public static void installService( final Activity activity, final String packageName )
	{
		if( m_oPackageList != null )
		{
			File file = null;
			
			File folder = new File( CMDefine.OfficeDefaultPath.TEMP_PATH );
			if( folder.exists() == false )
				folder.mkdirs();
			
			AssetManager assetManager = activity.getResources().getAssets();
			InputStream in = null;
			FileOutputStream out = null;
			int index = -1;
			try
			{
				// Looks for an exact match. A name not in the list returns through finally with
				// both streams null, and the list is kept.
				for( int i = 0; i < m_oPackageList.size(); i++ )
				{
					if( m_oPackageList.get(i).equals(packageName) == true )
					{
						index = i;
						break;
					}
				}
				
				if( index == -1 )
					return;
				
				String temp = m_oPackageList.get(index);
				in = assetManager.open("apk/" + temp);
				// An existing file with the same name is overwritten.
				file = new File(CMDefine.OfficeDefaultPath.TEMP_PATH + "/" + temp);
				out = new FileOutputStream(file);
				
				byte[] buf = new byte[1024];
				int len;
				// Copies in 1024-byte chunks until read returns zero or -1.
				while ((len = in.read(buf)) > 0)
				{
					out.write(buf, 0, len);
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
				// Removes the partial copy, so the existence check below fails and the package
				// list is dropped.
				if (file != null) file.delete();
			}
			finally
			{
				try
				{
					if (in != null) in.close();
					if (out != null) out.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			
			// If the file was never created or the copy failed, the package list is dropped. Later calls then do
			// nothing until initPackageList runs again.
			if( file != null && file.exists() == true )
			{
				Intent install = new Intent(Intent.ACTION_VIEW);
				install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				// The result reaches the calling activity's onActivityResult with this request
				// code.
				activity.startActivityForResult(install, 4166);
			}
			else
				m_oPackageList = null;
		}
	}
	
	/**
	 * Stores the instance the framework constructs, so getInstance returns it.
	 */
	public MyApplication()
	{
		m_oApplication = this;
	}
	
	public void setOpeninfoItem(int aInterfaceHandle, int aInternalType, EvBaseViewerActivity aViewer,
			TextEditorActivity aEditor, SlideShowActivity aSlideshow)
	{
		// Save opening info
		int flag = 1;
		// For example, internal type 3 goes to slot 0, while -1 or -5 go to slot 1, each replacing
		// the record already there.
		if (aInternalType > -1)
		{
			flag = 0;
		}
		
		listOpenInfoItems[flag] = new OpenInfoItem(aInterfaceHandle, aInternalType, aViewer, aEditor, aSlideshow);
	}
	
	/**
	 * Returns the backing array itself, so changes made through it alter the stored records.
	 */
	public OpenInfoItem[] getOpenInfoItem()
	{
		return listOpenInfoItems;
	}
	
	/**
	 * For example, handle 7 with type 2 is true only when slot 0 holds handle 7. Type -1 checks
	 * slot 1. Type -5, or a positive type with slot 0 empty, gives false.
	 */
	public boolean getHandlerDeleteState(int interfaceHandle, int internalType)
	{
		boolean deleteState = false;
		
		if ((listOpenInfoItems[0] != null) && (internalType > -1))
		{
			if (listOpenInfoItems[0].interfaceHandle == interfaceHandle)
			{
				deleteState = true;
			}
		}
		else if ((listOpenInfoItems[1] != null) && (internalType == -1))
		{
			if (listOpenInfoItems[1].interfaceHandle == interfaceHandle)
			{
				deleteState = true;
			}
		}
		
		return deleteState;
	}
	
	public static MyApplication getInstance()
	{
		if (m_oApplication == null)
		{
			// An instance created here has not been through the framework's onCreate.
			m_oApplication = new MyApplication();
		}
		
		return m_oApplication;
	}
	
	public void setCurrentViewer(EvBaseViewerActivity a_oViewer)
	{
		m_oCurrentActivity = a_oViewer;
	}
	
	public void setCurrentTextEditor(TextEditorActivity a_oEditor)
	{
		m_oCurrentTextEditor = a_oEditor;
	}
	
	public void setCurrentSlideShow(SlideShowActivity a_oSlideShow)
	{
		m_oSlideShow = a_oSlideShow;
	}
	
	public static EvBaseViewerActivity getCurrentViewer()
	{
		return m_oCurrentActivity;
	}
	
	public static TextEditorActivity getTextEditor()
	{
		return m_oCurrentTextEditor;
	}
	
	public SlideShowActivity getSlideShow()
	{
		return m_oSlideShow;
	}
	
	public static void setIsPad(boolean a_bIsPad)
	{
		m_bIsPad = a_bIsPad;
	}
	
	public static boolean getIsPad()
	{
		return m_bIsPad;
	}
	
	public void setCurrentActivity( Activity activity ) {
		// Launcher activities are never tracked.
		if (activity instanceof OfficeLauncher) {
			return;
		}
		
		boolean bResult = false;
		for (Activity item : activityList){
			// Matching is by class name, so a second instance of an already tracked class is not
			// added and will not be finished by the bulk methods.
			if (TextUtils.equals(item.getClass().getName(), activity.getClass().getName())) {
				bResult = true;
			}
		}
		
		if (bResult == false) {
			activityList.add(activity);
		}
	}
		
	public void removeCurrentActivity( Activity activity ) {
		if (activityList.contains(activity)) {
			activityList.remove(activity);
		}
	}
	
	/**
	 * Finishes every tracked activity but leaves both lists filled, unlike finishAllActivity.
	 */
	public void removeAllActivity() {
		for (Activity item : fragmentActivityList) {
			item.finish();
		}
		
		for ( Activity item : activityList) {
			item.finish();
		}
	}
	
	public void setCurrentActivity( FragmentActivity activity ) {
		boolean bResult = false;
		for (FragmentActivity item : fragmentActivityList){
			if (TextUtils.equals(item.getClass().getName(), activity.getClass().getName())) {
				bResult = true;
			}
		}
		
		if (bResult == false) {
			fragmentActivityList.add(activity);
		}
	}
		
	public void removeCurrentActivity( FragmentActivity activity ) {
		if (fragmentActivityList.contains(activity)) {
			fragmentActivityList.remove(activity);
		}
	}
	
	public void finishAllActivity() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		
		for (FragmentActivity activity : fragmentActivityList) {
			activity.finish();
		}
		
		// Clearing after finishing lets later setCurrentActivity calls add new instances of the
		// same classes.
		activityList.clear();
		fragmentActivityList.clear();
	}
	
	public void resumeActivity( Activity activity ) {
		boolean bResult = false;
		for (Activity item : officeActivityList) {
			if (TextUtils.equals(item.getClass().getName(), activity.getClass().getName())) {
				bResult = true;
			}
		}
		
		if (bResult == false) {
			officeActivityList.add(activity);
		}
	}
	
	/**
	 * The check is by class name, but removal is by object, so a different stored instance of the
	 * same class stays in the list.
	 */
	public void stopActivity( Activity activity ) {
		boolean bResult = false;
		for (Activity item : officeActivityList){
			if (TextUtils.equals(item.getClass().getName(), activity.getClass().getName())) {
				bResult = true;
			}
		}
		
		if (bResult) {
			officeActivityList.remove(activity);
		}
	}
	
	public void resumeActivity( FragmentActivity activity ) {
		boolean bResult = false;
		for (FragmentActivity item : officeFragmentActivityList) {
			if (TextUtils.equals(item.getClass().getName(), activity.getClass().getName())) {
				bResult = true;
			}
		}
		
		if (bResult == false) {
			officeFragmentActivityList.add(activity);
		}
	}
	
	public void stopActivity( FragmentActivity activity ) {
		boolean bResult = false;
		for (FragmentActivity item : officeFragmentActivityList){
			if (TextUtils.equals(item.getClass().getName(), activity.getClass().getName())) {
				bResult = true;
			}
		}
		
		if (bResult) {
			officeFragmentActivityList.remove(activity);
		}
	}
	
	/**
	 * Counts the office activities tracked through resumeActivity, across both the plain and
	 * fragment lists.
	 */
	public int getOfficeActivityCount() {
		return officeActivityList.size() + officeFragmentActivityList.size();
	}
}
