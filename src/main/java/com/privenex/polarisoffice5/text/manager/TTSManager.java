/*
 * Reads the editor's text aloud one sentence at a time. onTTS switches the activity to show mode
 * 4, listens for audio turning noisy, splits the text into [start, end) offsets and creates the
 * engine lazily. Reading starts in onInit on the first use and directly after that. Each sentence
 * is selected and then spoken with its list index as the utterance id. The engine's progress
 * callbacks are posted to the main thread, where onSentenceDone advances mCurSentence while
 * mIsPlay holds. unregisterReceiver releases the engine, so the next onTTS builds a new one.
 */
package com.privenex.polarisoffice5.text.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.privenex.polarisoffice5.text.control.EditCtrl;
import com.privenex.polarisoffice5.text.main.TextEditorActivity;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Text to speech of the text editor over Android's TextToSpeech: the text (the whole text from the
 * caret, or the selection: TTS mode 0 / 1) is read sentence by sentence; the sentence being read is
 * selected in the editor. Driven by the TTS bar (play/pause, previous, next, done).
 */
public class TTSManager implements TextToSpeech.OnInitListener {

	private final TextEditorActivity mActivity;
	/**
	 * Progress callbacks don't arrive on the main thread; posting through this handler lets them
	 * touch the editor, and removeAllMessage can drop the ones still pending.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private TextToSpeech mTTS = null;
	private boolean mInitialized = false;
	private boolean mIsPlay = false;
	private int mTTSMode = 0;

	/** Sentences as [start, end) offsets in the editor's text. */
	private final ArrayList<int[]> mSentences = new ArrayList<int[]>();
	private int mCurSentence = 0;
	private boolean mReceiverRegistered = false;

	/**
	 * Fires when audio output is about to become loud on the speaker, as when headphones are
	 * pulled out, and pauses reading.
	 */
	private final BroadcastReceiver mNoisyReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction()))
				onPause();
		}
	};

	public TTSManager(TextEditorActivity activity) {
		mActivity = activity;
	}

	/** Enters the TTS mode of the editor and starts reading once the engine is ready. */
	public void onTTS() {
		// Set before the engine exists, because onInit checks for mode 4 before it starts reading.
		mActivity.setShowMode(4);
		if (!mReceiverRegistered) {
			mActivity.registerReceiver(mNoisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
			mReceiverRegistered = true;
		}
		makeSentences();
		// The first call only creates the engine and reading begins in onInit; later calls start
		// at once if initialization succeeded, and do nothing if it failed.
		if (mTTS == null)
			mTTS = new TextToSpeech(mActivity, this);
		else if (mInitialized)
			startReading();
	}

	@Override
	public void onInit(int status) {
		// mInitialized stays false, so speakCurrent returns without speaking.
		if (status != TextToSpeech.SUCCESS) {
			mInitialized = false;
			return;
		}
		mInitialized = true;
		mTTS.setLanguage(Locale.getDefault());
		mTTS.setOnUtteranceProgressListener(new UtteranceProgressListener() {
			@Override
			public void onStart(String utteranceId) {
			}

			@Override
			public void onDone(final String utteranceId) {
				mHandler.post(new Runnable() {
					public void run() {
						onSentenceDone(utteranceId);
					}
				});
			}

			@Override
			public void onError(String utteranceId) {
				mHandler.post(new Runnable() {
					public void run() {
						pause();
						mActivity.ttsButtonImageChange(true);
					}
				});
			}
		});
		// The user may have left TTS mode before the engine became ready.
		if (mActivity.getShowMode() == 4)
			startReading();
	}

	private void startReading() {
		mActivity.setTTSToolbarEnable(true);
		mActivity.setToolbarFocus();
		mActivity.ttsButtonImageChange(false);
		play();
	}

	private void makeSentences() {
		mSentences.clear();
		mCurSentence = 0;
		EditCtrl edit = mActivity.getEditCtrl();
		String text = edit.getText().toString();
		// Reading starts at the selection begin, the caret, not at the start of the text.
		int nStart = edit.getSelectBegin();
		int nEnd = text.length();
		// In mode 1 with no selection, reading still runs to the end of the text.
		if (mTTSMode == 1 && edit.isTextSelection())
			nEnd = edit.getSelectEnd();
		int nSentence = nStart;
		for (int i = nStart; i < nEnd; i++) {
			char c = text.charAt(i);
			// The delimiter stays in its sentence: "Hi. Yo" from 0 gives [0, 3) at the '.', and
			// the tail [3, 6) comes from the call after the loop.
			if (c == '.' || c == '!' || c == '?' || c == '\n' || c == '\u3002' || c == '\uff01' || c == '\uff1f') {
				addSentence(text, nSentence, i + 1);
				nSentence = i + 1;
			}
		}
		addSentence(text, nSentence, nEnd);
	}

	private void addSentence(String text, int nStart, int nEnd) {
		// Whitespace-only pieces, such as a blank line between two terminators, are dropped.
		if (text.substring(nStart, nEnd).trim().length() > 0)
			mSentences.add(new int[] { nStart, nEnd });
	}

	private void speakCurrent() {
		if (mTTS == null || !mInitialized || mCurSentence < 0 || mCurSentence >= mSentences.size())
			return;
		int[] s = mSentences.get(mCurSentence);
		EditCtrl edit = mActivity.getEditCtrl();
		String text = edit.getText().toString();
		// The text may have shrunk since it was split; a stale range is skipped without speaking.
		if (s[1] > text.length())
			return;
		edit.setSelection(s[0], s[1]);
		// QUEUE_FLUSH drops whatever is still queued, so forward and rewind cut off the current
		// sentence; the index as utterance id lets onSentenceDone match the report.
		mTTS.speak(text.substring(s[0], s[1]), TextToSpeech.QUEUE_FLUSH, new Bundle(), String.valueOf(mCurSentence));
	}

	private void onSentenceDone(String utteranceId) {
		// Ignores a done report while paused or for a sentence other than the current one.
		if (!mIsPlay || !String.valueOf(mCurSentence).equals(utteranceId))
			return;
		if (mCurSentence + 1 < mSentences.size()) {
			mCurSentence++;
			speakCurrent();
		} else {
			// After the last sentence, the position resets so that the next play starts at the
			// first sentence.
			mIsPlay = false;
			mCurSentence = 0;
			mActivity.ttsButtonImageChange(true);
		}
	}

	public void play() {
		// The list is empty after doneTTS; it is rebuilt from the current caret.
		if (mSentences.isEmpty())
			makeSentences();
		mIsPlay = true;
		speakCurrent();
	}

	public void pause() {
		mIsPlay = false;
		if (mTTS != null)
			mTTS.stop();
	}

	public void forward() {
		// At the last sentence the index stays and that sentence is spoken again; rewind does the
		// same at the first.
		if (mCurSentence + 1 < mSentences.size())
			mCurSentence++;
		mIsPlay = true;
		speakCurrent();
	}

	public void rewind() {
		if (mCurSentence > 0)
			mCurSentence--;
		mIsPlay = true;
		speakCurrent();
	}

	/** Leaves the TTS mode. */
	public void doneTTS() {
		pause();
		// Drops posted progress callbacks so none can advance or select text after TTS mode is
		// left.
		removeAllMessage();
		mSentences.clear();
		mCurSentence = 0;
		mActivity.ttsButtonImageChange(true);
		mActivity.setShowMode(1);
	}

	public boolean isPlay() {
		return mIsPlay;
	}

	public void setIsPlay(boolean bPlay) {
		mIsPlay = bPlay;
	}

	/** 0: the whole text from the caret, 1: the selection. */
	public void setTTSMode(int nMode) {
		mTTSMode = nMode;
	}

	/** The editor goes to the background: reading stops, the bar offers to play again. */
	public void onPause() {
		if (mIsPlay) {
			pause();
			mActivity.ttsButtonImageChange(true);
		}
	}

	public void removeAllMessage() {
		mHandler.removeCallbacksAndMessages(null);
	}

	public void unregisterReceiver() {
		if (mReceiverRegistered) {
			mActivity.unregisterReceiver(mNoisyReceiver);
			mReceiverRegistered = false;
		}
		// Shutting down releases the engine; the next onTTS creates a new one and waits for onInit
		// again.
		if (mTTS != null) {
			mTTS.shutdown();
			mTTS = null;
			mInitialized = false;
		}
	}
}
