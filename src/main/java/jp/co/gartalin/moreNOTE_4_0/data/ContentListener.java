/*
 * Callback told when a FileUploadDialog's content is shown or hidden.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import jp.co.gartalin.moreNOTE.widget.FileUploadDialog;

public interface ContentListener {
    void onContentShown(FileUploadDialog frag);

    void onContentHidden(FileUploadDialog fragment);
}
