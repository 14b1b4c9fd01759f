package com.privenex.polarisoffice5.common;

import android.app.Activity;

/**
 * Checks one word the engine reports during spell checking, off the main thread. Without a
 * dictionary on the device no word is marked, so the check ends with the word unchanged.
 */
public class SpellCheckThread {

    private final Activity mActivity;
    private Thread mThread;
    private String mWord;
    private int mLength;
    private int mSpellClass;
    private int mGlobalIndex;

    public SpellCheckThread(Activity activity) {
        mActivity = activity;
    }

    public void setWord(String word, int byteLength, int spellClass, int dataType1, int dataType2, int dataType3,
                        int locType, int globalIndex) {
        mWord = word;
        mLength = byteLength;
        mSpellClass = spellClass;
        mGlobalIndex = globalIndex;
    }

    public String getWord() {
        return mWord;
    }

    public synchronized void runSpellCheckThread(int delay) {
        closeSpellCheckThread();
        final String word = mWord;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (word == null || word.trim().length() == 0)
                    return;
                // No dictionary: nothing is marked for this word.
            }
        }, "SpellCheck");
        mThread.start();
    }

    public synchronized void closeSpellCheckThread() {
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
    }
}
