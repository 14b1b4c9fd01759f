/*
 * Base screen class that logs each lifecycle step with current heap figures, forwards create,
 * pause and resume to an optional activity-event hook from the SDK interface, and reports create,
 * resume, stop and destroy to the application object, which tracks the current activity. When the
 * user configuration disallows screen capture, the window is marked secure before the content is
 * created.
 */
package com.privenex.porting.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.privenex.common.util.CMLog;
import com.privenex.polarisoffice4.api.interfaces.IUserConfig;
import com.privenex.polarisoffice5.InterfaceManager;
import com.privenex.polarisoffice5.MyApplication;
import com.privenex.porting.B2BUtil;

/**
 * Android Activity Class. 추상화 Activity 클래스. getCurrentActivity()를 이용하려면 re define activity를
 * 전부 본 객체를 상속 받도록 변경하여야 한다.
 */
public class PLActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        CMLog.d("PLActivity", "OnCreate " + this.getClass().getName() );

        IUserConfig userConfig = InterfaceManager.getInstance().getSdkInterface().mIUserConfig;

        // FLAG_SECURE keeps the window out of screenshots and non-secure displays; it is applied
        // only on Honeycomb or later and only when bScreenCapture is false.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && !userConfig.bScreenCapture) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        logMemory();
        super.onCreate(savedInstanceState);
        // The hook is optional, so every forward is guarded by a null check, and it runs after
        // super so the activity has already been created.
        if( InterfaceManager.getInstance().getSdkInterface().mIActivityEvent != null) {
            InterfaceManager.getInstance().getSdkInterface().mIActivityEvent.onCreate(this);
        }
        MyApplication.getInstance().setCurrentActivity( this );
    }

    @Override
    protected void onPause(){
        CMLog.d("PLActivity", "OnPause " + this.getClass().getName() );
        logMemory();
        super.onPause();
        if( InterfaceManager.getInstance().getSdkInterface().mIActivityEvent != null) {
            InterfaceManager.getInstance().getSdkInterface().mIActivityEvent.onPause(this);
        }
    }

    @Override
    protected void onResume(){
        CMLog.d("PLActivity", "OnResume " + this.getClass().getName() );
        logMemory();
        super.onResume();
        if( InterfaceManager.getInstance().getSdkInterface().mIActivityEvent != null) {
            InterfaceManager.getInstance().getSdkInterface().mIActivityEvent.onResume(this);
        }
        // Each resume counts as a user interaction for B2BUtil, and the activity is then handed to
        // the application through resumeActivity.
        B2BUtil.notifyUserInteraction();
        MyApplication.getInstance().resumeActivity(this);
    }

    @Override
    protected void onStart(){
        CMLog.d("PLActivity", "OnStart " + this.getClass().getName() );
        logMemory();
        super.onStart();
    }

    @Override
    protected void onStop(){
        CMLog.d("PLActivity", "OnStop " + this.getClass().getName() );
        logMemory();
        super.onStop();
        MyApplication.getInstance().stopActivity( this );
    }

    @Override
    protected void onDestroy(){
        CMLog.d("PLActivity", "onDestroy " + this.getClass().getName() );
        logMemory();
        // The application drops this activity before the platform teardown in super.onDestroy
        // runs.
        MyApplication.getInstance().removeCurrentActivity( this );
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        CMLog.d("PLActivity", "onLowMemory " + this.getClass().getName() );
        logMemory();
        super.onLowMemory();
    }

    /**
     * Runtime figures are in bytes: total is the heap currently reserved, max is the ceiling it
     * may grow to, and free is the unused part of total.
     */
    private void logMemory(){
        Runtime rt = Runtime.getRuntime();
        CMLog.d("PLActivity logMemory", "total:" + rt.totalMemory() + " max:" + rt.maxMemory() + " free:" + rt.freeMemory());
    }
}
