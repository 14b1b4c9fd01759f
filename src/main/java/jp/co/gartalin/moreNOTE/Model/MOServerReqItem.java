/*
 * Holds one server request. Each set...Request method stores the calling callback as target, picks
 * a RequestType and puts the values that request needs into the params map under ParamKey keys.
 * The remaining setters record the built okhttp Request, the result code, status, headers,
 * response JSON and subject, and the getters hand them back. Params and headers start as empty
 * HashMaps, resultCode as RESULT_NONE (-1) and type as NONE. No method here removes keys from
 * params, so a second setter called on the same item adds to or overwrites the keys of the first,
 * and setParams and setHeaders store the caller's map object itself.
 */
package jp.co.gartalin.moreNOTE.Model;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import jp.co.gartalin.moreNOTE_4_0.data.AppSettings;
import jp.co.gartalin.moreNOTE_4_0.data.SettingEntry;
import jp.co.gartalin.moreNOTE_4_0.data.SettingsStore;
import jp.co.gartalin.moreNOTE_4_0.data.ConnectionMode;
import jp.co.gartalin.moreNOTE_4_0.data.DateUtils;
import jp.co.gartalin.moreNOTE_4_0.data.JsonParser;
import jp.co.gartalin.moreNOTE_4_0.data.LocalizedMessage;
import jp.co.gartalin.moreNOTE_4_0.data.MemoFolder;
import jp.co.gartalin.moreNOTE_4_0.data.ParamKey;
import jp.co.gartalin.moreNOTE_4_0.data.PdfFontException;
import jp.co.gartalin.moreNOTE_4_0.data.RequestCallback;
import jp.co.gartalin.moreNOTE_4_0.data.RequestPayload;
import jp.co.gartalin.moreNOTE_4_0.data.RequestType;
import jp.co.gartalin.moreNOTE_4_0.data.ResponseKey;
import jp.co.gartalin.moreNOTE_4_0.data.StorageManager;
import jp.co.gartalin.moreNOTE_4_0.data.StringLookup;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * サーバ通信リクエスト情報を保持するクラス
 */
public class MOServerReqItem {

	/**
	 * Used both as the "not given" parameter value, for example for an id of -1 or 0, and as the
	 * first argument of every StringLookup.endsWith call here.
	 */
	private static final String EMPTY_TEXT = "";
	/**
	 * Stored by setHandler and returned by getHandler; no other method here reads it.
	 */
	private LocalizedMessage handler;


	/**
	 *サーバ通信エラーコード
	 */
	public static final int RESULT_SUCCESS = 0;
	public static final int ERROR_CODE_MINUS_2 = -2;
	public static final int ERROR_CODE_MINUS_3 = -3;
	public static final int ERROR_CODE_MINUS_4 = -4;
	public static final int ERROR_CODE_MINUS_5 = -5;
	public static final int ERROR_CODE_MINUS_20 = -20;
	public static final int ERROR_CODE_MINUS_21 = -21;
	public static final int ERROR_CODE_MINUS_22 = -22;
	/**
	 * resultCode holds this value from construction until setResultCode stores an outcome, so -1
	 * means no result has been recorded.
	 */
	public static final int RESULT_NONE = -1;

	// ＃ＦＬＡＧ
	public static final boolean FLAG_FALSE = false;
	public static final boolean FLAG_TRUE = true;

	// ＃その他定数
	public static final String EMPTY_VALUE = "";
	public static final String EMPTY_NAME  = "";

	// ＃サーバ通信の受信結果ステータスコード
	// ＃＃１
	public static final int HTTP_CONTINUE = 100;
	// ＃＃２
	public static final int HTTP_OK = 200;
	// ＃＃３
	public static final int HTTP_STATUS_399 = 399;
	// ＃＃４
	public static final int HTTP_UNAUTHORIZED = 401;
	public static final int HTTP_FORBIDDEN = 403;
	public static final int HTTP_NOT_FOUND = 404;
	// ＃＃５
	public static final int HTTP_INTERNAL_ERROR = 500;
	public static final int HTTP_STATUS_599 = 599;

	// ＃各種業務で必須となるパラメータを定義する。
	// ＃＃JSONデータ
	private JSONObject json;
	// ＃サーバ通信で使用する各種パラメータ(Key-Value)
	private Map<ParamKey, String> params;
	// ＃URLリクエストで必要となるオブジェクト
	private Request request;
	// ＃サーバ通信クラスの処理結果
	private int resultCode;
	// ＃リクエスト名
	private String requestName;
	// ＃サブジェクト
	private String subject;
	// ＃リクエストステータス
	private MOServerRequestStatus status;
	// ＃サーバ通信をコールするクラス（ターゲット）
	private RequestCallback target;
	// ＃リクエストタイプ
	private RequestType type;
	// ＃ヘッダ情報
	private Map<ResponseKey, String> headers;

	// ＃インスタンス初期化ブロック
	{
		// The instance initializer runs before any constructor body, so params and headers are
		// already empty HashMaps, resultCode is -1 and type is NONE when any set...Request method
		// first puts into params.
		try {
			initFields();
		} catch (PdfFontException e) {
		}
	}

	// ＃フィールド初期化処理用メソッド
	private void initFields() throws PdfFontException {

		// ＃パラメータ(API送信用)
		params       = new HashMap<>();
		// ＃パラメータ(ヘッダ用)
		headers      = new HashMap<>();
		// ＃サーバ通信クラスの処理結果を取得する(init時は-1で初期化する)
		resultCode   = RESULT_NONE;
		// ＃リクエストタイプ
		type         = RequestType.NONE;
	}

	/**
	 * 接続準備
	 * @param  caller 接続準備を要求するクラス
	 * @param  mode   接続モード
	 * @param  param1 パラメータ（汎用）
	 * @param  param2 パラメータ（汎用）
	 */
	public void setConnectionRequest(RequestCallback caller, ConnectionMode mode, String param1, String param2) {
		// Uses the LOGIN type like setLoginRequest, but also stores the mode's enum constant name
		// and the two values under USER_NAME and PASSWORD; mode must not be null because
		// mode.name() is called on it.
		try {
			// ＃設定情報をプロパティに格納する
			// ＃＃サーバ通信をコールするクラス（ターゲット）
			this.target = caller;
			// ＃＃リクエストタイプ
			this.type   = RequestType.LOGIN;
			// ＃＃各種パラメータをマップに格納する
			this.params.put(ParamKey.LOGIN_MODE, mode.name());
			this.params.put(ParamKey.USER_NAME, param1);
			this.params.put(ParamKey.PASSWORD,param2);
		} catch (PdfFontException e) {
		}
	}

	/* 送信先URLと送信データをセットする */
	public void setUrlAndData(String url, String data) {
		// Leaves target and type unchanged and only adds REQUEST_URL and REQUEST_DATA, so the
		// request type comes from whichever setter ran before or after.
		this.params.put(ParamKey.REQUEST_URL, url);
		this.params.put(ParamKey.REQUEST_DATA, data);
	}

	/* URLリクエストをセットする */
	public void setRequest(Request request) {
		try {
			// Stores the okhttp Request as given; getRequest returns this same object.
			this.request = request;
		} catch (PdfFontException e) {
		}

	}

	/**
	 * データリクエストの情報をセットする
	 * @param caller 呼び出しクラス
	 * @param param1 パラメータ（汎用）
	 * @param param2 パラメータ（汎用）
	 */
	public void setDataRequest(RequestCallback caller, String param1, String param2) {
		// Shares the TARGET_UPDATE type and the TARGET_ID/TARGET_VALUE keys with setRangeRequest,
		// but stores both values as given, with no check for empty or zero.
		try {
			this.target  = caller;
			this.type  = RequestType.TARGET_UPDATE;
			this.params.put(ParamKey.TARGET_ID, param1);
			this.params.put(ParamKey.TARGET_VALUE,param2);
		} catch (PdfFontException e) {
		}
	}

	/* ヘッダ情報を取得する */
	public Map<ResponseKey, String> getHeaders() {
		// Returns the held map itself, so entries a caller adds or removes change this item's
		// headers.
		return this.headers;
	}

	/* サーバ通信結果を登録する */
	public void setResultCode(int resultCode) {
		try {
			this.resultCode = resultCode;
		} catch (PdfFontException e) {
		}
	}

	/**
	 * パラメータなしのリクエストをセットする

	 * @param caller 呼び出しクラス
	 */
	public void setEmptyRequest(RequestCallback caller) {
		try {
			// Sets only target and type; params keeps whatever earlier calls put there.
			this.target = caller;
			this.type = RequestType.EMPTY;
		} catch (PdfFontException e) {
		}
	}

	/**
	 * ペイロード設定
	 * @param  caller   呼び出しクラス
	 * @param  payload  ペイロード
	 */
	public void setPayloadRequest(RequestCallback caller, RequestPayload payload) {
		try {
			// ＃設定情報をプロパティに格納する
			// ＃＃サーバ通信をコールするクラス（ターゲット）
			this.target  = caller;
			// ＃＃リクエストタイプ
			this.type    = RequestType.PAYLOAD;
			// ＃＃各種パラメータをマップに格納する
			this.params.put(ParamKey.REQUEST_ID, String.valueOf(payload.getRequest().id));
			// REQUEST_ID is the text of the wrapped request's id field, so 42 gives "42"; the
			// payload JSON, token and session key are stored as payload returns them.
			this.params.put(ParamKey.PAYLOAD_JSON,payload.getPayloadJson());
			this.params.put(ParamKey.TOKEN,payload.getToken());
			this.params.put(ParamKey.SESSION_KEY,payload.getSessionKey());
		} catch (PdfFontException e) {
		}
	}

	/* ヘッダ情報を格納する */
	public void setHeaders(Map<ResponseKey, String> headers) {
		try {
			// Keeps a reference to the given map rather than merging it into the current one, so
			// later getHeaders calls return this map.
			this.headers   = headers;
		} catch (PdfFontException e) {
		}
	}

	/**リクエストキャンセル
	 * @param  caller 呼び出しクラス
	 */
	public void setCancelRequest(RequestCallback caller) {
		try {
			// ＃設定情報をプロパティに格納する
			// ＃＃サーバ通信をコールするクラス（ターゲット）
			this.target = caller;
			// ＃＃リクエストタイプ
			this.type   = RequestType.CANCEL;
		} catch (PdfFontException e) {
		}
	}

	/**
	 * Ｐｉｎｇ通信
	 * @param  caller 呼び出しクラス
	 */
	public void setPingRequest(RequestCallback caller) {
		// Ping requests carry the SESSION_CHECK type and add no parameters.
		try {
			// ＃設定情報をプロパティに格納する
			// ＃＃サーバ通信をコールするクラス（ターゲット）
			this.target = caller;
			// ＃＃リクエストタイプ
			this.type   = RequestType.SESSION_CHECK;
		} catch (PdfFontException e) {
		}
	}

	/* サーバ通信結果を取得する */
	public int getResultCode() {
		return this.resultCode;
	}

	/* サーバ通信のリクエスト名を取得する */
	public String getRequestName() {
		return this.requestName;
	}

	/* メモフォルダ情報をサーバに登録するリクエストをセットする */
	public void setMemoFolder(RequestCallback caller, MemoFolder memoFolder) {
		// ＃(1)対象のフォルダ格納情報からJSONを作成し、APIの送信パラメータにセットする
		// ＃＃メモフォルダ通信用オブジェクトにセットする
		JsonParser.ContentGroupRequest contents = new JsonParser.ContentGroupRequest();

		// ＃＃親メモフォルダID
		contents.contentGroupInfo = new JsonParser.ContentGroupDetail();
		// A position of -1 sends no parent id (null), and any other position is sent as its
		// decimal text, so 7 gives "7". Further down, type becomes 1L when isSelected() is true
		// and 0L otherwise.
		contents.contentGroupInfo.parentContentGroupId = Integer.valueOf(-1).equals(memoFolder.getPosition()) ? null :
			Integer.valueOf(memoFolder.getPosition()).toString();

		// ＃＃メモフォルダ名をセットする
		contents.contentGroupInfo.title = memoFolder.getName();

		// ＃＃メモフォルダタイプ
		contents.contentGroupInfo.type = memoFolder.isSelected() ? 1L : 0L;

		// ＃＃書き込み可能なユーザグループ
		contents.contentGroupInfo.writableUserGroups = new ArrayList<>();
		// The list is created before the size check, so a folder with no child ids still leaves an
		// empty writableUserGroups list rather than null. Each id is unboxed with intValue(), so a
		// null entry would throw.
		if (0 < memoFolder.getChildIds().size()) {
			for (Integer childId : memoFolder.getChildIds()) {
				JsonParser.UserGroupRef child = new JsonParser.UserGroupRef();
				child.userGroupId = childId.intValue();
				contents.contentGroupInfo.writableUserGroups.add(child);
			}
		}

		// ＃＃読み込み可能なユーザグループ
		contents.contentGroupInfo.defaultReadableUserGroups = new ArrayList<>();
		// Member ids fill defaultReadableUserGroups the same way, with one UserGroupRef per id in
		// list order.
		if (0 < memoFolder.getMemberIds().size()) {
			for (Integer memberId : memoFolder.getMemberIds()) {
				JsonParser.UserGroupRef member = new JsonParser.UserGroupRef();
				member.userGroupId = memberId.intValue();
				contents.contentGroupInfo.defaultReadableUserGroups.add(member);
			}
		}

		// ＃＃JSONデータを文字列化する
		String json     = JsonParser.toJson2(contents);

		// ＃設定情報をプロパティに格納する
		// ＃＃サーバ通信をコールするクラス（ターゲット）
		this.target  = caller;
		// ＃＃リクエストタイプ
		this.type    = RequestType.CONTENT_GROUP;
		// ＃＃各種パラメータをマップに格納する
		this.params.put(ParamKey.CONTENT_GROUP_JSON, json);
	}

	/**
	 * ログイン
	 * @param  caller 呼び出しクラス
	 */
	public void setLoginRequest(RequestCallback caller) {
		// Unlike setConnectionRequest, this adds no credentials to params; it sets only the target
		// and the LOGIN type.
		try {
			// ＃設定情報をプロパティに格納する
			// ＃＃サーバ通信をコールするクラス（ターゲット）
			this.target  = caller;
			// ＃＃リクエストタイプ
			this.type    = RequestType.LOGIN;
		} catch (PdfFontException e) {
		}
	}

	/**
	 * ＵＲＬアクセス
	 * @param  caller ＵＲＬアクセスするクラス
	 * @param  itemId ＩＤ（-1の場合は指定なし）
	 */
	public void setUrlRequest(RequestCallback caller, Long itemId) {
		// ＃各種パラメータの設定
		// ＃＃ＩＤ
		String user = EMPTY_TEXT; if (-1L != itemId.longValue()) user = String.valueOf(itemId);
		// ＃設定情報をプロパティに格納する
		// ＃＃サーバ通信をコールするクラス（ターゲット）
		this.target  = caller;
		// ＃＃リクエストタイプ
		this.type    = RequestType.QUERY_DOWNLOAD;
		// ＃＃各種パラメータをマップに格納する
		this.params.put(ParamKey.ITEM_ID, user);
		// ＃＃URL
		String url = StorageManager.getInstance().getBasePath() + StringLookup.endsWith(EMPTY_TEXT, -104) + user + StringLookup.endsWith(EMPTY_TEXT, 207);
		// DOWNLOAD_PATH joins, in order, the storage base path, a looked-up text, the id text and
		// a second looked-up text. For an itemId of -1, both the id part and ITEM_ID are "".
		// itemId must not be null because longValue() is called on it.
		this.params.put(ParamKey.DOWNLOAD_PATH, url);
	}

	/* ログアウトリクエストをセットする */
	public void setLogoutRequest(RequestCallback caller) {
		try {
			this.target = caller;
			this.type   = RequestType.LOGOUT;
		} catch (PdfFontException e) {
		}
	}

	/**
	 * アイテムＩＤ指定のリクエストをセットする
	 * @param caller  呼び出しクラス
	 * @param itemId  アイテムID
	 */
	public void setPurchaseRequest(RequestCallback caller, Long itemId) {
		// ＃設定情報をプロパティに格納する
		// ＃＃サーバ通信をコールするクラス（ターゲット）
		this.target = caller;
		// ＃＃リクエストタイプ
		this.type   = RequestType.QUERY_GET;
		// QUERY_VALUE gets the id only when it is above 0: 5 gives "5", while 0 or -3 give "". A
		// null itemId throws when it is unboxed for the comparison.
		String item = EMPTY_TEXT;
		final long EMPTY_NUMBER = 0L;
		if (EMPTY_NUMBER < itemId) {
			// ＃＃IDが０より大きい場合（有効なＩＤが指定された場合）には有効なパラメータを送信する
			item = String.valueOf(itemId);
		}
		// ＃各種パラメータの設定
		this.params.put(ParamKey.QUERY_VALUE, item);
	}

	/**
	 * キーをサーバから取得する
	 * @param caller     呼び出しクラス
	 * @param username   ＩＤ
	 * @param password   パスワード
	 */
	public void setKeyRequest(RequestCallback caller, String username, String password) {
		// The two values go under REGISTER_ID and REGISTER_KEY, with the DEVICE_REGISTER type.
		try {
			// ＃設定情報をプロパティに格納する
			// ＃＃サーバ通信をコールするクラス（ターゲット）
			this.target = caller;
			// ＃＃リクエストタイプ
			this.type   = RequestType.DEVICE_REGISTER;
			// ＃＃各種パラメータをマップに格納する
			this.params.put(ParamKey.REGISTER_ID, username);
			this.params.put(ParamKey.REGISTER_KEY,  password);
		} catch (PdfFontException e) {
		}
	}

	/**
	 * Changes only the target. Type and params stay as earlier calls left them, which for a fresh
	 * item means NONE and an empty map.
	 */
	public void setTargetOnly(RequestCallback caller) {
		try {
			// ＃設定情報をプロパティに格納する
			// ＃＃サーバ通信をコールするクラス（ターゲット）
			this.target  = caller;
		} catch (PdfFontException e) {
		}
	}

	/**
	 * パラメータ引数なしリクエストをセットする
	 * @param caller 呼び出しクラス
	 */
	public void setUpdateRequest(RequestCallback caller) {
		try {
			// ＃設定情報をプロパティに格納する
			// ＃＃サーバ通信をコールするクラス（ターゲット）
			this.target  = caller;
			// ＃＃リクエストタイプ
			this.type    = RequestType.UPDATE;
		} catch (PdfFontException e) {
		}
	}

	// ＃リクエストタイプを取得するメソッド
	public RequestType getType() {
		return this.type;
	}

	/**
	 * リクエストパラメータを指定する
	 * @param params リクエストパラメータ
	 */
	public void setParams(Map<ParamKey, String> params) {
		try {
			// Replaces the map instead of adding to it, so later set...Request calls put into the
			// caller's map; a null map makes those puts throw NullPointerException.
			this.params = params;
		} catch (PdfFontException e) {
		}

	}

	/**
	 * 削除リクエスト通信
	 * @param  caller 削除リクエスト通信を要求するクラス
	 */
	public void setDeleteRequest(RequestCallback caller) {
		try {
			// ＃設定情報をプロパティに格納する
			// ＃＃サーバ通信をコールするクラス（ターゲット）
			this.target = caller;
			// ＃＃リクエストタイプ
			this.type   = RequestType.DELETE;
		} catch (PdfFontException e) {
		}
	}

	/* URLリクエストを返す */
	public Request getRequest() {
		return request;
	}

	/* リクエストパラメータを返す */
	public Map<ParamKey, String> getParams() {
		return this.params;
	}

	/**
	 * コンテンツ用リクエストをセットする
	 * @param caller 呼び出しクラス
	 * @param title 資料情報 該当するコンテンツタイトル
	 * @param url 資料情報 該当するコンテンツのURLアドレス
	 * @param name 資料情報 該当するコンテンツ名（保存名）
	 * @param position 資料情報 位置
	 */
	public void setContentRequest(RequestCallback caller, String title, String url, String name, int position) {
		// POSITION holds the int as decimal text, so 3 gives "3". The save name goes under
		// DOWNLOAD_PATH, the same key setUrlRequest fills with a built URL.
		try {
			// ＃設定情報をプロパティに格納する
			// ＃＃サーバ通信をコールするクラス（ターゲット）
			this.target = caller;
			// ＃＃リクエストタイプ
			this.type   = RequestType.FILE_DOWNLOAD;
			// ＃各種パラメータの設定
			// ＃＃該当するコンテンツタイトル
			this.params.put(ParamKey.TITLE, title);
			// ＃＃該当するコンテンツのURLアドレス
			this.params.put(ParamKey.DOWNLOAD_URL, url);
			// ＃＃該当するコンテンツ名（保存名）
			this.params.put(ParamKey.DOWNLOAD_PATH, name);
			// ＃＃位置（整数を文字に変換）
			this.params.put(ParamKey.POSITION, "" + position);
		} catch (PdfFontException e) {
		}
	}

	/* リクエストステータスを取得する */
	public MOServerRequestStatus getStatus() {
		return this.status;
	}

	/* リクエスト名を指定する */
	public void setRequestName(String requestName) {
		try {
			this.requestName = requestName;
		} catch (PdfFontException e) {
		}
	}

	/* リクエストタイプを指定する */
	public void setType(RequestType type) {
		try {
			this.type = type;
		} catch (PdfFontException e) {
		}

	}

	/* ハンドラを指定する */
	public void setHandler(LocalizedMessage handler) {
		try {
			this.handler = handler;
		} catch (PdfFontException e) {
		}
	}

	/**
	 * 検索リクエストデータをセットする
	 * @param caller   呼び出しクラス
	 * @param folderId メモフォルダＩＤ（未使用）
	 */
	public void setSearchRequest(RequestCallback caller, Long folderId) {
		// folderId is never read; START is always stored as "" with the SEARCH type.
		try {
			// ＃設定情報をプロパティに格納する
			// ＃＃サーバ通信をコールするクラス（ターゲット）
			this.target = caller;
			// ＃＃リクエストタイプ
			this.type   = RequestType.SEARCH;
			// ＃各種パラメータの設定
			this.params.put(ParamKey.START, EMPTY_TEXT);
		} catch (PdfFontException e) {
		}
	}

	/* 日付指定パラメータを送信用にセットする */
	public void setDateRequest(RequestCallback caller, Date date, String name, Long number, String ident) {

		// ＃各種パラメータの設定
		String data = EMPTY_TEXT;
		// The date is formatted with a pattern from StringLookup and stored as UPLOAD_NAME, while
		// the name argument is stored as UPLOAD_FILE.
		data = DateUtils.formatDate(date, StringLookup.endsWith(EMPTY_TEXT, 5));

		// ＃＃ＩＤを指定する
		String folder = EMPTY_TEXT;
		final long EMPTY_NUMBER = 0L;
		// Same rule as setPurchaseRequest: only a number above 0 is sent, so 12 gives "12" and 0
		// gives "".
		if (EMPTY_NUMBER < number) {
			// ＃＃＃ＩＤが０より大きい場合（有効なＩＤが指定された場合）には有効なパラメータを送信する
			folder = String.valueOf(number);
		}

		// ＃＃付加情報
		String extra = EMPTY_TEXT;
		// ident is sent unless it equals a looked-up text, in which case ITEM_VALUE is "". ident
		// must not be null because equals is called on it.
		if (!(ident.equals(StringLookup.endsWith(EMPTY_TEXT, 2067)))) extra = String.valueOf(ident);

		// ＃設定情報をプロパティに格納する
		// ＃＃サーバ通信をコールするクラス（ターゲット）
		this.target  = caller;
		// ＃＃リクエストタイプ
		this.type    = RequestType.FILE_UPLOAD;
		// ＃＃各種パラメータをマップに格納する
		this.params.put(ParamKey.UPLOAD_NAME, data);
		this.params.put(ParamKey.UPLOAD_FILE, name);
		this.params.put(ParamKey.ITEM_ID, folder);
		this.params.put(ParamKey.ITEM_VALUE, extra);
	}

	/* サブジェクト名を取得する */
	public String getSubject() {
		return subject;
	}

	/* ＩＤと付加情報のリクエストをセットする */
	public void setOffsetRequest(RequestCallback caller, Long number, String ident) {
		// ＃＃ＩＤが０以上の場合のみ有効なパラメータを送信する
		String folder = 0L <= number ? String.valueOf(number) : EMPTY_TEXT;

		// ＃設定情報をプロパティに格納する
		// ＃＃サーバ通信をコールするクラス（ターゲット）
		this.target  = caller;
		// ＃＃リクエストタイプ
		this.type    = RequestType.CREDENTIALS;
		// ＃＃各種パラメータをマップに格納する
		this.params.put(ParamKey.ITEM_ID, folder);
		// Unlike setDateRequest, 0 counts as a valid id here: 0 gives "0" and -1 gives "". ident
		// is stored without any check.
		this.params.put(ParamKey.ITEM_VALUE,ident);
	}

	/* 設定情報をサーバに登録する */
	public void setSettingsRequest(RequestCallback caller, SettingEntry item) {
		// All three parameters come from the entry; getJson() must return non-null because
		// toString() is called on its result.
		try {
			// ＃設定情報をプロパティに格納する
			// ＃＃サーバ通信をコールするクラス（ターゲット）
			this.target = caller;
			// ＃＃リクエストタイプ
			this.type   = RequestType.USER_DETAILS;
			// ＃各種パラメータの設定
			this.params.put(ParamKey.SETTING_NAME,  item.getName());
			this.params.put(ParamKey.SETTING_VALUE,item.getValue());
			this.params.put(ParamKey.SETTING_JSON, item.getJson().toString());
		} catch (PdfFontException e) {
		}

	}

	/**
	 * 変更フラグ更新のリクエストをセットする
	 * @param caller 呼び出しクラス
	 */
	public void markDirty(RequestCallback caller) {
		// Adds no parameters; it only records the target and the MARK_DIRTY type.
		try {
			// ＃設定情報をプロパティに格納する
			// ＃＃サーバ通信をコールするクラス（ターゲット）
			this.target = caller;
			// ＃＃リクエストタイプ
			this.type   = RequestType.MARK_DIRTY;
		} catch (PdfFontException e) {
		}
	}

	/**
	 * 範囲指定パラメータを送信用にセットする
	 * @param caller   呼び出しクラス
	 * @param startId 開始位置
	 * @param endId 終了位置
	 */
	public void setRangeRequest(RequestCallback caller, Long startId, Long endId) {
		try {
			// ＃設定情報をプロパティに格納する
			// ＃＃サーバ通信をコールするクラス（ターゲット）
			this.target = caller;
			// ＃＃リクエストタイプ
			this.type   = RequestType.TARGET_UPDATE;
			String first = EMPTY_TEXT;
			String second = EMPTY_TEXT;
			final long EMPTY_NUMBER = 0L;
			// Both values are sent when either one is above 0, and otherwise both are "". Start 0
			// and end 10 give "0" and "10", start -5 and end 3 give "-5" and "3", and 0 and 0 give
			// "" and "".
			if (EMPTY_NUMBER < startId || EMPTY_NUMBER < endId) {
				// ＃＃開始/終了のいずれかが０より大きい場合には有効なパラメータを送信する
				first = String.valueOf(startId);
				second = String.valueOf(endId);
			}
			// ＃各種パラメータの設定
			this.params.put(ParamKey.TARGET_ID, first);
			this.params.put(ParamKey.TARGET_VALUE, second);
		} catch (PdfFontException e) {
		}
	}

	/* JSONオブジェクトを返す */
	public JSONObject getJson() {
		return json;
	}

	/**
	 * トークン取得
	 * @param username    ユーザー名
	 * @param password    パスワード
	 */
	public void setTokenRequest(String username, String password) {
		// No caller is taken, so target keeps whatever an earlier setter stored.
		try {
			// ＃設定情報をプロパティに格納する
			// ＃＃リクエストタイプ
			this.type = RequestType.TOKEN;
			// ＃各種パラメータの設定
			this.params.put(ParamKey.USER_NAME, username);
			this.params.put(ParamKey.PASSWORD,  password);
		} catch (PdfFontException e) {
		}
	}

	/* JSONオブジェクトとサブジェクトをセットする */
	public void setJsonAndSubject(final JSONObject json, final String subject) {
		// Stores the response JSON and the subject together, for getJson and getSubject.
		try {
			this.json = json;
			this.subject = subject;
		} catch (PdfFontException e) {
		}
	}

	/* 呼び出しクラス（ターゲット）を返す */
	public RequestCallback getTarget() {
		return target;
	}

	/* リクエストステータスをセットする */
	public void setStatus(MOServerRequestStatus status) {
		try {
			this.status = status;
		} catch (PdfFontException e) {
		}
	}

	/**
	 * 同期リクエストをセットする
	 * @param  caller 呼び出しクラス
	 */
	public void setSyncRequest(RequestCallback caller) {
		try {
			// ＃設定情報をプロパティに格納する
			// ＃＃サーバ通信をコールするクラス（ターゲット）
			this.target = caller;
			// ＃＃リクエストタイプ
			this.type   = RequestType.CONTENT_SYNC;
		} catch (PdfFontException e) {
		}
	}

	/* リクエストパラメータをセットする */
	public void setAccessRequest(RequestCallback caller, Long itemId, ArrayList<Long> itemIds) {
		// ＃設定情報をプロパティに格納する
		// ＃＃サーバ通信をコールするクラス（ターゲット）
		this.target  = caller;
		// ＃＃リクエストタイプ
		this.type    = RequestType.URL_GET;

		JSONObject root1 = new JSONObject();
		JSONObject root2 = new JSONObject();
		JSONArray array1 = new JSONArray();
		try {
			// The inner object holds itemId and, under a second looked-up key, an array of every
			// id in itemIds in list order. The outer object wraps the inner one under a key looked
			// up with the same arguments as itemId's key.
			root2.put(StringLookup.endsWith(EMPTY_TEXT, 4), itemId);
			for (Long id : itemIds) array1.put(id.longValue());
			root2.put(StringLookup.endsWith(EMPTY_TEXT, 141), array1);
			root1.put(StringLookup.endsWith(EMPTY_TEXT, 4), root2);
		} catch (JSONException e) {e.printStackTrace();}

		// ＃各種パラメータの設定
		this.params.put(ParamKey.REQUEST_URL, SettingsStore.getInstance().getSettings().getServerUrl());
		this.params.put(ParamKey.REQUEST_DATA, root1.toString());
	}

	/**
	 * ログファイルのアップロードリクエストをセットする
	 * @param caller   呼び出しクラス
	 * @param filePath ログファイルのパス
	 */
	public void setupLogUpload(RequestCallback caller, String filePath) {
		// FILE_NAME is the last segment of the path, so "/logs/app.log" gives "app.log".
		this.target = caller;
		this.type   = RequestType.ENCODED_POST;
		this.params.put(ParamKey.FILE_PATH, filePath);
		this.params.put(ParamKey.FILE_NAME, new java.io.File(filePath).getName());
	}

	/* 書き込みリクエストをセットする */
	public void setWriteRequest(RequestCallback caller, String message) {

		try {
			// ＃アプリケーションバージョン
			final String version = AppSettings.getInstance().getStorage().getPath();
			// ＃設定情報をプロパティに格納する
			// ＃＃サーバ通信をコールするクラス（ターゲット）
			this.target = caller;
			// ＃＃リクエストタイプ
			this.type   = RequestType.WRITE;
			// ＃各種パラメータの設定
			this.params.put(ParamKey.APP_VERSION, version);
			this.params.put(ParamKey.MESSAGE,     message);
		} catch (PdfFontException e) {
		}
	}

	/* ハンドラを取得する */
	public LocalizedMessage getHandler() {
		return this.handler;
	}

	/**
	 * 端末情報を送信するリクエストをセットする
	 * @param caller      呼び出しクラス
	 * @param deviceId    端末ＩＤ
	 * @param packageName パッケージ名
	 */
	public void setSendRequest(RequestCallback caller, String deviceId, String packageName) {
		// The package name is stored under DEVICE_NAME next to DEVICE_ID, with the SEND type.
		try {
			// ＃設定情報をプロパティに格納する
			// ＃＃サーバ通信をコールするクラス（ターゲット）
			this.target = caller;
			// ＃＃リクエストタイプ
			this.type = RequestType.SEND;
			// ＃各種パラメータの設定
			this.params.put(ParamKey.DEVICE_ID, deviceId);
			this.params.put(ParamKey.DEVICE_NAME, packageName);
		} catch (PdfFontException e) {
		}
	}
}
