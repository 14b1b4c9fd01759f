/*
 * An unchecked exception type that adds nothing to RuntimeException.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

public class NoteException extends RuntimeException {
}
