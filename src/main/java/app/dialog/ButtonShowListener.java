/*
 * Waits until the dialog is shown, when its buttons exist, then gives the neutral button a handler
 * that calls onNeutral and dismisses only when autoDismiss is true.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

class ButtonShowListener implements DialogInterface.OnShowListener{
	final MessageDialog dialog;
	final boolean autoDismiss;
	ButtonShowListener(MessageDialog dialog, boolean autoDismiss) {
		this.dialog = dialog;
		this.autoDismiss = autoDismiss;
	}

	@Override
	public void onShow(DialogInterface dialogInterface) {
		Button btn = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
		btn.setOnClickListener(new ButtonClickListener(this));
	}
}
