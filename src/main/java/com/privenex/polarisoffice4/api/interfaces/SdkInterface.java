package com.privenex.polarisoffice4.api.interfaces;

/**
 * User interface class definition.
 *
 */
public class SdkInterface 
{
	/** Custom Interface of Saves event */
	public ISaveFile mISaveFile;
	/** Custom Interface of Save as event */
	public IUserSaveAs mIUserSaveAs;
	/** Custom Interface，Implements ISecureFile Interface Override function, Decrypts the file when PO loads the file and saves the file. */
	public ISecureFile mISecureFile;
	/** Custom Interface of add user’s option menu */
	public IUserOptionMenu mIUserOptionMemu;
	
	/** Custom Interface of add user’s watermark */
	public IUserWaterMark mIUserWaterMark;
	/** Custom Interface, Customization SDK*/
	public IUserConfig mIUserConfig = new IUserConfig();
	/** Custom Interface, Add user custom menu*/
	public IUserCustomMenu mIUserCustomMenu;
	/** Custom Interface, Record debugging log*/
	public IUserLogger mIUserLogger;
	public IOfficeResume mIOfficeResume;
	
	public IActivityEvent mIActivityEvent;
	public ISaveCallBack mISaveCallBack;
	
	public IUserInteraction mIUserInteraction;
	public ICustomService mICustomService;
	
	/** Custom Interface Of CustomizingAPI */
	public IUserCustomizingAPI mIUserCustomizingAPI = new IUserCustomizingAPI();
	
	/** Custom Interface Of ExternalLink */
	public IExternalLink mIExternalLink;
	/** Custom Interface Notification */
	public INotification mINotification;
	
	public static Object sObject = null;
	public static String strVideoPath = null;
	
}
