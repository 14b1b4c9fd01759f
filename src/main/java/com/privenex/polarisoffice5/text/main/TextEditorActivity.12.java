package com.privenex.polarisoffice5.text.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import com.privenex.common.define.CMModelDefine;
import com.privenex.common.event.SdCardListener;
import com.privenex.office.baseframe.EvBaseE;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.polarisoffice5.text.control.EditCtrl;
import com.privenex.polarisoffice5.text.manager.TEConstant;
import com.privenex.porting.activity.PLActivity;

public class TextEditorActivity extends PLActivity implements View.OnClickListener, View.OnTouchListener, SdCardListener, TEConstant.Size, TEConstant.Type, TEConstant.StringReference, TEConstant.Path, TEConstant.Flag, EvBaseE.PopupDialogEventType
{
	private EditCtrl m_EditText;
	private Handler m_Handler;

	private ImageView m_btnFormatIcon;
	private ImageView m_btnUndo, m_btnRedo;

	private ImageView m_btnFind, m_btnFindPrevFind, m_btnFindNextFind;
	private ImageView m_btnReplace, m_btnReplaceNextFind, m_btnReplaceAll;

	private boolean m_bFind_MachCase;
	private boolean m_bFind_MachWholeWord;

	private class TextEditorKeyController
	{
		private class FindEditKeyEvent extends KeyEventable
		{
			@Override
			protected boolean onKeyCode( int a_keyCode, int a_event )
			{
				return true;
			}


			@Override
			protected boolean onKeyRight()
			{
				// When previous-find is disabled, focus jumps to next-find if that is enabled, and
				// true is returned either way.
				if( m_btnFindPrevFind.isEnabled() == false )
				{
					if( m_btnFindNextFind.isEnabled() == true )
						m_btnFindNextFind.requestFocus();
					return true;
				}
				return false;
			}
		}

		private class FindOptionKeyEvent extends KeyEventable
		{
			public FindOptionKeyEvent()
			{
			}
		}

		private class MatchCaseKeyEvent extends KeyEventable
		{
			@Override
			protected boolean onKeyDown()
			{
				return false;
			}


			@Override
			protected boolean onKeyCode( int a_keyCode, int a_event )
			{
				// Toggles the box only on key release and plays the click sound; for any other
				// action it returns true.
				if( a_event == KeyEvent.ACTION_UP )
				{
					if( mCbMatchCase.isChecked() )
					{
						m_bFind_MachCase = mCbMatchCase.isChecked();
						mCbMatchCase.setChecked( false );
					}
					else
					{
						m_bFind_MachCase = mCbMatchCase.isChecked();
						mCbMatchCase.setChecked( true );
					}
					AudioManager audio = (AudioManager) getBaseContext().getSystemService( Context.AUDIO_SERVICE );
					audio.playSoundEffect( AudioManager.FX_KEY_CLICK );
					return false;
				}

				return true;
			}
		}

		private class MatchWholeKeyEvent extends KeyEventable
		{
			@Override
			protected boolean onKeyDown()
			{
				return (getViewMode() == 1 || getViewMode() == 2);
			}


			@Override
			protected boolean onKeyUp()
			{
				return false;
			}


			@Override
			protected boolean onKeyCode( int a_keyCode, int a_event )
			{
				if( a_event == KeyEvent.ACTION_UP )
				{
					if( mCbMatchWhole.isChecked() )
					{
						m_bFind_MachWholeWord = mCbMatchWhole.isChecked();
						mCbMatchWhole.setChecked( false );
					}
					else
					{
						m_bFind_MachWholeWord = mCbMatchWhole.isChecked();
						mCbMatchWhole.setChecked( true );
					}
					AudioManager audio = (AudioManager) getBaseContext().getSystemService( Context.AUDIO_SERVICE );
					audio.playSoundEffect( AudioManager.FX_KEY_CLICK );
					return false;
				}
				return true;
			}
		}

		private class FindKeyEvent extends KeyEventable
		{
			@Override
			protected boolean onKeyLeft()
			{
				// Moves focus left past disabled undo and redo buttons: to the format icon when
				// both are disabled, or to undo when only undo is enabled. When redo is enabled it
				// returns false and leaves focus alone.
				if( m_btnRedo.isEnabled() == false && m_btnUndo.isEnabled() == false )
				{
					m_btnFormatIcon.requestFocus();
				}
				else if( m_btnRedo.isEnabled() == true )
				{
					return false;
				}
				else if( m_btnUndo.isEnabled() == true )
				{
					m_btnUndo.requestFocus();
				}

				return true;
			}
		}

		private class RedoKeyEvent extends KeyEventable
		{

			@Override
			protected boolean onKeyLeft()
			{
				return (m_btnUndo.isEnabled() == false);
			}
		}

		private class UndoKeyEvent extends KeyEventable
		{
			@Override
			protected boolean onKeyRight()
			{
				// With redo disabled, focus skips it and goes straight to find.
				if( m_btnRedo.isEnabled() == false )
				{
					m_btnFind.requestFocus();
					return true;
				}
				return false;
			}
		}

		private class ReplaceOptionKeyEvent extends KeyEventable
		{
			public ReplaceOptionKeyEvent()
			{
			}

			@Override
			protected boolean onKeyDown()
			{
				return (m_btnReplace.isEnabled() == false);
			}
		}

		private class ReplaceFindEditKeyEvent extends KeyEventable
		{
			@Override
			protected boolean onKeyDown()
			{
				return false;
			}

			@Override
			protected boolean onKeyRight()
			{
				return (m_btnReplaceNextFind.isEnabled() == false);
			}

			@Override
			protected boolean onKeyCode( int a_keyCode, int a_event )
			{
				return true;
			}
		}

		private class ReplaceEditKeyEvent extends KeyEventable
		{

			@Override
			protected boolean onKeyUp()
			{
				return false;
			}


			@Override
			protected boolean onKeyLeft()
			{
				return (m_btnReplace.isEnabled() == false);
			}


			@Override
			protected boolean onKeyRight()
			{
				return (m_btnReplaceAll.isEnabled() == false);
			}


			@Override
			protected boolean onKeyCode( int a_keyCode, int a_event )
			{
				return true;
			}
		}

		private class ReplaceKeyEventable extends KeyEventable
		{
			@Override
			protected boolean onKeyUp()
			{
				return false;
			}


			@Override
			protected boolean onKeyLeft()
			{
				return true;
			}

		}

		private class ReplaceNextKeyEventable extends KeyEventable
		{
			@Override
			protected boolean onKeyDown()
			{
				return (m_btnReplaceAll.isEnabled() == false);
			}


			@Override
			protected boolean onKeyRight()
			{
				return true;
			}

		}

		private class ReplaceAllKeyEventable extends KeyEventable
		{
			@Override
			protected boolean onKeyUp()
			{
				return false;
			}


			@Override
			protected boolean onKeyRight()
			{
				return true;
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

		private KeyEventable mKeyEventable;
		private CheckBox mCbMatchCase;
		private CheckBox mCbMatchWhole;

		/**
		 * Base handler for the view that owns key focus. By default left and right return false,
		 * up and down return true, and Enter or D-pad center returns false. Subclasses override
		 * only the cases they treat differently.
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


			protected boolean onKeyCode( int a_keyCode, int a_event )
			{
				return false;
			}

		}

		/**
		 * Handles a key release for the view that received it. Shortcuts act on release only. The
		 * return value is true only when the focused view's handler claims Enter or D-pad center,
		 * so a handled shortcut still returns false.
		 */
		private boolean onKeyUp( View a_view, int a_keyCode, KeyEvent a_event )
		{
			// Tests only the Ctrl bit of the meta state, so Ctrl held together with other
			// modifiers still counts.
			boolean isCtrl = ((a_event.getMetaState() & KeyEvent.META_CTRL_ON) == KeyEvent.META_CTRL_ON) ? true : false;
			boolean isShift = ((a_event.getMetaState() & KeyEvent.META_SHIFT_ON) == KeyEvent.META_SHIFT_ON) ? true : false;

			// Must run before the switch so that mKeyEventable belongs to a_view when Enter or
			// D-pad center is passed on to it.
			setKeyEventOwner( a_view );

			boolean isSuccess = false;
			switch( a_keyCode )
			{
				// Ctrl or Shift with period scales up; the comma case below scales down.
				case KeyEvent.KEYCODE_PERIOD:
					if( isCtrl == true || isShift == true )
					{
						m_EditText.scaleEvent( true );
					}
					break;
				case KeyEvent.KEYCODE_COMMA:
					if( isCtrl == true || isShift == true )
					{
						m_EditText.scaleEvent( false );
					}
					break;
				case KeyEvent.KEYCODE_F10:
					m_EditText.showToastPopup(0, 0 );
					break;
				case KeyEvent.KEYCODE_A:
					if( isCtrl == true && m_EditText.isSelectAllSupport() )
					{
						// Selects from 0 to the text length, e.g. 0 to 12 for a 12-character text.
						m_EditText.setSelection( 0, m_EditText.getText().length() );
					}
					break;
				case KeyEvent.KEYCODE_F12:
					showSaveActivity( 1 );
					break;
				case KeyEvent.KEYCODE_S:
					// Saves only when the text has changed, so Ctrl+S on an unchanged text does
					// nothing.
					if( isCtrl == true && m_EditText.isChanged() == true )
					{
						onSave( null );
					}
					break;
				case KeyEvent.KEYCODE_P:
					if( isCtrl == true )
					{
						onPrint();
					}
					break;
				case KeyEvent.KEYCODE_F:
					if(  isCtrl == true )
					{
						setShowMode( 2 );
					}
					break;
				case KeyEvent.KEYCODE_H:
					if(  isCtrl == true )
					{
						setShowMode( 3 );
					}
					break;
				case KeyEvent.KEYCODE_C:
					if( isCtrl == true && m_EditText.isTextSelection() )
					{
						m_EditText.onCopy();
					}
					break;
				case KeyEvent.KEYCODE_X:
					if( isCtrl == true && m_EditText.isTextSelection() )
					{
						m_EditText.onCut();
					}
					break;
				case KeyEvent.KEYCODE_V:
					if( isCtrl == true )
					{
						m_EditText.doPaste();
					}
					break;
				case KeyEvent.KEYCODE_Z:
					// The enabled state of the undo and redo buttons is the availability check, so
					// these keys stay in step with the toolbar.
					if( isCtrl == true && m_btnUndo.isEnabled() == true )
					{
						new UndoRedoProgress( true ).start();
					}
					break;
				case KeyEvent.KEYCODE_Y:
					if( isCtrl == true && m_btnRedo.isEnabled() == true )
					{
						new UndoRedoProgress( false ).start();
					}
					break;
				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_ENTER:
					isSuccess = mKeyEventable.onKeyCode( a_keyCode, a_event.getAction() );
					break;
				case KeyEvent.KEYCODE_F1:
					onHelp();
					break;
				default:
					break;

			}

			return isSuccess;
		}

	}

	/**
	 * Runs undo or redo off the UI thread behind a modal progress dialog.
	 */
	private class UndoRedoProgress extends Thread
	{
		private int pos;
		private int startPos;
		private ProgressDialog pd = null;
		private boolean undo;

		UndoRedoProgress( boolean bUndo )
		{
			undo = bUndo;
			// Built and shown in the constructor, on the thread that creates the object, so the
			// dialog is up before start(). Back and outside touches cannot cancel it, so it stays
			// until the posted runnable dismisses it.
			pd = new ProgressDialog( TextEditorActivity.this, CMModelDefine.I.DIALOG_THEME() );
			pd.setCancelable( false );
			pd.setCanceledOnTouchOutside(false);

			if( undo )
			{
				pd.setMessage( getResources().getString( R.string.te_progressdialog_title_undo ) );
			}
			else
			{
				pd.setMessage( getResources().getString( R.string.te_progressdialog_title_redo ) );
			}

			pd.show();
			// Paired with setLoadingProgress(false) in the posted runnable, which runs whatever
			// undo or redo returns.
			m_EditText.setLoadingProgress( true );
		}

		@Override
		public void run()
		{
			// Read before undo or redo moves the selection; it is the start point passed to the
			// view update.
			startPos = m_EditText.getSelectEnd();

			if( undo )
				pos = m_EditText.undo();
			else
				pos = m_EditText.redo();

			// view updates must run on the UI thread
			m_Handler.post( new Runnable( )
			{
				@Override
				public void run()
				{
					// -1 means the view is not updated, but button state is still refreshed and
					// the dialog still dismissed.
					if( pos != -1 )
						m_EditText.undoRedoViewProcess( startPos, pos );
					undoredoStateChange();
					pd.dismiss();
					m_EditText.setLoadingProgress( false );
				}
			} );
		}
	}
	
}
