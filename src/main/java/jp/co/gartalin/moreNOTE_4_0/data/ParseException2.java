package jp.co.gartalin.moreNOTE_4_0.data;

/**
 * 例外クラス
 */
public class ParseException2 extends RuntimeException {

}
