/*
 * An EditText that sends its cut, copy and paste menu actions through a clipboard chosen at
 * construction. When the user config turns copy/paste off, it uses the app's own
 * EvClipboardManager; otherwise it uses the system clipboard. Each clipboard action reports its
 * text through B2BUtil.notifyUserChange before writing or reading. Paste first fixes the spacing
 * at both edges of the target range, then replaces the range with the clipboard text, and the
 * helpers pass that range as one packed long. Back and Menu key presses seen before the IME can be
 * handed to a listener.
 */
package com.privenex.polarisoffice5.common;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.ClipboardManager;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.TransformationMethod;
import android.text.style.SuggestionSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.privenex.polarisoffice4.api.interfaces.INotification;
import com.privenex.polarisoffice5.InterfaceManager;
import com.privenex.porting.B2BUtil;
import com.privenex.porting.activity.PLActivity;

public class ExEditText extends EditText {
	
	Context mContext;
	
	protected OnKeyPreImeListener mOnKeyPreImeListener;
	public interface OnKeyPreImeListener {
		public boolean onKeyPreIme(int keyCode, KeyEvent event);
	}
	public void setOnKeyPreImeListener(OnKeyPreImeListener _oOnKeyPreImeListener) {
		mOnKeyPreImeListener = _oOnKeyPreImeListener;
	}

	
	public ExEditText(Context context) {
		super(context);
		
		mContext = context;
		
    	// Use the app's own clipboard when copy/paste is disabled in the user config.
    	if(!InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bCopyPaste) {
    		 // If the context is neither a PLActivity nor a FragmentActivity, clipboardMgr stays
    		 // null, and cut, copy and paste then do nothing while still reporting the menu item
    		 // as handled.
    		 if(mContext instanceof PLActivity)
    			 clipboardMgr = EvClipboardManager.getInstance( (PLActivity)mContext);
    		 else if(mContext instanceof FragmentActivity)
    			 clipboardMgr = EvClipboardManager.getInstance( (FragmentActivity)mContext);
    	}
    	else
    		clipboardMgr = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
	}

	public ExEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mContext = context;
		
    	// Use the app's own clipboard when copy/paste is disabled in the user config.
    	if(!InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bCopyPaste) {
    		 if(mContext instanceof PLActivity)
    			 clipboardMgr = EvClipboardManager.getInstance( (PLActivity)mContext);
    		 else if(mContext instanceof FragmentActivity)
    			 clipboardMgr = EvClipboardManager.getInstance( (FragmentActivity)mContext);
    	}
    	else
    		clipboardMgr = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
	}
	
	/**
	 * Only ACTION_DOWN events for Back or Menu reach the listener, and its return value decides
	 * whether the key is consumed; every other event returns false without calling super.
	 */
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
	
		if(mOnKeyPreImeListener != null) {
			if( (event.getAction() == KeyEvent.ACTION_DOWN) && ((keyCode == KeyEvent.KEYCODE_BACK) ||
																(keyCode == KeyEvent.KEYCODE_MENU)) ) {
				return mOnKeyPreImeListener.onKeyPreIme(keyCode, event);
			}
		}
		
		return false;
	}
	
	@Override
	public boolean onTextContextMenuItem(int id) {
	    // The range defaults to the whole text, so cut and copy act on everything when the view is
	    // not focused. When focused, the selection ends are ordered and clamped at 0: selStart 7
	    // and selEnd 3 give min 3 and max 7.
	    int min = 0;
	    int max = getText().length();
	    if (isFocused()) 
	    {
	      final int selStart = getSelectionStart();
	      final int selEnd = getSelectionEnd();
	      min = Math.max(0, Math.min(selStart, selEnd));
	      max = Math.max(0, Math.max(selStart, selEnd));
	    }
	    
	    boolean bRet = true;
	    switch (id) 
	    {
	      case ID_SELECT_ALL:
	        selectAll();
	        break;
	      case ID_CUT:
	    	  if (clipboardMgr == null) break;
	    	  // Both the notification and the clipboard get the displayed text, meaning the
	    	  // transformed text with suggestion spans stripped.
	    	  B2BUtil.notifyUserChange( INotification.NOTI_TYPE.CLIPBOARD, true, getTransformedText(min,max));
	    	  clipboardMgr.setText(getTransformedText(min,max));
	    	  // The text is deleted only after it reaches the clipboard, because
	    	  // getTransformedText reads it from the editable.
	    	  deleteText_internal(min, max);
	    	  break;
	      case ID_COPY:
	    	  if (clipboardMgr == null) break;
	    	  B2BUtil.notifyUserChange( INotification.NOTI_TYPE.CLIPBOARD, true, getTransformedText(min,max));
	    	  clipboardMgr.setText(getTransformedText(min,max));
	    	  break;
	      case ID_PASTE:
	      {
	    	  if (clipboardMgr == null) break;
	    	  CharSequence clipText = clipboardMgr.getText();
	    	  // The paste is reported whenever clipboard text exists, but it is applied only if
	    	  // hasText() also agrees.
	    	  if (clipText != null)
	    		  B2BUtil.notifyUserChange( INotification.NOTI_TYPE.CLIPBOARD, false, clipText.toString());
	        if (clipboardMgr.hasText())
	        	paste(min, max);
	        break;
	      }
	      default:
	        // Unknown ids return false and are not passed to super.
	        bRet = false; 
	    }
	    return bRet;
	  }
		
		private static final int ID_CUT    = android.R.id.cut;
		private static final int ID_COPY   = android.R.id.copy;
		private static final int ID_PASTE  = android.R.id.paste;
		private static final int ID_SELECT_ALL  = android.R.id.selectAll;
		
		public ClipboardManager clipboardMgr; 
		
		/**
		 * Prepares spaces around pasting text. Spaces required if:
		 * - we are replacing a selection without spaces on the edges
		 * - pasting between two words rather than after whitespace
		 * One of two adjacent spaces is removed if we're pasting a separator, a new space is inserted
		 * if new text is just a sequence of word characters without leading or trailing spaces.
		 */
		private long prepareSpacesAroundPaste(int min, int max, CharSequence paste)
		{
		  // An empty paste makes no spacing edits and returns the range unchanged.
		  if (paste.length() > 0) {
		    CharSequence mTransformed;
		    
		    TransformationMethod mTransformation = getTransformationMethod();
		    
		    // This transformed text is captured once, before any spacing edit, and both edge
		    // checks read from it.
		    if (mTransformation == null) {
		        mTransformed = getText();
		    } else {
		        mTransformed = mTransformation.getTransformation(getText(), this);
		    }
		    
		    // Worked example: in "foo bar" with min 4 (just after the space), pasting " x" finds a
		    // space on each side. One space is deleted, delta is -1, and min becomes 3.
		    if (min > 0) {
		      final char charBefore = mTransformed.charAt(min - 1);
		      final char charAfter = paste.charAt(0);

		      if (Character.isSpaceChar(charBefore)) {
		        if (Character.isSpaceChar(charAfter)) {
		          // Two spaces at beginning of paste: remove one
		          final int originalLength = getText().length();
		          deleteText_internal(min - 1, min);
		          // Due to filters, there is no guarantee that exactly one
		          // character was removed: count instead.
		          final int delta = getText().length() - originalLength;
		          min += delta;
		          max += delta;
		        }
		      } else {
		        // Worked example: in "foobar" with min 3, pasting "x" joins two word characters. A
		        // space is inserted at 3, delta is +1, min becomes 4 and max shifts by the same
		        // amount.
		        if (charBefore != '\n' &&
		            !Character.isSpaceChar(charAfter) &&
		            charAfter != '\n') {
		          // No space at beginning, two words pasted together: add one
		          final int originalLength = getText().length();
		          replaceText_internal(min, min, " ");
		          // Taking possible filters into account as above.
		          final int delta = getText().length() - originalLength;
		          min += delta;
		          max += delta;
		        }
		      }
		    }

		    // Handle the spacing after the pasted text
		    if (max < getText().length()) {
		      final char charAfter = mTransformed.charAt(max);
		      final char charBefore = paste.charAt(paste.length() - 1);
		      if (Character.isSpaceChar(charAfter)) {
		        if (Character.isSpaceChar(charBefore)) {
		          // Two spaces at end of paste: remove one
		          deleteText_internal(max, max + 1);
		        }
		      } else {
		        if (charBefore != '\n' &&
		            !Character.isSpaceChar(charBefore) &&
		            charAfter != '\n') {
		          // No space between pasted text and following word: add one
		          replaceText_internal(max, max, " ");
		        }
		      }
		    }
		  }
		  // The leading-edge edit can shift min and max, so the adjusted pair goes back to the
		  // caller packed in a long.
		  return packRangeInLong(min, max);
		}
		private void paste(int min, int max)
		{
		  CharSequence paste = clipboardMgr.getText();
		  if (paste != null) {
		    long minMax = prepareSpacesAroundPaste(min, max, paste);
		    min = extractRangeStartFromLong(minMax);
		    max = extractRangeEndFromLong(minMax);
		    // The caret is placed at the end of the range that is about to be replaced.
		    Selection.setSelection(getText(), max);
		    getText().replace(min, max, paste);
		  }
		}
		
		private static int extractRangeStartFromLong(long range) {
			// The unsigned shift moves the high 32 bits, where packRangeInLong stores start, down
			// into the low bits.
			return (int)(range >>> 32);
		}

		private static int extractRangeEndFromLong(long range) {
			// The mask keeps only the low 32 bits, which hold end.
			return (int)(range & 0x00000000FFFFFFFFL);
		}

		// bit: |----start value------|-------end value------|
		private static long packRangeInLong(int start, int end) {
			// Worked example: start 3 and end 7 pack to 0x0000000300000007. The int end is
			// sign-extended here, so this packing needs end to be non-negative.
			return (((long)start) << 32) | end;
		}
		
		/**
		 * Every spacing edit goes through this method and replaceText_internal, so a subclass can
		 * intercept them.
		 */
		protected
		void deleteText_internal(int start, int end) {
			getText().delete(start, end);
			return;
		}
		
		protected
		void replaceText_internal(int start, int end, CharSequence tb) {
			getText().replace(start, end, tb);
			return;
		}
		private CharSequence getTransformedText(int start, int end)
		{
			CharSequence mTransformed;
			
			TransformationMethod mTransformation = getTransformationMethod();
			
			if (mTransformation == null) {
			    mTransformed = getText();
			} else {
			    mTransformed = mTransformation.getTransformation(getText(), this);
			}
			
			// start and end must satisfy 0 <= start <= end <= text length.
			CharSequence text = mTransformed.subSequence(start, end);
			return removeSuggestionSpans(text);
		}
		
		/**
		 * This strips IME SuggestionSpans so they are not copied to the clipboard. A Spanned text
		 * that is not Spannable is first copied into a SpannableString so its spans can be
		 * removed, and plain text is returned unchanged.
		 */
		CharSequence removeSuggestionSpans(CharSequence text) {
			Spannable spannable = null;
			if (text instanceof Spanned) {
				if (text instanceof Spannable) {
					spannable = (Spannable) text;
				} else {
					spannable = new SpannableString(text);
					text = spannable;
				}
			
				SuggestionSpan[] spans = spannable
						.getSpans(0, text.length(), SuggestionSpan.class);
				for (int i = 0; i < spans.length; i++) {
					spannable.removeSpan(spans[i]);
				}
			}
			
			return text;
		}
}
