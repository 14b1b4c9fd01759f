/*
 * Shows a checkbox list of view options for the current document, lets the user toggle them, and
 * posts their final states to a Handler when Done is pressed. Callers set starting states with
 * setDefaultChecked and setDefaultEnable, attach a Handler with setEventHandler, then call show.
 * show builds the item list from those starting values according to the activity's document type,
 * extension type and viewer mode. Each click flips one DialogItem, clears options that conflict
 * with it, and enables Done only while some item differs from its starting value. The dialog
 * observes the activity's configuration notifier until dismiss and registers again on each show,
 * so rotation can re-sync the single slide item.
 */
package com.privenex.polarisoffice5.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.textservice.TextServicesManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.common.define.CMModelDefine;
import com.privenex.office.baseframe.EvBaseViewerActivity;
import com.privenex.polarisoffice5.common.dialog.ConfigurationChangeObserver;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.polarisoffice5.ppt.PPTMainActivity;
import com.privenex.porting.PLProject;

import java.util.ArrayList;
import java.util.List;

public class ViewSettEventDlg extends AlertDialog implements ConfigurationChangeObserver
{
	public static final String MEMO				= "MEMO";
	public static final String RULER			= "RULER";
	public static final String SPELL_CHECK		= "SPELL_CHECK";
	public static final String NO_MARGIN_VIEW	= "NO_MARGIN_VIEW";
	public static final String REFLOW_TEXT		= "REFLOW_TEXT";
	public static final String SINGLE_SLIDE_VIEW= "SINGLE_SLIDE_VIEW";
	public static final String SMART_GUIDE		= "SMART_GUIDE";
	/**
	 * Created fresh by each init, so it is null until show has run.
	 */
	public ViewSettEventDlgAdapter	mCustomAdapter	= null;
	ListView							mListView;
	/**
	 * Rebuilt by init on every show from the mbCheck fields, so toggles made without pressing Done
	 * are lost when the dialog is shown again.
	 */
	List<DialogItem>					mListItems;
	Handler								mHandler;
	/**
	 * Sent as Message.what when Done is pressed.
	 */
	int									mEventType;
	public TextServicesManager mTsm = null;
	
	/**
	 * These resource ids also identify items when the Done listener builds the result Bundle, so
	 * each must be distinct.
	 */
	int MEMO_STR			= R.string.dm_memo_display;
	int RULER_STR			= R.string.dm_ruler_on;
	int SPELL_CHECK_STR		= R.string.dm_spell_check;
	int NO_MARGIN_VIEW_STR	= R.string.dm_full_width_view_on;
	int REFLOW_TEXT_STR		= R.string.dm_reflow_text;
	int SINGLE_SLIDE_VIEW_STR= R.string.dm_single_slide_view_on;
	int SMART_GUIDE_STR		= R.string.dm_show_smart_guides;
	/**
	 * Starting state per option, in order MEMO, RULER, SPELL_CHECK, NO_MARGIN_VIEW, REFLOW_TEXT,
	 * SINGLE_SLIDE_VIEW, SMART_GUIDE; isItemDefaultChecked compares the items against these to
	 * decide whether Done is enabled.
	 */
	boolean mbCheck1 = false;
	boolean mbCheck2 = false;
	boolean mbCheck3 = false;
	boolean mbCheck4 = false;
	boolean mbCheck5 = false;
	boolean mbCheck6 = false;
	boolean mbCheck7 = false;
	/**
	 * Starting enabled state of the REFLOW_TEXT item; all other items start enabled unless init or
	 * onConfigurationChanged disables them.
	 */
	boolean mbEnable5 = false;
    private EvBaseViewerActivity mActivity;
	/**
	 * Constructor
	 * @param context EvBaseViewerActivity
	 * @param aEventType int
	 */
	public ViewSettEventDlg(EvBaseViewerActivity context, int aEventType)
	{
		// The registration below starts at construction; dismiss removes it and show adds it
		// again.
		super(context);
        mActivity = context;
		mEventType = aEventType;
		// Notifier Register
		if( mActivity != null && mActivity.mConfigurationChangeNotifier != null )
			mActivity.mConfigurationChangeNotifier.registerObserver( this );
	}
	public ViewSettEventDlg( EvBaseViewerActivity context, int theme ,int aEventType ) {
		super( context, theme );
		mActivity = context;
		mEventType = aEventType;
		// Notifier Register
		if( mActivity != null && mActivity.mConfigurationChangeNotifier != null )
			mActivity.mConfigurationChangeNotifier.registerObserver( this );
	}
	
	/**
	 * Records the starting check state for one option key. Call before show, because init copies
	 * these values into new items; a null or unknown key changes nothing.
	 */
	public void setDefaultChecked(String item, boolean isCheck){
		if(item != null){
			if(item.equals(MEMO))
				mbCheck1 = isCheck;
			else if(item.equals(RULER))
				mbCheck2 = isCheck;
			else if(item.equals(SPELL_CHECK))
				mbCheck3 = isCheck;
			else if(item.equals(NO_MARGIN_VIEW))
				mbCheck4 = isCheck;
			else if(item.equals(REFLOW_TEXT))
				mbCheck5 = isCheck;
			else if(item.equals(SINGLE_SLIDE_VIEW))
				mbCheck6 = isCheck;
			else if(item.equals(SMART_GUIDE))
				mbCheck7 = isCheck;
		}
	}
	/**
	 * Only REFLOW_TEXT has a stored starting enabled state; any other key, or null, changes
	 * nothing.
	 */
	public void setDefaultEnable(String item, boolean isEnable){
		if(item != null){
			if(item.equals(REFLOW_TEXT))
				mbEnable5 = isEnable;
		}
	}
	
	/**
	 * 해당자료항목을 Enable 시켜주는 함수
	 * @param id SPELL_CHECK, REFLOW_TEXT 등
	 */
	public void setEnableItem(String id){
		// Enables every item whose key matches and redraws the list. mListItems and mCustomAdapter
		// are null until show runs init, and mbEnable5 is left as it was, so the next show starts
		// from the stored value again.
		for (DialogItem lvDialogItem : mListItems){
			if(lvDialogItem.key.equals(id)){
				lvDialogItem.enable = true;
			}
		}
		mCustomAdapter.notifyDataSetChanged();
	}
	/**
	 * 더블형제부끼리 체크시 하나 체크되면 하나는 체크 해제되게 하는 함수
	 * @param item
	 */
	public void uncheckOtherItems(ViewSettEventDlg.DialogItem  item) {
		int orientation = getContext().getResources().getConfiguration().orientation;
		// 2 equals Configuration.ORIENTATION_LANDSCAPE. None of the rules below involve
		// SINGLE_SLIDE_VIEW, so this return changes no state.
		if( item.key.equals( SINGLE_SLIDE_VIEW ) && orientation == 2  )
			return;
		
		// Only a newly checked item clears its partners; unchecking one never rechecks another.
		// Example: checking REFLOW_TEXT unchecks NO_MARGIN_VIEW and MEMO, while checking
		// NO_MARGIN_VIEW unchecks REFLOW_TEXT and RULER.
		if (item.key.equals(NO_MARGIN_VIEW) && item.checked) {
			for (int i = 0 ; i < mListItems.size(); i++) {
				DialogItem lvDialogItem = mListItems.get(i);
				if (lvDialogItem.key.equals(REFLOW_TEXT)) {
					// Each loop stops at the first matching key. The partner gets the opposite of
					// the clicked item, which is false here because the guard requires
					// item.checked.
					lvDialogItem.checked = !item.checked;
					break;
				}
			}
		}
		
		if (item.key.equals(REFLOW_TEXT) && item.checked) {
			for (int i = 0 ; i < mListItems.size(); i++) {
				DialogItem lvDialogItem = mListItems.get(i);
				if (lvDialogItem.key.equals(NO_MARGIN_VIEW)) {
					lvDialogItem.checked = !item.checked;
					break;
				}
			}
		}
		if (item.key.equals(NO_MARGIN_VIEW) && item.checked) {
			for (int i = 0 ; i < mListItems.size(); i++) {
				DialogItem lvDialogItem = mListItems.get(i);
				if (lvDialogItem.key.equals(RULER)) {
					lvDialogItem.checked = !item.checked;
					break;
				}
			}
		}
		
		if (item.key.equals(RULER) && item.checked) {
			for (int i = 0 ; i < mListItems.size(); i++) {
				DialogItem lvDialogItem = mListItems.get(i);
				if (lvDialogItem.key.equals(NO_MARGIN_VIEW)) {
					lvDialogItem.checked = !item.checked;
					break;
				}
			}
		}
		
		if (item.key.equals(MEMO) && item.checked) {
			for (int i = 0 ; i < mListItems.size(); i++) {
				DialogItem lvDialogItem = mListItems.get(i);
				if (lvDialogItem.key.equals(REFLOW_TEXT)) {
					lvDialogItem.checked = !item.checked;
					break;
				}
			}
		}
		
		if (item.key.equals(REFLOW_TEXT) && item.checked) {
			for (int i = 0 ; i < mListItems.size(); i++) {
				DialogItem lvDialogItem = mListItems.get(i);
				if (lvDialogItem.key.equals(MEMO)) {
					lvDialogItem.checked = !item.checked;
					break;
				}
			}
		}
		
		return;
	}
	
	@Override
	public void show() {
		// Builds the view and items before super.show. Each call makes new items from the mbCheck
		// fields and mbEnable5.
		init();
		// Register again, since dismiss removes the observer and the same instance may be shown again.
		if( mActivity != null && mActivity.mConfigurationChangeNotifier != null )
		{
			mActivity.mConfigurationChangeNotifier.removeObserver( this );
			mActivity.mConfigurationChangeNotifier.registerObserver( this );
		}
		super.show();
		// The button exists only after super.show. Done starts disabled because every item still
		// matches its starting value.
		getButton(BUTTON1).setEnabled(false);
	}
	
	/**
	 * 
	 * 초기화 함수
	 */
	private void init() {
		LayoutInflater inflater =  LayoutInflater.from(getContext());
		final LinearLayout parentView = (LinearLayout)inflater.inflate(R.layout.view_sett_dlg, null);
		this.setView(parentView);
		
		this.setTitle(R.string.dm_view_setting);
		
		mListView = (ListView) parentView.findViewById(android.R.id.list);
		mListItems = new ArrayList<ViewSettEventDlg.DialogItem>();
		// Options depend on the document type, then on viewer mode. A type outside the listed ones
		// falls back to the extension check, and if that also fails the list stays empty.
		int nDocType = mActivity.getDocType();
		if( nDocType == 1 )
		{
			// Viewer mode omits RULER; editing mode adds it between MEMO and NO_MARGIN_VIEW.
			if( mActivity.IsViewerMode() )
			{
				// MEMO appears only when the project configuration enables memos.
				if( PLProject.CONFIG.useMemo() ){
					mListItems.add(new DialogItem(MEMO, MEMO_STR, mbCheck1));
				}
				mListItems.add(new DialogItem(NO_MARGIN_VIEW, NO_MARGIN_VIEW_STR, mbCheck4));
				// REFLOW_TEXT is the only item created with a stored enabled state, mbEnable5.
				mListItems.add(new DialogItem(REFLOW_TEXT, REFLOW_TEXT_STR, mbCheck5, mbEnable5));
			}
			else{
				if( PLProject.CONFIG.useMemo() ){
					mListItems.add(new DialogItem(MEMO, MEMO_STR, mbCheck1));
				}
				mListItems.add(new DialogItem(RULER, RULER_STR, mbCheck2));

				mListItems.add(new DialogItem(NO_MARGIN_VIEW, NO_MARGIN_VIEW_STR, mbCheck4));
				mListItems.add(new DialogItem(REFLOW_TEXT, REFLOW_TEXT_STR, mbCheck5, mbEnable5));
			}
		}
		else if( nDocType == 3 )
		{
			if( mActivity.IsViewerMode() )
			{
				// MEMO here also needs CMModelDefine.usePptMemo.
				if( CMModelDefine.usePptMemo() && PLProject.CONFIG.useMemo()){
					mListItems.add(new DialogItem(MEMO, MEMO_STR, mbCheck1));
				}
			}
			else{
				if( CMModelDefine.usePptMemo() && PLProject.CONFIG.useMemo()){
					mListItems.add(new DialogItem(MEMO, MEMO_STR, mbCheck1));
				}
				DialogItem singleViewitem = new DialogItem(SINGLE_SLIDE_VIEW, SINGLE_SLIDE_VIEW_STR, mbCheck6);
				mListItems.add(singleViewitem);
                int orientation = getContext().getResources().getConfiguration().orientation;
                // In landscape the single slide item starts disabled; onConfigurationChanged keeps
                // it in step after rotation.
                if( orientation == 2 ){
                	singleViewitem.setEnable( false );
                }
				mListItems.add(new DialogItem(SMART_GUIDE, SMART_GUIDE_STR, mbCheck7));
			}
		}
		else if( nDocType == 6 )
		{
			// Only the viewer mode branch adds items for this type; editing mode leaves the list
			// empty.
			if( mActivity.IsViewerMode() )
			{
				if( PLProject.CONFIG.useMemo() ){
					mListItems.add(new DialogItem(MEMO, MEMO_STR, mbCheck1));
				}
				mListItems.add(new DialogItem(NO_MARGIN_VIEW, NO_MARGIN_VIEW_STR, mbCheck4));
				mListItems.add(new DialogItem(REFLOW_TEXT, REFLOW_TEXT_STR, mbCheck5, mbEnable5));
			}
		}
		else if( mActivity.getDocExtensionType() == 37 )
		{
			mListItems.add(new DialogItem(NO_MARGIN_VIEW, NO_MARGIN_VIEW_STR, mbCheck4));
			mListItems.add(new DialogItem(REFLOW_TEXT, REFLOW_TEXT_STR, mbCheck5, mbEnable5));
		}
        
		mCustomAdapter = new ViewSettEventDlgAdapter(getContext(), mEventType);
		
		mListView.setAdapter(mCustomAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The position indexes mListItems directly because the adapter draws items in list
				// order.
				DialogItem item = mListItems.get(position);
				// A second guard for disabled items, which the adapter's isEnabled already reports
				// as disabled.
				if(!item.enable){
					return;
				}
				// The flip happens before uncheckOtherItems, which reads the new state to decide
				// which partners to clear.
				item.checked = !item.checked;

				//Check하면 테이블에서 하나만 선택 가능 한 경우 이미 선택한 아이템 해제.
				uncheckOtherItems(item);
				
				mCustomAdapter.notifyDataSetChanged();
				
				// Done is enabled only while at least one item differs from its starting value, so
				// toggling the same item twice disables Done again.
				if( isItemDefaultChecked() ){
					getButton(BUTTON1).setEnabled(true);
				}else{
					getButton(BUTTON1).setEnabled(false);
				}
			}
		});	
		
		// setButton and setButton2 put Done on BUTTON1 and Cancel on BUTTON2, the buttons that
		// show and onConfigurationChanged read back.
		setButton(getContext().getString(R.string.cm_btn_done), mDoneClickListener);
		setButton2(getContext().getString(R.string.cm_btn_cancel), mCancelClickListener);
		
		// Back and outside touches close the dialog without sending a message.
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
	}
	
	/**
	 * Returns the dialog so calls can be chained; without a Handler, Done only dismisses.
	 */
	public AlertDialog setEventHandler(Handler aHandler){
		mHandler = aHandler;
		return this;
	}
	
	OnClickListener mDoneClickListener = new OnClickListener()
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			if(mHandler != null)
			{
				// Takes a Message from the handler's pool; what carries the event type given to
				// the constructor.
				Message msg = mHandler.obtainMessage();
				msg.what    = mEventType;
				
				DialogItem orderItem;
				boolean	bRet;
				Bundle	data = new Bundle();
				
				// The adapter count equals mListItems.size(). Each item writes one boolean under
				// its key, matched by resource id, so options not offered in the list are absent
				// from the Bundle.
				for(int i=0;i<mCustomAdapter.getCount();i++)
				{
					orderItem = (DialogItem) (mListItems.get(i));

					int text_res_id = orderItem.text_res_id;
					if( text_res_id == MEMO_STR ){
						bRet= orderItem.checked;
						data.putBoolean(MEMO, bRet);
					}
					else if( text_res_id == RULER_STR ){
						bRet= orderItem.checked;
						data.putBoolean(RULER, bRet);
					}
					else if( text_res_id == SPELL_CHECK_STR ){
						bRet= orderItem.checked;
						data.putBoolean(SPELL_CHECK, bRet);
					}
					else if( text_res_id == NO_MARGIN_VIEW_STR ){
						bRet= orderItem.checked;
						data.putBoolean(NO_MARGIN_VIEW, bRet);
					}
					else if( text_res_id == REFLOW_TEXT_STR ){
						bRet= orderItem.checked;
						data.putBoolean(REFLOW_TEXT, bRet);
					}
					else if( text_res_id == SINGLE_SLIDE_VIEW_STR ){
						bRet= orderItem.checked;
						data.putBoolean(SINGLE_SLIDE_VIEW, bRet);
					}
					else if( text_res_id == SMART_GUIDE_STR ){
						bRet= orderItem.checked;
						data.putBoolean(SMART_GUIDE, bRet);
					}
				}

				msg.setData(data);
				mHandler.sendMessage(msg);
			} // mHandler != null

			// Dismisses whether or not a Handler is set, which also removes the configuration
			// observer.
			ViewSettEventDlg.this.dismiss();
			
		}	// end of onClick()
	};

	OnClickListener mCancelClickListener = new OnClickListener()
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			ViewSettEventDlg.this.dismiss();
		}
	};
	
	
	@Override
	public void onConfigurationChanged( final Configuration config )
	{
		// Only SINGLE_SLIDE_VIEW items in a PPTMainActivity change. checked becomes the inverse of
		// getContinuMode() and mbCheck6 follows it, so that value becomes the new baseline for
		// enabling Done; the item is enabled only in portrait.
		for( int i = 0 ; i < mListItems.size() ; i++ )
		{
			DialogItem orderItem = (DialogItem) (mListItems.get(i));
			// ppt 단일 슬라이드 확인
			if( orderItem.key.equals( SINGLE_SLIDE_VIEW ) &&
				mActivity instanceof PPTMainActivity )
			{
				PPTMainActivity pptMainAty	= (PPTMainActivity)mActivity;
				// portrait
				if( config.orientation == Configuration.ORIENTATION_PORTRAIT )
				{
					orderItem.checked = !pptMainAty.getContinuMode();
					mbCheck6 = orderItem.checked;
					orderItem.setEnable( true );
				}
				// any other orientation
				else
				{
					orderItem.checked = !pptMainAty.getContinuMode();
					mbCheck6 = orderItem.checked;
					orderItem.setEnable( false );
				}
			}
		}
		
		// Title and button labels are set again so they pick up the resources of the new
		// configuration.
		mCustomAdapter.notifyDataSetChanged();
		this.setTitle( R.string.dm_view_setting );
		this.getButton( BUTTON1 ).setText( R.string.cm_btn_done );
		this.getButton( BUTTON2 ).setText( R.string.cm_btn_cancel );
	}
	
	// Notifier UnRegister
	@Override
	public void dismiss()
	{
		// Done, Cancel and Dialog.cancel all end here, so the observer is removed however the
		// dialog closes.
		if( mActivity != null &&
			mActivity.mConfigurationChangeNotifier != null )
			mActivity.mConfigurationChangeNotifier.removeObserver( this );
		super.dismiss();
	}


	/**
	 * One row: its option key, label resource, check state and whether it may be toggled.
	 */
	class DialogItem
	{
		String	key;
		int		text_res_id;
		boolean	checked;
		/**
		 * Defaults to true so the three-argument constructor creates an enabled item.
		 */
		boolean enable = true;
		
		public DialogItem(String key,int text_res_id, boolean checked)
		{
			this.key = key;
			this.text_res_id = text_res_id;
			this.checked = checked;
		}
		
		public DialogItem(String key,int text_res_id, boolean checked, boolean enable)
		{
			this.key = key;
			this.text_res_id = text_res_id;
			this.checked = checked;
			this.enable = enable;
		}
		
		public void setChecked(boolean checked){
			this.checked = checked;
		}
		
		public void setEnable(boolean enable){
			this.enable = enable;
		}
	}
	
	/**
	 * Caches a row's views in the row's tag so recycled rows skip findViewById.
	 */
	private class Holder
	{
		CheckBox	check;
		TextView	txt;
	}

	class ViewSettEventDlgAdapter extends BaseAdapter
	{
		private LayoutInflater	m_oInflater;

		public ViewSettEventDlgAdapter(Context context, int aEventType)
		{
			m_oInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount()
		{
			return mListItems.size();
		}

		@Override
		public Object getItem(int position)
		{
			// Returns null only for an empty list; otherwise the position must be in range.
			return ( mListItems.size() == 0) ? null : mListItems.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}
		
		@Override
		public boolean isEnabled( int position )
		{
			// By Java precedence this reads (mListItems == null || item.enable) ?
			// super.isEnabled(position) : false, so the list blocks clicks on disabled items.
			return (mListItems == null) || mListItems.get(position).enable? super.isEnabled(position) : false;
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			Holder	holder;
			DialogItem item;
			// Inflates a row only when none is recycled; a recycled row reuses the Holder stored
			// in its tag.
			if ( convertView == null )
			{
				convertView = m_oInflater.inflate(R.layout.view_sett_dlg_item, null);
				holder = new Holder();
				holder.txt = (TextView) convertView.findViewById(R.id.txt);
				holder.check = (CheckBox) convertView.findViewById(R.id.check);
				convertView.setTag(holder);
			}
			else
				holder = (Holder) convertView.getTag();

			item = mListItems.get(position);
			holder.check.setTag(item);

			String	strName	= getContext().getResources().getString(mListItems.get(position).text_res_id);
			holder.txt.setText(strName);
			
			// Row state is set from the item on every call, because a recycled view keeps whatever
			// its previous item set.
			if(item.enable){
				holder.check.setEnabled(true);
				holder.txt.setEnabled(true);
			}else{
				holder.txt.setEnabled(false);
				holder.check.setEnabled(false);
			}
			holder.check.setChecked(item.checked);
			
			// single slide view is locked on (checked, disabled) in landscape
			if("SINGLE_SLIDE_VIEW".equals(item.key))
			{
                int orientation = getContext().getResources().getConfiguration().orientation;
                if( orientation == 2 ){
                	holder.txt.setEnabled(false);
                	holder.check.setEnabled(false);
 					holder.check.setChecked(true);
                }else{
 					holder.txt.setEnabled(true);
					holder.check.setEnabled(true);
                }
			}

			convertView.setSelected(false);
			return convertView;
		}
	}	// inner class ViewSettEventDlgAdapter

	//마지막 선택되어 있는 값과 비교하여 enable 처리한다.
	private boolean isItemDefaultChecked() { 
		// Returns true as soon as one item's check state differs from its mbCheck field, and false
		// when all match or the list is empty. Example: with mbCheck1 true, unchecking MEMO
		// returns true and checking it again returns false.
		for (int i = 0; i < mListItems.size(); i++) {
			DialogItem lvDialogItem = mListItems.get(i);
			if ((lvDialogItem.key.equals(MEMO) && mbCheck1 != lvDialogItem.checked)
					|| (lvDialogItem.key.equals(RULER) && mbCheck2 != lvDialogItem.checked) 
					|| (lvDialogItem.key.equals(SPELL_CHECK) && mbCheck3 != lvDialogItem.checked) 
					|| (lvDialogItem.key.equals(NO_MARGIN_VIEW) && mbCheck4 != lvDialogItem.checked) 
					|| (lvDialogItem.key.equals(REFLOW_TEXT) && mbCheck5 != lvDialogItem.checked) 
					|| (lvDialogItem.key.equals(SINGLE_SLIDE_VIEW) && mbCheck6 != lvDialogItem.checked) 
					|| (lvDialogItem.key.equals(SMART_GUIDE) && mbCheck7 != lvDialogItem.checked) ){
				return true;
			}
		}
		return false;
	}
}	// outer class ViewSettEventDlg
