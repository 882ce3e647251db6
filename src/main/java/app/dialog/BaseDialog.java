/*
 * Keeps a help title and help message beside the normal message dialog. When the neutral button is
 * pressed, it passes the press to the callback and then opens a second OK-only dialog with that
 * help text. The first dialog stays open because the constructor turns off auto dismiss.
 */
package app.dialog;

import util.TextUtil;

import android.content.Context;

import com.ralderio.lingoaze.LgApp;
import com.ralderio.lingoaze.R;

/**
 * Message dialog whose neutral button opens a help dialog
 * without closing this dialog.
 */
public class BaseDialog extends MessageDialog {
	private String dialogTitle;
	private String dialogMessage;
	private int iconRes = R.drawable.ic_dialog_info;

	public BaseDialog(String title, String message, String posText, String negText, String neutralText, Context context) {
		super(title, message, posText, negText, neutralText, context);
		dialogTitle = LgApp.getString(R.string.str_info_dsa_title);
		// Once the dialog is shown, this replaces the neutral button's click handler, so pressing
		// it no longer closes this dialog.
		setAutoDismiss(false);
	}
	
	@Override
	protected void onNeutral() {
		super.onNeutral();
		// With an empty help message, only the callback runs and no help dialog appears.
		if (TextUtil.isEmpty(getDialogMessage())) return;
		// show the help text in a separate dialog
		MessageDialog dialog = new MessageDialog(getDialogTitle(),
				getDialogMessage(),
				LgApp.getString(R.string.str_btn_ok),
				"","",
				getContext());
		dialog.setIcon(getIconRes());
		dialog.show();
	}

	public String getDialogMessage() {
		return dialogMessage;
	}

	public int getIconRes() {
		return iconRes;
	}

	public String getDialogTitle() {
		return dialogTitle;
	}
	
	public void setDialogMessage(String dialogMessage) {
		this.dialogMessage = dialogMessage;
	}

	public void setDialogTitle(String dialogTitle) {
		this.dialogTitle = dialogTitle;
	}

}
