/*
 * The two login connection modes, online and offline.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

/**
 * ログインの接続モード
 */
public enum ConnectionMode {
    ONLINE,
    OFFLINE
}
