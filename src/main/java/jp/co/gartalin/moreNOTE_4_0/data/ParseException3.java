/*
 * Unchecked exception with no fields, messages or constructors of its own.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

public class ParseException3 extends RuntimeException {
}
