package com.privenex.polarisoffice4.api.interfaces;

/**
 * Customizing API.
 */
public class IUserConfig
{
	/*Activity menu*/
	/** false: Hide Share menu,  true:Show Share Menu */
	public boolean bShare = true;
	/** false: Hide Websearch menu, true:Show Websearch Menu  */
	public boolean bWebSearch = true;
	/** false: Hide Save menu, true:Show Save Menu  */
	public boolean bSave = true;
	/** false: Edit Mode, true:ReadOnly Mode */
	public boolean bReadOnly = false;
	/** false: Hide SaveAs menu, true:Show SaveAs Menu */
	public boolean bSaveAs = true;
	/** false: Hide ExportToPdf menu, true:Show ExportToPdf Menu */
	public boolean bExportToPdf = true;

	/* Edit Control */
	/** false: Disable CopyPaste, true:Enable CopyPaste */
	public boolean bCopyPaste = true;
		
	/** Customer ID */
	public String strCID = null;
		
	/* Debug Log */
	/** true: display log options, false: No display log options */
	public boolean bLogDisplay = false;
	
	/*Use Camera*/
	public boolean bScreenCapture = true;
	public boolean bUseCamera = true;
	public boolean bUseGallery = true;
	public boolean bUseMediaGallery = true;
	public boolean bUseMedia = true;
	public boolean bUseThumbnailDB = true;

	/** false: Hide Print menu, true:Show Print menu */
	public boolean bPrint = false;

	/* External Lib Path */
	public String strLoadLibPath = null;
	
	/** false: Hide Edit menu, true:Show Edit menu */
	public boolean bOpenEditMode = false;
	
	/** false: Don't show Memo menu, true: Show Memo menu */
	public boolean bUseMemo = true;
	
	/** false: Don't show Annotation menu, true: Show Annotation menu */
	public boolean bUseAnnotation = true;

	/** Custom Font Path */
	public String[] aExtFontPath = null;
	
	/** Max size of edit Text elements */
	public int nTxtSizeLimit = 5;
	
	/** default :null External SD Secure Root Folder Path */
	public String strUserRootFolderPath = null;
	
	/** default :null, "" If set "" Document Folder, if set value  Customer FolderPath */
	public String strUserSaveFolderPath = null;
	
	/** default :true ,false: remove use document info menu. */
	public boolean bUseInfo = true;
	
	/** default :true ,true:show annotation list menu.  */
	public boolean bUseAnnotationlist = true;
	
	/** default :true ,true:show TTS menu.  */
	public boolean bUseTTS = true;
	
	/** Set the amount of memory to use if a document requires a large amount of memory */
	public int nMemorySize = 256; // default = 256M
	
	
	public enum ZOOM_TYPE { MIN, LEVEL1, LEVEL2, LEVEL3, MAX, DEFAULT }
	public ZOOM_TYPE eZoomType = ZOOM_TYPE.DEFAULT ;
}
