/*
 * Unchecked exception type with no fields, constructors or methods of its own.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

public class FolderException2 extends RuntimeException {
}
