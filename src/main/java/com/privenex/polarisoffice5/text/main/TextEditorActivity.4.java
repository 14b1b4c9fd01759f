package com.privenex.polarisoffice5.text.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.event.SdCardEvent;
import com.privenex.common.event.SdCardListener;
import com.privenex.common.util.Utils;
import com.privenex.office.baseframe.EvBaseE;
import com.privenex.polarisoffice4.api.interfaces.SdkInterface;
import com.privenex.polarisoffice5.InterfaceManager;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.polarisoffice5.panel.DictionaryPanelMain;
import com.privenex.polarisoffice5.text.control.EditCtrl;
import com.privenex.polarisoffice5.text.manager.TEConstant;
import com.privenex.polarisoffice5.text.manager.TTSManager;
import com.privenex.porting.B2BUtil;
import com.privenex.porting.PLProject;
import com.privenex.porting.activity.PLActivity;
import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class TextEditorActivity extends PLActivity implements View.OnClickListener, View.OnTouchListener, SdCardListener, TEConstant.Size, TEConstant.Type, TEConstant.StringReference, TEConstant.Path, TEConstant.Flag, EvBaseE.PopupDialogEventType {

    protected int mInternalCmdType;
    private EditCtrl m_EditText;
    private TTSManager m_TTSmanager;
    private ImageView m_btnDone;
    private ImageView m_btnFind;
    private ImageView m_btnFindNextFind;
    private ImageView m_btnFindOption;
    private ImageView m_btnFindPrevFind;
    private ImageView m_btnFormatIcon;
    private ImageView m_btnMenu;
    private ImageView m_btnProperties;
    private ImageView m_btnRedo;
    private ImageView m_btnReplace;
    private ImageView m_btnReplaceAll;
    private ImageView m_btnReplaceNextFind;
    private ImageView m_btnReplaceOption;
    private ImageButton m_btnTTS;
    private ImageView m_btnUndo;
    private ImageView m_btnUserMenu;
    private EditText m_edtFindModeSearch;
    private EditText m_edtReplaceModeReplaceWord;
    private EditText m_edtReplaceModeSearch;
    private ImageButton m_ibScrollThumb;
    private LinearLayout m_llActionBar;
    private LinearLayout m_llFind;
    private LinearLayout m_llReplace;
    private LinearLayout m_llTTSbar;
    private ImageView m_ttsbarBtnNext;
    private ImageView m_ttsbarBtnPlay;
    private ImageView m_ttsbarBtnPrev;
    private String m_strFilePath;
    private boolean m_bEdtReplaceFindText;
    private boolean m_bEdtReplaceText;
    private boolean m_bEdtFindText;
    private boolean m_bBeforeChange;
    private DictionaryPanelMain m_DictionaryPanel;
    private GestureDetector mDetector;
    private ViewSwitcher mViewSwitcher;
    private boolean m_bIsFirstLoad;
    private int mTempPreferenceFontSize;
    private int mTempPreferenceTextEncoding;
    private String mContentSearchWord;
    private String m_webContenetSrc;
    private String m_webAbsolutePath;
    private String m_webFileId;
    private String m_webFilepath;
    private int m_webServicetype;
    private String m_webStorageId;
    private String m_webTargetId;
    private boolean m_bIsWebAccount;
    private long m_webFileSize;
    private long m_webFileUpdatTime;
    private SdCardEvent m_oSDReceiver;
    private Handler m_Handler;

    public void showOver5mbMsg() {

        AlertDialog.Builder builder = null;
        // The themed builder constructor is used only on API 11 and above.
        if (Build.VERSION.SDK_INT >= 11)
            builder = new AlertDialog.Builder(this, CMModelDefine.I.DIALOG_THEME());
        else
            builder = new AlertDialog.Builder(TextEditorActivity.this);

        // te_notsupport_editing is a format string. The limit is inserted as text, for example
        // "5".
        String limitMsg = this.getResources().getString(R.string.te_notsupport_editing);

        int limitSize = 5;
        if (PLProject.CONFIG.useTxtLimitSize())
            limitSize = InterfaceManager.getInstance().getSdkInterface().mIUserConfig.nTxtSizeLimit;

        String limitMB = String.valueOf(limitSize);
        limitMsg = String.format(limitMsg, limitMB);

        builder.setMessage(limitMsg);
        builder.setPositiveButton(this.getResources().getString(R.string.cm_btn_done), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });

        AlertDialog alert = builder.create();
        // The dialog can be closed only with its button, and that button does nothing beyond
        // dismissing it.
        alert.setCancelable(false);
        alert.setCanceledOnTouchOutside(false);

        alert.show();
    }

    private void checkASCFile(String strPath) {

        // The extension is taken from the last dot on and matched with contains, not equals.
        // "a.asc" and "a.ascii" both match, while "a.asc.bak" does not. The path must be non-null
        // and contain a dot for substring to work. This only ever sets the flag to true and never
        // clears it.
        boolean bCheck = strPath.substring(strPath.lastIndexOf('.')).toLowerCase().contains("asc") ? true : false;
        if (bCheck) {
            this.setIsASCFile(true);
        }
    }

    private void setValueFromIntent() {

        Intent intentData = getIntent();
        //File Path
        m_strFilePath = intentData.getStringExtra("key_filename");
        //Internal command type
        mInternalCmdType = intentData.getIntExtra("INTCMD", -1);

        // The file path must already be set from the intent before this check, and it must be
        // non-null.
        checkASCFile(m_strFilePath);

        //File Size
        boolean bIsMemoryOpen = InterfaceManager.getInstance().isMemoryOpen();
        long flength;
        // A memory-opened document is measured through the secure-file interface, because it may
        // not exist as a plain file on disk.
        if (bIsMemoryOpen)
            flength = InterfaceManager.getInstance().getSdkInterface().mISecureFile.length(m_strFilePath);
        else
            flength = new File(m_strFilePath).length();

        // The limit is in MB and defaults to 5. With 5 the threshold is 5 * 1024 * 1024 =
        // 5,242,880 bytes, and a file of exactly that size stays editable.
        int limitSize = 5;
        if (PLProject.CONFIG.useTxtLimitSize())
            limitSize = InterfaceManager.getInstance().getSdkInterface().mIUserConfig.nTxtSizeLimit;

        // limitSize is given in MB
        if (flength > limitSize * 1024 * 1024) {
            // Over the limit, view mode 2 is used regardless of the read-only and edit-mode
            // settings, and the view switcher is not advanced.
            setViewMode(2);
            setOver5mb(true);
        } else {
            SdkInterface sdkI = InterfaceManager.getInstance().getSdkInterface();
            // Edit mode needs a writable configuration plus either the open-in-edit setting or
            // INTCMD equal to 1. Only edit mode advances the view switcher to the editing view.
            if (sdkI.mIUserConfig.bReadOnly == false &&
                    (sdkI.mIUserConfig.bOpenEditMode == true || mInternalCmdType == 1)) {
                setViewMode(0);
                mViewSwitcher.showNext();
            } else
                setViewMode(1);
        }

        //Web
        m_webAbsolutePath = intentData.getStringExtra("key_sync_current_file");
        m_webFilepath = intentData.getStringExtra("key_sync_file_path");
        m_webTargetId = intentData.getStringExtra("key_sync_target_id");
        m_webFileId = intentData.getStringExtra("key_sync_file_id");
        m_webStorageId = intentData.getStringExtra("key_sync_storage_id");
        m_webContenetSrc = intentData.getStringExtra("key_contentsrc");
        m_webServicetype = intentData.getIntExtra("key_sync_service_type", -1);
        m_webFileUpdatTime = intentData.getLongExtra("key_sync_updatetime", 0);
        m_webFileSize = intentData.getLongExtra("key_sync_size", 0);

        //Search
        mContentSearchWord = intentData.getStringExtra("search-key");

        // A web account is recognised only by a service type other than the default -1. The other
        // sync extras are read either way and may be null or 0.
        if (m_webServicetype != -1) {
            m_bIsWebAccount = true;
        }
    }

    private void loadEditConfig() {
        // The font size defaults to 10 and the theme to 0 when the preferences are unset.
        int nFontSize = RuntimeConfig.getInstance().getIntPreference(this, 21, 10);
        int nTheme = RuntimeConfig.getInstance().getIntPreference(this, 22, 0);

        mTempPreferenceFontSize = nFontSize;
        mTempPreferenceTextEncoding = RuntimeConfig.getInstance().getIntPreference(this, 23, 0);

        m_EditText.setFontSize(nFontSize);
        m_EditText.setFontPoolSync(nFontSize);

        // The same theme value drives both the font colour and the background, so the two always
        // change together.
        m_EditText.setFontColor(nTheme);
        m_EditText.setBackgroundTheme(nTheme);
    }

    private void setEventListener() {

        // 최초 한번 정의
        if (m_bIsFirstLoad) {
            m_bIsFirstLoad = false;
            m_EditText.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Before-text-changed has already reported the removed range when this flag is
                    // set, so only the inserted count goes to changedText here. For example,
                    // replacing 3 characters with 2 arrives as (start, 3, 0) before the change and
                    // (start, 0, 2) here. The removed count is passed again only while composing.
                    if (m_bBeforeChange) {
                        // the removed part was already handled in beforeTextChanged, unless composing
                        try {
                            int new_before = 0;
                            if (m_EditText.getComposingFlag() == true)
                                new_before = before;
                            m_EditText.changedText(s, start, new_before, count);
                        } catch (StringIndexOutOfBoundsException e) {
                            e.printStackTrace();
                            return;
                        } finally {
                            // The flag is cleared even when changedText throws. Otherwise the next
                            // edit would wrongly skip reporting its removed part.
                            m_bBeforeChange = false;
                        }
                    } else {
                        try {
                            m_EditText.changedText(s, start, before, count);
                        } catch (StringIndexOutOfBoundsException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    // This is reached only when changedText succeeded. Both catch blocks return
                    // first, so a failed edit is not reported as user interaction.
                    B2BUtil.notifyUserInteraction();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    if (!m_EditText.getComposingFlag()) {
                        // Only deletions and same-length or shrinking replacements (count >=
                        // after) are reported early, and never while composing. Growing edits are
                        // reported whole in on-text-changed.
                        if (m_EditText.getEnableInsert() && count >= after) {
                            m_bBeforeChange = true;
                            m_EditText.changedText(s, start, count, 0);
                        }
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {
                    undoredoStateChange();
                }
            });

            m_oSDReceiver = new SdCardEvent();
            m_oSDReceiver.setSdListener(this);
            this.registerReceiver(this.m_oSDReceiver, this.getSdcardIntentFilter());
        }

        m_edtReplaceModeSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The flag is set here and read in after-text-changed, which the framework calls
                // after this method for the same edit.
                if (s.length() != 0) {
                    m_bEdtReplaceFindText = true;
                } else {
                    m_bEdtReplaceFindText = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Replace and Replace All need both the search and the replacement text. Next-find
                // needs only the search text. When only the search text is present, the replace
                // buttons keep the state set by the replacement field's watcher.
                if (m_bEdtReplaceFindText && m_bEdtReplaceText) {
                    m_btnReplace.setEnabled(true);
                    m_btnReplaceAll.setEnabled(true);
                    m_btnReplaceNextFind.setEnabled(true);
                } else if (m_bEdtReplaceFindText && !m_bEdtReplaceText) {
                    m_btnReplaceNextFind.setEnabled(true);
                } else {
                    m_btnReplace.setEnabled(false);
                    m_btnReplaceAll.setEnabled(false);
                    m_btnReplaceNextFind.setEnabled(false);
                }
            }

        });

        m_edtReplaceModeReplaceWord.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0) {
                    m_bEdtReplaceText = true;
                } else {
                    m_bEdtReplaceText = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This watcher enables or disables only Replace and Replace All. Next-find is left
                // to the search field's watcher.
                if (m_bEdtReplaceFindText && m_bEdtReplaceText) {
                    m_btnReplace.setEnabled(true);
                    m_btnReplaceAll.setEnabled(true);
                } else {
                    m_btnReplace.setEnabled(false);
                    m_btnReplaceAll.setEnabled(false);
                }
            }
        });

        m_edtFindModeSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() != 0) {
                    m_bEdtFindText = true;
                } else {
                    m_bEdtFindText = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                // do nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The previous and next buttons are always enabled and made focusable together,
                // and only while the search field is non-empty.
                if (m_bEdtFindText) {
                    m_btnFindPrevFind.setEnabled(true);
                    m_btnFindPrevFind.setFocusable(true);
                    m_btnFindNextFind.setEnabled(true);
                    m_btnFindNextFind.setFocusable(true);
                } else {
                    m_btnFindPrevFind.setEnabled(false);
                    m_btnFindPrevFind.setFocusable(false);
                    m_btnFindNextFind.setEnabled(false);
                    m_btnFindNextFind.setFocusable(false);
                }
            }
        });

        m_btnUndo.setOnClickListener(this);
        m_btnRedo.setOnClickListener(this);
        m_btnFind.setOnClickListener(this);
        m_btnProperties.setOnClickListener(this);
        m_btnMenu.setOnClickListener(this);
        m_btnFindOption.setOnClickListener(this);
        m_btnFindPrevFind.setOnClickListener(this);
        m_btnFindNextFind.setOnClickListener(this);
        m_btnReplaceOption.setOnClickListener(this);
        m_btnReplaceNextFind.setOnClickListener(this);
        m_btnReplace.setOnClickListener(this);
        m_btnReplaceAll.setOnClickListener(this);
        m_btnTTS.setOnClickListener(this);
        m_btnDone.setOnClickListener(this);
        m_ibScrollThumb.setOnTouchListener(this);

        m_ttsbarBtnNext.setOnClickListener(this);
        m_ttsbarBtnPlay.setOnClickListener(this);
        m_ttsbarBtnPrev.setOnClickListener(this);

        // The user menu button gets a click listener only when the user option menu is enabled in
        // the configuration.
        if (PLProject.CONFIG.useUserOptionMenu())
            m_btnUserMenu.setOnClickListener(this);

        setGestureListener();

        setViewchangeListener();

        m_llActionBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent ev) {

                boolean result = false;

                // The gesture detector sees the touch first. Panel hiding and the changed-flag
                // handling run only when it does not consume the event.
                result = mDetector.onTouchEvent(ev);
                if (!result) {
                    if (m_DictionaryPanel != null && m_DictionaryPanel.isShown())
                        m_DictionaryPanel.hidePanel();
                    // Undo/redo history exists, so the text is marked unchanged for 2000 ms and
                    // then marked changed again. The timer runs on its own thread, so the reset is
                    // posted through m_Handler to reach the view on the UI thread. Each touch
                    // creates a new Timer.
                    if (m_EditText.hasAnyUndoRedo()) {
                        // mark the text unchanged for a short while, then restore it on the UI thread
                        m_EditText.setChanged(false);
                        Timer timer = new Timer();
                        TimerTask task = new TimerTask() {
                            @Override
                            public void run() {

                                m_Handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        m_EditText.setChanged(true);
                                    }
                                });
                            }
                        };
                        timer.schedule(task, 2000);
                    }
                    // An unconsumed touch returns true only for the mokafive build. For every
                    // other build it returns false, so the touch passes on to other handlers.
                    return PLProject.COMPANY == PLProject.COMPANY_LIST.mokafive ? true : false;
                }
                return true;
            }
        });

        m_btnFormatIcon.setOnClickListener(this);

        // This listener returns true for every event, which consumes the touch. The tap therefore
        // acts through the ACTION_UP branch and changeTTSIcon, not through the click listener set
        // above.
        m_btnTTS.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        m_btnTTS.setBackgroundResource(R.drawable.bg_pressed);
                        break;
                    case MotionEvent.ACTION_UP:
                        m_btnTTS.setBackgroundColor(Color.TRANSPARENT);
                        changeTTSIcon();
                        break;
                }
                return true;
            }
        });

        printListenerInitialize();

        View.OnLongClickListener mLongClickListenr = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                boolean bConSumed = true;
                int viewId = v.getId();

                if (viewId == R.id.tvFormatIcon) {
                    Utils.showActionBarToolTip(TextEditorActivity.this, m_llActionBar, v, R.string.dm_file);
                } else if (viewId == R.id.btnUndo) {
                    Utils.showActionBarToolTip(TextEditorActivity.this, m_llActionBar, v, R.string.dm_undo);
                } else if (viewId == R.id.btnRedo) {
                    Utils.showActionBarToolTip(TextEditorActivity.this, m_llActionBar, v, R.string.dm_redo);
                } else if (viewId == R.id.btnFind) {
                    Utils.showActionBarToolTip(TextEditorActivity.this, m_llActionBar, v, R.string.cm_action_bar_find);
                } else if (viewId == R.id.btnProperties) {
                    Utils.showActionBarToolTip(TextEditorActivity.this, m_llActionBar, v, R.string.te_preferences);
                } else if (viewId == R.id.btnMenu) {
                    Utils.showActionBarToolTip(TextEditorActivity.this, m_llActionBar, v, R.string.popup_str_more);
                } else if (viewId == R.id.btnFindOption) {
                    Utils.showActionBarToolTip(TextEditorActivity.this, m_llFind, v, R.string.find_match_button);
                } else if (viewId == R.id.btnReplaceOption) {
                    Utils.showActionBarToolTip(TextEditorActivity.this, m_llFind, v, R.string.replace_match_button);
                } else if (viewId == R.id.btnFindNextFind) {
                    Utils.showActionBarToolTip(TextEditorActivity.this, m_llFind, v, R.string.cm_action_bar_next_find);
                } else if (viewId == R.id.btnFindPrevFind) {
                    Utils.showActionBarToolTip(TextEditorActivity.this, m_llFind, v, R.string.find_prev_button);
                } else if (viewId == R.id.btnReplaceNextFind) {
                    Utils.showActionBarToolTip(TextEditorActivity.this, m_llReplace, v, R.string.cm_action_bar_next_find);
                } else if (viewId == R.id.btnReplace) {
                    Utils.showActionBarToolTip(TextEditorActivity.this, m_llReplace, v, R.string.te_progressdialog_title_replacemode);
                } else if (viewId == R.id.btnReplaceAll) {
                    Utils.showActionBarToolTip(TextEditorActivity.this, m_llReplace, v, R.string.dm_replaceall);
                } else if (viewId == R.id.btnDone) {
                    // The Done tooltip is anchored to the button itself rather than to a bar.
                    Utils.showActionBarToolTip(TextEditorActivity.this, m_btnDone, v, R.string.cm_btn_done);
                } else if (viewId == R.id.te_tts_prev) {
                    Utils.showTTSbarToolTip(TextEditorActivity.this, m_llTTSbar, v, R.string.cm_btn_tts_previous);
                } else if (viewId == R.id.te_tts_playpause) {
                    // The play/pause tooltip reflects the TTS state at the moment of the long
                    // press.
                    if (m_TTSmanager.isPlay()) {
                        Utils.showTTSbarToolTip(TextEditorActivity.this, m_llTTSbar, v, R.string.cm_btn_tts_pause);
                    } else {
                        Utils.showTTSbarToolTip(TextEditorActivity.this, m_llTTSbar, v, R.string.cm_btn_tts_start);
                    }
                } else if (viewId == R.id.te_tts_next) {
                    Utils.showTTSbarToolTip(TextEditorActivity.this, m_llTTSbar, v, R.string.cm_btn_tts_next);
                } else {
                    // Ids not listed here return false, so the long press is not consumed and
                    // default handling goes on.
                    bConSumed = false;
                }
                return bConSumed;
            }
        };

        this.m_btnReplaceOption.setOnLongClickListener(mLongClickListenr);
        this.m_btnFindOption.setOnLongClickListener(mLongClickListenr);
        this.m_btnFormatIcon.setOnLongClickListener(mLongClickListenr);

        this.m_btnUndo.setOnLongClickListener(mLongClickListenr);
        this.m_btnRedo.setOnLongClickListener(mLongClickListenr);
        this.m_btnFind.setOnLongClickListener(mLongClickListenr);
        this.m_btnProperties.setOnLongClickListener(mLongClickListenr);
        this.m_btnMenu.setOnLongClickListener(mLongClickListenr);

        this.m_btnFindNextFind.setOnLongClickListener(mLongClickListenr);
        this.m_btnFindPrevFind.setOnLongClickListener(mLongClickListenr);

        this.m_btnReplaceNextFind.setOnLongClickListener(mLongClickListenr);
        this.m_btnReplace.setOnLongClickListener(mLongClickListenr);
        this.m_btnReplaceAll.setOnLongClickListener(mLongClickListenr);
        this.m_btnDone.setOnLongClickListener(mLongClickListenr);

        this.m_ttsbarBtnPrev.setOnLongClickListener(mLongClickListenr);
        this.m_ttsbarBtnPlay.setOnLongClickListener(mLongClickListenr);
        this.m_ttsbarBtnNext.setOnLongClickListener(mLongClickListenr);
    }
}
