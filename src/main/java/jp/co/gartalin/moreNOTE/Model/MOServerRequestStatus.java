/*
 * Lists the states a server request can reach; only FINISHED exists.
 */
package jp.co.gartalin.moreNOTE.Model;

/**
 * サーバ通信リクエストの状態
 */
public enum MOServerRequestStatus {
	FINISHED
}
