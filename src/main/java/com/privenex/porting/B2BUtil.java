/*
 * Static helpers for dialogs, text fields and title views, plus forwarders to the user callbacks
 * registered in the SDK interface. Every forwarder checks its callback for null first, so nothing
 * is called when no callback is registered.
 */
package com.privenex.porting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.privenex.common.util.FileUtils;
import com.privenex.common.util.Utils;
import com.privenex.polarisoffice4.api.interfaces.INotification;
import com.privenex.polarisoffice5.InterfaceManager;
import com.privenex.polarisoffice5.entbiz.R;

public class B2BUtil {
        
    /**
     * Shows the file name followed by the overwrite message. rOK runs only after OK, once the
     * dialog is dismissed, and Cancel just closes the dialog.
     */
    public static void showOverwriteDlg(Context context, final String filePath, final Runnable rOK) {
        
        AlertDialog.Builder b = new AlertDialog.Builder(context);
        b.setMessage(FileUtils.getFileName(filePath) + context.getResources().getString(R.string.str_msg_overwrite));
        b.setPositiveButton(R.string.cm_btn_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                rOK.run();
            }
        });
    
        b.setNegativeButton(R.string.cm_btn_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        b.create().show();   
    }
    
    /**
     * EditText 에서 Copy Callback 메뉴를 disable 한다.
     */
    public static void disableEditTextCopy(final EditText edit) {
        // From API 11 the selection action mode is blocked. Returning false from
        // onCreateActionMode stops it from starting, and the selection collapses to its start.
        // Older versions clear the long-press context menu instead.
        if(Build.VERSION.SDK_INT >= 11) {
            edit.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                @Override
                public void onDestroyActionMode(ActionMode mode) {}
                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) { return false; }            
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    edit.setSelection(edit.getSelectionStart());
                    return false;
                }
                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }
            });
        } else {
            edit.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                @Override
                public void onCreateContextMenu(ContextMenu menu, View v,
                        android.view.ContextMenu.ContextMenuInfo menuInfo) {
                    menu.clear();
                }
            });
        }
    }
    
    /**
     * OnUserInteraction Callback 을 호출한다.
     */
    public static void notifyUserInteraction() {
        if (InterfaceManager.getInstance().getSdkInterface().mIUserInteraction != null)
            InterfaceManager.getInstance().getSdkInterface().mIUserInteraction.onUserInteraction();
    }
    
    /**
     * ActionBarView 에 UserImageView 의 사이즈를 설정한다.
     */
    public static void setUserTitleImage(Context context, View view) {
        // The view must sit in a LinearLayout, or this cast throws ClassCastException.
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) view.getLayoutParams();
        // A fixed width of 75dp and a weight of 0 keep the image from stretching, while its height
        // fills the bar.
        param.width = Utils.dipToPixel(context, 75f);
        param.height = LinearLayout.LayoutParams.FILL_PARENT;
        param.leftMargin = Utils.dipToPixel(context, 5f);
        param.weight = 0f;
        view.setLayoutParams(param);

        // The background icon is set only when a user option menu callback is registered.
        if (InterfaceManager.getInstance().getSdkInterface().mIUserOptionMemu != null)
            view.setBackgroundResource(InterfaceManager.getInstance().getSdkInterface().mIUserOptionMemu.getIconResId());
    }

    /**
     * user Callback : 알림 이벤트
     */
    public static boolean notifyUserChange(INotification.NOTI_TYPE category, boolean change, Object msg) {
        // Returns the callback's result, or false when no notification callback is registered.
        if (InterfaceManager.getInstance().getSdkInterface().mINotification != null)
            return InterfaceManager.getInstance().getSdkInterface().mINotification.onNotificationChange(category, change, msg);
        return false;
    }

}
