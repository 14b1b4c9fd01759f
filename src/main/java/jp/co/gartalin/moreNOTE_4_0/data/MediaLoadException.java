/*
 * Unchecked exception type that declares no members beyond the implicit constructor.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

public class MediaLoadException extends RuntimeException
{
}
