/*
 * Callback for a server request: completion, progress with a localized message, and whether an
 * error may be ignored.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import jp.co.gartalin.moreNOTE.Model.MOServerReqItem;

public interface RequestCallback {
	public void onRequestComplete(MOServerReqItem item);
	public void onRequestProgress(MOServerReqItem mor, LocalizedMessage lmfp);
	public boolean shouldIgnoreError(MOServerReqItem item);
}
