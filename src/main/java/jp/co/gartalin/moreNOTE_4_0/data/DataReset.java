/*
 * Wipes all local tables by calling DatabaseHelper.reset. When no application context is available
 * it does nothing.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import android.content.Context;

import jp.co.gartalin.moreNOTE.Model.ApplicationContextProvider;

/**
 * 端末に記録したコンテンツと会議のデータを消す
 */
public class DataReset {

    private DataReset() {
    }

    public static void execute() {
        Context context = ApplicationContextProvider.getContext();
        if (context != null) {
            DatabaseHelper.getInstance(context).reset();
        }
    }
}
