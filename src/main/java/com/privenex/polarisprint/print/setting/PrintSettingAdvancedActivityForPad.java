/*
 * Shows the advanced print options for pads (pages per sheet, page order, both-side printing and
 * its binding mode) and keeps the shared print settings in step with them. Each widget's selection
 * reaches this activity through a Handler or listener, which writes the matching setting field,
 * and updateUI then enables or greys the dependent controls. Values are reloaded into the widgets
 * on every onResume and written back on every onPause. The reset button rebuilds the settings and
 * reloads them in the same way.
 */
package com.privenex.polarisprint.print.setting;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.privenex.common.baseactivity.BaseActivity;
import com.privenex.common.util.Utils;
import com.privenex.office.actionbar.ActionTitleBar;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.polarisprint.common.CommonImageButton;
import com.privenex.polarisprint.common.CommonTextButton;

public class PrintSettingAdvancedActivityForPad  extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
   private int m_nLocaleCode = 0;
   private int m_nOrientation = 0;
   
   private CommonTextButton m_ctbNupCount = null;
   private CommonImageButton m_cibNupOrder = null;
   private CommonImageButton m_cibDuplexMode = null;
   private CheckBox m_cbPrintDuplex = null;
   private Button m_btnSetDefault = null;
   private Button m_btnOk = null;
   
   private TextView mNupOrderTextView = null;
   private TextView mDuplexTextView = null;

   private String[] m_arImageSize = null;
    
   @Override
   public void onCreate(Bundle icicle) {
      super.onCreate(icicle);
      // The window feature has to be requested before setContentView, or Android throws at
      // runtime.
      getWindow().requestFeature(Window.FEATURE_NO_TITLE);
      setContentView(R.layout.print_setting_advanced_pad);
      
      ////////////////////////////////////////////////////    
      //메뉴 처리
      ////////////////////////////////////////////////////   
      m_ctbNupCount = (CommonTextButton) findViewById(R.id.ctb_nup_count);
      // The list resource supplies the choices; the selection arrives later in mHandlerNupCount as
      // msg.arg1.
      m_ctbNupCount.initLayerTextButton(true, false, R.array.print_nup_count_list);
      m_ctbNupCount.addHandler(mHandlerNupCount);
      
      m_cibNupOrder = (CommonImageButton) findViewById(R.id.cib_nup_order);
      m_cibNupOrder.initImage(R.layout.print_setting_image_button_list, true, R.array.print_nup_order_resource_list);
      // The first argument differs per button (0 here, 1 for duplex), so each image button's
      // selections reach its own Handler.
      m_cibNupOrder.addHandler(0, mHandlerNupOrder);
      
      m_cibDuplexMode = (CommonImageButton) findViewById(R.id.cib_duplex_mode);
      m_cibDuplexMode.initImage(R.layout.print_setting_image_button_list, true, R.array.print_duplex_resource_list);
      m_cibDuplexMode.addHandler(1, mHandlerDuplexMode);
      m_cibDuplexMode.setText(0, R.string.str_print_duplex_empty);
              
      m_cbPrintDuplex = (CheckBox) findViewById(R.id.cb_print_both_side);
      m_cbPrintDuplex.setButtonDrawable(R.drawable.btn_check);
      m_cbPrintDuplex.setOnCheckedChangeListener(this);
                 
      m_btnSetDefault = (Button) findViewById(R.id.btn_set_default);
      m_btnSetDefault.setBackgroundResource(R.drawable.default_btn_selector); 
      m_btnSetDefault.setOnClickListener(this);
      
      m_btnOk = (Button) findViewById(R.id.btn_confirm);
      m_btnOk.setOnClickListener(this);                  
      
      mNupOrderTextView = (TextView) findViewById(R.id.tv_nup_order);      
      mDuplexTextView = (TextView) findViewById(R.id.tv_duplex_mode);
      
      // Stores the starting orientation so onConfigurationChanged can tell whether it really
      // changed.
      onOrientationChanged();
   }
   
   /**
    * Turns the 1-based position in msg.arg1 into a 0-based count index, so arg1 2 gives mNupCount
    * 1. Any other value leaves the field as it was, but the UI is still refreshed so the order and
    * duplex controls follow the new count.
    */
   Handler mHandlerNupCount = new Handler(){
      public void handleMessage(android.os.Message msg) {
         
         int index = msg.arg1;
         switch (index) {
         case 1:
            mNupCount = 0;            
            break;
         case 2:            
            mNupCount = 1;
            break;
         case 3:
            mNupCount = 2;
            break;
         case 4:
            mNupCount = 3;
            break;            
         default:
            break;
         }
         updateUI();
      }
   };
   
   /**
    * Stores the 1-based page-order choice as index 0 to 3. It only stores the value and does not
    * refresh the UI.
    */
   Handler mHandlerNupOrder = new Handler(){
      public void handleMessage(android.os.Message msg) {
         
         int index = msg.arg1;
         switch (index) {
         case 1:
            mNupOrder = 0;
            break;
         case 2:            
            mNupOrder = 1;
            break;
         case 3:
            mNupOrder = 2;
            break;
         case 4:
            mNupOrder = 3;
            break;            
         default:
            break;
         }
      }
   };
   
   /**
    * Stores the duplex mode in the same 1-to-0-based way. updateUI may later reset it to 0 when
    * the page count does not allow modes 2 and 3.
    */
   Handler mHandlerDuplexMode = new Handler(){
      public void handleMessage(android.os.Message msg) {
         
         int index = msg.arg1;
         switch (index) {
         case 1:
            mDuplexOrder = 0;
            break;
         case 2:            
            mDuplexOrder = 1;
            break;
         case 3:
            mDuplexOrder = 2;
            break;
         case 4:
            mDuplexOrder = 3;
            break;            
         default:
            break;
         }
      }
   };
   
   View.OnClickListener mActionBarButtonListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
         onPrint();
      }
   };
   
   View.OnClickListener mDialogCloseListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
         finish();
      }
   };
   
   /**
    * Pushes the loaded values into every widget before updateUI applies the dependency rules. When
    * setChecked changes the box's state, the checkbox listener also runs.
    */
   private void initResources() {      
      getSettingValues();
      
      m_ctbNupCount.setSelection(mNupCount);
      m_cibNupOrder.setSelection(mNupOrder);
      m_cibDuplexMode.setSelection(mDuplexOrder);
      // The box is checked only for mDuplex 1; any other value leaves it unchecked.
      m_cbPrintDuplex.setChecked( mDuplex == 1 ? true : false );
      
      updateUI();              
   }
   
   private void onPrint() {
   }
    
    /**
     * UI 처리.
     * 양면 인쇄의 값에 따라 UI에 명시되는 텍스트/이미지를 변경한다.(ex. 면처리)
     * 
     */
    private void updateUI() {
      // Duplex modes 2 and 3 are allowed only with count index 1. With any other count, a stored
      // order above 1 falls back to 0. For example, mDuplexOrder 3 with mNupCount 0 becomes 0 and
      // is reselected.
      if(mDuplex==1) {
         mDuplexTextView.setTextColor(Color.rgb(100, 100, 100));
         m_cibDuplexMode.setAllEnable(true);
         if( mNupCount == 1){    // 2 UP 일때 양면인쇄 방향 둘다 설정가능함.
            m_cibDuplexMode.setEnabled(2, true);
            m_cibDuplexMode.setEnabled(3, true);
         }else{
            if( mDuplexOrder > 1 ) mDuplexOrder = 0;
            m_cibDuplexMode.setSelection(mDuplexOrder);
            m_cibDuplexMode.setEnabled(2, false);
            m_cibDuplexMode.setEnabled(3, false);
         }
      }
      else {
         mDuplexTextView.setTextColor(Color.rgb(200, 200, 200));
         m_cibDuplexMode.setAllEnable(false);
      }
      
      // Page order matters only from count index 2 upward (arg1 3 or 4). Below that the control is
      // greyed and its selection is left as it was.
      if( mNupCount >= 2 ){
         mNupOrderTextView.setTextColor(Color.rgb(100, 100, 100));
         m_cibNupOrder.setAllEnable(true);
         m_cibNupOrder.setSelection(mNupOrder);
      }else{
         mNupOrderTextView.setTextColor(Color.rgb(200, 200, 200));
         m_cibNupOrder.setAllEnable(false);
      }              
    }
           

   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      // Compares against the stored orientation, and onOrientationChanged refreshes it, so
      // repeated events with the same orientation do nothing.
      if(m_nOrientation != newConfig.orientation)
      {
         onOrientationChanged();
      }
      
      int nLocale = Utils.getLocaleType(newConfig.locale);
      
      // m_nLocaleCode starts at 0, so the first configuration change whose locale type is not 0
      // also reloads the localized button text.
      if(m_nLocaleCode != nLocale )
      {
         onLocaleChange(nLocale);
      }
   
      super.onConfigurationChanged(newConfig);
   }

   
   public void onOrientationChanged()
   {      
      m_nOrientation = getResources().getConfiguration().orientation;
   }
   
   @Override
   public void onResume() {
      super.onResume();
      // Rereads the settings each time the screen comes to the front, so values changed elsewhere
      // are shown.
      initResources();
   }
   
   @Override
   public void onPause() {
      super.onPause();
      // Saves on every pause, including the one before finish(), so choices persist without an
      // explicit save.
      setSettingValues();
   }


   @Override
   public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      // Only the both-side box affects which controls are enabled; the mirror and border flags are
      // just stored as 1 or 0.
      if (buttonView.getId() == R.id.cb_print_both_side) {
         if( isChecked == true ){
            mDuplex = 1;
         }else {
            mDuplex = 0;
         }
         updateUI();
      }else if (buttonView.getId() == R.id.cb_print_mirror) {
         if( isChecked == true ){
            mPrintMirror = 1;  
         }else{
            mPrintMirror = 0;
         }
      }else if (buttonView.getId() == R.id.cb_print_border) {
         if( isChecked == true ){
            mPrintBorder = 1;  
         }else{
            mPrintBorder = 0;
         }
      }
   }

   @Override
   public void onClick(View v) {
      if (v.getId() == R.id.btn_set_default) {
         // Resets the shared settings object and then reloads the widgets from it, so the screen
         // shows the defaults at once.
         PrintSetting oSetting = PrintSetting.getInstance();
         oSetting.initializeSettings(this);
         initResources();
      } else if (v.getId() == R.id.btn_confirm) {
         finish();
      }
   }

   @Override
   public void onLocaleChange(int nLocale) {
      m_nLocaleCode = nLocale;
      m_btnSetDefault.setText(R.string.str_print_setting_general_set_default);
   }
         
   public void setTitleBar(){
      // The title bar is created only once; later calls do nothing while mActionTitleBar is set.
      if(mActionTitleBar == null)
      {
         mActionTitleBar = new ActionTitleBar(this, R.id.actiontitlebar_layout, 4, 292);
         mActionTitleBar.setTitle(R.string.str_print_setting_title);
         mActionTitleBar.setBackupImage(R.drawable.title_print_backup_selector);
         mActionTitleBar.show();
      }
   }

   public void actionTitleBarButtonClick() {
      finish();
   }
}
