/*
 * An unchecked exception that carries no message or cause; only the default constructor exists.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

public class DecodeException2 extends RuntimeException {
}
