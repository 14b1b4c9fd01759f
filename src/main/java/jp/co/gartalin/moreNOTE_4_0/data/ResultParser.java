/*
 * Reads the result block of a server response and turns a failure into a LocalizedMessage chosen
 * by errno; success returns null.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import org.json.JSONObject;

/**
 * サーバ応答の結果ブロック {"result":{"success":"true"|"false","errno":n,"message":"..."}}
 * （JsonParser.CommonResult と同じ形）を読み、失敗ならメッセージを返す。
 *
 * errno: 1 = 認証失敗, 2 = 入力値不正, 3 = アカウントロック, 4 = 端末未登録（アクセス要求）,
 * その他 = サーバの message をそのまま INFO として表示。
 */
public class ResultParser {

    public static final int ERRNO_AUTH_FAILED = 1;
    public static final int ERRNO_INVALID_INPUT = 2;
    public static final int ERRNO_ACCOUNT_LOCKED = 3;
    public static final int ERRNO_DEVICE_NOT_REGISTERED = 4;

    private final JSONObject result;

    /**
     * Takes the block nested under "result", or a bare object that itself has "success". Anything
     * else, including null, leaves result null.
     */
    public ResultParser(JSONObject json) {
        JSONObject block = null;
        if (json != null) {
            block = json.optJSONObject("result");
            if (block == null && json.has("success")) {
                block = json;
            }
        }
        result = block;
    }

    /**
     * @return 失敗のときそのメッセージ、成功または結果ブロックがないとき null
     */
    public LocalizedMessage getMessage() {
        // A missing "success" key counts as success, so only a value other than "true", ignoring
        // case, goes on to the errno check.
        if (result == null || "true".equalsIgnoreCase(result.optString("success", "true"))) {
            return null;
        }
        // Example: {"result":{"success":"false","errno":3}} gives ACCOUNT_LOCKED. With no errno
        // the default 0 leads to INFO, whose single argument is the server's message or an empty
        // string.
        switch (result.optInt("errno", 0)) {
            case ERRNO_AUTH_FAILED:
                return new LocalizedMessage(MessageKey.AUTH_FAILED, null);
            case ERRNO_INVALID_INPUT:
                return new LocalizedMessage(MessageKey.INVALID_INPUT, null);
            case ERRNO_ACCOUNT_LOCKED:
                return new LocalizedMessage(MessageKey.ACCOUNT_LOCKED, null);
            case ERRNO_DEVICE_NOT_REGISTERED:
                return new LocalizedMessage(MessageKey.ACCESS_DIALOG, null);
            default:
                return new LocalizedMessage(MessageKey.INFO, new Object[]{result.optString("message", "")});
        }
    }
}
