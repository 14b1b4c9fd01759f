/*
 * Plain set of keys naming values taken from server responses.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

/**
 * サーバ応答から取り出した値のキー
 */
public enum ResponseKey {
    MUSER_ID,
    EID,
    OID,
    FILE_PATH,
    CONTENT_LENGTH,
    DOWNLOADED_SIZE,
    NOTIFICATION_CODE,
    NOTIFICATION_TITLE,
    NOTIFICATION_MESSAGE,
    VERSION_MESSAGE,
    PRESENTER_START,
    TENANT_ANNOUNCE
}
