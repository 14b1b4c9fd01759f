/*
 * List-screen counterpart of the base activity: it logs lifecycle steps and forwards create, pause
 * and resume to the optional activity-event hook from the SDK interface. It sets no secure flag,
 * logs no memory figures and does not register with the application object, so it is not tracked
 * as the current activity.
 */
package com.privenex.porting.activity;

import android.app.ListActivity;
import android.os.Bundle;

import com.privenex.common.util.CMLog;
import com.privenex.polarisoffice5.InterfaceManager;

public class PLListActivity extends ListActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CMLog.d("PLListActivity", "OnCreate " + this.getClass().getName() );
        super.onCreate(savedInstanceState);        
        // The hook may be absent, so it is invoked only when set, after super so the list activity
        // is already created.
        if( InterfaceManager.getInstance().getSdkInterface().mIActivityEvent != null) {
            InterfaceManager.getInstance().getSdkInterface().mIActivityEvent.onCreate(this);
        }
    }

    @Override
    protected void onPause(){
        CMLog.d("PLListActivity", "OnPause " + this.getClass().getName() );
        super.onPause();  
        if( InterfaceManager.getInstance().getSdkInterface().mIActivityEvent != null) {
            InterfaceManager.getInstance().getSdkInterface().mIActivityEvent.onPause(this);
        }
    }
    
    @Override
    protected void onResume(){
        CMLog.d("PLListActivity", "OnResume" + this.getClass().getName() );
        super.onResume();
        if( InterfaceManager.getInstance().getSdkInterface().mIActivityEvent != null) {
            InterfaceManager.getInstance().getSdkInterface().mIActivityEvent.onResume(this);
        }
    }
    
    @Override
    protected void onStart(){
        CMLog.d("PLListActivity", "OnStart" + this.getClass().getName() );
        super.onStart();       
    }    
    
    @Override
    protected void onStop(){
        CMLog.d("PLListActivity", "OnStop" + this.getClass().getName() );
        super.onStop();
    } 
}
