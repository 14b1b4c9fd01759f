/*
 * Keeps a list of observers, each held at most once, and calls every one of them with a new
 * configuration.
 */
package com.privenex.polarisoffice5.common.dialog;

import java.util.ArrayList;

import android.content.res.Configuration;

/** Hands an activity's configuration changes on to the observers registered with it. */
public class ConfigurationChangeNotifier {

	private final ArrayList<ConfigurationChangeObserver> mObservers = new ArrayList<ConfigurationChangeObserver>();

	public void registerObserver(ConfigurationChangeObserver observer) {
		if (!mObservers.contains(observer))
			mObservers.add(observer);
	}

	public void removeObserver(ConfigurationChangeObserver observer) {
		mObservers.remove(observer);
	}

	public void notifyObserver(Configuration newConfig) {
		// Iterates over a copy, so an observer may register or remove observers from inside its
		// callback without disturbing the loop.
		for (ConfigurationChangeObserver o : new ArrayList<ConfigurationChangeObserver>(mObservers))
			o.onConfigurationChanged(newConfig);
	}
}
