/*
 * Four constants a FileEvent uses to say what happened.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

/**
 * ファイルの一括取得で起きたことの種類
 */
public enum FileEventType {
    ADDED,
    UPDATED,
    REMOVED,
    CANCELLED
}
