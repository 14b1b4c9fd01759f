package com.privenex.polarisoffice5.text.main;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.event.SdCardListener;
import com.privenex.office.baseframe.EvBaseE;
import com.privenex.polarisoffice5.InterfaceManager;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.polarisoffice5.text.control.EditCtrl;
import com.privenex.polarisoffice5.text.manager.TEConstant;
import com.privenex.porting.B2BUtil;
import com.privenex.porting.PLProject;
import com.privenex.porting.activity.PLActivity;
import java.io.File;

public class TextEditorActivity extends PLActivity implements View.OnClickListener, View.OnTouchListener, SdCardListener, TEConstant.Size, TEConstant.Type, TEConstant.StringReference, TEConstant.Path, TEConstant.Flag, EvBaseE.PopupDialogEventType
{
	private ImageView m_btnFindOption; // Find option
	private ImageView m_btnMenu;
	private EditText m_edtFindModeSearch;
	private ImageView m_btnFindPrevFind; // Find previous
	private ImageView m_btnFindNextFind; // Find next
	private ImageView m_btnReplaceOption; // Replace option
	private EditText m_edtReplaceModeSearch; // Replace mode search word
	private	ImageView m_btnReplaceNextFind; // Replace mode search button
	private EditText m_edtReplaceModeReplaceWord; // Replacement word
	private	ImageView m_btnReplaceAll; // Replace all
	private	ImageView m_btnUndo; // Undo
	private ImageView m_btnRedo; // Redo
	private	ImageView m_btnFind; // Find Start
	private ImageView m_btnFormatIcon;
	private ImageView m_btnProperties;

	private EditCtrl m_EditText;
	private int m_nFindBlock;
	private boolean m_bFind_MachCase;
	private boolean m_bFind_MachWholeWord;
	private ImageView m_btnReplace; // Replace selected characters
	private String m_strFilePath;
	protected int	mInternalCmdType;

	private Handler m_Handler;

	private String mSelectedUserOptionMenu;
	private Handler mNewOpenHandler;

	Handler mHandler;


	// Thread Controller
	private class ReplaceProgress extends Thread
	{
		private int nOffset = -1;
		private ProgressDialog pd = null;

		/**
		 * Runs on the creating thread. The dialog is shown and the keyboard hidden before
		 * replaceText and the background search start.
		 */
		ReplaceProgress()
		{
			pd = new ProgressDialog(TextEditorActivity.this, CMModelDefine.I.DIALOG_THEME());

			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);
			pd.setMessage(getResources().getString(R.string.te_progressdialog_title_replacemode));

			pd.show();

			m_EditText.requestFocus();
			m_EditText.hideSoftKeyboard();

			replaceText(m_edtReplaceModeSearch.getText().toString(),
						m_edtReplaceModeReplaceWord.getText().toString(),
						m_bFind_MachCase, m_bFind_MachWholeWord
					);

			m_EditText.setLoadingProgress(true);
		}

		public void run()
		{
			// Runs off the UI thread. The offset it returns is relative to m_nFindBlock, not to
			// the whole file.
			nOffset = findNextText(m_edtReplaceModeSearch.getText().toString(), m_bFind_MachCase, m_bFind_MachWholeWord, true);

			// Both runnables go to the same handler, so the block fix-up below always runs before
			// replaceViewProcess reads nOffset.
			m_Handler.post(new Runnable() {
				public void run()
				{
					if(m_EditText.getCurBlock() != m_nFindBlock)
					{
						// Turns the block-relative hit into a file offset. For example, a block
						// starting at 4096 with a hit at 10 gives 4106.
						nOffset += m_EditText.getBlockOffsetInFile(m_nFindBlock);

						m_EditText.setCurBlock(m_nFindBlock);
						m_EditText.loadBuffer();

						// After loadBuffer the block is looked up again from the file offset, and
						// the offset is turned back into one relative to that block.
						int nBlock = m_EditText.getBlockIndexFromOffset(nOffset);
						if(nBlock != m_nFindBlock)
						{
							m_nFindBlock = nBlock;
						}
						nOffset = m_EditText.getBlockOffsetFromOffset(nOffset);
						m_EditText.loadBlock(m_nFindBlock, false);
					}

					B2BUtil.notifyUserInteraction();
				}
			});

			m_Handler.post(new Runnable(){
				public void run()
				{
					replaceViewProcess(m_edtReplaceModeSearch.getText().toString(), nOffset, false);

					pd.dismiss();
					m_EditText.setLoadingProgress(false);
				}
			});
		}

	}

	// Save thread - saves the file, then acts on the flag it was started with.
	private class SaveProgress extends Thread
	{
		private ProgressDialog pd = null;
		private int	type = 0;

		SaveProgress(int flag)
		{
			type = flag;

			pd = new ProgressDialog(TextEditorActivity.this, CMModelDefine.I.DIALOG_THEME());
			// Dismissing the dialog after the save also triggers insertThumbnail.
			pd.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				public void onDismiss(DialogInterface arg0) {
					insertThumbnail();
				}
			});

			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);
			pd.setMessage(getResources().getString(R.string.dm_progress_saving));

			pd.show();

			// saveFile runs on the calling thread before the thread starts, while the progress
			// dialog is already showing.
			saveFile(m_strFilePath);

			m_EditText.setLoadingProgress(true);
		}

		public void run()
		{
			// Branches on getAfterSave(), while the posted steps below branch on the flag passed
			// to the constructor.
			switch(getAfterSave())
			{
				// Cases 0 and 2 save the same way. Any value outside 0 to 3 skips saveProcess but
				// still runs the steps posted below.
				case 0: m_EditText.saveProcess(m_strFilePath, true, false, false);	break;
				case 1: m_EditText.saveProcess(m_strFilePath, true, true, false);	break;
				case 2:	m_EditText.saveProcess(m_strFilePath, true, false, false);	break;
				case 3: m_EditText.saveProcess(m_strFilePath, true, false, true); break;
			}

			m_Handler.post(new Runnable() {
				public void run()
				{
					pd.dismiss();

					if(type != 3)
					{
						setShowMode(1);
					}

					m_EditText.setLoadingProgress(false);

					makeBackupFile();

					// finish() does not return early; the steps below still run for type 1.
					if(type == 1)
					{
						finish();
					}

					if(mNewOpenHandler != null)
						mNewOpenHandler.sendEmptyMessage(1);
					
					// After the first save of a new file, reset the internal command type
					if( (m_EditText.isNewFile() == false) && mInternalCmdType == 1 )
						mInternalCmdType = 0;
					
					File f = new File(m_strFilePath);
					if(f.exists())
					{
						int limitSize = 5;
						if(PLProject.CONFIG.useTxtLimitSize())
						{
							limitSize = InterfaceManager.getInstance().getSdkInterface().mIUserConfig.nTxtSizeLimit;
						}
						// The limit is in megabytes. The default of 5 gives 5 * 1024 * 1024 =
						// 5,242,880 bytes. A larger file switches to view mode 2.
						if(f.length() > limitSize * 1024 * 1024)
						{
							setViewMode(2);
							setOver5mb(true);
							showOver5mbMsg();
						}
					}

					// after call save, request user option menu selected
					if( PLProject.CONFIG.useUserOptionMenu() )
					{
						// The menu choice is run once after the save and then cleared, so later
						// saves do not repeat it.
						if(mSelectedUserOptionMenu != null)
						{
							runUserOptionMenu(mSelectedUserOptionMenu);
							mSelectedUserOptionMenu = null;
						}
					}
				}
			});

			// Posted to mHandler, not m_Handler, so it is queued separately from the UI steps
			// above.
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					if(PLProject.CONFIG.useSaveCallback())
					{
						if( InterfaceManager.getInstance().getSdkInterface().mISaveCallBack != null)
							InterfaceManager.getInstance().getSdkInterface().mISaveCallBack.OnSave(m_strFilePath);
					}
				}
			});
		}
	}
	
	private class TextEditorKeyController
	{
		private CheckBox mCbMatchCase;
		private CheckBox mCbMatchWhole;
		private KeyEventable mKeyEventable;
		private View.OnKeyListener onKeyListener;

		public TextEditorKeyController()
		{
			onKeyListener = new View.OnKeyListener()
			{
				@Override
				public boolean onKey(View a_view, int a_keyCode, KeyEvent a_event)
				{
					boolean result = false;

					if (a_event.getAction() == KeyEvent.ACTION_DOWN)
					{
						result = onKeyDown(a_view, a_keyCode, a_event);
						
					}
					else if (a_event.getAction() == KeyEvent.ACTION_UP)
					{
						result = onKeyUp(a_view, a_keyCode, a_event);
					}

					return result;
				}

				private boolean onKeyDown(View a_view, int a_keyCode, KeyEvent a_keyEvent)
				{
					boolean isCtrl = false;
					if ((a_keyEvent.getMetaState() & KeyEvent.META_CTRL_ON) == KeyEvent.META_CTRL_ON)
					{
						isCtrl = true;
					}

					// Must come before the switch so mKeyEventable matches the view that got the
					// key. An id not listed keeps the previous owner.
					setKeyEventOwner(a_view);

					boolean isSuccess = false;

					switch (a_keyCode)
					{
					case LEGACY_KEY_CTRL:
						// Before Ice Cream Sandwich, key code LEGACY_KEY_CTRL drops action-bar
						// focus. From Ice Cream Sandwich on, the Alt keys do this instead.
						if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) setActionBarFocus(false);
						break;
					case KeyEvent.KEYCODE_DPAD_LEFT:
						// | ActionBar Focus Control |
						isSuccess = mKeyEventable.onKeyLeft();
						break;
					case KeyEvent.KEYCODE_DPAD_RIGHT:
						isSuccess = mKeyEventable.onKeyRight();
						break;
					case KeyEvent.KEYCODE_DPAD_DOWN:
						boolean isInnerLongKey = false;
						// Events with device id 0 are handled like Ctrl+Down and leave the action
						// bar.
						if (a_keyEvent.getDeviceId() == 0)
						{
							isInnerLongKey = true;
						}

						if (isCtrl || isInnerLongKey)
						{
							setActionBarFocus(false);
							return true;
						}

						// Down from any action-bar button hands focus back to the editor instead
						// of moving it between buttons.
						if (isActionBarFocused())
						{
							setActionBarFocus(false);
							m_EditText.requestFocus();
							return true;
						}

						isSuccess = mKeyEventable.onKeyDown();
						break;
					case KeyEvent.KEYCODE_DPAD_UP:
						isSuccess = mKeyEventable.onKeyUp();
						break;
					case KeyEvent.KEYCODE_DPAD_CENTER:
					case KeyEvent.KEYCODE_ENTER:
						isSuccess = mKeyEventable.onKeyCode(a_keyCode, a_keyEvent.getAction());
						break;
					case KeyEvent.KEYCODE_ALT_LEFT:
					case KeyEvent.KEYCODE_ALT_RIGHT:
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) setActionBarFocus(false);
						break;
					}

					// Returning true consumes the key, so the system does not move focus itself.
					return isSuccess;
				}
			};
			m_btnFormatIcon.setOnKeyListener(onKeyListener);
			m_btnUndo.setOnKeyListener(onKeyListener);
			m_btnRedo.setOnKeyListener(onKeyListener);
			m_btnFind.setOnKeyListener(onKeyListener);
			m_btnProperties.setOnKeyListener(onKeyListener);
			m_btnMenu.setOnKeyListener(onKeyListener);

			m_btnFindOption.setOnKeyListener(onKeyListener);
			m_edtFindModeSearch.setOnKeyListener(onKeyListener);
			m_btnFindNextFind.setOnKeyListener(onKeyListener);

			m_btnReplaceOption.setOnKeyListener(onKeyListener);
			m_btnReplaceNextFind.setOnKeyListener(onKeyListener);
			m_edtReplaceModeSearch.setOnKeyListener(onKeyListener);
			m_btnReplace.setOnKeyListener(onKeyListener);
			m_edtReplaceModeReplaceWord.setOnKeyListener(onKeyListener);
			m_btnReplaceAll.setOnKeyListener(onKeyListener);
		}

		/**
		 * Editor focusability is always the opposite of the action bar's, so focus belongs to only
		 * one of them.
		 */
		public void setActionBarFocus(boolean a_isFocus)
		{
			// Action Bar
			m_btnFind.setFocusable(a_isFocus);
			m_btnProperties.setFocusable(a_isFocus);
			m_btnMenu.setFocusable(a_isFocus);

			m_btnFindOption.setFocusable(a_isFocus);
			m_btnFindPrevFind.setFocusable(a_isFocus);
			m_btnFindNextFind.setFocusable(a_isFocus);

			m_btnUndo.setFocusable(a_isFocus);
			m_btnRedo.setFocusable(a_isFocus);
			m_btnFormatIcon.setFocusable(a_isFocus);

			// BodyLayout
			if (a_isFocus)
			{
				m_EditText.setCursorVisible(false);
				m_EditText.setFocusable(false);
			}
			else
			{
				m_EditText.setCursorVisible(true);
				m_EditText.setFocusable(true);
			}
		}

		/**
		 * Checks only the buttons made focusable by setActionBarFocus, not the replace-mode
		 * controls.
		 */
		public boolean isActionBarFocused()
		{
			return m_btnFind.isFocused() || m_btnProperties.isFocused() || m_btnMenu.isFocused() || m_btnFindOption.isFocused() || m_btnFindPrevFind.isFocused()
					|| m_btnFindNextFind.isFocused() || m_btnUndo.isFocused() || m_btnRedo.isFocused() || m_btnFormatIcon.isFocused();
		}

		private void setKeyEventOwner(View a_view)
		{
			int viewId = a_view.getId();
			if (viewId == R.id.btnUndo)
			{
				mKeyEventable = new UndoKeyEvent();
			}
			else if (viewId == R.id.btnRedo)
			{
				mKeyEventable = new RedoKeyEvent();
			}
			else if (viewId == R.id.btnFind)
			{
				mKeyEventable = new FindKeyEvent();
			}
			else if (viewId == R.id.btnProperties)
			{
				mKeyEventable = new KeyEventable();
			}
			else if (viewId == R.id.btnMenu)
			{
				mKeyEventable = new KeyEventable();
			}
			else if (viewId == R.id.tvFormatIcon)
			{
				mKeyEventable = new KeyEventable();
			}
			else if (viewId == R.id.btnFindOption)
			{
				mKeyEventable = new FindOptionKeyEvent();
			}
			else if (viewId == R.id.edtFind)
			{
				mKeyEventable = new FindEditKeyEvent();
			}
			else if (viewId == R.id.btnFindNextFind)
			{
				mKeyEventable = new FindNextKeyEvent();
			}
			else if (viewId == R.id.btnReplaceOption)
			{
				mKeyEventable = new ReplaceOptionKeyEvent();
			}
			else if (viewId == R.id.edtReplaceFind)
			{
				mKeyEventable = new ReplaceFindEditKeyEvent();
			}
			else if (viewId == R.id.btnReplaceNextFind)
			{
				mKeyEventable = new ReplaceNextKeyEventable();
			}
			else if (viewId == R.id.btnReplace)
			{
				mKeyEventable = new ReplaceKeyEventable();
			}
			else if (viewId == R.id.edtReplace)
			{
				mKeyEventable = new ReplaceEditKeyEvent();
			}
			else if (viewId == R.id.btnReplaceAll)
			{
				mKeyEventable = new ReplaceAllKeyEventable();
			}
			else if (viewId == R.id.llMatchCase)
			{
				mKeyEventable = new MatchCaseKeyEvent();
			}
			else if (viewId == R.id.llMatchWholeWord)
			{
				mKeyEventable = new MatchWholeKeyEvent();
			}
		}

		/**
		 * Default owner: left and right fall through to normal focus movement, while up and down
		 * are consumed so vertical moves stay put.
		 */
		private class KeyEventable
		{
			protected boolean onKeyLeft()
			{
				return false;
			}

			protected boolean onKeyRight()
			{
				return false;
			}

			protected boolean onKeyDown()
			{
				return true;
			}

			protected boolean onKeyUp()
			{
				return true;
			}

			protected boolean onKeyCode(int a_keyCode, int a_event)
			{
				return false;
			}
		}

		private class RedoKeyEvent extends KeyEventable
		{
			@Override
			protected boolean onKeyLeft()
			{
				// When undo is disabled, the key is consumed so focus stays on redo.
				return !m_btnUndo.isEnabled();
			}
		}

		private class FindKeyEvent extends KeyEventable
		{
			@Override
			protected boolean onKeyLeft()
			{
				// If redo is enabled, normal movement is used. Otherwise focus goes to undo, or to
				// the format icon when both are disabled.
				if (m_btnRedo.isEnabled() || m_btnUndo.isEnabled())
				{
					if (m_btnRedo.isEnabled()) return false;
					else if (m_btnUndo.isEnabled()) m_btnUndo.requestFocus();
				}
				else
				{
					m_btnFormatIcon.requestFocus();
				}
				return true;
			}
		}

		private class FindOptionKeyEvent extends KeyEventable
		{
			public FindOptionKeyEvent()
			{
				super();
			}
		}

		private class FindEditKeyEvent extends KeyEventable
		{
			@Override
			protected boolean onKeyCode(int a_keyCode, int a_event)
			{
				// Enter and center are consumed inside the search field.
				return true;
			}

			@Override
			protected boolean onKeyRight()
			{
				// When previous-find is disabled, focus skips straight to next-find if it is
				// enabled. The key is consumed either way.
				if (!m_btnFindPrevFind.isEnabled())
				{
					if (m_btnFindNextFind.isEnabled()) m_btnFindNextFind.requestFocus();
					return true;
				}
				return false;
			}
		}

		private class FindNextKeyEvent extends KeyEventable
		{
			@Override
			protected boolean onKeyRight()
			{
				return true;
			}
		}

		private class ReplaceEditKeyEvent extends KeyEventable
		{
			@Override
			protected boolean onKeyCode(int a_keyCode, int a_event)
			{
				return true;
			}

			@Override
			protected boolean onKeyLeft()
			{
				// Left and right are consumed when the neighbouring button is disabled, so focus
				// stays in the field.
				return !m_btnReplace.isEnabled();
			}

			@Override
			protected boolean onKeyRight()
			{
				return !m_btnReplaceAll.isEnabled();
			}

			@Override
			protected boolean onKeyUp()
			{
				return false;
			}
		}

		private class ReplaceFindEditKeyEvent extends KeyEventable
		{
			@Override
			protected boolean onKeyCode(int a_keyCode, int a_event)
			{
				return true;
			}

			@Override
			protected boolean onKeyRight()
			{
				return !m_btnReplaceNextFind.isEnabled();
			}

			@Override
			protected boolean onKeyDown()
			{
				return false;
			}
		}

		private class ReplaceAllKeyEventable extends KeyEventable
		{
			@Override
			protected boolean onKeyRight()
			{
				return true;
			}

			@Override
			protected boolean onKeyUp()
			{
				return false;
			}
		}

		private final int LEGACY_KEY_CTRL = 2;
		private final int METAKEY_CTRL_ON = 0x00001000;
	}
	
	private class ScreenReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF))
			{
			}
			else if(intent.getAction().equals(Intent.ACTION_SCREEN_ON))
			{
			}
		}	
	};
	

}
