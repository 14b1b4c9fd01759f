/*
 * Checks the stored license key through the engine interface and, when it is not valid and a
 * network is up, runs a three-step exchange with the license server on a background thread. The
 * three steps are a GET for a base code, a GET for authorization, and an XML POST that registers
 * the encrypted device data and receives a new key. Progress and results go to the caller's
 * Handler as message 2000 (start), 2003 (stage index in arg1) and 2002 (check value in arg1, or -1
 * on failure). The steps share state through fields: mReqType picks the URL and the parsing
 * branch, mCookie carries the session cookie from the base-code reply, and the static Infra_Auth
 * header is built from the base code for the later requests. The context constructor must run
 * first, since it sets the static key-file paths and the engine interface that the static key
 * readers use.
 */
package com.privenex.office.license;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.license.POLicenseDefine.NetworkState;
import com.privenex.office.license.POLicenseDefine.RequestType;
import com.privenex.polarisoffice5.InterfaceManager;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.porting.PLProject;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class OfficeLicenseManager implements EvListener.LicenseKeyListener {

	/**
	 * Milliseconds; sendGet and sendPost apply this one value to both the connect timeout and the
	 * read timeout.
	 */
	static final int CONNECTION_TIME_OUT = 10000;
	static final int SOCKET_TIME_OUT = 30000;
	
	public static String TAG = "OfficeLicenseManager";
	
	/**
	 * Null until parseResult handles a successful base-code reply, then md5(baseCode) followed by
	 * md5(timestamp), 64 hex characters; sent as the Infra-Auth header on the auth and register
	 * requests.
	 */
	public static String Infra_Auth = null;
	
	static String LICENSEKEY_DIR = null;
	static String LICENSEKEY_FILE = null;
    public static EvInterface mEvInterface = null;
    
    /**
     * Step results: only PARSE_SUCCESS lets the worker thread in getLicense go on to the next
     * stage; ERROR_ETC covers empty replies, failed length checks, a missing key and exceptions
     * caught in the step methods.
     */
    public static int PARSE_ERROR = 0;
    public static int PARSE_SUCCESS = 1;
    public static int ERROR_ETC = 2;
    
	/**
	 * Each step sets this before its request, because sendGet chooses its URL from it and
	 * parseResult chooses its branch from it.
	 */
	public int mReqType = RequestType.BASECODE;
	public Context mContext = null;
	
	private ProgressDialog dialog;
	
	/**
	 * Raw Set-Cookie header value from the base-code response, replayed as the Cookie header on
	 * the auth and register requests.
	 */
	public String mCookie = null;
	
	/**
	 * Filled from the engine in getLicense or through OnGetEncryptedData; postRegist returns
	 * ERROR_ETC while it is null.
	 */
	public String m_aEncryptedData = null;
	
	public Handler mHandler = null;
	
	/**
	 * Uses the static directory path that an earlier call of the context constructor set.
	 */
	public OfficeLicenseManager()
	{
		File dir = new File(LICENSEKEY_DIR);
		
		if(!dir.exists()) {
			dir.mkdir();
		}
	}
	public OfficeLicenseManager( Context context, Handler aHandler)
	{
		mContext = context;
		// The package name is stored so that getLicenseKeyDir can build its fallback path from it.
		InterfaceManager.getInstance().setPackageName(context.getPackageName());
		mEvInterface = EvInterface.getInterface();
		mHandler = aHandler;
		
		// Example: a files directory of /x/files gives the key file
		// /x/files/license/licensekey.dat, shared by all instances and by the static readers.
		LICENSEKEY_DIR = mContext.getFilesDir().getPath() + "/license/";
		LICENSEKEY_FILE = LICENSEKEY_DIR + "licensekey.dat";
		
		File dir = new File(LICENSEKEY_DIR);
		
		if(!dir.exists()) {
			dir.mkdir();
		}
	}
	
	/**
	 * Example of the first branch: a data directory of /mnt/data gives /mnt/data/license/;
	 * otherwise the path is /data/data/<package>/license/.
	 */
	private static String getLicenseKeyDir() {
		
		String path;
		
		// useGetDataDir : 따로 정의된 값 (PLProject)
		// Environment.getDataDirectory() : data 디렉토리 정보
		
		if(PLProject.CONFIG.useGetDataDir() && !Environment.getDataDirectory().getAbsolutePath().equals("/data")) {
			// data 디렉토리의 절대경로가 "/"로 끝나면 license/을 붙이고 아니면 "/license/" 붙인다.
			if(Environment.getDataDirectory().getAbsolutePath().endsWith("/")) path = Environment.getDataDirectory().getAbsolutePath() + "license/";
			else path = Environment.getDataDirectory().getAbsolutePath() + "/license/";
		}else { // 기본 앱 데이터 경로
			String packageName = InterfaceManager.getInstance().getPackageName();
			path = "/data/data/" + packageName + "/license/";
		}
		return path;
	}
	
	private static String getLicenseKeyFile() {	// 라이선스키 파일의 경로
		
		String path = getLicenseKeyDir() + "licensekey.dat";
		
		return path;
	}

	private void showProgressDialog() {
		dialog = new ProgressDialog(mContext);
		dialog.setTitle("Wait...");
		dialog.setMessage(mContext.getString(R.string.license_checking));
		dialog.setCancelable(false);
		dialog.show();
	}
	
	/**
	 * Returns 0 (none) when neither Wi-Fi nor mobile is connected; otherwise it classifies the
	 * active network by type name, so any active type other than mobile counts as Wi-Fi.
	 */
	public int getNetworkState() {
		
		int value = 0;
		
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo wifiNI = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		
		NetworkInfo mobileNI = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// 모바일 망 또는 WIFI 중 하나라도 연결되어 있으면 활성 네트워크 종류를 본다.
		if ((mobileNI != null && mobileNI.isConnected())
				|| (wifiNI != null && wifiNI.isConnected())) {

			NetworkInfo activeNI = cm.getActiveNetworkInfo();
			String NetworkName = activeNI.getTypeName();

			if (NetworkName.equals("MOBILE") || NetworkName.equals("mobile")) {
				value = NetworkState.NETWORK_STATE_3G; // 모바일 망 연결 시 결과
			} else {
				value = NetworkState.NETWORK_STATE_WIFI; // WIFI 연결 시 결과
			}
		}
		
		return value;
	}
	
	/**
	 * Must run on a thread that can show a dialog, because it creates the ProgressDialog before
	 * starting the worker. Without a Handler nothing happens, since every result is reported
	 * through it.
	 */
	public void getLicense()
	{
		if(mHandler == null)
			return;
		
		mHandler.sendEmptyMessage(2000); // 라이선스 체크 시작
		
		int type = getLicenseValue();

		// 유효한 라이선스는 서버 확인 없이 종료.
		if(type == POLicenseDefine.Type.LICENSE_VALID) {
			sendMessageFinish(type);
			return;
		}
		
		// Offline, each listed local state ends the check at once without contacting the server;
		// any other value still tries the online steps.
		if(getNetworkState() == 0) 
		{
			switch(type)
			{
				case POLicenseDefine.Type.LICENSE_INVALID:
				case POLicenseDefine.Type.LICENSE_EXPIRED:
				case POLicenseDefine.Type.LICENSE_UPDATE:
				case POLicenseDefine.Type.LICENSE_ERROR:
				case POLicenseDefine.Type.NOT_LICENSE:
					sendMessageFinish(type);
					return;
			}
		}

		showProgressDialog();
		// Fetched before the thread starts because stage 2 needs it.
		m_aEncryptedData = mEvInterface.IGetEncryptedData();

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Stages run in order because each depends on the previous one: the cookie and
				// Infra_Auth come from stage 0. Any failure dismisses the dialog and reports -1.
				for( int i=0; i<3; i++){
					sendMessageProcess( i );
					
					switch (i) {
					case 0:
						if(getBaseCode() != PARSE_SUCCESS){
							dialog.dismiss();
							sendMessageFinish(-1);
							return;
						}
						break;
					case 1:
						if(getAuth() != PARSE_SUCCESS) {
							dialog.dismiss();
							sendMessageFinish(-1);
							return;
						}
						break;
						
					case 2:
						if(postRegist() != PARSE_SUCCESS){
							dialog.dismiss();
							sendMessageFinish(-1);
							return;
						}else{
							// No finish message is sent here on success, because parseResult in
							// REGIST mode has already sent the engine's check value for the new
							// key.
							dialog.dismiss();
							return;
						}
					}
					
					// Short pause between stages; an interrupt is only printed and the loop goes
					// on.
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
		
		thread.start();
	}
	
	private void sendMessageFinish(int aValue) {
		Message msg = new Message();
		msg.what = 2002; // 라이선스 체크 종료
		msg.arg1 = aValue;
		mHandler.sendMessage(msg);
	}
	
	private void sendMessageProcess( int aStage ) {
		Message msg = new Message();
		msg.what = 2003; // 라이선스 체크 진행 단계
		msg.arg1 = aStage;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * Exceptions from sendGet, such as network errors or a non-200 status, are caught so the step
	 * reports ERROR_ETC instead of ending the worker thread.
	 */
	private int getBaseCode() {
						

		mReqType = RequestType.BASECODE;
		int retCode = ERROR_ETC;

		try {
			retCode = sendGet();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return retCode;
	}
	
	private int getAuth() {

		mReqType = RequestType.AUTH;
		int retCode = ERROR_ETC;

		try {			
			retCode = sendGet();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return retCode;
	}

	protected int postRegist() {

		if(m_aEncryptedData == null) {			
			return ERROR_ETC;
		}
		
		mReqType = RequestType.REGIST;
		
		int retCode = ERROR_ETC;
		try {
			Hashtable<String, String> postParam = new Hashtable<String, String>();
			postParam.put("serialKey", m_aEncryptedData );
			// The email address is always sent empty.
			postParam.put("email_address", "");

			String data = sendPost(convertHashToXml(postParam));
			
			retCode = parseResult(data);

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return retCode;
	}
	
	/**
	 * Each entry becomes <key>value</key> inside <deviceinfo>, with key and value URL-encoded and
	 * order following Hashtable enumeration, not insertion. Example: {serialKey="a b"} gives
	 * <deviceinfo><serialKey>a+b</serialKey></deviceinfo>.
	 */
	public static String convertHashToXml(Hashtable<String, String> ht)
    throws Exception {
        StringBuffer data = new StringBuffer();
        Enumeration<String> keys = ht.keys();
        String key;
        
        data.append("<deviceinfo>");
        while(keys.hasMoreElements()) {
	        key = keys.nextElement();
	        data.append("<");
	        data.append(URLEncoder.encode(key, "UTF-8"));
	        data.append(">");
	        data.append(URLEncoder.encode(ht.get(key), "UTF-8"));
	        data.append("</");
	        data.append(URLEncoder.encode(key, "UTF-8"));
	        data.append(">");
        }
        data.append("</deviceinfo>");

        return data.toString();
    }

	/**
	 * Posts the XML body to the register URL and returns the whole response body. Any failure,
	 * including a non-200 status, shows a toast with the request type and exception class on the
	 * Handler's thread, then rethrows as a plain Exception carrying the original text.
	 */
	private String sendPost(String postPara) throws Exception {
		HttpURLConnection conn = null;
		
		StringBuilder json = new StringBuilder();
		
		try {
			
			URL url = new URL( POLicenseDefine.getRegistURL() );
			
			conn = (HttpURLConnection)url.openConnection();

			if(conn!=null){
				conn.setReadTimeout(CONNECTION_TIME_OUT);//연결되었으나 서버가 응답없는 경우 종료
			    conn.setConnectTimeout(CONNECTION_TIME_OUT);//일정 시간 내 연결되지 않으면 종료
			    conn.setDoOutput( true );
			    conn.setUseCaches( false );
			    conn.setRequestMethod("POST");
			    conn.setDoInput(true);
				conn.setRequestProperty("Content-type", "application/xml");
				conn.setRequestProperty("Accept", "application/xml");
				conn.setRequestProperty("Infra-Auth", Infra_Auth);
				
				
				String cookies = getCookie();
				// compareTo is a lexicographic comparison: the cookie is sent only when it sorts
				// at or after "JSESSIONID", so "JSESSIONID=abc" passes and an empty string does
				// not.
				if( cookies != null && cookies.compareTo("JSESSIONID") >= 0 ){
					conn.setRequestProperty("Cookie", cookies );
				}
		
				PrintWriter postReq = new PrintWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
				postReq.write( postPara );
				postReq.flush();
				postReq.close();
			
				//요청 확인 
				if ( conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new Exception();
				}
		
				final BufferedReader postRes = new BufferedReader ( new InputStreamReader( conn.getInputStream(), "UTF-8") );
		
				// Reads in 4096-character chunks until end of stream, appending only the count
				// actually read each time.
				char []buf = new char[4096];
				int readLength;
				while(-1 != (readLength = postRes.read(buf))){
					json.append(buf, 0, readLength);
				}
				if( postRes != null ) postRes.close();
		
			}
		} catch (final Exception e) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(mContext, "req:"+mReqType+"\n" + "[" + e.getClass().getName() + "]", Toast.LENGTH_LONG).show();
				}
			});
			throw new Exception(e.toString()); 
		} finally {
			if (conn != null) conn.getResponseCode();
			if (conn != null) conn.disconnect();
		}
		
		return json.toString();
	}
	

	private void setCookie(String cookies) {
		mCookie = cookies;
	}
	private String getCookie() {
		return mCookie;
	}
	/**
	 * Serves both GET steps. For BASECODE it stores the response's Set-Cookie, and asking for a
	 * header sends the request; for AUTH it attaches the saved cookie and Infra_Auth. The body is
	 * then handed to parseResult, whose code becomes the return value.
	 */
	private int sendGet() throws Exception {
		HttpURLConnection conn = null;
		
		int retcode = PARSE_ERROR;
		
		StringBuilder json = new StringBuilder();
		
		try { 
			URL url;
			
			String serverUrl = null;
			
			if(mReqType == RequestType.BASECODE) {
				serverUrl = POLicenseDefine.getBasecodeURL();
			} else if(mReqType == RequestType.AUTH) {
				serverUrl = POLicenseDefine.getAuthURL();
			}
			
			url = new URL( serverUrl );
			
			conn = (HttpURLConnection)url.openConnection();
			
			if(conn!=null){
				conn.setReadTimeout(CONNECTION_TIME_OUT);//연결되었으나 서버가 응답없는 경우 종료
			    conn.setConnectTimeout(CONNECTION_TIME_OUT);//일정 시간 내 연결되지 않으면 종료
			    conn.setUseCaches( false );
			    conn.setRequestMethod("GET");
			    conn.setDoInput(true);
				conn.setRequestProperty("Accept", "application/xml");
				
				if( mReqType == RequestType.BASECODE ) {
					String cookies = conn.getHeaderField("Set-Cookie");
					setCookie(cookies);
				}
				if( mReqType == RequestType.AUTH ) {
					String cookies = getCookie();
					if( cookies != null && cookies.compareTo("JSESSIONID") >= 0 ){
						conn.setRequestProperty("Cookie", cookies );
					}
					conn.setRequestProperty("Infra-Auth", Infra_Auth);
				}
	
				//요청 확인 
				if ( conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new Exception();
				}
		
				final BufferedReader postRes = new BufferedReader ( new InputStreamReader( conn.getInputStream(), "UTF-8") );
		
				char []buf = new char[4096];
				int readLength;
				while(-1 != (readLength = postRes.read(buf))){
					json.append(buf, 0, readLength);
				}
				if( postRes != null ) postRes.close();
			}
		} catch ( final Exception e) {
			
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(mContext, "req:"+mReqType+"\n" + "[" + e.getClass().getName() + "]", Toast.LENGTH_LONG).show();
				}
			});
			throw new Exception(e.toString()); 
		} finally {
			if (conn != null) conn.getResponseCode();
		}

		String content = json.toString();
		
		conn.disconnect();
		
		retcode = parseResult(content);
		
		return retcode;
	}

	/**
	 * A null or empty body gives ERROR_ETC. Any result code other than "1000" is shown in a toast
	 * and gives PARSE_ERROR. On success, BASECODE builds and length-checks Infra_Auth, REGIST
	 * stores and reports the key, and AUTH needs nothing further.
	 */
	private int parseResult( String aResult) {

		int retCode = PARSE_ERROR;
		if( aResult == null || aResult.equals(""))
		{
			return ERROR_ETC;
		}

		Infra_RESULT_CODE_Parser parser = new Infra_RESULT_CODE_Parser();
		Infra_RESULT_CODE_Parser.InfraHolder holder = parser.parse( aResult );

		if( !holder.resultCode.equalsIgnoreCase("1000") ){
			
			final String errorCode = holder.resultCode;
			
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(mContext, "errorCode:" + errorCode, Toast.LENGTH_LONG).show();
				}
			});
			
			retCode = PARSE_ERROR;
			
		}else{
		
			
			if (mReqType == RequestType.BASECODE) {

				Calendar calendar = Calendar.getInstance(Locale.KOREA);
				String timestamp;

				// Fourteen digits with every field zero-padded; the month is shifted from
				// zero-based, so index 0 becomes 01. Calendar.HOUR is the 12-hour field, so
				// 14:05:09 contributes 020509.
				timestamp = String.format("%04d%02d%02d%02d%02d%02d",
						calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
						calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR),
						calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));

				// 원본값. md5 한 데이터.
				String md5_baseCode = getMD5Hash(holder.baseCode);
				// Each MD5 hex string is 32 characters, so the pair gives the 64 the check below
				// requires.
				String md5_timestamp = getMD5Hash(timestamp);

				Infra_Auth = md5_baseCode + md5_timestamp; // md5 한 값을 합친다.

				// 1. baseCode.length가 32가 아닐경우
				// 2. Infra-Auth = md5(baseCode) + md5(timeStamp) => 64 byte 가
				// 되야 한다
				if (holder.baseCode.length() != POLicenseDefine.Length.BASECODE
						|| Infra_Auth.length() != POLicenseDefine.Length.INFRA_AUTH) {
					return ERROR_ETC;
				}
			}

			if (mReqType == RequestType.REGIST) {

				if (holder.licenseKey == null)
					return ERROR_ETC;
				
				// The key is written to the file whatever the check returns, and that check value
				// becomes the finish message's arg1.
				int nCheckValue = mEvInterface.ICheckLicense( holder.licenseKey );
				writeLicenseKey( holder.licenseKey );
				sendMessageFinish(nCheckValue);
			}
			
			retCode = PARSE_SUCCESS;
		}
		
		return retCode;
	}

	/**
	 * Left-pads with zeros to 32 characters because BigInteger.toString(16) drops leading zeros.
	 * Only the first value.length() bytes of the default-charset encoding are hashed, which is the
	 * whole string for ASCII input. Returns null if MD5 is unavailable.
	 */
	private String getMD5Hash(String value) {

		String hashStr = null;

		MessageDigest md;
		try {
			md = MessageDigest.getInstance("MD5");

			md.update(value.getBytes(), 0, value.length());

			BigInteger intHashStr = new java.math.BigInteger(1, md.digest());

			hashStr = intHashStr.toString(16);

			while (hashStr.length() < 32) {
				hashStr = "0" + hashStr;
			}

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return hashStr;
	}

	private String getMacAddress() {

		WifiManager wifiMgr = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
	    WifiInfo wifiInfo = wifiMgr.getConnectionInfo();

	    // Null when the Wi-Fi service reports no connection info.
	    if(wifiInfo == null)
	    	return null;
	    
		return wifiInfo.getMacAddress();
	}
	
	 /**
	  * Takes the text of result, resultMessage, baseCode and licenseKey elements at any depth; a
	  * later element of the same name overwrites an earlier one.
	  */
	 public class Infra_RESULT_CODE_Parser {
		    private static final String TAG_result = "result";
		    private static final String TAG_resultMessage = "resultMessage";
		    private static final String TAG_baseCode = "baseCode";
		    private static final String TAG_licenseKey = "licenseKey";

		    public class InfraHolder {
		        public String resultMessage;
		        public String baseCode;
		        public String licenseKey;
		        public String resultCode;
		        
		        /**
		         * These placeholders remain when the reply lacks the element, so a reply without
		         * <result> fails the "1000" test in parseResult; resultMessage alone starts as
		         * null.
		         */
		        public InfraHolder() {
		        	baseCode = "no data";
		        	licenseKey = " no data";
		        	resultCode = "no data";
		        }
		    }
		    
		    public InfraHolder parse(final String xml) {
		        XmlPullParserFactory factory = null;
		        XmlPullParser xpp = null;
		        int eventType = -1;
		        InfraHolder result = null;
		        
		        try {
		            factory = XmlPullParserFactory.newInstance();
		            factory.setNamespaceAware(true);
		            xpp = factory.newPullParser();
		            xpp.setInput(new ByteArrayInputStream(xml.getBytes("utf-8")),"utf-8");
		            eventType = xpp.getEventType();

		            result = new InfraHolder();
		            
		            // 텍스트가 없으면 eventType 은 그대로 두고 현재 위치에서 다시 확인한다.
		            while (eventType != XmlPullParser.END_DOCUMENT) {
		                if (eventType == XmlPullParser.START_TAG) {
		                    if (xpp.getName().equals( TAG_result )) {
		                        if (XmlPullParser.TEXT != xpp.next()) {
		                            continue;
		                        }
		                        result.resultCode = xpp.getText();
		                    } else if (xpp.getName().equals(TAG_resultMessage)) {
		                        if (XmlPullParser.TEXT != xpp.next()) {
		                            continue;
		                        }
		                        result.resultMessage = xpp.getText();
		                    } else if (xpp.getName().equals(TAG_baseCode)) {
		                        if (XmlPullParser.TEXT != xpp.next()) {
		                            continue;
		                        }
		                        result.baseCode = xpp.getText();
		                    } else if (xpp.getName().equals(TAG_licenseKey)) {
		                        if (XmlPullParser.TEXT != xpp.next()) {
		                            continue;
		                        }
		                        result.licenseKey = xpp.getText();
		                    }
                    }
		                eventType = xpp.next();
		            }

		        } catch (Exception pe) {
		            pe.printStackTrace();
		            // Any parse or encoding error yields null rather than a partly filled holder.
		            return null;
		        }
		        
		        return result;
		    }
    
	 }

	/**
	 * Engine callback supplying the encrypted device data that postRegist sends as serialKey.
	 */
	@Override
	public void OnGetEncryptedData(String aEncryptedData) {
		m_aEncryptedData = aEncryptedData; 
	}
	
	/**
	 * Replaces the key file with the key's default-charset bytes; write errors are only printed,
	 * so the caller gets no signal of failure.
	 */
	public void writeLicenseKey(String licensekey)
	{
		File regFile = new File(LICENSEKEY_FILE);
		if (regFile.exists())
			regFile.delete();
		
		FileOutputStream regOs;
		try {
			regOs = new FileOutputStream(regFile);
			
			regOs.write(licensekey.getBytes());
			regOs.flush();
			regOs.close();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	public void deleteLicenseFile()
	{
		File regFile = new File(LICENSEKEY_FILE);
		if (regFile.exists())
			regFile.delete();
	}
	/**
	 * Reads the file in one call into a buffer sized to the file. It returns null when the file is
	 * absent, the read reports end of stream, or an exception occurs. An empty file gives an empty
	 * string, since reading into a zero-length array returns 0, not -1.
	 */
	public static String getLicenseKey()
	{
		String strLicenseKey = null;
		FileInputStream regIs;
		File regFile = new File(LICENSEKEY_FILE);
		if (regFile.exists()) {
			int buflen = (int) regFile.length();
			byte[] bufTemp = new byte[buflen];
			try {
				regIs = new FileInputStream(regFile);
				if (-1 == regIs.read(bufTemp)) {
					return strLicenseKey;
				}
				regIs.close();
			} catch (Exception e) {
				e.printStackTrace();
				return strLicenseKey;
			}
			strLicenseKey = new String(bufTemp);
		}

		return strLicenseKey;
	}
	
	/**
	 * NOT_LICENSE when no key can be read; otherwise whatever the engine's check of the stored key
	 * returns.
	 */
	public static int getLicenseValue() {
		int chkType = POLicenseDefine.Type.NOT_LICENSE;

		String strLicenseKey = getLicenseKey();
		if (strLicenseKey != null) {
			chkType = mEvInterface.ICheckLicense(strLicenseKey);			
			return chkType;
		}
		return chkType;
	}
}
