package com.privenex.common.event;

/**
 * Told of an SD card (external storage) broadcast; handles the action.
 */
public interface SdCardListener {
    void isSdCardAction(String action);
}
