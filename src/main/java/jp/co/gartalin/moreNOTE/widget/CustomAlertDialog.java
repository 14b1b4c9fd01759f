/*
 * Makes an AlertDialog's buttons share the button row. Each time the dialog is shown, every
 * positive, negative and neutral button that exists gets WRAP_CONTENT width with weight 1 and is
 * set to a single line of text. Because the work runs in an OnShowListener, this must be called
 * before the dialog is shown, and it replaces any show listener set earlier.
 */
package jp.co.gartalin.moreNOTE.widget;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.LinearLayout;

import jp.co.gartalin.moreNOTE_4_0.data.ProtocolException2;

public class CustomAlertDialog {

	/**
	 * 生成済みのAlertDialogに対して、ボタンのレイアウト設定を行う。
	 * @param alertDialog setupするAlertDialog
	 */
	public static void styleButtons(final AlertDialog alertDialog) {
		try {
			/**
			 * AlertDialog内のボタンのレイアウト設定オブジェクトを生成する。
			 * 重みをもたせて、ボタンの幅を均等にする。
			 */
			final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT,
					1.0f);
			// One LayoutParams instance is given to all three buttons; with weight 1.0 each, the
			// spare width of the row is split evenly among them.
			alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface arg0) {
					Button positiveButton = ((AlertDialog) arg0).getButton(AlertDialog.BUTTON_POSITIVE);
					if (positiveButton != null) {
						positiveButton.setLayoutParams(params);
						// ＃ボタンのテキストを1行で表示する。
						positiveButton.setSingleLine();
					}
					Button negativeButton = ((AlertDialog) arg0).getButton(AlertDialog.BUTTON_NEGATIVE);
					if (negativeButton != null) {
						negativeButton.setLayoutParams(params);
						negativeButton.setSingleLine();
					}
					Button neutralButton = ((AlertDialog) arg0).getButton(AlertDialog.BUTTON_NEUTRAL);
					if (neutralButton != null) {
						neutralButton.setLayoutParams(params);
						neutralButton.setSingleLine();
					}
				}
			});
		} catch (ProtocolException2 e) {
		}
	}
}
