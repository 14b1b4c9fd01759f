/*
 * Unchecked exception that carries no message or cause, only its type.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

public class ReaderFailure extends RuntimeException {

	public ReaderFailure() {
		super();
	}
}
