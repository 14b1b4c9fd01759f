/*
 * Keeps the office engine's own clipboard (BrClipboardManager, with "text", "html" and "imgpath"
 * entries and a caller tag) in step with a text clipboard manager chosen at construction.
 * OnEditCopyCut writes both stores and sets mIsLastCopyed. doPaste reads the office store,
 * compares its text with the system text and picks the IEditDocument call; when they differ it
 * pastes the system text and empties the office store. Each office store access runs Open with
 * "get" or "set", then reads or writes, then Close. Static helpers move bitmaps to and from files
 * and prepare the clipboard folder with 0700 permissions.
 */
package com.privenex.office.baseframe.porting;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.privenex.common.util.FileUtils;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice4.api.interfaces.INotification;
import com.privenex.polarisoffice4.api.interfaces.SdkInterface;
import com.privenex.polarisoffice5.InterfaceManager;
import com.privenex.polarisoffice5.common.BrClipboardManager;
import com.privenex.polarisoffice5.common.EvClipboardManager;
import com.privenex.porting.B2BUtil;
import com.privenex.porting.PLProject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class EvClipboardHelper {
	// temp folder root.
	static public String mClipboardRootPath = "/sdcard/.clipboard";

	// data type.
	static public final int CLIPBOARD_DATA_TYPE_TEXT = 0;
	/**
	 * Values of nType in OnEditCopyCut: text only, or text plus data stored under "html" or
	 * "imgpath".
	 */
	static public final int CLIPBOARD_DATA_TYPE_HTML = 1;
	static public final int CLIPBOARD_DATA_TYPE_IMGPATH = 2;

	/**
	 * System-side text clipboard; every use here is guarded by a null check, so after thisFinalize
	 * the text methods become no-ops.
	 */
	private android.text.ClipboardManager mClipboardManagerForGinger;

	private EvInterface mEvInterface = null;

	// for processing clipboard's change.
	private boolean mIsLastCopyed = false;
	private boolean mIsCopyingAction = false;
	private ClipboardManager.OnPrimaryClipChangedListener mOnPrimaryClipChangedListener = null;

	private int mSdkVersion = 0;

	/**
	 * Picks the text clipboard in priority order: the custom service's, then EvClipboardManager
	 * when bCopyPaste is false, else the activity's system service; then ensures the clipboard
	 * folder exists.
	 */
	public EvClipboardHelper(Activity activity) {
		mSdkVersion = Build.VERSION.SDK_INT;
		SdkInterface infra = InterfaceManager.getInstance().getSdkInterface();
		// The custom branch needs the config flag, a non-null service and a non-null clipboard
		// from it, otherwise it falls through.
		if (PLProject.CONFIG.useCustomClibpboard() && infra.mICustomService != null && infra.mICustomService.getSystemService(Context.CLIPBOARD_SERVICE) != null) {
			mClipboardManagerForGinger = (android.text.ClipboardManager) InterfaceManager.getInstance().getSdkInterface().mICustomService.getSystemService(Context.CLIPBOARD_SERVICE);
		} else if (infra.mIUserConfig.bCopyPaste == false) {
			mClipboardManagerForGinger = EvClipboardManager.getInstance(activity);
		} else {
			mClipboardManagerForGinger = (android.text.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		}
		
		createClipboardDirectoty();
	}
	
	@SuppressWarnings("deprecation")
	public void setClipboardManager(Object cm) {
		// A null argument disables the text methods; a non-ClipboardManager object throws
		// ClassCastException.
		mClipboardManagerForGinger = (android.text.ClipboardManager) cm;
	}
	
	public void onChangeScreen() {
	}

	public void thisFinalize() {
		mClipboardManagerForGinger = null;
	}

	public boolean hasText() {
		return mClipboardManagerForGinger!=null?mClipboardManagerForGinger.hasText():false;
	}

	public String getText() {
		// Null when no manager is set or the clipboard has no text.
		return mClipboardManagerForGinger!=null?(mClipboardManagerForGinger.getText()!=null?mClipboardManagerForGinger.getText().toString():null):null;
	}
	
	public void setText(String text) {
		if (mClipboardManagerForGinger != null) {
			mClipboardManagerForGinger.setText(text);
		}
	}

	/**
	 * True only when the system clipboard has text and the office "text" entry exists and decodes,
	 * in the default charset, to the identical string.
	 */
	public boolean isEqualToOfficeClipboard() {
		boolean bEqual = false;
		if (mClipboardManagerForGinger != null && mClipboardManagerForGinger.hasText()) {
			BrClipboardManager oClipboardManager = new BrClipboardManager();
			oClipboardManager.Open("get", "");
			byte[] btext = oClipboardManager.GetData("text");
			oClipboardManager.Close();

			String strSystem = mClipboardManagerForGinger.getText().toString();
			if (btext != null && strSystem.compareTo(new String(btext)) == 0) {
				bEqual = true;
			}
		}
		return bEqual;
	}

	public void setTextFromOfficeClipboard() {
		BrClipboardManager oClipboardManager = new BrClipboardManager();
		oClipboardManager.Open("get", "");
		byte[] btext = oClipboardManager.GetData("text");
		oClipboardManager.Close();

		if (btext != null) {
			// Leaves the system clipboard unchanged when the office store has no text entry.
			setText(new String(btext));
		}
	}

	public void clearOfficeClipboard() {
		BrClipboardManager oClipboardManager = new BrClipboardManager();
		oClipboardManager.Open("set", "");
		oClipboardManager.Empty();
		oClipboardManager.Close();
	}

	/**
	 * Returns false only when interface_ is null, otherwise true; nPasteSheetDlg 2 skips the
	 * editor status check, and nTypeSheetPaste 3, 4 or 6 becomes IEditDocument's first argument,
	 * any other value becoming 2.
	 */
	public boolean doPaste(EvInterface interface_, int nPasteSheetDlg, int nTypeSheetPaste) {
		BrClipboardManager oClipboardManager = new BrClipboardManager();
		oClipboardManager.Open("get", "");
		byte[] bhtml = oClipboardManager.GetData("html");
		byte[] bimg = oClipboardManager.GetData("imgpath");
		byte[] btext = oClipboardManager.GetData("text");

		String caller = oClipboardManager.GetCaller();
		oClipboardManager.Close();

		// Missing entries become empty strings so the length checks and compareTo below work
		// without null tests.
		String strhtml = "";
		if (bhtml != null) {
			strhtml = new String(bhtml);
		}

		String strimg = "";
		if (bimg != null) {
			strimg = new String(bimg);
		}

		String strtext = "";
		if (btext != null) {
			strtext = new String(btext);
		}

		// check right parser.
		if (caller.compareTo("po_word") == 0) {
		} else if (caller.compareTo("po_sheet") == 0) {
		} else if (caller.compareTo("po_slide") == 0) {
		}

		mEvInterface = interface_;

		if (mEvInterface == null) {
			return false;
		}
		
		if(PLProject.CONFIG.useClipboardNotification()) {
			// Notification is sent only when the office store holds no image path.
			if(bimg == null) {
				String systemClipboardtext = getText();
				B2BUtil.notifyUserChange(INotification.NOTI_TYPE.CLIPBOARD, false, systemClipboardtext);
			}
		}

		boolean isExistClipData = true;//determines existence of Clipdata
		String strSystem = getText();
		// Unless nPasteSheetDlg is 2, a clear 0x1000000 bit in the editor's nStatusOP marks the
		// data as absent; a null opinfo leaves it present.
		if (nPasteSheetDlg != 2) {
			EV.BWP_OP_INFO opinfo = mEvInterface.IGetBWPOpInfo_Editor();
			if (opinfo != null) {
				int nStatusOP = opinfo.nStatusOP;
				if ((nStatusOP & 0x1000000) == 0) {
					isExistClipData = false;
				}
			}
		}

		// Matching texts mean the office store still reflects the current clipboard, e.g. after
		// copying "abc" here both hold "abc" and mIsLastCopyed is true, so the default case calls
		// IEditDocument(2, 0, null).
		if (strSystem != null && strSystem.compareTo(strtext) == 0) {
			if (mIsLastCopyed && isExistClipData) {
				switch (nTypeSheetPaste) {
				case 3:
					mEvInterface.IEditDocument(3, 0, null);
					break;

				case 4:
					mEvInterface.IEditDocument(4, 0, null);
					break;

				case 6:
					mEvInterface.IEditDocument(6, 0, strSystem);
					break;

				default:
					mEvInterface.IEditDocument(2, 0, null);
					break;
				}
			} else {
				// Typed sheet paste sends the office text; the default case prefers an image path
				// over text.
				if (nPasteSheetDlg == 2) {
					switch (nTypeSheetPaste) {
					case 3:
						mEvInterface.IEditDocument(3, 0, strtext);
						break;

					case 4:
						mEvInterface.IEditDocument(4, 0, strtext);
						break;

					case 6:
						mEvInterface.IEditDocument(6, 0, strtext);
						break;

					default:
						if (strimg.length() > 0) {
							mEvInterface.IEditDocument(2, 2, strimg);
						} else {
							mEvInterface.IEditDocument(2, 0, strtext);
						}
						break;
					}
				} else {
					// Priority is image path, HTML, then text; the second argument 2, 1 or 0
					// matches the CLIPBOARD_DATA_TYPE codes.
					if (strimg.length() > 0) {
						mEvInterface.IEditDocument(2, 2, strimg);
					} else if (strhtml.length() > 0) {
						mEvInterface.IEditDocument(2, 1, strhtml);
					} else {
						mEvInterface.IEditDocument(2, 0, strtext);
					}
				}
			}
			return true;
		} else {
			// Reached when system text differs or is null, so the system text (possibly null) is
			// pasted instead of office data.
			switch (nTypeSheetPaste) {
			case 3:
				mEvInterface.IEditDocument(3, 0, strSystem);
				break;

			case 4:
				mEvInterface.IEditDocument(4, 0, strSystem);
				break;

			case 6:
				mEvInterface.IEditDocument(6, 0, strSystem);
				break;

			default:
				mEvInterface.IEditDocument(2, 0, strSystem);
				break;
			}

			// The office entries are emptied so their older HTML or image data is discarded.
			oClipboardManager = new BrClipboardManager();
			oClipboardManager.Open("set", "");
			oClipboardManager.Empty();
			oClipboardManager.Close();
		}
		return true;
	}

	/**
	 * Writes JPEG at quality 85 regardless of the path's extension; false when the file cannot be
	 * opened or flush or close throws.
	 */
	public static boolean bitmap2File(Bitmap bm, String path) {
		boolean bSucc = false;

		File imagePath = new File(path);
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(imagePath);
		} catch (FileNotFoundException e) {
			return bSucc;
		}

		bm.compress(Bitmap.CompressFormat.JPEG, 85, fos);
		try {
			fos.flush();
			fos.close();
			bSucc = true;

		} catch (IOException e) {
			try {
				fos.close();
			} catch (IOException e2) {
			}
		}
		return bSucc;
	}

	/**
	 * Null when decoding fails or throws.
	 */
	public static Bitmap file2Bitmap(String imgpath) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeFile(imgpath);
		} catch (Exception e) {
		}

		return bitmap;
	}

	// nType : 0 : text, 1:HTML,, 2: image
	// caller : 1: word, 2: sheet, 3: slide
	// text : common text between platforms(windows, android).
	// data : html string or image path, depending on nType
	public void OnEditCopyCut(EvInterface interface_, int caller, int nType, String text, String data) {
		// check validate parameter
		if (text == null || text.length() == 0) {
			// Null or empty text returns before any flag or store changes, so an image or HTML
			// copy with no text is not recorded.
			return;
		}

		// doPaste reads mIsLastCopyed to decide whether to pass null data or the office contents.
		mIsLastCopyed = true;
		mIsCopyingAction = true;

		// Caller values other than 1 to 3 leave an empty tag.
		String strCaller = "";
		if (caller == 1) {
			strCaller = "po_word";
		} else if (caller == 2) {
			strCaller = "po_sheet";
		} else if (caller == 3) {
			strCaller = "po_slide";
		}
		BrClipboardManager oClipboardManager = new BrClipboardManager();
		oClipboardManager.Open("set", strCaller);
		oClipboardManager.SetData("text", text.getBytes());

		// Data is stored only for types 1 and 2; type 0 ignores it.
		if (data != null && data.length() > 0) {
			if (nType == CLIPBOARD_DATA_TYPE_HTML) {
				oClipboardManager.SetData("html", data.getBytes());
			} else if (nType == CLIPBOARD_DATA_TYPE_IMGPATH) {
				oClipboardManager.SetData("imgpath", data.getBytes());
			}
		}
		oClipboardManager.Close();

		// also set the system clipboard
		if (mClipboardManagerForGinger != null) {
			// Only plain text reaches the system clipboard, so doPaste's text comparison matches
			// until another source changes it.
			setText(text);
		}
		
		if(PLProject.CONFIG.useClipboardNotification()) {
			// Image copies send no notification.
			if(nType == CLIPBOARD_DATA_TYPE_TEXT || nType == CLIPBOARD_DATA_TYPE_HTML) {
				B2BUtil.notifyUserChange(INotification.NOTI_TYPE.CLIPBOARD, true, text);
			}
		}
	}

	/**
	 * False only when delete or mkdir fails; permission errors are printed and still return true,
	 * and a plain file at the path is replaced by a directory.
	 */
	public static boolean createClipboardDirectoty() {
		boolean bRet = true;
		File clipboardDir = new File(mClipboardRootPath);
		if (clipboardDir.exists() == true) {
			if (clipboardDir.isDirectory() == true) {
				try {
					FileUtils.changePermissons(clipboardDir, 0700, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// delete previous file
				if (clipboardDir.delete() == true) {
					if (clipboardDir.mkdir() == true) {
						try {
							FileUtils.changePermissons(clipboardDir, 0700, true);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						bRet = false;
					}
				} else {
					bRet = false;
				}
			}
		} else {
			if (clipboardDir.mkdir() == true) {
				try {
					FileUtils.changePermissons(clipboardDir, 0700, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				bRet = false;
			}
		}
		return bRet;
	}
}
