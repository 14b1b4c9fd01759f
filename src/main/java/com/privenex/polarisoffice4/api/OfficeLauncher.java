/*
 * Acts as an invisible, title-less pass-through activity that decides which editor or viewer
 * should open a document, starts it, and then finishes itself. onCreate first checks that some
 * storage location has at least 1 MiB free and adjusts the shared SDK configuration. It then
 * either runs a license check, whose result arrives in mHandler, or calls processIntent directly.
 * processIntent reads the launch command and paths and hands off to processNew, which may detour
 * through a template picker whose answer returns in onActivityResult, or to processOpen, which
 * chooses the target activity by file extension and forwards the extras. The fields mNewFilePath,
 * mOpenFilePath, mOpenType and the broadcast flags carry state between these steps, and processEnd
 * closes the activity without an exit animation.
 */
package com.privenex.polarisoffice4.api;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.define.CMDefine;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.CMLog;
import com.privenex.common.util.FileUtils;
import com.privenex.filemanager.TemplateListActivity;
import com.privenex.filemanager.porting.DeviceConfig;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.license.OfficeLicenseManager;
import com.privenex.polarisoffice4.api.interfaces.SdkInterface;
import com.privenex.polarisoffice5.InterfaceManager;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.polarisoffice5.ppt.PPTMainActivity;
import com.privenex.polarisoffice5.ppt.SlideLayoutActivity;
import com.privenex.polarisoffice5.ppt.SlideShowActivity;
import com.privenex.polarisoffice5.sheet.SheetEditorActivity;
import com.privenex.polarisoffice5.text.main.TextEditorActivity;
import com.privenex.polarisoffice5.viewer.PDFViewerActivity;
import com.privenex.polarisoffice5.viewer.ViewerActivity;
import com.privenex.polarisoffice5.word.WordEditorActivity;
import com.privenex.porting.PLProject;
import com.privenex.porting.activity.PLActivity;

import java.io.File;

public class OfficeLauncher extends PLActivity {
    public static final String LOG_CAT = "OfficeLauncher";

    /**
     * Extensions are compared against the lowercased suffix taken from the last dot of the path,
     * so each constant is written in lowercase with its leading dot.
     */
    static final String DM_EXT_WORD = ".doc";
    static final String DM_EXT_WORD_X = ".docx";
    static final String DM_EXT_DOT = ".dot";
    static final String DM_EXT_DOTX = ".dotx";
    static final String DM_EXT_RTF = ".rtf";

    static final String DM_EXT_SHEET = ".xls";
    static final String DM_EXT_SHEET_X = ".xlsx";
    static final String DM_EXT_XLT = ".xlt";
    static final String DM_EXT_XLTX = ".xltx";
    static final String DM_EXT_CSV = ".csv";

    static final String DM_EXT_SLIDE = ".ppt";
    static final String DM_EXT_SLIDE_X = ".pptx";
    static final String DM_EXT_POT = ".pot";
    static final String DM_EXT_POTX = ".potx";

    static final String DM_EXT_PPS = ".pps";
    static final String DM_EXT_PPSX = ".ppsx";

    static final String DM_EXT_TXT = ".txt";
    static final String DM_EXT_ASC = ".asc";
    static final String DM_EXT_XML = ".xml";

    static final String DM_EXT_PDF = ".pdf";
    static final String DM_EXT_HWP = ".hwp";

    static final String DM_EMAIL_URI = "com.android.email.attachmentprovider";
    static final String DM_EMAIL_CONTENT_URI = "content://com.android.email.provider/attachment";
    static final String DM_EMAIL_FILENAME = "fileName";

    static final String DM_GMAIL_URI = "gmail-ls";
    static final String DM_GMAIL_CONTENT_URI = "content://gmail-ls/messages/";
    static final String DM_GMAIL_ATTINFO = "joinedAttachmentInfos";

    /**
     * Path of a document to create, read from key_new_file; it is also forwarded to the target
     * activity and used as the fallback when the template picker returns no template.
     */
    private String mNewFilePath = null;
    /**
     * Path finally handed to the target activity; when it is still null, processOpen does nothing
     * but finish.
     */
    private String mOpenFilePath = null;
    /**
     * Launch command from INTCMD: 1 means create new, 2 or 3 means open a template, and any other
     * value, including the default -1, means open an existing file.
     */
    private int mOpenType = -1;
    /**
     * Only the value 4 is treated specially: it is forwarded and resets a stored preference, while
     * every other value is forwarded as 0.
     */
    private int mAutoSaveTest = -1;

    /**
     * Read only when the build allows broadcast; in broadcast mode slide files go to the slide
     * show and CLEAR_TOP is not added.
     */
    private boolean m_bBroadcastMode = false;
    /**
     * Read from the intent only when m_bBroadcastMode is true; otherwise it stays false.
     */
    private boolean m_bBroadcastMaster = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The storage check runs before any layout is set, so when no location qualifies the
        // activity shows only the dialog and returns without processing the intent.
        if( CMModelDefine.B.USE_LOW_STORAGE_CHECK() && !CMModelDefine.S.CURRENT_VENDOR().equals( "FV13" ) )
        {
            // 예외처리 : 사용 가능한 저장소가 없는 상태로 앱 실행
            String        strLocalPath  = getAvailableInternalStoragePath();
            String        strExternalPath = getAvailableExternalStoragePath();

            if( Build.VERSION.SDK_INT >= 23 )
            {
                // On API 23 and later, if read permission on external storage is not granted, the
                // shared external path is redirected to a private app directory named Document,
                // which getDir creates if needed.
                if(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                {
                    CMDefine.EXternalPath = getDir(  "Document", Context.MODE_PRIVATE  ).toString();
                }
            }

            // Both probes return null only when no location has 1 MiB free, for example 800 KB on
            // internal storage and no usable SD card.
            if( strLocalPath == null && strExternalPath == null )
            {
                showUnavailableStorageDialog( this );
                return;
            }
        }

        printInterface();

        // requestWindowFeature must run before setContentView or the platform throws; the
        // transparent background and dummy layout keep this pass-through activity from showing
        // visibly.
        requestWindowFeature ( Window.FEATURE_NO_TITLE );
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        setContentView ( R.layout.cm_dummy_view );

        // The SDK interface is fetched, changed and stored back, so later activities read the
        // forced read-only flag.
        if( PLProject.CONFIG.useViewModeOnly() )
        {
            SdkInterface i = InterfaceManager.getInstance().getSdkInterface();
            i.mIUserConfig.bReadOnly = true;
            InterfaceManager.getInstance().setSdkInterface( i );
        }

        // A build for one company turns off media support in the same shared configuration.
        if( PLProject.COMPANY == PLProject.COMPANY_LIST.IBM )
        {
            SdkInterface i = InterfaceManager.getInstance().getSdkInterface();
            i.mIUserConfig.bUseMedia = false;
            InterfaceManager.getInstance().setSdkInterface( i );
        }

        // A license check happens only when a customer key is set and the build enables it; the
        // engine is initialized with the app data directory first, and the result comes back
        // through mHandler, which calls processIntent when the license is accepted.
        if( InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strCID != null && PLProject.CONFIG.useLicenseCheck() )
        {
                EvInterface.getInterface(getApplicationInfo().dataDir);
                if( PLProject.CONFIG.usePackageNameForLicense() )
                    EvInterface.getInterface().ISetAppInfo( this );
                OfficeLicenseManager chkLicense = new OfficeLicenseManager( this, mHandler );
                chkLicense.getLicense();
        }
        else
            processIntent();


        Log.d( LOG_CAT, "PolarisOffice5.0 version " + getString(R.string.engine_version) );
    }

    /**
     * Below API 23 it measures free space on external storage and from API 23 on the data
     * partition, but in both cases it returns the external storage directory path when at least 1
     * MiB (1048576 bytes) is free, and null otherwise.
     */
    private String getAvailableInternalStoragePath() {
        long lInternalBlockSize = 0;

        if( Build.VERSION.SDK_INT < 23 ) {
            lInternalBlockSize = FileUtils.getFreeSize(Environment.getExternalStorageDirectory().getPath());
        }
        else {
            lInternalBlockSize = FileUtils.getFreeSize(Environment.getDataDirectory().getPath());
        }

        if( lInternalBlockSize < 1*1024*1024 )      // 내부 저장소의 남은 용량이 1MB 보다 작을 경우 외부 저장소로 선택
            return null;
        else
            return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * Walks the device's configured SD folders in order and returns the first that exists, can be
     * listed and has at least 1 MiB free; a folder with 500 KB free is skipped for the next one,
     * and null comes back when none qualifies.
     */
    private String getAvailableExternalStoragePath() {
        // 외부 SD 카드가 있는지 여부 카드 용량 체크
        for( int i = 0; i < DeviceConfig.ExternalSD.getCount(); i++ ) {
            File sdCard = new File(DeviceConfig.ExternalSD.getFolderPath(i));

            if (sdCard.exists()) {
                File[] fileList = sdCard.listFiles();

                // listFiles returns null when the folder cannot be read, so such a folder is
                // passed over without a size check.
                if (fileList != null) {
                    long lExternalBlockSize = FileUtils.getFreeSize(DeviceConfig.ExternalSD.getFolderPath(i));
                    if( lExternalBlockSize < 1*1024*1024 )      // 외부 저장소의 남은 용량이 1MB 보다 작을 경우 다음 외부 저장소로 선택
                        continue;
                    else
                        return DeviceConfig.ExternalSD.getFolderPath(i);
                }
            }
        }
        return null;
    }

    /**
     * context must be an Activity, because both the OK button and the back key cast it in order to
     * finish it; touches outside the dialog are ignored, so the user must use one of these.
     */
    public void showUnavailableStorageDialog(final Context context)
    {
        AlertDialog dlg = new AlertDialog.Builder(context)
                .setTitle( R.string.app_name )
                .setMessage( R.string.fm_err_insufficient_memory  )
                .setPositiveButton( R.string.cm_btn_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,  int whichButton) {
                        dialog.dismiss();
                        if( context != null ){
                            ((Activity) context).finish();
                        }
                    }
                })
                .setOnKeyListener(new DialogInterface.OnKeyListener()
                {
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        boolean bRet = false;
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialog.dismiss();
                            if( context != null ){
                                ((Activity) context).finish();
                            }
                            // Returning true consumes the back key; other keys return false and
                            // are handled normally.
                            bRet = true;
                        }
                        return bRet;
                    }
                })
                .create();
        dlg.setCanceledOnTouchOutside( false );
        dlg.show();
    }


    /**
     * Reads the launch extras into fields and branches on INTCMD; it runs either directly from
     * onCreate or from mHandler once the license is accepted.
     */
    private void processIntent() {
        Intent i = getIntent();
        Bundle b = i.getExtras();
        if ( b != null ) {
            mNewFilePath = b.getString( "key_new_file" );
            // Broadcast extras are read only when the build enables broadcast, and the master flag
            // only when broadcast mode is on.
            if( CMModelDefine.HOME.USE_BROADCAST ( this ) ){
                m_bBroadcastMode = b.getBoolean( "key_broadcast_mode", false );
                if( m_bBroadcastMode ){
                    m_bBroadcastMaster = b.getBoolean( "key_broadcast_master", false );
                }
            }
        }

        // These come from the intent rather than the bundle, so they keep their -1 defaults when
        // no extras exist.
        mAutoSaveTest = i.getIntExtra( "key_auto_save_test", -1 );
        mOpenType = i.getIntExtra( "INTCMD", -1 );
        if ( mOpenType == 1 )
            processNew( b );
        else if ( mOpenType == 2 || mOpenType == 3 ) {
            // Template opens pass a null bundle to processOpen, so no sync extras are forwarded
            // for them.
            mOpenFilePath = b != null ? b.getString( "key_template_file" ) : null;
            processOpen( null );
        }
        else {
            // With no extras mOpenFilePath stays null, and processOpen just finishes.
            mOpenFilePath = b != null ? b.getString( "key_filename" ) : null;
            processOpen( b );
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode 로 호출한 Intent 판별.
        super.onActivityResult( requestCode, resultCode, data );

        // 4116 only closes this activity; 4156 is the template picker started by processNew, which
        // kept this activity alive while waiting for it.
        switch( requestCode ){
            case 4116:
                processEnd();
                break;

            // 템플릿 선택 결과
            case 4156:
                if( resultCode == RESULT_OK && data != null ) {
                    mOpenFilePath = data.getStringExtra( "key_template_file" );
                    // A missing or empty template means a blank document: an empty string falls
                    // back to mNewFilePath with type 1, while a chosen path opens as type 2.
                    if( mOpenFilePath != null && mOpenFilePath.length() != 0 )
                    {
                        mOpenType = 2;
                    }
                    else
                    {
                        mOpenFilePath = mNewFilePath;
                        mOpenType = 1;
                    }
                    // The original launch bundle is reused, so sync extras from the first intent
                    // still reach the editor.
                    Bundle b = getIntent().getExtras();
                    processOpen( b );
                } else
                    processEnd();
                break;

            default:
                break;
        }
    }

    /**
     * b is non-null whenever mNewFilePath is set, since that field is read only from the bundle; a
     * name without a dot, such as report, finishes at once.
     */
    protected void processNew( Bundle b ) {
        if ( mNewFilePath == null ) {
            // exception case.
            processEnd();
            return;
        }

        int nIndex = mNewFilePath.lastIndexOf( '.' );
        if ( nIndex < 0 ) {
            processEnd();
            return;
        }

        String strFilePath = b.getString("key_new_file");
        // Types 4, 5 and 6 send the user to the template list with the type and current file, and
        // the activity stays open until onActivityResult receives 4156; any other type opens the
        // new path directly.
        int nType = FileUtils.getTypeByFileName(mNewFilePath);
        switch ( nType ) {
            case 4:
            case 5:
            case 6: {
                Intent nI = new Intent( this, TemplateListActivity.class );
                nI.putExtra( "key_content_type", nType );
                nI.putExtra( "key_current_file", strFilePath );
                startActivityForResult( nI, 4156 );
                break;
            }

            default:
                mOpenFilePath = mNewFilePath;
                processOpen( b );
                break;
        }
    }

    /**
     * Validates the path, rejects unsupported or already open files, picks the target activity
     * from the extension, copies launch and sync extras onto its intent and starts it; every call
     * ends in processEnd, including when mOpenFilePath is null.
     */
    protected void processOpen( Bundle b ) {
        if ( mOpenFilePath == null ) {
            // exception case.
        }
        else {

            // The command type is also stored on the shared InterfaceManager, in addition to being
            // sent in INTCMD below.
            InterfaceManager.getInstance().mOpenType = mOpenType;
            int nIndex = mOpenFilePath.lastIndexOf( '.' );
            if ( nIndex < 0 ) {
                // exception case.
                processEnd();
                return;
            }

            // The suffix from the last dot is lowercased, so Budget.XLSX yields .xlsx and matches
            // the sheet group.
            String strExt = mOpenFilePath.substring( nIndex );
            strExt = strExt.toLowerCase();

            // RTF is refused with a toast before any routing takes place.
            if ( strExt.equals( DM_EXT_RTF ) ) {
                Toast.makeText(this, R.string.dm_file_open_err_unsupport_file,
                        Toast.LENGTH_SHORT).show();
                processEnd();
                return;
            }

            if ( strExt.equals( DM_EXT_TXT ) || strExt.equals( DM_EXT_ASC ) ) {
                // A true result from TextEditorActivity.addOpenPath is treated as the text file
                // already being open.
                boolean bIsOpend =  TextEditorActivity.addOpenPath( mOpenFilePath );
                if( bIsOpend ) {
                    Toast.makeText(this, R.string.po_already_open,
                            Toast.LENGTH_SHORT).show();
                    processEnd();
                    return;
                }
            }
            else
            {
                // Other types ask the document engine, which is initialized with the app data
                // directory; here a false return from CheckOpenedFileList is treated as the file
                // already being open.
                EvInterface.getInterface(getApplicationInfo().dataDir);
                if( PLProject.CONFIG.usePackageNameForLicense() )
                    EvInterface.getInterface().ISetAppInfo( this );
                boolean bIsOpend = EvInterface.getInterface().CheckOpenedFileList( mOpenFilePath );
                if ( false == bIsOpend ){
                    Toast.makeText(this, R.string.po_already_open,
                            Toast.LENGTH_SHORT).show();
                    processEnd();
                    return;
                }
            }

            // Routing is by extension group, and any extension not listed, for example .xml, falls
            // through to the generic ViewerActivity.
            Intent i = null;
            if ( strExt.compareTo( DM_EXT_WORD ) == 0 || strExt.compareTo( DM_EXT_WORD_X ) == 0
                    || strExt.compareTo( DM_EXT_DOT ) == 0 || strExt.compareTo( DM_EXT_DOTX ) == 0
                    || strExt.compareTo( DM_EXT_RTF ) == 0 ) {
                i = new Intent( this, WordEditorActivity.class );
            }
            else if ( strExt.compareTo( DM_EXT_SLIDE ) == 0 || strExt.compareTo( DM_EXT_SLIDE_X ) == 0
                    || strExt.compareTo( DM_EXT_POT ) == 0 || strExt.compareTo( DM_EXT_POTX ) == 0 ) {
                // Creating a new slide deck goes to the layout chooser, tagged 1 for .ppt and 19
                // for the other three slide extensions.
                if ( mOpenType == 1 ) {
                    i = new Intent( this, SlideLayoutActivity.class );
                    if ( strExt.compareTo( DM_EXT_SLIDE ) == 0 )
                        i.putExtra( "EV_DOCEXTENSION_TYPE", 1 );
                    else
                        i.putExtra( "EV_DOCEXTENSION_TYPE", 19 );
                } else if( CMModelDefine.HOME.USE_BROADCAST(this)
                        && m_bBroadcastMode ){
                    // In broadcast mode an existing slide file opens directly as a slide show, in
                    // the same way as the .pps files below.
                    i = new Intent( this, SlideShowActivity.class );
                    i.putExtra( "key_pps_file", true );
                    i.putExtra( "key_pps_file_path", mOpenFilePath );
                }
                else {
                    i = new Intent( this, PPTMainActivity.class );
                }
            }
            else if ( strExt.compareTo( DM_EXT_PPS ) == 0 || strExt.compareTo( DM_EXT_PPSX ) == 0 ) {
                i = new Intent( this, SlideShowActivity.class );
                i.putExtra( "key_pps_file", true );
                i.putExtra( "key_pps_file_path", mOpenFilePath );
            }
            else if ( strExt.compareTo( DM_EXT_SHEET ) == 0 || strExt.compareTo( DM_EXT_SHEET_X ) == 0
                    || strExt.compareTo( DM_EXT_XLT ) == 0 || strExt.compareTo( DM_EXT_XLTX ) == 0
                    || strExt.compareTo( DM_EXT_CSV ) == 0) {
                i = new Intent( this, SheetEditorActivity.class );
            } else if ( strExt.compareTo( DM_EXT_PDF ) == 0 ) {
                i = new Intent( this, PDFViewerActivity.class );
            } else if( strExt.compareTo( DM_EXT_TXT ) == 0 || strExt.compareTo( DM_EXT_ASC ) == 0 ) {
                i = new Intent( this, TextEditorActivity.class );
            } else if ( strExt.compareTo( DM_EXT_HWP ) == 0  ) {
                // HWP files also open in the word editor.
                i = new Intent( this, WordEditorActivity.class );
            } else {
                i = new Intent( this, ViewerActivity.class );
            }

            // Both this launch and processEnd suppress animation, so the hand-off shows no
            // transition.
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

            i.putExtra( "INTCMD", mOpenType );
            i.putExtra( "key_filename", mOpenFilePath );
            i.putExtra( "key_new_file", mNewFilePath );
            // CLEAR_TOP is added only outside broadcast mode, so a broadcast session starts
            // without clearing activities above an existing instance of the target.
            if( CMModelDefine.HOME.USE_BROADCAST(this) && m_bBroadcastMode ){
                i.putExtra( "key_broadcast_mode", m_bBroadcastMode );
                i.putExtra( "key_broadcast_master", m_bBroadcastMaster );
            }
            else{
                i.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
            }

            // Value 4 is forwarded and resets stored integer preference 214 to 0 through
            // RuntimeConfig; any other value sends 0.
            if ( mAutoSaveTest == 4 ) {
                i.putExtra( "key_auto_save_test", 4 );
                RuntimeConfig.getInstance().setIntPreference( this, 214, 0 );
            }
            else
                i.putExtra( "key_auto_save_test", 0 );

            String strSyncCurrentFile = null;
            String strSyncFile = null;
            String strTargetId = null;
            String strFileId = null;
            String strStorageId= null;
            String strContentSrc = null;
            int nServiceType = -1;
            long lUpdatedTime = 0;
            long lSize = 0;
            // Sync values come only from the bundle, and getLong falls back to 0 when a key is
            // missing.
            if( b != null ){
                strSyncCurrentFile = b.getString( "key_sync_current_file" );
                strSyncFile = b.getString( "key_sync_file_path");
                strTargetId = b.getString( "key_sync_target_id" );
                strFileId = b.getString( "key_sync_file_id");
                strStorageId = b.getString( "key_sync_storage_id" );
                strContentSrc = b.getString( "key_contentsrc" );
                nServiceType = b.getInt( "key_sync_service_type", -1);
                lUpdatedTime = b.getLong( "key_sync_updatetime");
                lSize = b.getLong( "key_sync_size");
            }

            // The sync extras travel as a set, and only when a service type was supplied; with the
            // default -1 none are forwarded.
            if( nServiceType != -1 ){
                i.putExtra( "key_sync_current_file",	strSyncCurrentFile );
                i.putExtra( "key_sync_file_path",				strSyncFile );
                i.putExtra( "key_sync_target_id",			strTargetId );
                i.putExtra( "key_sync_file_id",			strFileId );
                i.putExtra( "key_sync_storage_id",		strStorageId );
                i.putExtra( "key_contentsrc", strContentSrc);
                i.putExtra( "key_sync_service_type",	nServiceType );
                i.putExtra( "key_sync_updatetime",	lUpdatedTime );
                i.putExtra( "key_sync_size",			lSize );
            }

            startActivity( i );
        }

        // Reached after startActivity on success and also when mOpenFilePath is null.
        processEnd();
    }

    /**
     * Finishing and then calling overridePendingTransition(0, 0) closes this pass-through activity
     * without an exit animation.
     */
    protected void processEnd() {
        finish();
        overridePendingTransition( 0, 0 );
    }

    // 라이센스 확인 결과 처리
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage( Message msg ) {
            // Message 2002 carries the license result with the license type in arg1; other message
            // codes are ignored.
            switch( msg.what ) {
                case 2002:
                    // A build for one company skips evaluating the result and goes straight on to
                    // the intent.
                    if( PLProject.COMPANY == PLProject.COMPANY_LIST.Softcamp ) {
                        processIntent();
                        break;
                    }
                    int licenseType = msg.arg1;
                    // An arg1 of -1 means the type is looked up from the stored key: no key shows
                    // license_fail, and otherwise getLicenseValue supplies the type.
                    if( licenseType == -1 ) {
                        String retKey = OfficeLicenseManager.getLicenseKey();
                        Log.e("", "OnLicenseFinish retKey : " + retKey);
                        if( retKey == null )
                        {
                            //라이센스 없음
                            showAlertDialog( R.string.license_fail );
                            break;
                        }
                        licenseType = OfficeLicenseManager.getLicenseValue();
                    }

                    // Types 4 and 5 show an error dialog whose OK button finishes the activity;
                    // any other value, such as 0, proceeds to processIntent.
                    switch( licenseType )
                    {
                        case 4:
                            showAlertDialog( R.string.license_error );
                            break;
                        case 5:
                            showAlertDialog( R.string.license_network_error );
                            break;

                        default:
                            processIntent();
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * Touches outside are ignored, and the OK button finishes this activity, so an error dialog
     * ends the launch.
     */
    public void showAlertDialog(int msgId)
    {
        AlertDialog dlg = new AlertDialog.Builder(this)
                .setTitle( R.string.app_name )
                .setMessage( msgId )
                .setPositiveButton( R.string.cm_btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .create();
        dlg.setCanceledOnTouchOutside( false );
        dlg.show();
    }

    /**
     * Logs the SDK configuration and which optional callbacks are registered, at error level; the
     * user config block is skipped when it is null.
     */
    private void printInterface(){
        SdkInterface i = InterfaceManager.getInstance().getSdkInterface();
        CMLog.e( LOG_CAT, "---------- sdk config ---------" );
        if( i.mIUserConfig != null) {
            CMLog.e( LOG_CAT,   "key:"              +i.mIUserConfig.strCID     + "\n"
                                +"bCopyPaste:"      +i.mIUserConfig.bCopyPaste          + "\n"
                                +"bExportToPdf:"    +i.mIUserConfig.bExportToPdf        + "\n"
                                +"bReadOnly:"       +i.mIUserConfig.bReadOnly           + "\n"
                                +"bSave:"           +i.mIUserConfig.bSave       + "\n"
                                +"bSaveAs:"         +i.mIUserConfig.bShare      + "\n"
                                +"bWebSearch:"      +i.mIUserConfig.bWebSearch           + "\n"
                    );
        }
        if( i.mISecureFile != null ){
            CMLog.e(LOG_CAT, "resister ISecureFile" );
        }
        if( i.mIActivityEvent != null ){
            CMLog.e(LOG_CAT, "resister IActivityEvent" );
        }
        if( i.mIOfficeResume != null ){
            CMLog.e(LOG_CAT, "resister IOfficeResume" );
        }
        if( i.mIUserWaterMark != null ){
            CMLog.e(LOG_CAT, "resister IUserWaterMark" );
        }

        CMLog.e( LOG_CAT, "---------- sdk config ---------" );
    }
}
