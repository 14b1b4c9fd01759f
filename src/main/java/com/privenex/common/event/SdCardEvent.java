package com.privenex.common.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the media (SD card) broadcasts and hands their action to the listener.
 */
public class SdCardEvent extends BroadcastReceiver {

    private SdCardListener mListener;

    public void setSdListener(SdCardListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mListener != null && intent != null && intent.getAction() != null)
            mListener.isSdCardAction(intent.getAction());
    }
}
