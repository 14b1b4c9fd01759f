/*
 * Decides at runtime which viewer and editor features are on, from the static COMPANY setting and
 * from the user configuration held by the SDK interface singleton. Most CONFIG queries start from
 * a fixed default and flip it for the enum constants listed in their switch. Some return
 * user-config flags or check registered callbacks or folder paths through
 * InterfaceManager.getInstance().getSdkInterface(). COMPANY is a mutable public static, so every
 * answer reflects its value at the moment of the call. Queries that touch the SDK interface need
 * it set up before they run.
 */
package com.privenex.porting;

import com.privenex.polarisoffice4.api.interfaces.SdkInterface;
import com.privenex.polarisoffice5.InterfaceManager;

import java.io.File;

public class PLProject {
	/**
	 * Build type kept in APP; none of the methods below read it, so feature choices depend on
	 * COMPANY alone.
	 */
	public static enum APP_LIST {
		APK,				// APK
		SDK,
	}

	/**
	 * Build targets that the switches below key on; DEFAULT_APK and DEFAULT_SDK appear in no case
	 * label, so they always take each switch's default branch.
	 */
	public static enum COMPANY_LIST {
		DEFAULT_APK,		// 일반 apk
		DEFAULT_SDK,		// 일반 sdk
		EMC,
		appsense, 
		dell,
		checkpoint,
		fixmo,
		mobilitylab,
		mokafive,
		mobileIron,
		fiberlink,
		Softcamp,
		workspot,
		fuji,
		GoldmanSachs,
		varonis,
		Senteon,
		Mobilnet,
		Sophos,
		Oracle,
		Veradocs,
		SDS,
		Fasoo,
		IBM,
		Ionic,
	}

	public static APP_LIST APP = APP_LIST.SDK;
	/**
	 * With the current value, usePackageNameForLicense returns true and useLicenseCheck returns
	 * false, while targets not listed in those switches get false and true respectively.
	 */
	public static COMPANY_LIST COMPANY = COMPANY_LIST.fuji;
	
	/**
	 * Defaults to true; one target forces false, and another defers to the bUseThumbnailDB user
	 * flag.
	 */
	public static boolean useThumbnailDB()
	{
		boolean ret = false;
		switch (PLProject.COMPANY) {
		case Ionic:
			// The user config is read only on this branch, so other targets answer without
			// touching the SDK interface.
			if (InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bUseThumbnailDB)
				ret = true;
			break;
		case workspot:
			break;
		default:
			ret = true;
			break;
		}
		return ret;
	}

	/**
	 * Feature queries, each computed afresh per call with no cached state; private helpers read
	 * raw user-config values that the public *Menu methods expose.
	 */
	public static class CONFIG {
		public static boolean usePackageNameForLicense() {
			boolean ret = false;
			switch (PLProject.COMPANY) {
				case varonis:
				case SDS:
				case Fasoo:
				case workspot:
				case IBM:
				case Ionic:
				case fuji:
					ret = true;
					break;
				default :
					break;
			}

			return ret;
		}

		/**
		 * Inverted default: checking is on unless COMPANY is one of the listed targets.
		 */
		public static boolean useLicenseCheck() {
			boolean ret = true;
			switch (PLProject.COMPANY) {
				case EMC:
				case dell:
				case varonis:
				case checkpoint:
				case fixmo:
				case mobilitylab:
				case GoldmanSachs:
				case SDS:
				case Fasoo:
				case IBM:
				case Ionic:
				case workspot:
				case fuji:
					ret = false;
					break;
				default :
					break;
			}
			
			return ret;
		}
		
		public static boolean useGetDataDir() {
			boolean ret = false;
			switch (PLProject.COMPANY) {
				case fiberlink:
					ret = true;
					break;
				default :
					break;
			}
			return ret;
		}

		public static boolean useSaveAsFolderSelect() {
			boolean ret = true;
			switch (PLProject.COMPANY) {
				case EMC:
				case checkpoint:
				case mobileIron:
					ret = false;
					break;
				default :
					break;
			}

			return ret;
		}

		/**
		 * True only when both conditions hold: COMPANY is listed and useLibPath finds a load path
		 * configured.
		 */
		public static boolean useExtLibPath() {
			boolean ret = false;
			switch(PLProject.COMPANY) {
				case checkpoint:
				case varonis:
				case IBM:
					// Deferring here means the SDK interface is consulted only for these three
					// targets.
					ret = useLibPath();
					break;
				default :
					break;
			}
			return ret;
		}

		public static boolean useMemorySize()
		{
			boolean ret=false;
			switch(PLProject.COMPANY)
			{
				case Veradocs:
					ret = true;
					break;	
				default :
					break;
			}
			return ret;
		}

		public static boolean useTemplateDocument()
		{
			boolean ret=true;
			switch(PLProject.COMPANY)
			{
				case IBM:
					ret = false;
					break;	
				default :
					break;
			}
			return ret;
		}

		public static boolean useZoomOption()
		{
			boolean ret = false;

			switch(PLProject.COMPANY)
			{
				case IBM:
					ret = true;
					break;
				default :
					break;
			}
			return ret;
		}

		/**
		 * Only null is tested, so any non-null strLoadLibPath counts as configured, whether or not
		 * it names a real folder.
		 */
		private static boolean useLibPath() {
			boolean ret = false;
			if (InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strLoadLibPath != null)
				ret = true;

			return ret;
		}
		
		/**
		 * Plain pass-through of the user flag, applied the same for every COMPANY.
		 */
		public static boolean useMemo()
		{
			return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bUseMemo;
		}

		public static boolean useAnnotation()
		{
			return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bUseAnnotation;
		}
		
		private static boolean useAnnotationlist() {
			return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bUseAnnotationlist;
		}
		
		private static boolean useCamera() {
			return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bUseCamera;
		}

		private static boolean useGallery() {
			return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bUseGallery;
		}
		
		private static boolean useMedia() {
			return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bUseMedia;
		}
		
		private static boolean useMediaGallery() {
			return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bUseMediaGallery;
		}
		
		private static boolean useInfo() {
			return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bUseInfo;
		}
		
		private static boolean useTTS() {
			return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bUseTTS;
		}

		/**
		 * True for all targets except the two listed, which follow the bUseTTS user flag; for
		 * example, with bUseTTS false those two get false and every other target still gets true.
		 */
		public static boolean useTTSMenu() {
			boolean ret = true;
			switch (PLProject.COMPANY) {
				case GoldmanSachs:
				case Fasoo:
					ret = useTTS();
					break;
				default :
					break;
			}
			return ret;
		}

		/**
		 * Unlike useTTSMenu, no target override: the bUseInfo flag decides for all.
		 */
		public static boolean useInfoMenu() {
			return useInfo();
		}

		/**
		 * Only the listed target lets the bUseAnnotationlist flag decide; every other target
		 * always shows the menu.
		 */
		public static boolean useAnnotationlistMenu() {
			boolean ret = true;
			switch (PLProject.COMPANY) {
				case mobileIron:
					ret = useAnnotationlist();
					break;
				default :
					break;
			}
			return ret;
		}

		/**
		 * The media and media-gallery menus follow their user flags with no COMPANY check.
		 */
		public static boolean useMediaMenu() {
			return useMedia();
		}
		
		public static boolean useMediaGalleryMenu() {
			return useMediaGallery();
		}

		public static boolean useExternalBrowser() {
			boolean ret = false;
			switch (PLProject.COMPANY) {
				case dell:
				case GoldmanSachs:
				case Oracle:
				case IBM:
					ret = true;
					break;
				default :
					break;
			}

			return ret;
		}

		public static boolean useViewerFreedraw() {
			boolean ret = true;
			switch (PLProject.COMPANY) {
				case mobileIron:
				case Ionic:
					ret = false;
					break;
				default :
					break;
			}
			return ret;
		}

		public static boolean useFileShare() {
			boolean ret = false;
			switch (PLProject.COMPANY){
			case appsense:
				ret = true;
				break;
			default :
				break;
			}
			return ret;
		}

		/**
		 * Needs both the listed target and a configured root path that currently exists as a
		 * directory; the file system is checked on every call, so the answer can change if the
		 * folder is removed.
		 */
		public static boolean useUserRootPath() {
			boolean ret = false;

			boolean company = false;
			switch (PLProject.COMPANY) {
			case dell:
				company = true;
				break;
			default :
				break;
			}

			if (company == true) {
				String rootPath = InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strUserRootFolderPath;
				if (rootPath != null) {
					File f = new File(rootPath);
					if (f.exists() && f.isDirectory())
						ret = true;
				}
			}
			return ret;
		}

		/**
		 * Applies to every target; a null path, a missing path or a path naming a regular file all
		 * give false.
		 */
		public static boolean useUserSaveFolderPath() {
			boolean ret = false;
			String rootPath = InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strUserSaveFolderPath;
			if (rootPath != null) {
				File f = new File(rootPath);
				if (f.exists() && f.isDirectory())
					ret = true;
			}
			return ret;
		}

		public static boolean checkSaveAsPath() {
			boolean ret = true;
			switch (PLProject.COMPANY) {
			case checkpoint:
				ret = false;
				break;
			default :
				break;
			}

			return ret;
		}

		/**
		 * The insert-image menu is tied to the bUseGallery flag, and the camera menu to
		 * bUseCamera.
		 */
		public static boolean useInsertImageMenu() {
			return useGallery();
		}
		public static boolean useCameraMenu() {
			return useCamera();
		}

		public static boolean useRunHyperlink() {
			boolean ret = true;
			switch (PLProject.COMPANY) {
			case fixmo:
				ret = false;
				break;
			default :
				break;
			}
			return ret;
		}

		/**
		 * Always false, whatever COMPANY holds.
		 */
		public static boolean isPrintEnable() {
			boolean ret = false;
			return ret;
		}

		public static boolean supportReadModeCopy() {
			boolean ret = false;

			switch(PLProject.COMPANY)
			{
				case checkpoint:
					ret = true;
					break;
				default :
					break;
			}
			return ret;
		}

		/**
		 * Enabled simply by a custom menu callback being registered, for any target.
		 */
		public static boolean useUserCustomMenu() {
			boolean ret = false;
			if (InterfaceManager.getInstance().getSdkInterface().mIUserCustomMenu != null)
				ret = true;
			return ret;
		}

		/**
		 * Both needed: the one listed target and a registered mIUserOptionMemu callback.
		 */
		public static boolean useUserOptionMenu() {
			boolean ret = false;

			switch (PLProject.COMPANY) {
				case mokafive: {
					if (InterfaceManager.getInstance().getSdkInterface().mIUserOptionMemu != null)
						ret = true;
					break;
				}
				default :
					break;
			}
			return ret;
		}
		
		/**
		 * Enabled by a registered mIUserSaveAs callback, for any target.
		 */
		public static boolean useUserSaveAs() {
			boolean ret = false;
			SdkInterface sdkInterface = InterfaceManager.getInstance().getSdkInterface();
			if (sdkInterface.mIUserSaveAs != null)
				ret = true;
			return ret;
		}
		
		/**
		 * Always true, whatever COMPANY holds.
		 */
		public static boolean useTxtLimitSize()
		{
			boolean ret = true;
			return ret;
		}

		/**
		 * Keyed on the mIExternalLink callback, the same field useCustomGallery tests.
		 */
		public static boolean useCustomSaveAs() {
			boolean ret = false;

			if(InterfaceManager.getInstance().getSdkInterface().mIExternalLink != null)
				ret = true;
			return ret;
		}

		public static boolean useCustomClibpboard() {
			boolean ret = false;

			switch(PLProject.COMPANY)
			{
				case fiberlink:
				case IBM:
					ret = true;
					break;	
				default :
					break;
			}
			return ret;
		}

		public static boolean useSaveCallback() {
			boolean ret = false;

			switch(PLProject.COMPANY)
			{
				case Senteon:
				case Sophos:
				case Oracle:
					ret = true;
					break;	

				default :
					break;
			}
			return ret;
		}
		
		public static boolean useViewModeOnly() {
			boolean ret = false;

			switch(PLProject.COMPANY)
			{
				case Mobilnet:
					ret = true;
					break;	
				default :
					break;
			}
			return ret;
		}
		
		/**
		 * Only the listed target can enable this, and only while mIExternalLink is registered.
		 */
		public static boolean useCustomGallery()
		{
			boolean ret = false;

			switch(PLProject.COMPANY)
			{
				case EMC:
					if (InterfaceManager.getInstance().getSdkInterface().mIExternalLink != null)
					{
					ret = true;
				}
					break;
				default :
					break;
			}
			return ret;
		}



		/**
		 * showGuideLine and showCRMark share the same single exception, so that target hides both
		 * marks and every other target shows them.
		 */
		public static boolean showGuideLine() {
			boolean ret = true;
			
			switch (PLProject.COMPANY) {
			case EMC:
				ret = false;
				break;
			default :
				break;
			}
			
			return ret;
		}

		public static boolean showCRMark() {
			boolean ret = true;

			switch (PLProject.COMPANY) {
			case EMC:
				ret = false;
				break;
			default :
				break;
			}

			return ret;
		}

		public static boolean showViewEditModePopup() {
			boolean ret = true;

			switch (PLProject.COMPANY) {
			case varonis:
				ret = false;
				break;
			default :
				break;
			}

			return ret;
		}
		
		/**
		 * useEditCheckNotification and useModeChangeNotification are enabled for the same single
		 * target.
		 */
		public static boolean useEditCheckNotification() {
			boolean ret = false;

			switch (PLProject.COMPANY) {
			case mobileIron:
				ret = true;
				break;
			default :
				break;
			}

			return ret;
		}
		
		public static boolean useModeChangeNotification() {
			boolean ret = false;

			switch (PLProject.COMPANY) {
			case mobileIron:
				ret = true;
				break;
			default :
				break;
			}

			return ret;
		}

		/**
		 * Enabled only for the three listed targets.
		 */
		public static boolean useClipboardNotification() {
			boolean ret = false;

			switch (PLProject.COMPANY) {
			case Senteon:
			case Fasoo:
			case IBM:
				ret = true;
				break;
			default :
				break;
			}

			return ret;
		}
		
		public static boolean useBackKeyNotification() {
			boolean ret = false;

			switch (PLProject.COMPANY) {
			case IBM:
				ret = true;
				break;
			default :
				break;
			}

			return ret;
		}
		
		/**
		 * Enabled only for the one listed target; all others, including the DEFAULT_ builds, get
		 * false.
		 */
		public static boolean useUserLog() {
			boolean ret = false;
			switch(PLProject.COMPANY)
			{
				case varonis:
					ret = true;
					break;	

				default :
					break;
			}
			return ret;
		}

		/**
		 * Enabled only for the one listed target.
		 */
		public static boolean useSaveAfterUndoRedo() {
			boolean ret = false;

			switch(PLProject.COMPANY)
			{
				case IBM:
					ret = true;
					break;	
				default :
					break;
			}
			return ret;
		}
	}
}
