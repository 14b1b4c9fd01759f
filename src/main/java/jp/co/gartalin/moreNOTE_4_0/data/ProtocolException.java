package jp.co.gartalin.moreNOTE_4_0.data;

/**
 * 例外クラス
 */
public class ProtocolException extends RuntimeException {

}
