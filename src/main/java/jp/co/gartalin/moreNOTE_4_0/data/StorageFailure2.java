/*
 * Declares an unchecked exception type that adds no members to RuntimeException.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

public class StorageFailure2 extends RuntimeException {

}
