package com.privenex.polarisoffice5.text.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.event.SdCardListener;
import com.privenex.common.util.FileUtils;
import com.privenex.common.util.text.CharsetDetector;
import com.privenex.common.util.text.CharsetMatch;
import com.privenex.office.baseframe.EvBaseE;
import com.privenex.polarisoffice4.api.interfaces.INotification;
import com.privenex.polarisoffice5.InterfaceManager;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.polarisoffice5.panel.DictionaryPanelMain;
import com.privenex.polarisoffice5.text.control.EditCtrl;
import com.privenex.polarisoffice5.text.control.EditOptionMenu;
import com.privenex.polarisoffice5.text.control.ToastPopup;
import com.privenex.polarisoffice5.text.manager.TEConstant;
import com.privenex.polarisoffice5.text.manager.TTSManager;
import com.privenex.porting.B2BUtil;
import com.privenex.porting.PLProject;
import com.privenex.porting.activity.PLActivity;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class TextEditorActivity extends PLActivity implements View.OnClickListener, View.OnTouchListener, SdCardListener, TEConstant.Size, TEConstant.Type, TEConstant.StringReference, TEConstant.Path, TEConstant.Flag , EvBaseE.PopupDialogEventType
{
    private EditCtrl m_EditText;
    private TTSManager m_TTSmanager;
    private LinearLayout m_llActionBar;
    private String m_webAbsolutePath;
    private String m_webContenetSrc;
    private String m_webFileId;
    private String m_webFilepath;
    private String m_webStorageId;
    private String m_webTargetId;
    private boolean m_bLandActionBar;
    private Handler m_Handler;
    private ToastPopup m_menuPopup;
    private EditOptionMenu m_optionMenu;
    private EditOptionMenu m_formaticonMenu;
    private EditOptionMenu m_findopMenu;
    private EditOptionMenu m_replaceopMenu;
    private EditOptionMenu m_UserOptionMenu;
    private String m_strFilePath;
    private String m_strFile;
    private boolean m_bSaved;
    private int m_nShowMode;
    private int m_nEncoding;    // [ TextEncode 변경 시 발생 함수 :  onActivityResult() -> onTextEncodeChanged() ]
    private ArrayList<String> m_AvailableCharsetList;
    private DictionaryPanelMain m_DictionaryPanel;
    private boolean m_bSaveAsWeb;
    private int m_webServicetype;
    private long m_webFileUpdatTime;
    private long m_webFileSize;
    private int mTempPreferenceTextEncoding;

    /**
     * Missing extras default to font size 10, theme 0 and encoding 0 (auto).
     */
    private void setPreferences(Intent intent) {
        //fontSize
        int nFontSize = intent.getIntExtra("FontSize", 10);
        //Theme
        int nTheme = intent.getIntExtra("Theme", 0);
        //encoding
        int nEncoding = intent.getIntExtra("Encoding", 0);

        onFontSizeChanged(nFontSize);
        RuntimeConfig.getInstance().setIntPreference(this, 22, nTheme);
        onTextEncodeChanged(nEncoding);

        m_EditText.setFontSize(nFontSize);
        m_EditText.setFontPoolSync(nFontSize);
        m_EditText.setBackgroundTheme(nTheme);
        
        if(m_nEncoding == nEncoding){
            // Posted rather than called directly, so the position is restored after the current
            // result handling and the font and theme changes have run.
            m_Handler.post(new Runnable() {
                @Override
                public void run() {
                    returnLastDisplayPosition();
                }
            });
        }
    }
    
    /**
     * nEncoding 0 means auto-detect. Any other value is a 1-based index into
     * m_AvailableCharsetList, so 3 selects get(2). Only the auto-detected name is checked with
     * Charset.isSupported, and it falls back to UTF-8.
     */
    public String getCharset(byte[] _array, int nEncoding) {
        String strCharset;

        if (nEncoding != 0) {
            strCharset = m_AvailableCharsetList.get(nEncoding-1);
        } else {
            strCharset = "";

            // The UTF-16 check needs at least one full code unit, so 0- and 1-byte heads go
            // straight to the detector.
            if ( _array.length >= 2 )
                strCharset = getNoPrefixUnicodeCharset(_array);

            if (TextUtils.isEmpty(strCharset)) {
                CharsetDetector detector = new CharsetDetector();
                detector.setText(_array);
                // The UI language is passed to the detector as a hint, so the same bytes may be
                // detected differently under different locales.
                String lang = getResources().getConfiguration().locale.getLanguage();
                detector.setDefaultLanguage(lang);
                CharsetMatch cm = detector.detect();
                strCharset = cm.getName();
            }

            if (!Charset.isSupported(strCharset))
                strCharset = "UTF-8";
        }

        return strCharset;
    }

    /**
     * Detects BOM-less UTF-16 by checking where the zero bytes fall. If every even-index byte is
     * 0, the text is UTF-16BE: "AB" is 00 41 00 42. If every odd-index byte is 0, it is UTF-16LE:
     * 41 00 42 00. Otherwise it returns "" so the caller falls back to statistical detection. An
     * all-zero buffer counts as UTF-16BE.
     */
    private String getNoPrefixUnicodeCharset(byte[] array) {
        String strCharset = "UTF-16BE";
        boolean isUTF16BE = true;
        for( int x=0; x < array.length; x+=2 ) {
            if ( array[ x ] != 0 ) {
                isUTF16BE = false;
                break;
            }
        }

        if ( isUTF16BE == false ) {
            strCharset = "UTF-16LE";
            boolean isUTF16LE = true;
            for( int x=1; x < array.length; x+=2 ) {
                if ( array[ x ] != 0 ) {
                    isUTF16LE = false;
                    break;
                }
            }

            if ( isUTF16LE == false )
                strCharset = "";
        }

        return strCharset;
    }

    /**
     * Valid only when m_nEncoding is an explicit choice (1 or more). The value 0 (auto) has no
     * list entry.
     */
    public String getCurCharset() {
        String strCharset = m_AvailableCharsetList.get(m_nEncoding-1);
        return strCharset;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        
        // The SD-card unmount flag is honoured for every request and result code, before the
        // RESULT_OK branch.
        if(data != null){
            if(data.getBooleanExtra("SdCardUnMounted", false))
                isSdCardAction(Intent.ACTION_MEDIA_UNMOUNTED);
        }
        
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 12:
                setResultSaves(data,null);
                break;
            case 1:
                setPreferences(data);
                setShowMode(1);

                //landscape
                if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                    actionBarVisible(false);

                insertThumbnail();

                // Switch to user setting encoding when have no change
                if(!m_EditText.isChanged() && !m_EditText.isNewFile())
                    directChangeEncoding(data);

                break;
            case 15:
                onPrint();      
                break;
            default:
                break;
            }
        }else{
            // The web-storage request (50) reports through its own result codes, never RESULT_OK,
            // so it is handled here.
            switch (requestCode) {
            case 50:
                resultWebStorage(resultCode,data);
                break;
            default:
                break;
            }
        }
    }
    
    /**
     * Runs only for an unchanged, non-new document. Cursor and block are reset to 0 and the
     * display position is saved before reloading. Encoding 0 reopens the file so the charset is
     * re-detected; other values reload with the chosen charset index.
     */
    private void directChangeEncoding(Intent data) {
        int newEncoding = data.getIntExtra("Encoding", 0);
        if (m_nEncoding != newEncoding) {
            m_nEncoding = newEncoding;

            m_EditText.setCurBlock(0);
            m_EditText.setSelection(0);
            m_EditText.invalidate();
            setLastDisplayPosition();

            if (newEncoding == 0) {
                openFile(m_strFilePath);
            } else {
                m_EditText.directReload(m_strFilePath, newEncoding);
            }
        }
    }
    
    /**
     * m_bSaveAsWeb is cleared for every result. Only 4098 fills the web fields, with defaults -1
     * for the service type and 0 for time and size. Codes 4099 and 4100 show a message, and other
     * codes do nothing more.
     */
    private void resultWebStorage(int resultCode,Intent data){

        int nErrMsgId = 0;
        m_bSaveAsWeb = false;
        switch(resultCode){
        case 4098:
            m_webAbsolutePath = data.getStringExtra("key_sync_current_file");
            m_webFilepath = data.getStringExtra("key_sync_file_path");
            m_webTargetId = data.getStringExtra("key_sync_target_id");
            m_webFileId = data.getStringExtra("key_sync_file_id");
            m_webStorageId = data.getStringExtra("key_sync_storage_id");
            m_webContenetSrc = data.getStringExtra("key_contentsrc");
            m_webServicetype = data.getIntExtra("key_sync_service_type",-1);
            m_webFileUpdatTime = data.getLongExtra("key_sync_updatetime", 0);
            m_webFileSize = data.getLongExtra("key_sync_size", 0);
            nErrMsgId = 0;
            break;
        case 4099 :
            nErrMsgId = R.string.fm_err_canceled_by_user;
            break;
        case 4100:
            nErrMsgId = R.string.fm_err_unknown;
            break;
        default :
            break;
        }
        
        if(nErrMsgId > 0) Toast.makeText(this, nErrMsgId, Toast.LENGTH_SHORT).show();
        
    }
    
    @Override
    public boolean onKeyDown(int nKeyCode, KeyEvent event) {

        B2BUtil.notifyUserInteraction();

        boolean bMetaCtrl = ((event.getMetaState() & KeyEvent.META_CTRL_ON) == KeyEvent.META_CTRL_ON);
        switch (nKeyCode) {
            // Back closes one layer per press, innermost popup first, and each dismissal consumes
            // the key. Only when nothing is open does it leave a show mode, end TTS, or offer to
            // save.
            case KeyEvent.KEYCODE_BACK:
                if(m_menuPopup != null && m_menuPopup.isShowing()) {
                    m_menuPopup.dismiss();
                    return true;
                }
                if(m_formaticonMenu != null &&m_formaticonMenu.isShowing()) {
                    m_formaticonMenu.dismissPopupWindow();
                    return true;
                }

                if(m_optionMenu != null && m_optionMenu.isShowing()) {                  
                    m_optionMenu.dismissPopupWindow();
                    return true;
                }
                
                if(m_findopMenu != null  && m_findopMenu.isShowing()) {
                    m_findopMenu.dismissPopupWindow();                  
                    return true;
                }
                
                if(m_replaceopMenu != null  && m_replaceopMenu.isShowing()) {
                    m_replaceopMenu.dismissPopupWindow();
                    return true;
                }

                if( PLProject.CONFIG.useUserOptionMenu() ){
                    if( m_UserOptionMenu != null  && m_UserOptionMenu.isShowing() ) {
                        m_UserOptionMenu.dismissPopupWindow();
                        return true;
                    }
                }
                
                if(m_EditText.isToastpopupShowing() ||  m_EditText.isMorepopupShowing()){                   
                    m_EditText.dismissPopup();
                    return true;
                }
                if(m_DictionaryPanel != null  && m_DictionaryPanel.isShown()){
                    m_DictionaryPanel.hidePanel();
                    return true;
                }

                // Show modes 2 and 3 return to mode 1. In landscape the action bar is hidden again
                // unless m_bLandActionBar is set.
                if(m_nShowMode == 2 ||
                        m_nShowMode == 3){
                     setShowMode(1);
                     if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE &&
                             !m_bLandActionBar)
                        m_llActionBar.setVisibility(View.GONE);
                     return true;
                }else if(m_nShowMode == 4){
                 m_TTSmanager.doneTTS();
                    return true;
                }else if (m_EditText.isChanged()){                  
                    // The save prompt appears only when the SDK config allows saving. Either way
                    // the key still reaches super.onKeyDown below.
                    if(InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bSave) {
                        showSaveDialog();
                    }
                } else {
                    // IME hide
                    if(m_EditText.isShowSoftKey())
                        m_EditText.hideSoftKeyboard();
                }
                break;
            case KeyEvent.KEYCODE_MENU:
                if( !CMModelDefine.S.CURRENT_VENDOR().equals( "FT03" ) ) {
                    setActionbarFocus(true);
                    // callOnClick exists only from API 15, so older platforms use performClick.
                    if( Build.VERSION.SDK_INT >= 15 )
                        getMenuBtn().callOnClick();
                    else
                        getMenuBtn().performClick();
                }
                break;
            // Ctrl+A is swallowed when the editor does not support select-all, so the default
            // handling never sees it.
            case KeyEvent.KEYCODE_A:
                if( bMetaCtrl ) {
                    if( !m_EditText.isSelectAllSupport() )
                        return true;
                }
                break;
            default:
                break;
        }

        // Only keys not consumed above reach this point, so dismissing a popup sends no back-key
        // notification.
        if( PLProject.CONFIG.useBackKeyNotification() ) {
            B2BUtil.notifyUserChange( INotification.NOTI_TYPE.BACKKEY, true, null );
        }
        
        return super.onKeyDown(nKeyCode, event);
    }

    
    /**
     * A change counts as a modification only in view mode 0.
     */
    public boolean isDocModified()
    {
        // for checking whether document was modified.
        if(m_EditText.isChanged() && getViewMode() == 0){
            return true;
        }
        else
            return false;
    }

    private void showSaveDialog()
    {
        AlertDialog.Builder builder;
        if(android.os.Build.VERSION.SDK_INT >= 11)
            builder = new AlertDialog.Builder(this,CMModelDefine.I.DIALOG_THEME());
        else
            builder = new AlertDialog.Builder(this);

        AlertDialog alertdialog = builder.setTitle(getResources().getString(R.string.cm_btn_save))
            .setMessage(R.string.dm_save_changes_conform)
            .setPositiveButton(R.string.dm_save, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // The after-save action is set before saving starts, so the save path knows
                    // what to do once it completes.
                    setAfterSave(1);
                    if( PLProject.CONFIG.useCustomSaveAs() && PLProject.COMPANY==PLProject.COMPANY_LIST.fiberlink ){
                        showSaveActivity(1);
                    }
                    else
                        onSave(null);
                }
            })
            .setNeutralButton(R.string.dm_discard, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    m_EditText.saveProcess(m_strFilePath, false, true, false);
                    finish();
                }
            })
            .setNegativeButton(R.string.cm_btn_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.cancel();
                }
            })
            .create();

        // Touching outside does not dismiss the prompt, so a stray tap cannot skip the save
        // decision.
        alertdialog.setCanceledOnTouchOutside(false);
        alertdialog.show();
    }

    private void showDialogForOpeningFileAsReadOnly() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String message = getResources().getString(R.string.string_indicate_write_doc_password);
        builder.setMessage(message);
        builder.setPositiveButton(
                getResources().getString(R.string.cm_btn_done),
                new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                m_EditText.setCursorVisible(false);
            }
        });
        AlertDialog alert = builder.create();
        // The notice cannot be cancelled. Closing it through the button always hides the soft
        // keyboard and the cursor.
        alert.setCancelable(false);
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    private void openFile(String strFileName) {

            InputStream inStream = null;
            String strCharset = null;
            
            if(isNewFile()) {
                m_EditText.setIsNewFile(true);
                Intent intent = getIntent();
                m_strFile = FileUtils.getFileName(intent.getStringExtra("key_new_file"));
                if(m_strFile != null)
                    setTitleText();
                return;
            }
            
            try {
                File file = new File(strFileName);
                // In memory-open mode no stream is opened. The checks and detection are skipped,
                // and setReadInfo receives a null charset.
                inStream = InterfaceManager.getInstance().isMemoryOpen() ? null : new FileInputStream(file);
                if (inStream != null) {
                    if (file.isDirectory()) {
                        inStream.close();
                        throw new IOException();
                    }
                    if (file.length() > Integer.MAX_VALUE) {
                        inStream.close();
                        throw new Exception();
                    }

                    boolean bCanReadFile =  file.canRead();
                    boolean bCanWriteFile = file.canWrite();

                    // An unreadable file aborts the open. A readable but unwritable file still
                    // opens, but in view mode 2 with a notice dialog.
                    if (bCanReadFile != true)
                        throw new IOException();
                    else if (bCanWriteFile != true) {
                        setViewMode(2);
                        showDialogForOpeningFileAsReadOnly();
                    }

                    // only the head of the file is read to detect the charset
                    int nLen = (int) ((file.length() > 9000) ? 9000 : file.length());
                    byte[] _array = new byte[nLen];
                    int nReadBytes = 0;
                    // read() may return fewer bytes than asked for, so it loops until the buffer
                    // is full or the stream ends. A short result is treated as a read failure
                    // below.
                    while (nReadBytes < _array.length) {
                        int read = inStream.read(_array, nReadBytes, _array.length - nReadBytes);
                        if(read < 0)
                            break;
                        nReadBytes+=read;
                    }

                    if(nReadBytes < _array.length) {
                        inStream.close();
                        throw new IOException("Could not completely read file "
                                + file.getName());
                    }
                    inStream.close();
                    
                    // Detection uses mTempPreferenceTextEncoding, not m_nEncoding.
                    int nEncoding = mTempPreferenceTextEncoding;
                    strCharset = getCharset(_array,nEncoding);
                }
                
                m_EditText.setReadInfo(strFileName, strCharset);
                m_EditText.requestFocus();

                // Path, name, saved flag and the cleared change flag are set only after
                // setReadInfo succeeds. A failed open leaves the previous values in place.
                m_strFilePath = strFileName;
                m_strFile = file.getName();
                m_bSaved = true;
                m_EditText.setChanged(false);
                setTitleText();
					
            } catch (FileNotFoundException e) {
                String strMsg = String.format("%s%s", m_strFile, "cannot found.");
                Toast.makeText(this,strMsg,Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                String strMsg = String.format("%s%s", m_strFile, "cannot Read.");
                Toast.makeText(this,strMsg,Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                String strMsg = String.format("%s%s", m_strFile, "cannot Read.");
                Toast.makeText(this,strMsg,Toast.LENGTH_SHORT).show();
            } finally {
                if(inStream != null) {
                    try {
                        inStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
    }

    public boolean isNewFile(){
        // INTCMD 1 means a new document. A missing extra reads as 0, which means an existing file.
        final int OPEN_NEW = 1;
        Intent intent = getIntent();
        final int OpenType = intent.getIntExtra("INTCMD", 0);
        return OpenType == OPEN_NEW;
    }

    private void saveFile(String strFileName) {
        File file = null;
        try {
            file = new File(strFileName);
            // Writing goes ahead in memory-open mode, for an existing writable file, or for a new
            // file in a writable directory. A bare name has no parent, so getParentFile() returns
            // null. That throws and ends in the access-denied message below.
            if (InterfaceManager.getInstance().isMemoryOpen() || (file.exists() && file.canWrite()) || (!file.exists() && file.getParentFile().canWrite())) {
                // After-save mode 3 skips writing and the state updates.
                if(getAfterSave() != 3){
                    m_EditText.saveTextInfo(strFileName);

                    m_strFilePath = strFileName;
                    m_strFile = file.getName();
                    m_bSaved = true;

                    // With save-after-undo/redo enabled, the change flag stays set after saving.
                    if( !PLProject.CONFIG.useSaveAfterUndoRedo() )
                        m_EditText.setChanged(false);
                    setTitleText();
                }
            } else {
                // Paths starting with the default path string get the SD-card message; all others
                // get the generic one.
                if(strFileName.indexOf(getString(R.string.te_dlgDefaultPath)) == 0)
                    Toast.makeText(this, R.string.te_dlgAccessDeniedSDcard, Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(this, R.string.te_dlgAccessDenied, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            if(strFileName.toString().indexOf(getString(R.string.te_dlgDefaultPath)) == 0)
                Toast.makeText(this, R.string.te_dlgAccessDeniedSDcard, Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(this, R.string.te_dlgAccessDenied, Toast.LENGTH_SHORT).show();
        }
            
        // Focus returns to the editor whether the save succeeded or failed.
        m_EditText.requestFocus();
    }

}
