/*
 * Lists the message kinds, each pairing a title string resource with a body text resource.
 * ResultParser chooses among them when a server result reports failure.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import jp.co.gartalin.moreNOTE_4_0.R;

/**
 * メッセージの種類（タイトルと本文の文字列リソース）
 */
public enum MessageKey {
    ACCOUNT_LOCKED(R.string.msg_account_locked_title, R.string.msg_account_locked_text),
    CANCELLED(R.string.msg_cancelled_title, R.string.msg_cancelled_text),
    FORBIDDEN(R.string.msg_forbidden_title, R.string.msg_forbidden_text),
    INTERNAL_ERROR(R.string.msg_internal_error_title, R.string.msg_internal_error_text),
    LOGIN_EXPIRED(R.string.msg_login_expired_title, R.string.msg_login_expired_text),
    LOGIN_LIMIT_EXCEEDED(R.string.msg_login_limit_exceeded_title, R.string.msg_login_limit_exceeded_text),
    NETWORK_ERROR(R.string.msg_network_error_title, R.string.msg_network_error_text),
    NOT_FOUND(R.string.msg_not_found_title, R.string.msg_not_found_text),
    NO_SAVED_LOGIN(R.string.msg_no_saved_login_title, R.string.msg_no_saved_login_text),
    OLD_PASSWORD_WRONG(R.string.msg_old_password_wrong_title, R.string.msg_old_password_wrong_text),
    PASSWORD_INVALID(R.string.msg_password_invalid_title, R.string.msg_password_invalid_text),
    SERVER_ERROR(R.string.msg_server_error_title, R.string.msg_server_error_text),
    UNAUTHORIZED(R.string.msg_unauthorized_title, R.string.msg_unauthorized_text),
    UNSUPPORTED_REQUEST(R.string.msg_unsupported_request_title, R.string.msg_unsupported_request_text),
    WRONG_PASSWORD(R.string.msg_wrong_password_title, R.string.msg_wrong_password_text),
    AUTH_FAILED(R.string.msg_auth_failed_title, R.string.msg_auth_failed_text),
    INVALID_INPUT(R.string.msg_invalid_input_title, R.string.msg_invalid_input_text),
    ACCESS_DIALOG(R.string.msg_access_dialog_title, R.string.msg_access_dialog_text),
    INFO(R.string.msg_info_title, R.string.msg_info_text);

    /**
     * Title and text ids are fixed for each constant when the enum class initialises and never
     * change afterwards.
     */
    private final int titleResId;
    private final int textResId;

    MessageKey(int titleResId, int textResId) {
        this.titleResId = titleResId;
        this.textResId = textResId;
    }

    /**
     * For example, INFO returns R.string.msg_info_title here.
     */
    public int getTitleResId() {
        return titleResId;
    }

    /**
     * For example, INFO returns R.string.msg_info_text here.
     */
    public int getTextResId() {
        return textResId;
    }
}
