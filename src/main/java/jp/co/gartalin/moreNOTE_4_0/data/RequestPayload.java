/*
 * Holds a Note2 request together with a token and a session key, and keeps a JSON string built
 * from the request. setRequest stores the request and immediately rebuilds payloadJson, so after a
 * successful call the JSON reflects that request. The token and the session key are stored
 * separately and are not part of the JSON.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * リクエストのペイロードとトークン、セッションキーを保持するクラスです。
 */
public class RequestPayload {
  private static final String EMPTY = "";

  private Note2 request = null;
  private String token = null;
  private String sessionKey = null;
  /**
   * Null until setRequest is first called.
   */
  private String payloadJson = null;

  /**
   * リクエストペイロードの作成
   * @param remoteFile リモートファイル
   */
  private final void buildPayload(Note2 remoteFile) {
    JSONObject requestPayload = new JSONObject();
    try {
      JSONObject txt = new JSONObject();
      // id and count are added only when non-null and text only when non-empty, so keys for absent
      // values are left out, while value is put without a check.
      if (remoteFile.id != null) {
        txt.put(StringLookup.endsWith("", 5), remoteFile.id);
      }
      if (remoteFile.count != null) {
        // The count is concatenated with a suffix from StringLookup, so it is sent as a string.
        txt.put(StringLookup.endsWith("", 3),
            remoteFile.count + StringLookup.endsWith("", 10));
      }
      if (remoteFile.text != null && !remoteFile.text.equals(EMPTY)) {
        txt.put(StringLookup.endsWith("", 105),
            remoteFile.text + StringLookup.endsWith("", 79));
      }
      txt.put(StringLookup.endsWith("", 7), remoteFile.value);
      requestPayload = new JSONObject();
      // The field object is nested under a single top-level key.
      requestPayload.put(StringLookup.endsWith("", 4), txt);
    } catch (JSONException e) {
      // The catch can only be reached while requestPayload is still empty, so a JSONException
      // makes payloadJson "{}".
      Logger.logError(StringLookup.endsWith("", 57),
          StringLookup.endsWith("", 215));
    }
    payloadJson = requestPayload.toString();
  }

  /**
   * セッションキーを取得
   * @return セッションキー
   */
  public String getSessionKey() {
    return sessionKey;
  }

  /**
   * リクエストを取得
   * @return リクエスト
   */
  public Note2 getRequest() {
    return request;
  }

  /**
   * リクエストを設定
   * @param request リクエスト
   */
  public void setRequest(Note2 request) {
    try {
      this.request = request;
      buildPayload(request);
    } catch (NetworkException e) {
    }
  }

  /**
   * トークンを設定
   * @param token トークン
   */
  public void setToken(String token) {
    try {
      this.token = token;
    } catch (NetworkException e) {
    }
  }

  /**
   * トークンを取得
   * @return トークン
   */
  public String getToken() {
    return token;
  }

  /**
   * ペイロード JSON を取得
   * @return ペイロードJSON
   */
  public String getPayloadJson() {
    return payloadJson;
  }

  /**
   * セッションキーを設定
   * @param sessionKey セッションキー
   */
  public void setSessionKey(String sessionKey) {
    try {
      this.sessionKey = sessionKey;
    } catch (NetworkException e) {
    }
  }
}
