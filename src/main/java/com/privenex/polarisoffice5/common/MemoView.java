/*
 * Shows and edits one memo at a time on top of an editor activity. init inflates the layout and
 * wires the previous, next and delete buttons to the engine interface. show caches the first and
 * last memo ids, setActiveMemoId loads a memo's text and sets which buttons are enabled, and hide
 * writes back edited text before clearing the active memo. A text watcher sets bMemoModified on
 * any edit, and the navigation and hide paths check that flag to decide whether to send the
 * current text with command 3 first. Memo commands share the MEMO_CMD_DATA object from
 * getMemoCmdData, so its fields are set just before each IMemoCommand call and cleared afterwards.
 */
package com.privenex.polarisoffice5.common;

import android.content.Context;
import android.content.res.Configuration;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.common.define.CMModelDefine;
import com.privenex.common.util.Utils;
import com.privenex.office.actionbar.MainActionBar;
import com.privenex.office.baseframe.EvBaseEditorActivity;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.polarisoffice5.sheet.SheetEditorActivity;

import java.util.ArrayList;

public class MemoView extends LinearLayout implements LocaleChangeListener
{
	
	private ImageButton mPrevBtn = null;
	private ImageButton mNextBtn = null;
	private ImageButton mDeleteBtn = null;
	private EditText mMemoText = null;
	private TextView mTitleText = null;
	private EvInterface mInterface = null;
	private int mDocType = 0;
	
	/**
	 * Any text change sets this to true, including the setText inside setActiveMemoId, which is
	 * why that method resets it to false right after loading.
	 */
	private boolean bMemoModified = false;
	
	private EvBaseEditorActivity mActivity = null;
		
	/**
	 * A value of -1 means no memo is active, and in that state the prev, next and delete handlers
	 * return early for doc types other than 2.
	 */
	private int mActiveMemoId = -1;
	
	/**
	 * This is the page that was current when the active memo was chosen. It is set only in the PPT
	 * memo case, doc type 3 with usePptMemo.
	 */
	private int mActiveMemoPage = -1;
	
	/**
	 * show fills these through commands 13 and 14, and outside the PPT memo case setActiveMemoId
	 * compares the active id against them.
	 */
	private int mFirstMemoId = -1;
	private int mLastMemoId = -1;
	
	public MemoView(Context context) {
		super(context);
	}

	public MemoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MemoView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	/**
	 * This must run before any other method, because the views and the interface are null until it
	 * sets them. The title is taken as the first child of titleMemo.
	 */
	public void init(EvBaseEditorActivity act)
	{
		mActivity = act;
		mInterface = mActivity.mEvInterface;
		mDocType = mActivity.getDocType();
		LinearLayout layout = (LinearLayout)mActivity.getLayoutInflater().inflate(R.layout.memo_layout, this);
		
		mPrevBtn = (ImageButton)this.findViewById(R.id.memo_prev_btn);
		mNextBtn = (ImageButton)this.findViewById(R.id.memo_next_btn);
		mDeleteBtn = (ImageButton)this.findViewById(R.id.memo_delete_btn);
		mMemoText = (EditText)this.findViewById(R.id.memo_text);
		RelativeLayout titleParent = (RelativeLayout)findViewById(R.id.titleMemo);
		mTitleText = (TextView)titleParent.getChildAt(0);
		
		// 이전 메모 버튼
		mPrevBtn.setOnClickListener(new OnClickListener(){
			public void onClick(View v)
			{
				// Doc type 2 hands navigation to the engine's comment calls and skips all memo id
				// bookkeeping.
				if ( mDocType == 2 )
					mInterface.IGetPrevCommentText();		
				else
				{
					if (mActiveMemoId == -1)
						return;
					
					EV.MEMO_CMD_DATA memo = mInterface.getMemoCmdData();
					
					// Command 10 is sent with the active id, and the reply overwrites nMemoId. A
					// reply of -1 means there is no neighbour, and then nothing changes.
					memo.nMemoId = mActiveMemoId;
					
					if( CMModelDefine.usePptMemo() && mDocType == 3 )
					{
						// The engine is moved back to the page the active memo was chosen on, so
						// the neighbour lookup starts from that page even if the user has scrolled
						// away.
						memo.nPageNum = 0;
						if( mInterface.IGetConfig().nCurPage !=  mActiveMemoPage)
							mInterface.IMovePage(6, mActiveMemoPage);
					}
					
					mInterface.IMemoCommand(10, memo);
					
					if ( memo.nMemoId != -1 )
					{
						// The neighbour id is kept in a local because the save step below
						// overwrites memo.nMemoId with the active id.
						int prev_id = memo.nMemoId;
						
						// Pending edits are saved to the old memo before switching. Otherwise
						// setActiveMemoId would replace the text and the edits would be lost.
						if (bMemoModified) {
							String newset = getText();
							memo.strMemo = newset;
							memo.nMemoId = mActiveMemoId;
							mInterface.IMemoCommand(3, memo);
						}
						
						// This follows the neighbour onto its page, using nPageNum as the engine
						// calls above left it.
						if( CMModelDefine.usePptMemo() && mDocType == 3
								&&  mInterface.IGetConfig().nCurPage !=  memo.nPageNum)
							mInterface.IMovePage(6, memo.nPageNum);
						
						setActiveMemoId(prev_id);
						
						// The object is cleared so that text and page left over from the earlier
						// calls do not go out with command 12 for the new active id.
						memo.clear();
						if (mActiveMemoId != -1) {
							memo.nMemoId = mActiveMemoId;
							mInterface.IMemoCommand(12, memo);
						}
						
						memo.clear();
					}
				}
			}
		});
		
		// 다음 메모 버튼
		mNextBtn.setOnClickListener(new OnClickListener(){
			public void onClick(View v)
			{
				if ( mDocType == 2 )
					mInterface.IGetNextCommentText();
				else
				{
					if (mActiveMemoId == -1)
						return;

					EV.MEMO_CMD_DATA memo = mInterface.getMemoCmdData();
					
					memo.nMemoId = mActiveMemoId;
					
					if( CMModelDefine.usePptMemo() && mDocType == 3 )
					{
						memo.nPageNum = 0;					
						if( mInterface.IGetConfig().nCurPage !=  mActiveMemoPage)
							mInterface.IMovePage(6, mActiveMemoPage);
					}
					
					// This works the same way as the previous handler, but uses command 11 instead
					// of 10.
					mInterface.IMemoCommand(11, memo);
					
					if ( memo.nMemoId != -1 )
					{
						int next_id = memo.nMemoId;
						
						
						if (bMemoModified) {
							String newset = getText();
							memo.strMemo = newset;
							memo.nMemoId = mActiveMemoId;
							mInterface.IMemoCommand(3, memo);
						}
							
						if( CMModelDefine.usePptMemo() && mDocType == 3
								&&  mInterface.IGetConfig().nCurPage !=  memo.nPageNum)
							mInterface.IMovePage(6, memo.nPageNum);
						
						setActiveMemoId(next_id);
						
						memo.clear();
						if (mActiveMemoId != -1) {
							memo.nMemoId = mActiveMemoId;
							mInterface.IMemoCommand(12, memo);
						}						
						
						memo.clear();
					}				
				}
			}
		});


		mDeleteBtn.setOnClickListener(new OnClickListener(){
			public void onClick(View v)
			{
				// For doc type 2 the comment is deleted, the sheet bar is shown again and the text
				// and flag are cleared, and then the view hides and onChangeImm(false) is called.
				if ( mDocType == 2 ){
					mInterface.ISheetDeleteCommentText();
					((SheetEditorActivity)mActivity).getSheetBar().show(true);
					setText(null);
					setMemoModified(false);
					hide();
					((SheetEditorActivity)mActivity).onChangeImm(false);
					
				}
				else
				{
					if (mActiveMemoId == -1)
						return;
					
					EV.MEMO_CMD_DATA memo = mInterface.getMemoCmdData();
				
					memo.nMemoId = mActiveMemoId;
					// The flag and id are reset after command 4 so that hide does not send command
					// 3 for the memo that was just deleted.
					mInterface.IMemoCommand(4, memo);			
					bMemoModified = false;
					mActiveMemoId = -1;
					
					hide();
				}
			}
		});
		
		ArrayList<View> dividerViews = new ArrayList<View>();
		dividerViews.add(findViewById(R.id.memo_separate_line));
		Utils.setMemoLine(getContext(), dividerViews);

		if ( mDocType == 2 )
		{
			mNextBtn.setVisibility(View.GONE);
			mPrevBtn.setVisibility(View.GONE);
		}

		// In viewer mode the delete button is hidden, editing is disabled and the dm_memo_on title
		// is shown. setTextEnabled can toggle these same three settings later.
		if (mActivity.IsViewerMode()) {
			mDeleteBtn.setVisibility(View.GONE);
			mMemoText.setEnabled(false);
			mTitleText.setText(R.string.dm_memo_on);
		}
		
		mMemoText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				bMemoModified = true;
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	/**
	 * When true, the memo is editable, the delete button is visible and the title is dm_memo. When
	 * false, it is read-only, the delete button is gone and the title is dm_memo_on.
	 */
	public void setTextEnabled(boolean b) {
		mMemoText.setEnabled(b);
		mDeleteBtn.setVisibility(b?View.VISIBLE:View.GONE);
		mTitleText.setText(b?R.string.dm_memo:R.string.dm_memo_on);
	}
	
	public void show()
	{
		setVisibility(View.VISIBLE);
		
		MainActionBar mab = mActivity.getMainActionBar();
		if( mab != null )
		{
			boolean isPortrait = mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
			
			// the action bar is hidden in landscape only
			if( isPortrait == false ) {
				mab.hide();
			}
		}
		
		// Commands 13 and 14 fill nMemoId in turn on the same object, which is not cleared between
		// them.
		if (mDocType == 1 || mDocType == 6 || (CMModelDefine.usePptMemo() && mDocType == 3))
		{
			EV.MEMO_CMD_DATA memo = mInterface.getMemoCmdData();
			
			mInterface.IMemoCommand(13, memo);
			
			mFirstMemoId = memo.nMemoId;
			
			mInterface.IMemoCommand(14, memo);

			mLastMemoId = memo.nMemoId;
		
		}
		
		if (!mActivity.IsViewerMode()) {
			mMemoText.setFocusable(true);
			mMemoText.requestFocus();
		}
	}
	
	/**
	 * Command 9 is sent with the id, then command 6, whose reply supplies strMemo for the text
	 * box.
	 */
	public void setActiveMemoId(int nMemoId)
	{
		EV.MEMO_CMD_DATA memo = mInterface.getMemoCmdData();
		memo.nMemoId = nMemoId;
		
		mInterface.IMemoCommand(9, memo);
		mInterface.IMemoCommand(6, memo);
		mMemoText.setText(memo.strMemo);
		bMemoModified = false;
		
		mActiveMemoId = nMemoId;
		
		if (CMModelDefine.usePptMemo() && mDocType == 3)
		{
			// In the PPT memo case the engine is asked directly with commands 10 and 11, and a
			// button is enabled only if a neighbour id other than -1 comes back. For example, a
			// lone memo gets -1 both times, so both buttons are disabled.
			mActiveMemoPage = mInterface.IGetConfig().nCurPage;
			
			memo.clear();
			memo.nMemoId = mActiveMemoId;
			memo.nPageNum = 0;
			mInterface.IMemoCommand(10, memo);
			mPrevBtn.setEnabled(memo.nMemoId != -1 );
			
			memo.clear();
			memo.nMemoId = mActiveMemoId;
			memo.nPageNum = 0;
			mInterface.IMemoCommand(11, memo);
			mNextBtn.setEnabled(memo.nMemoId != -1 );
		}
		else
		{	
			// Example: with first id 5, last id 9 and active id 5, prev is disabled and next is
			// enabled.
			mPrevBtn.setEnabled(mActiveMemoId != mFirstMemoId);
			mNextBtn.setEnabled(mActiveMemoId != mLastMemoId);
		}
		
		boolean isEnable = (!mActivity.IsViewerMode() && true);
		mMemoText.setEnabled(isEnable);
	}
	
	/**
	 * References to the views, the interface and the activity are dropped and the children
	 * removed, so later calls that touch them would hit null.
	 */
	public void finallizeMemoView()
	{		
		mPrevBtn = null;
		mNextBtn = null;
		mMemoText = null;
		
		mInterface = null;
		
		removeAllViews();
		
		mActivity = null;
			
	}
	
	public void hide()
	{		
		// sheet documents skip saving and clearing the active memo
		if(mDocType != 2 && mDocType != 38)
		{
			// Edits to an existing memo are written back with command 3 before the memo is
			// deactivated.
			if (mActiveMemoId != -1) {
				// existed
				if (bMemoModified) {
					EV.MEMO_CMD_DATA memo = mInterface.getMemoCmdData();
					String newset = getText();
					memo.strMemo = newset;
					memo.nMemoId = mActiveMemoId;
					mInterface.IMemoCommand(3, memo);
					memo.clear();
				}
			}
			bMemoModified = false;
			mActiveMemoId = -1;
	
			// Command 9, the same command setActiveMemoId uses to select a memo, is sent here with
			// id -1.
			EV.MEMO_CMD_DATA memo = mInterface.getMemoCmdData();
			memo.nMemoId = -1;
			mInterface.IMemoCommand(9, memo);
			memo.clear();
		}

		// The view is hidden and the action bar is shown again for every doc type, which undoes
		// show's landscape hide.
		setVisibility(View.GONE);
		
		MainActionBar mab = mActivity.getMainActionBar();
		if( mab != null )
			mab.show();		
	}
	
	public void setText(String memo_content)
	{
		mMemoText.setText(memo_content);
	}
	

	public void setMemoModified(boolean isModified)
	{
		bMemoModified = isModified;		
	}
	
	public String getText()
	{
		return mMemoText.getText().toString();
	}

	public boolean isMemoModified()
	{
		return bMemoModified;
	}
	
	/**
	 * This checks only this view's own visibility, unlike View.isShown, which also checks its
	 * ancestors.
	 */
	@Override
	public boolean isShown()
	{
		if(!(getVisibility() == View.VISIBLE))
			return false;
		return true;
	}
	
	public void setDeleteEnable(boolean isEnable)
	{
		mDeleteBtn.setEnabled(isEnable);
	}

	/**
	 * The title is chosen by viewer mode, the same way init chooses it.
	 */
	@Override
	public void onLocaleChanged() {
		if (mActivity.IsViewerMode()) {
			mTitleText.setText(R.string.dm_memo_on);
		} else {
			mTitleText.setText(R.string.dm_memo);
		}
	}
}
