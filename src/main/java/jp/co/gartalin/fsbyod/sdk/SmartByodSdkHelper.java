/*
 * Singleton helper that binds the app to a remote BYOD service over AIDL and reports app lifecycle
 * events to it as JSON logs. initialize copies login fields from the launching Intent into the
 * caller's LoginData, keeps some of them, and binds to the service. The connection callback stores
 * the service proxy and notifies the listener. start, suspend, resume and end each return at once
 * until context, proxy, login ID and customer ID are all set, so they only work after initialize
 * and the connection callback. start and resume begin traffic measurement, suspend and end report
 * traffic since then, and end unbinds and clears the connection state.
 */
package jp.co.gartalin.fsbyod.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.net.ParseException;
import android.os.IBinder;
import android.os.RemoteException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import jp.co.gartalin.fsbyod.aidl.ISmartByodService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * BYODサービス接続アプリ用SDK仕様。
 * SDK操作用アプリケーションクラスファイル。
 */
class SmartByodSdkHelper {
	private static final String EXTRA_APP_ID = "appId";
	private static final String EXTRA_APP_NAME = "appName";
	private static final String EXTRA_LOGIN_ID = "loginId";
	private static final String EXTRA_PASSWORD = "password";
	private static final String EXTRA_CUSTOMER_ID = "customerId";
	private static final String EXTRA_DEVICE_ID = "deviceId";
		/**
		 * No time zone offset or milliseconds are written; SimpleDateFormat uses the device's
		 * default time zone, so 2:05:09 PM local time is written as T14:05:09.
		 */
		private static final String SEND_LOG_DATE_FORMAT_OUT = "yyyy-MM-dd'T'HH:mm:ss";
	
	private Context mContext = null;
	private ISmartByodService mService = null;
	private SmartByodSdk.OnSmartByodEventListener mOnSmartByodEventListener = null;
	private String mAppName = null;
	private String mAppId = null;
	private String mCustomerId = null;
	private String mLoginId = null;
	/**
	 * Created eagerly; the public constructor still allows other instances, and those would not
	 * share this state.
	 */
	private static SmartByodSdkHelper sInstance = new SmartByodSdkHelper();
		private ServiceConnection mConnection = new ServiceConnection() {
				/**
				 * Class for interacting with the main interface of the service.
				  */
		  @Override
		  public void onServiceConnected(android.content.ComponentName className, IBinder service) {
		      // The proxy is set before the listener is notified, so calls made from the callback
		      // pass the guards in the other methods.
		      mService = ISmartByodService.Stub.asInterface(service);
		      if( mOnSmartByodEventListener != null ){
		      	mOnSmartByodEventListener.onServiceConnected();
		      }
		  }

		  @Override
		  public void onServiceDisconnected(android.content.ComponentName className) {
		      // Until the service reconnects, start, suspend, resume and end silently do nothing.
		      mService = null;
		  }
		  
		};
  	/**
  	 * コンストラクタ。
  	 */
	public SmartByodSdkHelper() {
	}
	
	public static SmartByodSdkHelper getInstance() {
		return sInstance;
	}

    public void initialize( Context context,
    												Intent argIntent, 
    												SmartByodSdk.OnSmartByodEventListener listener, 
    												LoginData argLoginData) {
    	// On null input nothing is stored or bound, and the listener is never notified.
    	if( context == null ||
    		argIntent == null ||
    		argLoginData == null ) {
    			return;
    	}
		mContext = context;
		mOnSmartByodEventListener = listener;
		// getStringExtra returns null for a missing extra; a missing loginId or customerId turns
		// every later lifecycle call into a no-op.
		argLoginData.appId = argIntent.getStringExtra( EXTRA_APP_ID );
		argLoginData.loginId = argIntent.getStringExtra( EXTRA_LOGIN_ID );
		argLoginData.password = argIntent.getStringExtra( EXTRA_PASSWORD );
		argLoginData.customerId = argIntent.getStringExtra( EXTRA_CUSTOMER_ID );
		argLoginData.deviceId = argIntent.getStringExtra( EXTRA_DEVICE_ID );
		mAppName = argIntent.getStringExtra( EXTRA_APP_NAME );
		
		mAppId = argLoginData.appId;
		mLoginId = argLoginData.loginId;
		mCustomerId = argLoginData.customerId;
		
		// AIDLなbind実行を行う
		Intent aidl = new Intent(ISmartByodService.class.getName());
		// Services are looked up by the interface name used as the action; the first match makes
		// the intent explicit, otherwise it stays implicit.
		List<ResolveInfo> services = context.getPackageManager().queryIntentServices(aidl, 0);
		if( services != null && !services.isEmpty() ) {
			ResolveInfo info = services.get(0);
			aidl.setClassName(info.serviceInfo.packageName, info.serviceInfo.name);
		}
		// The bindService result is not checked; mService is filled in asynchronously by
		// onServiceConnected.
		context.bindService(aidl, mConnection, Context.BIND_AUTO_CREATE);
    }
    
    public void start() {
		if( mContext == null ||
			mService == null ||
			mLoginId == null ||
			mCustomerId == null ) {
		   	return;
		}
		
		// Measurement starts before the log is built, so it keeps running even if JSON building
		// fails below.
		TrafficDataManager tdm = TrafficDataManager.getInstance(mContext);
		tdm.startTraffic();
		
		JSONObject objRoot = new JSONObject();
		{
			try{
				JSONArray arrayB = new JSONArray();
				{
					JSONObject objData = new JSONObject();
					Date dateB = new Date();
					SimpleDateFormat sdf = new SimpleDateFormat(SEND_LOG_DATE_FORMAT_OUT);
					objData.put("customerId", mCustomerId);
					objData.put("loginId", mLoginId);
					objData.put("operationDate", sdf.format(dateB));
					objData.put("category", mAppName);
					objData.put("action", "Launched");	// この値で固定
					objData.put("operation", "");
					arrayB.put(objData);
				}
				objRoot.put("operationHistories", arrayB);
			}catch( JSONException e ){
				// On a JSON error nothing is sent.
				return;
			}catch( ParseException e ){
				return;
			}
		}
		
		String jsonStr = objRoot.toString();
		try{
			// A failed remote call is dropped without retry.
			mService.sendLog(mAppId, jsonStr);
		}catch( RemoteException e ){}
    }
    
    public void suspend() {
		if( mContext == null ||
			mService == null ||
			mLoginId == null ||
			mCustomerId == null ) {
		   	return;
		}
		
		TrafficDataManager tdm = TrafficDataManager.getInstance(mContext);
		
		JSONObject objRoot = new JSONObject();
		{
			try{
				JSONArray arrayA = new JSONArray();
				{
					JSONObject objData = new JSONObject();
					// The reported interval runs from the start recorded by the last start or
					// resume call up to now.
					Date dateA = tdm.getStartTrafficDate().getTime();
					Date dateB = new Date();
					SimpleDateFormat sdf = new SimpleDateFormat(SEND_LOG_DATE_FORMAT_OUT);
					objData.put("customerId", mCustomerId);
					objData.put("loginId", mLoginId);
					objData.put("startDate", sdf.format(dateA));
					objData.put("endDate", sdf.format(dateB));
					// Split traffic is cancelled before the counters are read; usePacket is the
					// current count minus the count at start, truncated to int, so 5,000,000 minus
					// 1,200,000 gives 3,800,000.
					tdm.cancelSplitTraffic();
					objData.put("usePacket", (int)(tdm.getTrafficStats() - tdm.getStartTrafficDataCount()));
					objData.put("allPacket", 0);
					arrayA.put(objData);
				}
				objRoot.put("packetCountHistories", arrayA);
			}catch( JSONException e ){
				return;
			}catch( ParseException e ){
				return;
			}
		}
			
		String jsonStr = objRoot.toString();
		try{
			mService.sendLog(mAppId, jsonStr);
		}catch( RemoteException e ){}   	
    }
    
    public void resume() {
		if( mContext == null ||
			mService == null ||
			mLoginId == null ||
			mCustomerId == null ) {
		   	return;
		}
		
		TrafficDataManager tdm = TrafficDataManager.getInstance(mContext);
		// Only restarts measurement; no log is sent on resume.
		tdm.startTraffic();
    }
    
    public void end() {
		if( mContext == null ||
			mService == null ||
			mLoginId == null ||
			mCustomerId == null ) {
		   	return;
		}
		
		TrafficDataManager tdm = TrafficDataManager.getInstance(mContext);
		// One timestamp is shared, so the packet record's endDate equals the Terminated entry's
		// operationDate.
		Date dateC = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat(SEND_LOG_DATE_FORMAT_OUT);
		
		JSONObject objRoot = new JSONObject();
		{
			try{
				// Both arrays go in one JSON object, so the service receives the final traffic and
				// the termination in a single sendLog call.
				JSONArray arrayA = new JSONArray();
				{
					JSONObject objData = new JSONObject();
					Date dateA = tdm.getStartTrafficDate().getTime();
					objData.put("customerId", mCustomerId);
					objData.put("loginId", mLoginId);
					objData.put("startDate", sdf.format(dateA));
					objData.put("endDate", sdf.format(dateC));
					tdm.cancelSplitTraffic();
					objData.put("usePacket", (int)(tdm.getTrafficStats() - tdm.getStartTrafficDataCount()));
					objData.put("allPacket", 0);
					arrayA.put(objData);
				}
				objRoot.put("packetCountHistories", arrayA);
				
				JSONArray arrayB = new JSONArray();
				{
					JSONObject objData = new JSONObject();
					objData.put("customerId", mCustomerId);
					objData.put("loginId", mLoginId);
					objData.put("operationDate", sdf.format(dateC));
					objData.put("category", mAppName);
					objData.put("action", "Terminated");	// この値で固定
					objData.put("operation", "");
					arrayB.put(objData);
				}
				objRoot.put("operationHistories", arrayB);
			}catch( JSONException e ){
				return;
			}catch( ParseException e ){
				return;
			}
		}
		
		String jsonStr = objRoot.toString();
		try{
			mService.sendLog(mAppId, jsonStr);
		}catch( RemoteException e ){}
		

        // Unbinding is skipped when the proxy is null; an IllegalArgumentException from
        // unbindService is ignored.
        if( mContext != null &&
        	mService != null ) {
        	try{
        		mContext.unbindService(mConnection);
        	}catch( IllegalArgumentException e ){}
        }
		// After this, every lifecycle call returns at once until initialize runs again.
		mContext = null;
		mService = null;
		mOnSmartByodEventListener = null;    	 	
    }
}
