/*
 * An empty final class that declares no fields, constants or methods.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

public final class AppConstants {}
