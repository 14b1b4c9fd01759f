/*
 * Provides a lazily created, process-wide FileManager and static checks for whether a path exists
 * on the local file system. Of the code here, only the existence checks do any work.
 */
package com.privenex.filemanager.manager;

import android.content.Context;

import com.privenex.filemanager.file.FileListItem;
import com.privenex.filemanager.file.FileSelectedList;

import java.io.File;
import java.util.ArrayList;

public class FileManager
{
	private static final String DUPLICATE_PREFIX = "(%d)";
	private static final int CHANNEL_BUFFER_SIZE	= 65536;
	private static final int HUGE_FILE_SIZE = 5242880;
	private FileSelectedList m_oActionItemList = null;
	private static volatile FileManager m_oFileManager = null;
	private static long m_nTotalSize = 0;
	public boolean m_bCancel = false;
	private static long m_nProgressIndex = 0;
	private int m_nProgressUnit;
	public static boolean m_bUploadComplete = false;


	/**
	 * Inner, non-static holder pairing a service type with a file list, so creating one needs an
	 * enclosing FileManager instance.
	 */
	public class FileItemVOList
	{
		public int m_nServiceType;
		public ArrayList<FileListItem> m_oList;
		
		public FileItemVOList()
		{
			m_nServiceType	= -1;
			m_oList			= null;
		}
	}


	/**
	 * Double-checked locking on the volatile field builds the instance once. Every call, including
	 * the first, then clears m_bCancel, so fetching the manager also resets a pending cancel.
	 */
	public static FileManager getInstance()
	{
		if( m_oFileManager == null ) 
		{
			synchronized( FileManager.class )
			{
				if ( m_oFileManager == null )
					m_oFileManager = new FileManager();
			}
		}
		
		m_oFileManager.m_bCancel = false;
		return m_oFileManager;
	}
	
	private FileManager()
	{
		m_nProgressUnit = 1;
	}

	public static boolean isExist( final String szPath )
	{
		File oFile = new File( szPath );
		return oFile.exists();
	}

	// Only local files can be checked; anything else is reported as missing
	public static boolean isExist( final String szPath, boolean bIsLocal, Context context, int nServiceType, String szLoginId )
	{
		return bIsLocal ? isExist( szPath ) : false;
	}
	
}
