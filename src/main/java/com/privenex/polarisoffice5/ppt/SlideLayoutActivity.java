/*
 * Shows a grid of slide-layout thumbnails and turns a tap into a layout number from 1 to 11. For a
 * new document it opens the presentation editor with that number; otherwise it puts the number on
 * the calling intent and returns it as a result. When editing an existing document, it registers
 * itself as the engine's presentation listener and asks for a master slide image. The bitmap the
 * engine requests through OnPptGetSlidesBitmap is allocated and kept here, and onLayoutChange
 * draws it into every thumbnail. When office resume tracking is on, a timer polls the office
 * activity count and reports pause and resume to the SDK through the main-thread handler.
 */
package com.privenex.polarisoffice5.ppt;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.common.baseactivity.BaseActivity;
import com.privenex.common.util.Utils;
import com.privenex.office.actionbar.ActionTitleBar;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice5.InterfaceManager;
import com.privenex.polarisoffice5.MyApplication;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.porting.PLProject;

import java.util.Timer;
import java.util.TimerTask;

public class SlideLayoutActivity extends BaseActivity implements EvListener.PptEditorListener, E.EV_SLIDE_TEMPLATE_TYPE {

    /**
     * Created in onCreate on the main thread, so Runnables posted from the timer thread run on the
     * main thread.
     */
    public Handler mHandler;

    private EvInterface mEvInterface = null;
    /**
     * Stays null until OnPptGetSlidesBitmap allocates it; while null, onLayoutChange leaves the
     * thumbnails without a master image.
     */
    private Bitmap mMasterSlideImage = null;

    /**
     * True only when the launching intent carries INTCMD equal to 1.
     */
    private boolean mbNewDocument = false;
    /**
     * Templates 3, 5, 8 and 9 are looked up only for document type 19, so they can stay null and
     * are null-checked in setEnabledLayout.
     */
    private SlideLayoutImageView templete_1 = null;
    private SlideLayoutImageView templete_2 = null;
    private SlideLayoutImageView templete_3 = null;
    private SlideLayoutImageView templete_4 = null;
    private SlideLayoutImageView templete_5 = null;
    private SlideLayoutImageView templete_6 = null;
    private SlideLayoutImageView templete_7 = null;
    private SlideLayoutImageView templete_8 = null;
    private SlideLayoutImageView templete_9 = null;
    private SlideLayoutImageView templete_10 = null;
    private SlideLayoutImageView templete_11 = null;
    
    /**
     * Rectangle passed to each thumbnail's setMasterImage: left and top are always 0, and the size
     * is 170x130 dp on pads or 86x65 dp otherwise.
     */
    private int mLeft, mTop, mWidth, mHeight;

    /*
     * Background check: notifies the SDK when the office activities go to or return from the background
     */
    private TimerTask mForeTimer = null;
    private Timer mTimer = null;
    /**
     * Holds the last state reported to the SDK, so each pause or resume callback fires once per
     * change rather than on every tick.
     */
    private boolean mBackground = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mHandler = new Handler();

        if ( InterfaceManager.getInstance().useOfficeResume() )
            checkForeground();

        // smallestScreenWidthDp exists only from this API level; older devices are always treated
        // as phones.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
        {
            m_nSWdp = getResources().getConfiguration().smallestScreenWidthDp;
            // Uses the 600 dp threshold, so a smallest width of 600 counts as a pad and 599 does
            // not.
            if (m_nSWdp >= 600)
                MyApplication.setIsPad(true);
            else
                MyApplication.setIsPad(false);
        }
        else
            MyApplication.setIsPad(false);
        
        mEvInterface = EvInterface.getInterface();
        
        mLeft = Utils.dipToPixel(this, 0);
        mTop = Utils.dipToPixel(this, 0);
        mWidth = Utils.dipToPixel(this, MyApplication.getIsPad() == true ? 170 : 86);
        mHeight = Utils.dipToPixel(this, MyApplication.getIsPad() == true ? 130 : 65);
        
        // For a new document there is no listener registration or master image request, so the
        // thumbnails never get a master image.
        if( getIntent().getIntExtra("INTCMD", -1) == 1 )
            mbNewDocument = true;
        else    
        {
            // The listener is registered before the request so that the engine's bitmap callback
            // reaches OnPptGetSlidesBitmap on this activity.
            mEvInterface.ISetListener(null, null, null, this, null, null);
            mEvInterface.IGetMasterSlideImage( mWidth, mHeight );
        }

        // The master image is applied here only if the callback has already filled
        // mMasterSlideImage; otherwise it appears on the next screen change that rebuilds the
        // layout.
        onLayoutChange();
        
        // With template documents disabled, the picker is skipped. A new document opens the editor
        // with layout 1. An existing one finishes with no result set, so the caller gets the
        // default cancelled result.
        if (PLProject.CONFIG.useTemplateDocument() == false)
        {
            if (mbNewDocument)
            {
                Intent intent = new Intent(this,com.privenex.polarisoffice5.ppt.PPTMainActivity.class);

                // Same value onClick gives the first template.
                int pptType = 1;
                intent.addFlags( Intent.FLAG_ACTIVITY_NO_ANIMATION );
                intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );

                intent.putExtra("INTCMD", 1);
                intent.putExtra( "key_filename", getIntent().getStringExtra( "key_filename" ) );
                intent.putExtra("key_ppt_template", pptType);

                startActivity(intent);
                // Suppresses the transition animation, matching the NO_ANIMATION flag.
                overridePendingTransition(0, 0);
            }
            finish();            
        }
    }

    private void checkForeground()
    {
        // The null check keeps repeated calls from starting a second timer.
        if ( mForeTimer == null )
        {
            mForeTimer = new TimerTask()
            {
                @Override
                public void run()
                {
                    // Runs on the Timer thread, not the main thread.
                    int foreActivityCnt = MyApplication.getInstance().getOfficeActivityCount();

                    // At least one live office activity counts as foreground.
                    if ( foreActivityCnt >= 1 )
                    {
                        // For example, counts of 1, 0, 0, 1 on successive ticks give one pause and
                        // then one resume.
                        if ( mBackground == true )
                        {
                            mHandler.post( new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // The SDK callback is optional, so nothing is sent when it is
                                    // not set.
                                    if ( InterfaceManager.getInstance().getSdkInterface().mIOfficeResume != null )
                                        InterfaceManager.getInstance().getSdkInterface().mIOfficeResume.onOfficeResume();
                                }

                            } );

                            mBackground = false;
                        }
                    }
                    else
                    {
                        if ( mBackground == false )
                        {
                            mHandler.post( new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    if ( InterfaceManager.getInstance().getSdkInterface().mIOfficeResume != null )
                                        InterfaceManager.getInstance().getSdkInterface().mIOfficeResume.onOfficePause();
                                }
                            } );

                            mBackground = true;
                        }
                    }
                }
            };

            mTimer = new Timer();
            // The first check runs after 500 ms, then every 1000 ms until the task or timer is
            // cancelled.
            mTimer.schedule( mForeTimer, 500, 1000 );
        }
    }

    @Override
    protected void onDestroy()
    {
        // The first template is used only to reach the root view, so the drawables of the whole
        // layout are unbound; this is skipped if the view is absent.
        View v = findViewById(R.id.slide_layout_template01);
        if(v != null)
            Utils.unbindDrawables(v.getRootView());

        if ( InterfaceManager.getInstance().useOfficeResume() && mForeTimer != null )
            mForeTimer.cancel();
        // Cancelling the Timer also ends its background thread, which cancelling only the task
        // would not.
        if ( mTimer != null )
            mTimer.cancel();

        super.onDestroy();
    }

    private void onLayoutChange()
    {
        // A missing extra defaults to 19, the type that shows all eleven templates.
        int nExtType = getIntent().getIntExtra("EV_DOCEXTENSION_TYPE", 19);
        // Type 1 uses its own layouts on pads and phones alike; other types choose by device class
        // and orientation.
        if (nExtType == 1)
        {
            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                setContentView(R.layout.slide_layout_landscape_ppt);
            else
                setContentView(R.layout.slide_layout_portrait_ppt);
        }
        else if(MyApplication.getIsPad() == true)
        {
            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                setContentView(R.layout.slide_layout_landscape_pad);
            else 
                setContentView(R.layout.slide_layout_portrait_pad);
        }
        else
        {
            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                setContentView(R.layout.slide_layout_landscape);
            else
                setContentView(R.layout.slide_layout_portrait);
        }
        
        // setContentView replaced all views, so the title bar and every thumbnail reference must
        // be rebuilt on each call.
        mActionTitleBar = new ActionTitleBar(this, R.id.actiontitlebar_layout);
        mActionTitleBar.setTitle(R.string.dm_slide_layout);
        mActionTitleBar.show();
        
        // These seven templates are looked up and wired for every document type.
        templete_1 = (SlideLayoutImageView)findViewById(R.id.slide_layout_template01);
        templete_2 = (SlideLayoutImageView)findViewById(R.id.slide_layout_template02);
        templete_4 = (SlideLayoutImageView)findViewById(R.id.slide_layout_template04);
        templete_6 = (SlideLayoutImageView)findViewById(R.id.slide_layout_template06);
        templete_7 = (SlideLayoutImageView)findViewById(R.id.slide_layout_template07);
        templete_10 = (SlideLayoutImageView)findViewById(R.id.slide_layout_template10);
        templete_11 = (SlideLayoutImageView)findViewById(R.id.slide_layout_template11);
        templete_1.setOnTouchListener(mSlideLayoutTouchListener);
        templete_2.setOnTouchListener(mSlideLayoutTouchListener);
        templete_4.setOnTouchListener(mSlideLayoutTouchListener);
        templete_6.setOnTouchListener(mSlideLayoutTouchListener);
        templete_7.setOnTouchListener(mSlideLayoutTouchListener);
        templete_10.setOnTouchListener(mSlideLayoutTouchListener);
        templete_11.setOnTouchListener(mSlideLayoutTouchListener);
        // the remaining templates exist only in the layouts for this document type
        if( nExtType == 19 )
        {
            templete_3 = (SlideLayoutImageView)findViewById(R.id.slide_layout_template03);
            templete_5 = (SlideLayoutImageView)findViewById(R.id.slide_layout_template05);
            templete_8 = (SlideLayoutImageView)findViewById(R.id.slide_layout_template08);
            templete_9 = (SlideLayoutImageView)findViewById(R.id.slide_layout_template09);
            templete_3.setOnTouchListener(mSlideLayoutTouchListener);
            templete_5.setOnTouchListener(mSlideLayoutTouchListener);
            templete_8.setOnTouchListener(mSlideLayoutTouchListener);
            templete_9.setOnTouchListener(mSlideLayoutTouchListener);
        }
        // All thumbnails share the same bitmap and rectangle.
        if (mMasterSlideImage != null)
        {
            templete_1.setMasterImage(mMasterSlideImage, mLeft, mTop, mWidth, mHeight );
            templete_2.setMasterImage(mMasterSlideImage, mLeft, mTop, mWidth, mHeight );
            templete_4.setMasterImage(mMasterSlideImage, mLeft, mTop, mWidth, mHeight );
            templete_6.setMasterImage(mMasterSlideImage, mLeft, mTop, mWidth, mHeight );
            templete_7.setMasterImage(mMasterSlideImage, mLeft, mTop, mWidth, mHeight );
            templete_10.setMasterImage(mMasterSlideImage, mLeft, mTop, mWidth, mHeight );
            templete_11.setMasterImage(mMasterSlideImage, mLeft, mTop, mWidth, mHeight );
            if( nExtType == 19 )
            {
                templete_3.setMasterImage(mMasterSlideImage, mLeft, mTop, mWidth, mHeight );
                templete_5.setMasterImage(mMasterSlideImage, mLeft, mTop, mWidth, mHeight );
                templete_8.setMasterImage(mMasterSlideImage, mLeft, mTop, mWidth, mHeight );
                templete_9.setMasterImage(mMasterSlideImage, mLeft, mTop, mWidth, mHeight );
            }
        }
    }
    
    /**
     * Disables or enables every thumbnail; the four optional ones are skipped when they were never
     * found.
     */
    private void setEnabledLayout( boolean set )
    {
        templete_1.setEnable(set);
        templete_2.setEnable(set);
        templete_4.setEnable(set);
        templete_6.setEnable(set);
        templete_7.setEnable(set);
        templete_10.setEnable(set);
        templete_11.setEnable(set);
        if( templete_3 != null )
            templete_3.setEnable(set);
        if( templete_5 !=  null )
            templete_5.setEnable(set);
        if( templete_8 != null)
            templete_8.setEnable(set);
        if( templete_9 != null)
            templete_9.setEnable(set);
    }
    
    @Override
    public void onLocaleChange(int nLocale)
    {
    }
    
    @Override
    public void onChangeScreen(int nScreenType)
    {
        // The layout is rebuilt before the base class handles the change, so the new views exist
        // first; this also reapplies any master image that arrived late.
        onLayoutChange();
        super.onChangeScreen(nScreenType);

    }    

    /**
     * Maps the tapped view's id to a layout number; an unrecognized id leaves it at 0.
     */
    public void onClick(View v)
    {
       int pptType =0;
        int viewId = v.getId();
        if(viewId == R.id.slide_layout_template01)
            pptType = 1;
        else if(viewId == R.id.slide_layout_template02)
            pptType = 2;
        else if(viewId == R.id.slide_layout_template03)
            pptType = 3;
        else if(viewId == R.id.slide_layout_template04)
            pptType = 4;
        else if(viewId == R.id.slide_layout_template05)
            pptType = 5;
        else if(viewId == R.id.slide_layout_template06)
            pptType = 6;
        else if(viewId == R.id.slide_layout_template07)
            pptType = 7;
        else if(viewId == R.id.slide_layout_template08)
            pptType = 8;
        else if(viewId == R.id.slide_layout_template09)
            pptType = 9;
        else if(viewId == R.id.slide_layout_template10)
            pptType = 10;
        else if(viewId == R.id.slide_layout_template11)
            pptType = 11;
        
        // New document: launch the editor directly with the chosen layout, as onCreate does for
        // layout 1.
        if( mbNewDocument )
        {
            Intent intent = new Intent(this,com.privenex.polarisoffice5.ppt.PPTMainActivity.class);

            intent.addFlags( Intent.FLAG_ACTIVITY_NO_ANIMATION );
            intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );

            intent.putExtra("INTCMD", 1);
            intent.putExtra( "key_filename", getIntent().getStringExtra( "key_filename" ));
            intent.putExtra("key_ppt_template", pptType);

            startActivity(intent);
            overridePendingTransition(0, 0);
        }
        else
        {   
            // Existing document: the original intent goes back with TEMPLATE_TYPE added, so the
            // caller sees its own extras as well.
            Intent intent = getIntent();
            intent.putExtra("TEMPLATE_TYPE", pptType );
            setResult( Activity.RESULT_OK, intent );
        }        
        finish();            
    }
    
    
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // PptEditor Listener
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void OnPptSlideexInsert(){}
    @Override
    public void OnPptSlideMovePrev(){}
    @Override
    public void OnPptSlideMoveNext(){}
    @Override
    public void OnPptSlideDelete(){}
    @Override
    public void OnPptSlidenoteStart(){}
    @Override
    public void OnPptSlideShowEffectEnd(int nSubType){}

    /**
     * Allocates the shared bitmap only on the first request with a nonzero size and returns it.
     * Any later request, or one with a zero width or height, returns null.
     */
    @Override
    public Bitmap OnPptGetSlidesBitmap(int bWhatBitmap, int nPageIndex, int nWidth, int nHeight, boolean isHideMode, String strSlideTitle)
    {
        Bitmap bitmap = null;
        if(mMasterSlideImage == null && nWidth != 0 && nHeight != 0 )
        {
            // RGB_565 uses 2 bytes per pixel, so a 200x150 request takes 60,000 bytes.
            mMasterSlideImage = Bitmap.createBitmap( nWidth, nHeight, Bitmap.Config.RGB_565 );
            bitmap = mMasterSlideImage;
        }
        return bitmap;
    }
    
    @Override
    public Bitmap OnPptGetSlidenoteBitmap(int nWidth, int nHeight)
    {
        return null;
    }
    @Override
    public void OnPptOnDrawSlidenote(int nPageNum)    {    }
    @Override
    public Bitmap OnPptSlideShowGetBitmap(int nWidth, int nHeight) { return null; }
    @Override
    public void OnPptSlideShowDrawBitmap(){}
    @Override
    public void OnPptDrawSlidesBitmap(int nPageIndex){}    
    @Override
    public void OnSaveDoc(int nResult){}    
    
    /**
     * Keeps one thumbnail active during a press and returns false, so each view's own touch and
     * click handling still runs.
     */
    private View.OnTouchListener mSlideLayoutTouchListener = new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {            
            if( event.getAction() == MotionEvent.ACTION_DOWN)
            {
                // Disables all thumbnails, then re-enables the touched one, so a second finger
                // cannot pick another layout during the press.
                setEnabledLayout( false );
                v.setEnabled(true);                
            }            
            else if( event.getAction() == MotionEvent.ACTION_UP)
            {
                Rect r = new Rect();
                // The drawing rect is in the view's own coordinates, the same space as event.getX
                // and getY.
                v.getDrawingRect(r);
                boolean result = r.contains( (int)event.getX(), (int)event.getY());
                
                // A release outside the view, such as (90, 10) on an 86x65 view, restores all
                // thumbnails. A release inside leaves them disabled while the tap proceeds.
                if( result == false )
                {
                    setEnabledLayout( true );
                }
            }
            else if( event.getAction() == MotionEvent.ACTION_CANCEL)
            {
                // A cancelled gesture always restores every thumbnail.
                setEnabledLayout( true );
            }
            
            return false;
        }
    };
    
}
