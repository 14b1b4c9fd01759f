package com.privenex.polarisoffice5.common.dialog;

import android.content.res.Configuration;

/** A dialog that follows the configuration changes of its activity. */
public interface ConfigurationChangeObserver {
	void onConfigurationChanged(Configuration newConfig);
}
