/*
 * Device-specific storage and cloud-sync helpers, grouped as nested classes of one interface.
 * ExternalSD offers a fixed table of candidate removable-storage mount points, picking the /mnt or
 * /storage form by SDK level 16, with icons and optional names per index. SdDetectHelper and
 * SDCardList recognise the primary external storage directory and map a folder name to its icon.
 * DropboxDI keeps static state shared by its methods: isCloudAgentExist sets a flag,
 * requestDefaultPath broadcasts a request, and setDeviceCloudPath stores the returned path.
 * USE_DROPBOX_DI is true only once both have happened, and requestOperation then broadcasts
 * changes to files under that path.
 */
package com.privenex.filemanager.porting;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;

import com.privenex.polarisoffice5.entbiz.R;

import java.io.File;

public interface DeviceConfig
{
	
	public class ExternalSD
	{
		/**
		 * Index i in this table and in the /storage table names the same mount point, so index 2
		 * gives "/mnt/extSdCard" below SDK 16 and "/storage/extSdCard" from 16 on.
		 */
		private static final String[] EXTERNAL_FOLDER_PATH = { "/mnt/external_sd",	"/Removable/MicroSD", "/mnt/extSdCard", "/mnt/sdcard1",	"/mnt/sdcard2",
			"/mnt/extstorage", "/mnt/private", "/mnt/ext_sd", "/mnt/usb", "/mnt/usb_storage",};
		private static final String[] EXTERNAL_FOLDER_PATH_JB = { "/storage/external_sd",	"/Removable/MicroSD", "/storage/extSdCard", "/storage/sdcard1",	"/storage/sdcard2",
			"/storage/extstorage", "/storage/private", "/storage/ext_sd", "/storage/usb", "/storage/usb_storage",};		
		private static final int[] EXTERNAL_FOLDER_ICON = { R.drawable.ico_sdcard, R.drawable.ico_sdcard, R.drawable.ico_sdcard, R.drawable.ico_sdcard,
																R.drawable.ico_sdcard, R.drawable.ico_sdcard, R.drawable.ico_sdcard, R.drawable.ico_sdcard, R.drawable.ico_sdcard, R.drawable.ico_sdcard, };
		private static final int[] EXTERNAL_FOLDER_NAME = { 0, 0, 0, 0, 0,
															0, 0, 0, 0 };
		
		/**
		 * Always true, so getCount returns the full 10.
		 */
		public static boolean useExternalSD(){
			return true;
		}
		
		/**
		 * Capped by the icon table, which holds one icon for each of the 10 paths, so every
		 * path is reached through an index.
		 */
		public static int getCount(){
			
			int nCount = (!DeviceConfig.ExternalSD.useExternalSD()) ? 0 : DeviceConfig.ExternalSD.EXTERNAL_FOLDER_PATH.length;
			
			if( nCount > DeviceConfig.ExternalSD.EXTERNAL_FOLDER_ICON.length )
				nCount = DeviceConfig.ExternalSD.EXTERNAL_FOLDER_ICON.length;
			
			return nCount;
		}
		
		/**
		 * Indexes 0 to 9 give a path, higher ones give null, and a negative index throws
		 * ArrayIndexOutOfBoundsException.
		 */
		public static String getFolderPath( int idx ){
			
			int Sdk = Build.VERSION.SDK_INT;
			if(Sdk < 16)
			{
				if( idx < EXTERNAL_FOLDER_PATH.length)
					return EXTERNAL_FOLDER_PATH[idx];	
			}
			else
			{
				if( idx < EXTERNAL_FOLDER_PATH_JB.length)
					return EXTERNAL_FOLDER_PATH_JB[idx];				
			}						
			return null;
		}

		/**
		 * A zero entry means no name resource, so the caller gets null; this table has 9 entries,
		 * so index 9 returns null through the bounds check.
		 */
		public static String getFolderName( Resources res, int idx ){
			
			if( idx < EXTERNAL_FOLDER_NAME.length ){
				if( EXTERNAL_FOLDER_NAME[idx] != 0 )
					return res.getString( EXTERNAL_FOLDER_NAME[idx]	);
			}
			
			return null;
		}
		
		/**
		 * Decodes a new Bitmap on each call; nothing is cached.
		 */
		public static Bitmap getFolderIcon( Resources res, int idx ){
			
			if( idx < EXTERNAL_FOLDER_ICON.length )
				return BitmapFactory.decodeResource( res, EXTERNAL_FOLDER_ICON[idx] );
			
			return null;
		}
		
		/**
		 * Matches by prefix, so "/storage/sdcard1/a.doc" is on card 1 from SDK 16 on; a null path
		 * throws NullPointerException.
		 */
		public static boolean isSdCardFile( String szPath ) {
						
			int Sdk = Build.VERSION.SDK_INT;

			if(Sdk < 16)
			{				
				for( int i = 0; i < EXTERNAL_FOLDER_PATH.length; i++ )
				{
					if( szPath.startsWith( EXTERNAL_FOLDER_PATH[i] ) )
						return true;
				}
			}
			else
			{
				for( int i = 0; i < EXTERNAL_FOLDER_PATH_JB.length; i++ )
				{
					if( szPath.startsWith( EXTERNAL_FOLDER_PATH_JB[i] ) )
						return true;
				}		
			}

			return false;
		}
	}

	public class SdDetectHelper
	{	
		/**
		 * True only when f's absolute path equals the primary external storage directory and its
		 * state is MEDIA_MOUNTED.
		 */
		public static boolean isSdCardDirectory( File f, String sPath )
		{
			try
			{
				if( Environment.getExternalStorageDirectory().toString().compareTo( f.getAbsolutePath() ) == 0 )
				{
					String szState = Environment.getExternalStorageState();
					if( Environment.MEDIA_MOUNTED.compareTo( szState ) == 0 )
					{
						return true;
					}
				}
			}
			catch( NoSuchMethodError err )
			{
				// If a NoSuchMethodError is raised, this test uses sPath compared without case and
				// also requires f.lastModified() to be 0.
				if( f.lastModified() == 0 && sPath.compareToIgnoreCase( Environment.getExternalStorageDirectory().toString() ) == 0 )
					return true;
			}
			
			return false;
		}
	}
	
	public class SDCardList
	{
		public static final int MAX_SDCARD_COUNT				= 1;
		public static final String[] SDCARD_FOLDER_NAME 		= {	"external_sd", };
		public static final int[] SDCARD_FOLDER_ICON			= {	R.drawable.ico_sdcard, };
		
		/**
		 * Compares the whole string, so "external_sd" matches but "/mnt/external_sd" returns null.
		 */
		public static Bitmap getSDCardIcon( Resources res, String szPath )
		{
			for( int i = 0; i < SDCardList.MAX_SDCARD_COUNT; ++i )
			{
				if( SDCardList.SDCARD_FOLDER_NAME[i].equals( szPath ) )
				{
					return BitmapFactory.decodeResource( res, SDCardList.SDCARD_FOLDER_ICON[i] );
				}
			}
			return null;
		}
	}

	public class DropboxDI
	{
		private static boolean bUseDropboxDI			= false;
		private static String mDefaultPath 				= null;
		
		/**
		 * False while no sync path has been stored, even if the agent was found.
		 */
		public static boolean USE_DROPBOX_DI()			{ return ( DeviceConfig.DropboxDI.mDefaultPath == null )  ? false : bUseDropboxDI; }
		public static String getDefaultPathActionName() { return DeviceConfig.DropboxDI.mInterface.RESPONSE_DOCSYNC_PATH; }
		
		public interface mInterface
		{
			String REQUEST_DOCSYNC_PATH			= "com.sec.android.cloudagent.ACTION_REQUEST_DOCSYNC_PATH";
			String RESPONSE_DOCSYNC_PATH		= "com.sec.android.cloudagent.ACTION_RESPONSE_DOCSYNC_PATH";
			
			String SYNC_PATH 					= "docSyncPath";
			
			String CREATED 						= "FILE_CREATED";
			String DELETED 						= "FILE_DELETED";
			String RENAMED 						= "FILE_RENAMED";
			String UPDATED 						= "FILE_UPDATED";
		}
		
		/**
		 * Besides returning the result, this stores it as the flag read by USE_DROPBOX_DI; a
		 * missing package prints a stack trace and gives false.
		 */
		public static boolean isCloudAgentExist( Context context )
		{
			boolean bResult	= false;
			PackageInfo pkgInfo = null;
			try 
			{
				pkgInfo = context.getPackageManager().getPackageInfo( "com.sec.android.cloudagent", 0 );
			} 
			catch (PackageManager.NameNotFoundException e) 
			{
				e.printStackTrace();
			}	
				
			if( pkgInfo != null )
				bResult = true;
			
			DeviceConfig.DropboxDI.bUseDropboxDI = bResult;
			return bResult;
		}
		
		/**
		 * The reply is expected on the action from getDefaultPathActionName, and its intent should
		 * go to setDeviceCloudPath.
		 */
		public static void requestDefaultPath( Context context )
		{
			Intent requestIntent = new Intent( DeviceConfig.DropboxDI.mInterface.REQUEST_DOCSYNC_PATH );
			requestIntent.putExtra( "packageName", context.getPackageName() );
			context.sendBroadcast( requestIntent );
		}
		
		/**
		 * An intent without the SYNC_PATH extra sets the path to null, which turns USE_DROPBOX_DI
		 * false.
		 */
		public static void setDeviceCloudPath( Intent intent ) { DeviceConfig.DropboxDI.mDefaultPath = intent.getStringExtra( DeviceConfig.DropboxDI.mInterface.SYNC_PATH ); }
		
		public static String getDeviceCloudPath() { return DeviceConfig.DropboxDI.mDefaultPath; }
		
		public static void onDropboxAccountLogout() { DeviceConfig.DropboxDI.mDefaultPath = null; }
		
		public static void requestOperation( Context context, String changeTypeStr, String fromFilePath, String filePath )
		{
			// The trailing slash leaves out the sync root itself and sibling folders: with root
			// "/sync", "/sync/a.doc" matches and "/sync2/a.doc" does not. With no path stored the
			// prefix is "null/".
			if( filePath.startsWith( DeviceConfig.DropboxDI.mDefaultPath + "/" ) )
			{
				Intent requestIntent = new Intent( "com.sec.android.cloudagent.ACTION_FILE_CHANGE" );
				requestIntent.putExtra( "packageName", context.getPackageName() );
				
				// fromFilePath is sent only for renames; other change types carry just filePath.
				if( changeTypeStr.equals( DeviceConfig.DropboxDI.mInterface.RENAMED ) )
				{
					requestIntent.putExtra( "fromFilePath", fromFilePath );
				}
				
				requestIntent.putExtra( "filePath", filePath );
				requestIntent.putExtra( "changeType",	changeTypeStr );
				context.sendBroadcast( requestIntent );
			}
		}
	}
}
