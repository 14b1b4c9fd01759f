package com.privenex.polarisoffice5.text.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.privenex.common.define.CMDefine;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.event.SdCardListener;
import com.privenex.office.baseframe.EvBaseE;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.polarisoffice4.api.interfaces.IUserCustomMenu;
import com.privenex.polarisoffice5.InterfaceManager;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.polarisoffice5.text.control.EditCtrl;
import com.privenex.polarisoffice5.text.control.EditOptionMenu;
import com.privenex.polarisoffice5.text.manager.PrintManager;
import com.privenex.polarisoffice5.text.manager.TEConstant;
import com.privenex.polarisoffice5.text.manager.TTSManager;
import com.privenex.porting.PLProject;
import com.privenex.porting.activity.PLActivity;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TextEditorActivity extends PLActivity implements View.OnClickListener, View.OnTouchListener, SdCardListener, TEConstant.Size, TEConstant.Type, TEConstant.StringReference, TEConstant.Path, TEConstant.Flag, EvBaseE.PopupDialogEventType
{
    private EditCtrl m_EditText;

    // ActionBar Part
    private LinearLayout m_llActionBar;

    private ImageView m_btnMenu;
    private ImageView m_btnFormatIcon;
    private ImageView m_btnFindOption;
    private ImageView m_btnReplaceOption;
    private ImageView m_btnUserMenu;

    private boolean m_bLandActionBar;

    private PrintManager m_printmanager;

    private AlertDialog m_needSaveAlertDialog;


    // ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Edit Option Menu Area
    // ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private FrameLayout m_flScrollPos;
    private ImageButton m_ibScrollThumb;
    private LinearLayout mPageInfoPage;
    private int m_sizequickthumbsize;

    private Handler m_ScrollThumbHandler;
    private Runnable m_ScrollThumbThread;

    private int m_nScrollThumbPos;
    private EditOptionMenu m_optionMenu;
    private EditOptionMenu m_formaticonMenu;
    private EditOptionMenu m_findopMenu;
    private EditOptionMenu m_replaceopMenu;
    private EditOptionMenu m_UserOptionMenu;
    private String m_strFilePath;
    private String m_strFile;

    private boolean m_bFind_MachCase;
    private boolean m_bFind_MachWholeWord;

    private TTSManager m_TTSmanager;
    private LinearLayout m_llTTSbar;
    private ImageView m_ttsbarBtnPlay;

    /**
     * The constructor runs on the creating thread, shows the dialog and sets the loading flag.
     * run() loads the buffer on this thread, then posts the dismissal back through m_Handler.
     */
    private class BufferProgress extends Thread
    {
        private ProgressDialog pd = null;

        BufferProgress()
        {
            pd = new ProgressDialog(TextEditorActivity.this, CMModelDefine.I.DIALOG_THEME());
            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);
            pd.setMessage(getResources().getString(R.string.dm_progress_loading));
            pd.show();
            // Set before the thread starts, so onTouch sees loading in progress and does not start
            // a second loader.
            m_EditText.setLoadingProgress(true);
        }

        public void run()
        {
            m_EditText.loadBuffer();

            m_Handler.post(new Runnable()
            {
                public void run()
                {
                    pd.dismiss();
                    m_EditText.setLoadingProgress(false);
                }
            });

        }
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private View m_viewInScroll;
    private ScrollView m_svEdit;

    /**
     * The spacer inside the ScrollView is resized to the full scroll height first, so the
     * ScrollView's range covers the target before scrollTo. A position of -1 means no scroll, and
     * the thumb is left as it is.
     */
    public void adjustEditScroll(int nScroll)
    {
        LinearLayout.LayoutParams llLp = (LinearLayout.LayoutParams) m_viewInScroll.getLayoutParams();

        m_EditText.calcScrollHeight();
        llLp.height = m_EditText.getScrollHeight();

        m_viewInScroll.setLayoutParams(llLp);

        m_EditText.calcScrollPos(nScroll);
        int nPos = m_EditText.getScrollPos();

        if (nPos != -1)
        {
            m_svEdit.scrollTo(0, nPos);

            moveThumbByScroll();
        }
    }

    public void actionBarVisible(boolean m_b)
    {
        if (m_b)
            m_llActionBar.setVisibility(View.VISIBLE);
        else
        {
            // While m_bLandActionBar is set, the bar stays visible even when hiding is requested.
            if (!m_bLandActionBar)
                m_llActionBar.setVisibility(View.GONE);
        }
    }

    // action bar menu item click event
    public void optionPopupItemEvent(int event, View view)
    {
        // All popups close before dispatch, so none stays over the dialog or mode the action
        // opens.
        m_optionMenu.dismissPopupWindow();
        m_formaticonMenu.dismissPopupWindow(); 
        // The user option menu exists only when the config enables it and may be null.
        if( PLProject.CONFIG.useUserOptionMenu() && m_UserOptionMenu != null )
            m_UserOptionMenu.dismissPopupWindow();
        
        switch (event)
        {
        case 0:
            setAfterSave(0);
            onSave(null);
            break;
        case 1:
        	showSaveActivity(1);
            break;
        case 2:
        	if (m_EditText.getSelectEnd()-m_EditText.getSelectBegin() != 0)
        		m_EditText.setSelection(m_EditText.getSelectBegin());

    		setTTSMode(0);
    		m_EditText.dismissPopup();
    		m_TTSmanager.onTTS();
            break;
        case 3:
            // Created once and reused. The listener is set up only on first use, and printing is
            // skipped if that setup fails.
            if (m_printmanager == null)
            	m_printmanager = new PrintManager(m_EditText, 1);

            if(!m_printmanager.isListenerRegistered())
            {
                boolean printinitresult = printListenerInitialize();
                if (printinitresult)
                    onPrint();
            }
            else
                onPrint();
            break;
        case 4:
            onSendEmail();
            break;
        case 5:
            break;
        case 6:
            break;
        case 7:
            onHelp();
            break;
        case 8:
            fileOperationInfo();
            break;
        // Events 9 and 10 toggle one shared flag, so the match-case setting is common to find and
        // replace. 9 updates the find popup check and 10 the replace popup.
        case 9:// match ccase
        case 10: // match ccase
            if (m_bFind_MachCase)
                m_bFind_MachCase = false;
            else
                m_bFind_MachCase = true;
            if (event == 9)
            {
                m_findopMenu.setCheckMatchCase(m_bFind_MachCase);
            }
            else
            {
                m_replaceopMenu.setCheckMatchCase(m_bFind_MachCase);
            }
            break;
        case 11:
        // Same as above for whole word: 11 updates the find popup, 12 the replace popup, with one
        // shared flag.
        case 12: // whole word
            if (m_bFind_MachWholeWord)
                m_bFind_MachWholeWord = false;
            else
                m_bFind_MachWholeWord = true;
            if (event == 11)
            {
                m_findopMenu.setCheckWholeWord(m_bFind_MachWholeWord);
            }
            else
            {
                m_replaceopMenu.setCheckWholeWord(m_bFind_MachWholeWord);
            }
            break;
        case 13:
            m_findopMenu.dismissPopupWindow();
            setShowMode(3);
        	break;
        case 14:
        	m_replaceopMenu.dismissPopupWindow();
        	setShowMode(2);
            break;
        case 15:
        case 16:
        	changeMode();
            break;

        default :
            // 1280..1296 map to custom menu indexes 0..16, for example 1283 is index 3.
            if( PLProject.CONFIG.useUserCustomMenu() && event >= 1280 && event <= 1296 )
            {
                int menuIndex = event - 1280;
                String menuName = ((IUserCustomMenu.CustomMenuInfo) InterfaceManager.getInstance().getSdkInterface().mIUserCustomMenu.getMenuList().get(menuIndex)).getMenuName();
                InterfaceManager.getInstance().getSdkInterface().mIUserCustomMenu.onClickMenu(this, menuName);
            }
            
            // 4096..4128 map to user option indexes 0..32. This range does not overlap the custom
            // menu range.
            if( PLProject.CONFIG.useUserOptionMenu() && event >= 4096 && event <= 4128 )
            {
                int userMenuIndex = event - 4096;
                String selectedMenu = (String) InterfaceManager.getInstance().getSdkInterface().mIUserOptionMemu.getOptionMenuList().get(userMenuIndex);
                
                processUserOptionMenu( selectedMenu );
            }
                
            break;
        }
    }

    private String mSelectedUserOptionMenu;
    /**
     * With unsaved changes, the menu is kept in mSelectedUserOptionMenu and a save starts, either
     * directly under the auto-save flag or after OK. "No" runs the menu without saving. Unchanged
     * text runs it at once.
     */
    private void processUserOptionMenu( String menu )
    {
        if( m_EditText.isChanged() )
        {
            if( InterfaceManager.getInstance().getSdkInterface().mIUserOptionMemu.getAutoSaveFlag() )
            {
                mSelectedUserOptionMenu = menu;
                onSave(null);
            }
            else
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(InterfaceManager.getInstance().getSdkInterface().mIUserOptionMemu.getSaveConfirmMessage(menu));
                builder.setPositiveButton(R.string.cm_btn_ok, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        mSelectedUserOptionMenu = menu;
                        dialog.dismiss();
                        onSave(null);
                    }
                });

                builder.setNegativeButton(R.string.cm_btn_no, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        runUserOptionMenu(menu);
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();
            }
        }
        else
        {
            runUserOptionMenu( menu );
        }
    }
    
    public void runUserOptionMenu( String menu )
    {
        // Receives m_strFilePath as it is at the moment of the call.
        InterfaceManager.getInstance().getSdkInterface().mIUserOptionMemu.onClickOptionMenu(this, menu, m_strFilePath);   
    }

    private void showNeedSaveFileMsg()
    {
        AlertDialog.Builder builder;
        // The themed AlertDialog.Builder constructor exists only from API 11.
        if (Build.VERSION.SDK_INT >= 11)
            builder = new AlertDialog.Builder(this, CMModelDefine.I.DIALOG_THEME());
        else
            builder = new AlertDialog.Builder(this);

        m_needSaveAlertDialog = builder.setTitle(getResources().getString(R.string.dm_send_email)).setMessage(R.string.dm_save_sendfile).setPositiveButton(getText(R.string.cm_btn_ok), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                // Cleared on OK, so the field refers only to a dialog still in use.
                m_needSaveAlertDialog = null;
            }
        }).create();

        m_needSaveAlertDialog.setCanceledOnTouchOutside(false);
        m_needSaveAlertDialog.show();

    }

    /**
     * Changed text, or a new empty file, is saved as a copy under TEMP_PATH/tempsave.
     * m_strFilePath points at that copy while sharing or sending is set up, then the original name
     * and path are put back.
     */
    private void onSendEmail()
    {
        // 파일 생성 전이라면 임시저장경로에 저장, 변경된 상태이면
        boolean bIsNotSaved = false;
        String strOriginalFileFullPath = m_strFilePath;
        String strOriginalFileName = m_strFile;

        if( m_EditText.isChanged() )
        {
            bIsNotSaved = true;
        }

        if( m_EditText.isNewFile() && m_EditText.getText().toString().equals("") )
        {
            bIsNotSaved = true;
        }

        if( bIsNotSaved )
        {
            String textTempFilePath = CMDefine.OfficeDefaultPath.TEMP_PATH + "/tempsave";
            File textTempFileDir = new File(textTempFilePath);
            if( textTempFileDir.exists() )
            {
                String[] fileList = textTempFileDir.list();
                // The temp directory is emptied so the copy being sent is the only file there.
                // File.delete does not remove non-empty subdirectories.
                for( int i = 0; i < fileList.length; i++ )
                {
                    File deleteFile = new File(textTempFilePath + "/" + fileList[i]);
                    deleteFile.delete();
                }
            }
            else
            {
                textTempFileDir.mkdirs();
            }

            // Example: m_strFile "a.txt" gives TEMP_PATH/tempsave/a.txt.
            m_strFilePath = CMDefine.OfficeDefaultPath.TEMP_PATH + "/tempsave/" + m_strFile;
            setAfterSave( 3 );
            new SaveProgress(3).start();
        }

        File f = new File(m_strFilePath);

        if( PLProject.CONFIG.useFileShare() )
        {
            EvBaseViewerActivity.shareFile(this, f.getAbsolutePath());

            if( bIsNotSaved )
            {
                m_strFile = strOriginalFileName;
                m_strFilePath = strOriginalFileFullPath;
            }
        }
        else
        {
            Uri uri = Uri.fromFile(f);

                Intent intent = new Intent( android.content.Intent.ACTION_SEND );
                List<Intent> targetShareIntents = new ArrayList<Intent>();

                try
                {
                    // The mail MIME type limits the handlers to apps that accept email.
                    intent.setType( "message/rfc822" );
                    intent.putExtra( Intent.EXTRA_STREAM, uri );
                    List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities( intent, PackageManager.MATCH_DEFAULT_ONLY );
                    if( !resInfo.isEmpty() )
                    {
                        for( ResolveInfo info : resInfo )
                        {
                            String packageName = info.activityInfo.packageName;
                            // Packages whose name contains this string are left out. Each
                            // remaining one gets its own explicit intent, so the chooser lists
                            // only those.
                            if( !packageName.contains( "evernote" ) )
                            {
                                Intent targeted = new Intent( android.content.Intent.ACTION_SEND );
                                targeted.setType( "message/rfc822" );
                                targeted.putExtra( Intent.EXTRA_STREAM, uri );
                                targeted.setPackage( packageName );
                                targetShareIntents.add( targeted );
                            }
                        }

                        // The first intent is the chooser's base, and the rest are added as
                        // initial intents.
                        Intent chooserIntent = Intent.createChooser( targetShareIntents.remove( 0 ), null );
                        chooserIntent.putExtra( Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray( new Parcelable[0] ) );
                        chooserIntent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                        startActivity( chooserIntent );
                    }

                    if( bIsNotSaved )
                    {
                        m_strFile = strOriginalFileName;
                        m_strFilePath = strOriginalFileFullPath;
                    }
                }
                catch( ActivityNotFoundException e )
                {
                    e.printStackTrace();
                    Toast.makeText( this, this.getResources().getString( R.string.toastpopup_err_no_available_apps ), Toast.LENGTH_SHORT ).show();
                }
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private Handler m_Qshandler;
    private Runnable m_Qsrunnable;
    private int m_nQsEditHeight;
    private int m_nQsPos;

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
    	int y = (int) event.getY();

    	switch (v.getId())
		{
        case R.id.ibScrollThumb :
        	// While the buffer is not fully loaded, touching the thumb only starts one loader,
        	// because the loading flag blocks a second one, and the drag is ignored.
        	if (m_EditText.getBufferChanged())
			{
				if (!m_EditText.getLoadingProgress())
					new BufferProgress().start();
			}
			else
			{
				switch (event.getAction())
				{
				case MotionEvent.ACTION_DOWN :
					asyncLoading();
					v.setPressed(true);
					// Remember where inside the thumb it was grabbed; the move math subtracts this
					// offset.
					m_nScrollThumbPos = y;
					break;
				case MotionEvent.ACTION_UP :
					m_nQsEditHeight = m_EditText.getHeight();
					// Final scroll for the released position, then the thumb hides 2000 ms later.
					m_EditText.scrollByThumb(m_nQsPos, m_nQsEditHeight - m_sizequickthumbsize);
					setScrollThumbTimer();
					break;
				case MotionEvent.ACTION_MOVE :
					asyncLoading();

					if (!v.isPressed())
						v.setPressed(true);

					// New thumb top is the finger's y inside the thumb, minus the grab offset,
					// plus the current top, so the thumb does not jump to the finger. Example: top
					// 100, grabbed at 10, finger now at 30 gives 120.
					m_nQsPos = v.getTop() + y - m_nScrollThumbPos;

					if (m_nQsPos < 0)
						m_nQsPos = 0;

					m_nQsEditHeight = m_EditText.getHeight();

					// Clamps the thumb to the range 0 to editHeight minus thumb size. Example:
					// height 800 and thumb 60 give a maximum of 740.
					if (m_nQsPos + m_sizequickthumbsize > m_nQsEditHeight)
						m_nQsPos = m_nQsEditHeight - m_sizequickthumbsize;

					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) m_flScrollPos.getLayoutParams();
					// The thumb sits below this spacer frame, so the spacer's height is the
					// thumb's vertical position.
					params.height = m_nQsPos;
					m_flScrollPos.setLayoutParams(params);
					break;
				default :
					break;
				}
			}
			break;
		default :
			break;
		}
		// Returning false leaves the event unconsumed, so normal button handling still runs.
		return false;
    }

    /**
     * One runnable and one handler are reused. Pending posts are removed first, so rapid moves
     * collapse into a single scroll, and it only scrolls while the thumb is still pressed.
     */
    private void asyncLoading()
    {
    	if (m_Qsrunnable == null)
    	{
    		m_Qsrunnable = new Runnable()
    		{
                public void run()
                {
                    if (m_ibScrollThumb.isPressed())
                    	m_EditText.scrollByThumb(m_nQsPos, m_nQsEditHeight-m_sizequickthumbsize);
                }
            };
    	}

    	if (m_Qshandler == null)
    		m_Qshandler = new Handler();
    	else
    		m_Qshandler.removeCallbacks(m_Qsrunnable);

    	showScrollThumb();
    	m_Qshandler.post(m_Qsrunnable);
    }

    // / ScrollThumb
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private void moveThumbByScroll()
    {
        int nEditHeight = m_EditText.getHeight();
        // Ratio of the scroll position to the scrollable range, capped at 1. Example: pos 500,
        // scroll height 2000 and view 1000 give 0.5, and with thumb 60 the thumb top is
        // (1000-60)*0.5 = 470.
        float nRatio = (float) m_EditText.getScrollPos() / (m_EditText.getScrollHeight() - nEditHeight);
        if (nRatio > 1)
            nRatio = 1;
        m_nQsPos = (int) ((nEditHeight - m_sizequickthumbsize) * nRatio);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) m_flScrollPos.getLayoutParams();
        params.height = m_nQsPos;
        m_flScrollPos.setLayoutParams(params);
    }

    public void setScrollThumbTimer()
    {
        // Each call removes the pending hide and restarts the 2000 ms countdown. The hide is
        // skipped while the thumb is pressed.
        int nDelay = 2000;

        if (m_ScrollThumbThread == null)
        {
            m_ScrollThumbThread = new Runnable()
            {
                public void run()
                {
                    if (!m_ibScrollThumb.isPressed())
                        hideScrollThumb();
                }
            };
        }

        if (m_ScrollThumbHandler == null)
            m_ScrollThumbHandler = new Handler();
        else
            m_ScrollThumbHandler.removeCallbacks(m_ScrollThumbThread);

        if (m_EditText.isEnableScroll())
            showScrollThumb();

        m_ScrollThumbHandler.postDelayed(m_ScrollThumbThread, nDelay);
    }

    public void showScrollThumb()
    {
        // Shown only when the content is taller than the view, the text is not a new file with at
        // most one line, and the show mode is not 4.
        if (m_EditText.getHeight() < m_EditText.getScrollHeight() && (!m_EditText.isNewFile() || m_EditText.getLineCount() > 1) && getShowMode() != 4)
        {
            m_flScrollPos.setVisibility(View.VISIBLE);
            m_ibScrollThumb.setVisibility(View.VISIBLE);
            mPageInfoPage.setVisibility(View.VISIBLE);
        }
    }

    public void hideScrollThumb()
    {
        m_flScrollPos.setVisibility(View.GONE);
        m_ibScrollThumb.setVisibility(View.GONE);
        mPageInfoPage.setVisibility(View.GONE);
    }

    public void setMenuButtonSelected(boolean flag)
    {
        m_btnMenu.setSelected(flag);
    }

    public void setUserMenuButtonSelected(boolean flag)
    {
        if( PLProject.CONFIG.useUserOptionMenu() )
            m_btnUserMenu.setSelected(flag);
    }

    public void setFormatIconSelected(boolean flag)
    {
        m_btnFormatIcon.setSelected(flag);
    }

    public void setFindOptionIconSelected(boolean flag)
    {
        m_btnFindOption.setSelected(flag);
    }

    public void setReplaceOptionIconSelected(boolean flag)
    {
        m_btnReplaceOption.setSelected(flag);
    }

    public EditCtrl getEditCtrl()
    {
        return m_EditText;
    }

    public LinearLayout getTTSToolbar()
    {
    	return m_llTTSbar;
    }

    public void setToolbarFocus()
    {
    	m_ttsbarBtnPlay.requestFocus();
    }

	public TTSManager getTTSManager() {
		return m_TTSmanager;
	}

    private ArrayList<String> m_AvailableCharsetList;

    public ArrayList<String> getCharsetList()
    {
    	return m_AvailableCharsetList;
    }

    @Override
    public void isSdCardAction(String nowAction)
    {
        // Reacts only to unmount. If the file can no longer be written, the activity offers only
        // closing.
        if( nowAction.equals(Intent.ACTION_MEDIA_UNMOUNTED) )
        {
            File file = new File(m_strFilePath);

            if( !file.canWrite() )
            {
                showFileNotFoundDialog();
            }
        }

    }

    private void showFileNotFoundDialog()
    {
        AlertDialog oDialog = new AlertDialog.Builder( this, CMModelDefine.I.DIALOG_THEME() ).
        setTitle(R.string.app_name).
        setMessage(R.string.fm_err_src_not_defined).
        setPositiveButton( getResources().getString(R.string.cm_btn_ok), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                finish();
            }
        }).
        setOnKeyListener( new DialogInterface.OnKeyListener()
        {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                if(keyCode == KeyEvent.KEYCODE_BACK)
                {
                    finish();
                    return true;
                }
                else
                    return false;
            }
        }).create();
        // Touching outside does not close the dialog, so only OK or Back dismiss it, and both
        // finish the activity.
        oDialog.setCanceledOnTouchOutside(false);
        oDialog.show();
    }

    /**
     * Returns true when the path is already listed, without adding it again. Otherwise it adds the
     * path and returns false. Synchronized on the class.
     */
    public static synchronized boolean addOpenPath(String path)
    {
        if( m_currentOpenPathList == null )
            m_currentOpenPathList = new ArrayList<String>();
        
        if( m_currentOpenPathList.contains(path) )
        {
            // the same document is already open
            return true;
        }

        m_currentOpenPathList.add(path);

        return false;
    }

    /**
     * Static, so shared by every instance of this activity in the process.
     */
    private static ArrayList<String> m_currentOpenPathList = null;

    /**
     * Replaces deletePath only if it is listed. addPath goes to the end of the list, not to the
     * old position, and is not checked for duplicates.
     */
    public static void updateOpenPathList( String deletePath, String addPath )
    {
        if( m_currentOpenPathList != null )
        {
            if( m_currentOpenPathList.contains(deletePath) )
            {
                m_currentOpenPathList.remove(deletePath);
                m_currentOpenPathList.add( addPath );
            }
        }
    }

}
