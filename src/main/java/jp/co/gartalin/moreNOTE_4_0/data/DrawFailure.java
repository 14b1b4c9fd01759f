/*
 * Unchecked exception that carries no message or cause, only its type.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

public class DrawFailure extends RuntimeException {

	public DrawFailure() {
		super();
	}
}
