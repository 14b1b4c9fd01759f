package com.privenex.polarisoffice5.text.main;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.database.ThumbnailManager;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.event.SdCardEvent;
import com.privenex.common.event.SdCardListener;
import com.privenex.common.util.Utils;
import com.privenex.office.baseframe.EvBaseE;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice4.api.interfaces.CustomizingAPI;
import com.privenex.polarisoffice4.api.interfaces.INotification;
import com.privenex.polarisoffice4.api.interfaces.IUserCustomizingAPI;
import com.privenex.polarisoffice5.InterfaceManager;
import com.privenex.polarisoffice5.MyApplication;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.polarisoffice5.panel.DictionaryPanelMain;
import com.privenex.polarisoffice5.text.control.EditCtrl;
import com.privenex.polarisoffice5.text.control.ToastPopup;
import com.privenex.polarisoffice5.text.manager.PrintManager;
import com.privenex.polarisoffice5.text.manager.TEConstant;
import com.privenex.polarisoffice5.text.manager.TTSManager;
import com.privenex.porting.B2BUtil;
import com.privenex.porting.PLProject;
import com.privenex.porting.activity.PLActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.TimerTask;

public class TextEditorActivity extends PLActivity implements View.OnClickListener, View.OnTouchListener, SdCardListener,
                                                    TEConstant.Size, TEConstant.Type , TEConstant.StringReference, TEConstant.Path, TEConstant.Flag, EvBaseE.PopupDialogEventType{

    /**
     * View 모드
     */
    private int m_ViewMode;

    /**
     * View 타입
     */
    private int m_displayType;

    private int m_webServicetype;

    private int m_sizequickthumbsize;

    private boolean m_bByMultipleLauncher;

    protected int mInternalCmdType;

    private Handler m_Qshandler;

    /**
     *  Current Opened File
     */
    private static ArrayList<String> m_currentOpenPathList 	= null;

    /**
     * TTS 매니저
     */
    private TTSManager m_TTSmanager;

    /**
     * 툴바
     */
    private LinearLayout m_llActionBar_View;
    /**
     * Each toolbar view exists as a _View and an _Edit instance. The unsuffixed field aliases one
     * of the two and is rebound by setViewMode.
     */
    private LinearLayout m_llActionBar_Edit;
    private LinearLayout m_llActionBar;
    private LinearLayout m_llFind_View;
    private LinearLayout m_llFind_Edit;
    private LinearLayout m_llFind;
    private LinearLayout m_llReplace_View;
    private LinearLayout m_llReplace_Edit;
    private LinearLayout m_llReplace;
    private LinearLayout m_llFindOfReplace_View;
    private LinearLayout m_llFindOfReplace_Edit;
    private LinearLayout m_llFindOfReplace;
    private LinearLayout m_llReplaceOfReplace_View;
    private LinearLayout m_llReplaceOfReplace_Edit;
    private LinearLayout m_llReplaceOfReplace;
    private ImageView m_btnFormatIcon_View;
    private ImageView m_btnFormatIcon_Edit;
    private ImageView m_btnFormatIcon;
    private ImageView m_btnUndo_View;
    private ImageView m_btnUndo_Edit;
    private ImageView m_btnUndo;
    private ImageView m_btnRedo_View;
    private ImageView m_btnRedo_Edit;
    private ImageView m_btnRedo;
    private ImageView m_btnFind_View;
    private ImageView m_btnFind_Edit;
    private ImageView m_btnFind;
    private ImageView m_btnProperties_View;
    private ImageView m_btnProperties_Edit;
    private ImageView m_btnProperties;
    private ImageView m_btnMenu_View;
    private ImageView m_btnMenu_Edit;
    private ImageView m_btnMenu;
    private ImageView m_btnUserMenu_View;
    private ImageView m_btnUserMenu_Edit;
    private ImageView m_btnUserMenu;
    private ImageView m_btnFindOption_View;
    private ImageView m_btnFindOption_Edit;
    private ImageView m_btnFindOption;
    private EditText m_edtFindModeSearch_View;
    private EditText m_edtFindModeSearch_Edit;
    private EditText m_edtFindModeSearch;
    private ImageView m_btnFindPrevFind_View;
    private ImageView m_btnFindPrevFind_Edit;
    private ImageView m_btnFindPrevFind;
    private ImageView m_btnFindNextFind_View;
    private ImageView m_btnFindNextFind_Edit;
    private ImageView m_btnFindNextFind;
    private ImageView m_btnReplaceOption_View;
    private ImageView m_btnReplaceOption_Edit;
    private ImageView m_btnReplaceOption;
    private EditText m_edtReplaceModeSearch_View;
    private EditText m_edtReplaceModeSearch_Edit;
    private EditText m_edtReplaceModeSearch;
    private ImageView m_btnReplaceNextFind_View;
    private ImageView m_btnReplaceNextFind_Edit;
    private ImageView m_btnReplaceNextFind;
    private ImageView m_btnReplace_View;
    private ImageView m_btnReplace_Edit;
    private ImageView m_btnReplace;
    private EditText m_edtReplaceModeReplaceWord_View;
    private EditText m_edtReplaceModeReplaceWord_Edit;
    private EditText m_edtReplaceModeReplaceWord;
    private ImageView m_btnReplaceAll_View;
    private ImageView m_btnReplaceAll_Edit;
    private ImageView m_btnReplaceAll;
    private ImageView m_btnDone_View;
    private ImageView m_btnDone_Edit;
    private ImageView m_btnDone;
    private TextView m_tvTitle_View;
    private TextView m_tvTitle_Edit;
    private TextView m_tvTitle;

    private LinearLayout m_llTTS_View;
    private LinearLayout m_llTTS_Edit;
    private LinearLayout m_llTTS;
    private TextView m_tvTTSTitle_View;
    private TextView m_tvTTSTitle_Edit;
    private TextView m_tvTTSTitle;
    private ImageButton m_btnTTS_View;
    private ImageButton m_btnTTS_Edit;
    private ImageButton m_btnTTS;

    /**
     * 수정 여부, 메시지 핸들러, 파일 path
     */
    private boolean m_bEdited;
    private Handler m_Handler;
    private String  m_strFilePath;

    /**
     * SD 카드 객체
     */
    private SdCardEvent m_oSDReceiver;

    private BroadcastReceiver m_br;

    /**
     * Edit 객체
     * Menu 객체
     */
    private EditCtrl m_EditText;
    private ToastPopup m_menuPopup;

    private DictionaryPanelMain m_DictionaryPanel;

    private TimerTask mForeTimer;

    private boolean mIsChangedFontSizePref;
    private int mTempPreferenceFontSize;
    private boolean mIsChangedTextEncodingPref;
    private int mTempPreferenceTextEncoding;

    private Handler mNewOpenHandler;

    /**
     * Set only in finish(). onDestroy uses it to tell whether finish() ran.
     */
    private boolean mbFinishCalled;

    private boolean mIsContentSearch;

    /**
     * 툴바 모드 세팅
     * @param mode 툴바 모드
     */
    public void setViewMode(int mode)
    {
        m_ViewMode = mode;
        // Mode 0 binds the _Edit toolbar views. Modes 1 and 2 both bind the _View views. Any other
        // value keeps the current bindings but still stores the mode.
        switch (mode)
        {
        case 0:

            if( PLProject.CONFIG.useModeChangeNotification() )
            {
                // The flag is false for mode 0 and true for modes 1 and 2.
                B2BUtil.notifyUserChange( INotification.NOTI_TYPE.VIEWMODE_CHANGE, false, null );//edit mode
            }

            m_btnFormatIcon = m_btnFormatIcon_Edit;
            m_tvTitle = m_tvTitle_Edit;
            m_btnFind = m_btnFind_Edit;
            m_btnProperties = m_btnProperties_Edit;
            m_btnMenu = m_btnMenu_Edit;
            // m_btnUserMenu is rebound only when the user option menu is enabled. Otherwise it
            // keeps its earlier value.
            if( PLProject.CONFIG.useUserOptionMenu()  )
                m_btnUserMenu = m_btnUserMenu_Edit;
            m_btnUndo = m_btnUndo_Edit;
            m_btnRedo = m_btnRedo_Edit;

            m_llActionBar = m_llActionBar_Edit;
            m_llFind = m_llFind_Edit;
            m_llReplace= m_llReplace_Edit;
            m_llFindOfReplace = m_llFindOfReplace_Edit;
            m_llReplaceOfReplace = m_llReplaceOfReplace_Edit;
            m_llTTS = m_llTTS_Edit;
            m_tvTTSTitle = m_tvTTSTitle_Edit;

            m_btnFindOption = m_btnFindOption_Edit;
            m_edtFindModeSearch = m_edtFindModeSearch_Edit;
            m_btnFindPrevFind = m_btnFindPrevFind_Edit;
            m_btnFindNextFind = m_btnFindNextFind_Edit;

            m_btnReplaceOption = m_btnReplaceOption_Edit;
            m_edtReplaceModeSearch = m_edtReplaceModeSearch_Edit;
            m_btnReplaceNextFind = m_btnReplaceNextFind_Edit;
            m_btnReplace = m_btnReplace_Edit;
            m_edtReplaceModeReplaceWord = m_edtReplaceModeReplaceWord_Edit;
            m_btnReplaceAll = m_btnReplaceAll_Edit;
            m_btnTTS = m_btnTTS_Edit;
            m_btnDone = m_btnDone_Edit;

            m_btnRedo.setVisibility(View.VISIBLE);
            m_btnUndo.setVisibility(View.VISIBLE);

            m_btnProperties.setVisibility(View.VISIBLE);
            m_btnReplaceOption.setVisibility(View.VISIBLE);

            // While m_EditText is null the cursor and keyboard settings are skipped, but the
            // toolbar views are still rebound.
            if( null != m_EditText )
            {
                m_EditText.setCursorVisible(true);
                m_EditText.setFocusable(true);
                // Mode 0 shows the soft keyboard and resizes the window for it. Modes 1 and 2
                // force it hidden.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
            break;
        case 1:
        case 2:
            if( PLProject.CONFIG.useModeChangeNotification() )
            {
                B2BUtil.notifyUserChange( INotification.NOTI_TYPE.VIEWMODE_CHANGE, true, null );//view mode
            }

            // Toolbar 변경
            m_btnFormatIcon = m_btnFormatIcon_View;
            m_tvTitle = m_tvTitle_View;
            m_btnFind = m_btnFind_View;
            m_btnProperties = m_btnProperties_View;
            m_btnMenu = m_btnMenu_View;
            if( PLProject.CONFIG.useUserOptionMenu())
                m_btnUserMenu = m_btnUserMenu_View;
            m_btnUndo = m_btnUndo_View;
            m_btnRedo = m_btnRedo_View;

            m_llActionBar = m_llActionBar_View;
            m_llFind = m_llFind_View;
            m_llReplace= m_llReplace_View;
            m_llFindOfReplace = m_llFindOfReplace_View;
            m_llReplaceOfReplace = m_llReplaceOfReplace_View;
            m_llTTS = m_llTTS_View;
            m_tvTTSTitle = m_tvTTSTitle_View;

            m_btnFindOption = m_btnFindOption_View;
            m_edtFindModeSearch = m_edtFindModeSearch_View;
            m_btnFindPrevFind = m_btnFindPrevFind_View;
            m_btnFindNextFind = m_btnFindNextFind_View;

            m_btnReplaceOption = m_btnReplaceOption_View;
            m_edtReplaceModeSearch = m_edtReplaceModeSearch_View;
            m_btnReplaceNextFind = m_btnReplaceNextFind_View;
            m_btnReplace = m_btnReplace_View;
            m_edtReplaceModeReplaceWord = m_edtReplaceModeReplaceWord_View;
            m_btnReplaceAll = m_btnReplaceAll_View;
            m_btnTTS = m_btnTTS_View;
            m_btnDone = m_btnDone_View;

            // Modes 1 and 2 hide undo, redo and the replace option. Mode 0 makes them visible
            // again.
            m_btnRedo.setVisibility(View.GONE);
            m_btnUndo.setVisibility(View.GONE);
            m_btnReplaceOption.setVisibility(View.GONE);

            if (null != m_EditText)
            {
                m_EditText.setCursorVisible(false);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                m_EditText.hideSoftKeyboard();
            }
            break;
        default:
            break;
        }

            // set CustomTheme color
            CustomizingAPI _customizingAPI = CustomizingAPI.getInstance();
            // This theme block runs for every mode, including the default branch. It therefore
            // needs the aliases to have been bound by an earlier call with mode 0, 1 or 2.
            // Color.parseColor throws IllegalArgumentException if the colour string cannot be
            // parsed.
            m_llActionBar.setBackgroundColor( Color.parseColor(_customizingAPI.getActionbarBackgroundColor()) );
            m_llFind.setBackgroundColor( Color.parseColor(_customizingAPI.getActionbarBackgroundColor()) );
            m_llReplace.setBackgroundColor( Color.parseColor(_customizingAPI.getActionbarBackgroundColor()) );

            m_btnFormatIcon.setBackgroundDrawable( _customizingAPI.getCustomButtonBackgroundColorSelector( false  ) );
            m_btnUndo.setBackgroundDrawable( _customizingAPI.getCustomButtonBackgroundColorSelector( false  ) );
            m_btnRedo.setBackgroundDrawable( _customizingAPI.getCustomButtonBackgroundColorSelector( false  ) );
            m_btnFind.setBackgroundDrawable( _customizingAPI.getCustomButtonBackgroundColorSelector( false  ) );
            m_btnProperties.setBackgroundDrawable( _customizingAPI.getCustomButtonBackgroundColorSelector( false  ) );
            m_btnMenu.setBackgroundDrawable( _customizingAPI.getCustomButtonBackgroundColorSelector( false  ) );

            m_btnFindOption.setBackgroundDrawable( _customizingAPI.getCustomButtonBackgroundColorSelector( false  ) );
            m_btnFindNextFind.setBackgroundDrawable( _customizingAPI.getCustomButtonBackgroundColorSelector( false  ) );
            m_btnFindPrevFind.setBackgroundDrawable( _customizingAPI.getCustomButtonBackgroundColorSelector( false  ) );
            m_btnReplaceOption.setBackgroundDrawable( _customizingAPI.getCustomButtonBackgroundColorSelector( false  ) );
            m_btnReplaceNextFind.setBackgroundDrawable( _customizingAPI.getCustomButtonBackgroundColorSelector( false  ) );
            m_btnReplace.setBackgroundDrawable( _customizingAPI.getCustomButtonBackgroundColorSelector( false  ) );
            m_btnReplaceAll.setBackgroundDrawable( _customizingAPI.getCustomButtonBackgroundColorSelector( false  ) );
            m_tvTitle.setTextColor(Color.parseColor(_customizingAPI.getActionbarFontColor()));
            // set CustomTheme white icon
            if( _customizingAPI.getIconTheme() == IUserCustomizingAPI.ICON_THEME.WHITE ) {
                // Only the white icon theme replaces images. Other themes keep whatever images the
                // views already have.
                m_btnUndo.setImageResource(R.drawable.actionbar_undo_whitetheme);
                m_btnRedo.setImageResource(R.drawable.actionbar_redo_whitetheme);
                m_btnFind.setImageResource(R.drawable.title_ico_find_normal_whitetheme);
                m_btnProperties.setImageResource(R.drawable.title_ico_setting_normal_whitetheme);
                m_btnMenu.setImageResource(R.drawable.title_ico_more_normal_whitetheme);

                m_btnFindOption.setImageResource(R.drawable.title_ico_find_normal_whitetheme);
                m_btnFindNextFind.setImageResource(R.drawable.find_next_whitetheme);
                m_btnFindPrevFind.setImageResource(R.drawable.find_prev_whitetheme);

                m_btnReplaceOption.setImageResource(R.drawable.title_ico_find_normal_whitetheme);
                m_btnReplaceNextFind.setImageResource(R.drawable.find_next_whitetheme);
                m_btnReplace.setImageResource(R.drawable.findbar_change_btn_selector_whitetheme);
                m_btnReplaceAll.setImageResource(R.drawable.findbar_allchange_btn_selector_whitetheme);
            }
    }

    public DictionaryPanelMain getDictionaryPanelMain() {
        return m_DictionaryPanel;
    }

    public void hideDictionaryPanel() {
        if(null != m_DictionaryPanel) {
            m_DictionaryPanel.hidePanel();
        }
    }

    /**
     * Toolbar의 View 모드 리턴
     * @return 현재 Toolbar의 View Mode
     */
    public int getViewMode()
    {
        return m_ViewMode;
    }

    /**
     * 화면 크기 리턴
     * @return {너비, 높이} (픽셀)
     */
    public int[] getDisplaySize()
    {
        int[] dislpayInfo = new int[2];
        DisplayMetrics displayMetrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        dislpayInfo[0] = displayMetrics.widthPixels;
        dislpayInfo[1] = displayMetrics.heightPixels;

        return dislpayInfo;
    }

    private void setDisplayType()
    {
        // Only m_sizequickthumbsize is set here. m_displayType is left unchanged.
        Bitmap bmDefaultThumbSize = BitmapFactory.decodeResource( getResources(), R.drawable.quick_scroll_normal );
        try
        {
            m_sizequickthumbsize = bmDefaultThumbSize.getHeight();
        }
        catch (NullPointerException e)
        {
            // Fallback used when the resource decodes to null.
            m_sizequickthumbsize = 98;
        }
    }

    public int getDisplayType()
    {
        return m_displayType;
    }

    /**
     * Document를 닫을 때 thumbnail 정보 저장
     */
    public void insertThumbnail()
    {
        if ( PLProject.useThumbnailDB() )
        {
            // prepareDocumentClose runs before the view height is read and the drawing cache is
            // built, so the thumbnail reflects the state after it.
            m_EditText.prepareDocumentClose();

            float fEt_Height = m_EditText.getHeight();

            ThumbnailManager thumbnailMgr = ThumbnailManager.getInstance( this );

            m_EditText.buildDrawingCache();
            try
            {
                // If the drawing cache is null, the getWidth() calls below throw
                // NullPointerException. The generic catch handles it and no thumbnail is stored.
                Bitmap original = m_EditText.getDrawingCache();

                // The thumbnail height is the edit view height, capped at the pixel value returned
                // for 212. For example, a 1000 px view with a cap of 318 gives fHeight 318 and
                // fWidth 318 × 0.6855346 ≈ 218.
                float fHeight= Math.min(fEt_Height, Utils.dipToPixel(this, 212.0f));
                float fWidth = fHeight * 0.6855346f;
                Bitmap bitmap;
                Bitmap resizeBitmap;

                if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT )
                {
                    // In portrait the crop is sized from the cache width and taken from the
                    // top-left corner. For example, a 720 × 1100 cache gives a 493 × 720 crop. If
                    // that crop would not fit, the whole cache is used.
                    int portraitWidth = (int)( original.getWidth() * 0.6855346f);
                    int portraitheight = original.getWidth();
                    if( portraitWidth <= original.getWidth()
                            && portraitheight <= original.getHeight() )
                    {
                        resizeBitmap = Bitmap.createBitmap( original, 0, 0, portraitWidth, portraitheight );
                    }
                    else
                    {
                        resizeBitmap = Bitmap.createBitmap( original, 0, 0, original.getWidth(), original.getHeight() );
                    }
                }
                else
                {
                    // In landscape the crop is sized from the cache height. For example, a 1280 ×
                    // 600 cache gives a 411 × 600 crop.
                    int portraitWidth = (int)( original.getHeight() * 0.6855346f);
                    int portraitheight = original.getHeight();
                    if( portraitWidth <= original.getWidth()
                            && portraitheight <= original.getHeight() )
                    {
                        resizeBitmap = Bitmap.createBitmap( original, 0, 0, portraitWidth, portraitheight );
                    }
                    else
                    {
                        resizeBitmap = Bitmap.createBitmap( original, 0, 0, original.getWidth(), original.getHeight() );
                    }
                }

                // The crop is always scaled to fWidth × fHeight, so every stored thumbnail has the
                // same shape whatever the crop was. For example, fHeight 318 gives a 218 × 318
                // bitmap after the int casts.
                bitmap = Bitmap.createScaledBitmap( resizeBitmap, (int)fWidth, (int)fHeight, true );

                ByteArrayOutputStream blob = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument 100 has no effect on the output.
                bitmap.compress( Bitmap.CompressFormat.PNG, 100, blob );
                byte[] bitmapdata = blob.toByteArray();

                // The PNG is always built, but it is written to the database only when
                // m_webServicetype is -1.
                if(m_webServicetype == -1)
                {
                    thumbnailMgr.InsertFileInfoToDB( m_strFilePath, bitmapdata, "", "", "", 0, 0 );
                }
            }
            catch( OutOfMemoryError e)
            {
                // An OutOfMemoryError while building the bitmaps shows a toast instead of ending
                // the activity. Nothing is stored.
                Toast.makeText( getApplicationContext(), getResources().getString(R.string.cm_not_enough_memory), Toast.LENGTH_SHORT ).show();
            }
            catch (Exception e1 )
            {
                e1.printStackTrace();
            }
        }

    }

    /**
     * 폴리 생명주기 onFinish
     */
    @Override
    public void finish()
    {
        if( PLProject.CONFIG.useEditCheckNotification() )
        {
            B2BUtil.notifyUserChange( INotification.NOTI_TYPE.EDIT_CHECK, m_bEdited, null );
        }
        mIsContentSearch = false;
        mbFinishCalled = true;

        // The open-info entry and the current-editor reference are cleared before super.finish().
        MyApplication.getInstance().setOpeninfoItem(0, mInternalCmdType, null, null, null);
        MyApplication.getInstance().setCurrentTextEditor(null);

        super.finish();
    }

    public void fisnishbyMultipleLauncher( int internalcmdType,Handler handler )
    {
        // Keep the handler before calling finish(), because onDestroy reads it to send the
        // follow-up message.
        mNewOpenHandler = handler;

        Intent intent = new Intent();
        // The close broadcast carries the internal command type under the "INTCMD" extra.
        intent.setAction("com.privenex.polarisoffice5.entbiz.CLOSE");
        intent.putExtra("INTCMD", internalcmdType);
        sendBroadcast(intent);

        // The flag is set before finish() so it already holds while the activity is closing.
        m_bByMultipleLauncher = true;
        finish();
    }


    /**
     * 폴리 생명주기 onDestroy
     */
    @Override
    protected void onDestroy() {

        // Both saves run first, while the editor is still alive. There is no null check, so
        // m_EditText must exist by the time onDestroy runs.
        m_EditText.saveTextInfo(m_strFilePath);
        m_EditText.saveProcess(m_strFilePath, false, true, false);

        if (m_oSDReceiver != null) {
            unregisterReceiver(m_oSDReceiver);
        }

        if (m_br != null) {
            unregisterReceiver(m_br);
        }

        if (m_TTSmanager != null) {
            m_TTSmanager.unregisterReceiver();
        }

        if(m_currentOpenPathList != null) {
            // The list is static and shared by all instances. Only the first matching path is
            // removed, and a path that is not present is ignored.
            int index = m_currentOpenPathList.indexOf(m_strFilePath);
            if(index != -1)
            {
                m_currentOpenPathList.remove(index);
            }
        }

        PrintManager.folderInitialize();

        // The dictionary service is stopped and the dictionary state reinitialized only when the
        // feature is enabled and a panel was created.
        if(CMModelDefine.Diotek.USE_DICTIONARY_SEARCH(this)) {
            if(m_DictionaryPanel != null) {
                m_DictionaryPanel.stopDictionaryService();
                CMModelDefine.Diotek.initialize();
            }
        }
        MyApplication.getInstance().setCurrentTextEditor(null);



        if(m_Qshandler != null)
        {
            // Passing null removes every pending message and runnable, so none of them runs
            // against the destroyed activity.
            m_Qshandler.removeCallbacksAndMessages(null);
        }

        if(m_Handler != null)
        {
            m_Handler.removeCallbacksAndMessages(null);
        }

        if(m_TTSmanager != null)
        {
            m_TTSmanager.removeAllMessage();
        }

        if(m_menuPopup != null)
        {
            m_menuPopup.removeAllMessage();
        }

        if(m_DictionaryPanel != null)
        {
            m_DictionaryPanel.removeAllMessage();
        }

        // Engine and interface cleanup runs only when the activity is finishing. A destroy that is
        // not a finish keeps the InterfaceManager instance and the memory file manager.
        if(isFinishing())
        {
            if( InterfaceManager.getInstance().useOfficeResume() && null != mForeTimer )
            {
                mForeTimer.cancel();

                if(PLProject.COMPANY == PLProject.COMPANY_LIST.IBM)
                {
                    InterfaceManager.getInstance().getSdkInterface().mIOfficeResume.onOfficePause();
                }
            }
            if (InterfaceManager.getInstance().isMemoryOpen() && EvInterface.getInterface() != null)
            {
                EvInterface.getInterface().IReleaseMFileManager();
            }
            InterfaceManager.releaseInstance();
        }

        super.onDestroy();

        // The pending font size and text encoding values are written only if they were flagged as
        // changed, and only after super.onDestroy has returned.
        if (mIsChangedFontSizePref) {
            RuntimeConfig.getInstance().setIntPreference(this,21,mTempPreferenceFontSize);
        }
        if (mIsChangedTextEncodingPref) {
            RuntimeConfig.getInstance().setIntPreference(this,23,mTempPreferenceTextEncoding);
        }

        // mbFinishCalled is set only in finish(). When it is still false, the open-info entry has
        // not been reset yet, so it is reset here.
        if(!mbFinishCalled)
        {
            // finish()를 거치지 않고 종료된 경우 정리
            MyApplication.getInstance().setCurrentTextEditor(null);
            MyApplication.getInstance().setOpeninfoItem(0, mInternalCmdType, null, null, null);
        }

        if(mNewOpenHandler != null )
        {
            // The handler given to fisnishbyMultipleLauncher is signalled last, after
            // super.onDestroy and the preference writes, with message 2 delayed by 300 ms.
            // Clearing it afterwards means the message is sent once.
            mNewOpenHandler.sendEmptyMessageDelayed(2, 300);
            mNewOpenHandler = null;
        }
    }
}
