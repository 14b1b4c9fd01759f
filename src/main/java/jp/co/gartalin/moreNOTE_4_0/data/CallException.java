/*
 * Unchecked exception type with no members beyond those of RuntimeException.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

public class CallException extends RuntimeException
{
}
