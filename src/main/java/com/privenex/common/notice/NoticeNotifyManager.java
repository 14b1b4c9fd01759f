/*
 * Returns the help page address as read from the app's string resources for the given context.
 */
package com.privenex.common.notice;

import android.content.Context;

import com.privenex.polarisoffice5.entbiz.R;

/**
 * Where the help pages are.
 */
public class NoticeNotifyManager {

    public static String getHelpUrl(Context context) {
        return context.getString(R.string.po_url_help);
    }
}
